/*
 * Serves ViewPager2 pages from fragment instances and titles that are registered in matching order
 * through addFragment. createFragment returns the stored instance and records it by position, so
 * getFragmentAt returns null for a position until that page has been created. The record is
 * cleared again when the adapter detaches.
 */
package app.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoteFragmentAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();

    public NoteFragmentAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int i) {
        Fragment fragment = this.fragments.get(i);
        // Recording the fragment here lets callers reach the live page through getFragmentAt.
        this.fragmentsByPosition.put(i, fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }

    /**
     * Fragments and titles stay index-aligned. No change notice is sent, so a fragment added after
     * attaching appears only once the adapter is told of a change.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    public Fragment getFragmentAt(int position) {
        return this.fragmentsByPosition.get(position);
    }

    public String getTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // After detaching, getFragmentAt returns null until the pages are created again.
        this.fragmentsByPosition.clear();
    }
}
