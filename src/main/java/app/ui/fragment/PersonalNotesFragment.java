/*
 * Shows the notes whose category is 1 in a RecyclerView, narrowed further by page type: "favorite"
 * keeps favourites, "reminders" keeps notes with a reminder, and any other value keeps all of
 * them. onCreateView only inflates the binding. onViewCreated gets a view model scoped to this
 * fragment, subscribes one callback chosen by page type to allNotes, then builds the adapter. Each
 * page and search path first removes this view's observers on allNotes, so a single callback
 * filters each emission, hands the result to the adapter and toggles the scroll view against an
 * empty-state row. setSearchQuery swaps that callback for a search; the host activity must
 * implement NoteActionListener.
 */
package app.ui.fragment;

import app.notes.ReminderNotesViewModel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.NoteListAdapter.NoteActionListener;

import com.lannera.notepaddiary.Model.Note;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.helpers.AppPreferences;

import app.binding.ScrollListBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import com.lannera.notepaddiary.R;

import app.adapter.NoteListAdapter;

public class PersonalNotesFragment extends Fragment {

    /**
     * The empty-state logic toggles scrollView, while the adapter is attached to recyclerView.
     */
    private ScrollListBinding binding;
    private ReminderNotesViewModel viewModel;
    private NoteListAdapter adapter;
    /**
     * Host activity, cast in onAttach and cleared in onDetach; openNote forwards item taps to it.
     */
    private NoteActionListener listener;
    private String pageType="home"; // Default to "home"

     /**
      * Last query passed to setSearchQuery; updateSearchHint only changes the hint while it is
      * null or empty.
      */
     String searchQuery;

    /**
     * Fetched in onViewCreated and again in onResume before logging.
     */
    FirebaseAnalytics analytics;

    /**
     * The page type also goes into the arguments, which the system hands back when it recreates
     * the fragment through the no-argument constructor.
     */
    public PersonalNotesFragment(String pageType) {
        this.pageType = pageType;
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        setArguments(args);
    }

    /**
     * Used by the system on recreation; onCreateView restores pageType from the arguments.
     */
    public PersonalNotesFragment() {

    }

    /**
     * Same rules as the home list: with items, hides the row and shows scrollView. An empty search
     * with a non-empty query shows the no-match text, and any other empty case hides scrollView
     * and shows the work-note icon with the empty work-notes text.
     */
    private void updateEmptyState(List<?> notes, String mode, String query) {
        if (notes.isEmpty()) {
            // On first launch the text is hidden first; only the search branch sets it visible
            // again.
            if(AppPreferences.getInstance(requireContext()).isFirstTime()){
                binding.emptyText.setVisibility(View.GONE);
            }
            if ("search".equals(mode) && query != null && !query.isEmpty()) {
                binding.layoutRow.setVisibility(View.VISIBLE);
                binding.imageTop.setVisibility(View.GONE);
                binding.imageBottom.setVisibility(View.VISIBLE);
                binding.imageBottom.setImageResource(R.drawable.note_empty);
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getString(R.string.title_no_items_matching));
            } else {
                binding.layoutRow.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                binding.imageTop.setVisibility(View.VISIBLE);
                Glide.with(requireContext())
                        .load(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.icon_work_note, null))
                        .into(binding.imageTop);

                binding.imageBottom.setVisibility(View.GONE);
                binding.emptyText.setText(getString(R.string.title_empty_work_notes));
            }
        } else {
            binding.layoutRow.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Keeps notes that are category 1 and have a reminder; a null emission changes nothing.
     * Example: categories 1, 2, 1 with reminder flags true, true, false give only the first note.
     */
    private void showReminderNotes(List<Note> notes) {
        List<Note> reminderNotes = new ArrayList<>();
        if (notes != null) {
            for (Note note : notes) {
                if (note.getCategory() == 1 && note.isReminder()) {
                    reminderNotes.add(note);
                }
            }
            adapter.setNotes(reminderNotes);
            updateEmptyState(reminderNotes, "", null);
        }
    }

    /**
     * Same as showReminderNotes but keeps category 1 favourites.
     */
    private void showFavoriteNotes(List<Note> notes) {
        List<Note> favoriteNotes = new ArrayList<>();
        if (notes != null) {
            for (Note note : notes) {
                if (note.getCategory() == 1 && note.isFavourite()) {
                    favoriteNotes.add(note);
                }
            }
            adapter.setNotes(favoriteNotes);
            updateEmptyState(favoriteNotes, "", null);
        }
    }

    /**
     * Called from onResume once first launch is over. Favourite and reminder pages hide the empty
     * text; other pages show it with the empty work-notes string. Only the text view is changed,
     * not layoutRow or scrollView.
     */
    private void updateSearchHint() {
        // Only when no search query is active
        if (searchQuery == null || searchQuery.isEmpty()) {
            if(pageType.equals("favorite") || pageType.equals("reminders")){
                binding.emptyText.setVisibility(View.GONE);
            }else{
                binding.emptyText.setVisibility(View.VISIBLE);
                binding.emptyText.setText(getString(R.string.title_empty_work_notes));
            }
        }
    }

    /**
     * Default page callback: keeps category 1 notes. Unlike the favourite and reminder callbacks,
     * a null emission still clears the adapter and shows the empty panel, because the empty list
     * is passed on outside the null check.
     */
    private void showPersonalNotes(List<Note> notes) {
        List<Note> personalNotes = new ArrayList<>();
        if (notes != null) {
            for (Note note : notes) {
                if (note.getCategory() == 1) {
                    personalNotes.add(note);
                }
            }
        }
        adapter.setNotes(personalNotes);
        updateEmptyState(personalNotes, "", null);
    }

    /**
     * Used for a null or empty query: ignores the query and restores every category 1 note. With
     * an empty query, mode "search" still yields the plain empty-notes panel in updateEmptyState.
     */
    private void searchByCategory(String query, List<Note> allNotes) {
        if (allNotes != null) {
            List<Note> filteredNotes = new ArrayList<>();

            for (Note note : allNotes) {
                if (note.getCategory() == 1) {  // Filter by category
                    filteredNotes.add(note);
                }
            }
            adapter.setNotes(filteredNotes);
            updateEmptyState(filteredNotes, "search", query);
        }
    }
    /**
     * Keeps category 1 notes whose title or any content description contains the query, matched
     * case-sensitively. Example: query "plan" matches a category 1 note titled "planner" but not
     * one titled "Plan", and never a category 2 note, whatever its title.
     */
    private void searchPersonalNotes(String query, List<Note> allNotes) {
        if (allNotes != null) {
            List<Note> filteredNotes = new ArrayList<>();

            for (Note note : allNotes) {
                // Streams need API level 24 (N). The loop below checks the category first, then
                // the title, then the descriptions up to the first match.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    if (note.getCategory() == 1 && (note.getTitle().contains(query)
                            || (note.getContentList() != null && note.getContentList().stream()
                            .anyMatch(content -> content.getContentDescription() != null && content.getContentDescription().contains(query))))) {
                        filteredNotes.add(note);
                    }
                } else {
                    boolean matches = false;
                    if (note.getCategory() == 1) {  // Filter by category
                        matches = note.getTitle().contains(query);
                        if (!matches && note.getContentList() != null) {
                            for (Note.ContentList content : note.getContentList()) {
                                if (content.getContentDescription() != null && content.getContentDescription().contains(query)) {
                                    matches = true;
                                    break;
                                }
                            }
                        }
                        if (matches) {
                            filteredNotes.add(note);
                        }
                    }
                }
            }
            adapter.setNotes(filteredNotes);
            updateEmptyState(filteredNotes, "search", query);
        }
    }
    /**
     * Given to the adapter as its tap callback; passes the note and action string to the host
     * activity.
     */
    private void openNote(Note note, String action) {
        listener.onNoteAction(note, action);
    }


    /**
     * A null or empty page type registers no observer, so the list shows nothing until a search.
     * Favourite and reminder pages hide the empty text, which the non-search empty path does not
     * make visible again.
     */
    private void observeNotesByPage() {
        if (pageType != null && !pageType.isEmpty()) {
            switch (pageType) {
                case "favorite":
                    // Show only favorite personal notes
                    binding.emptyText.setVisibility(View.GONE);
                    // Removes only observers bound to this view's lifecycle owner, so an earlier
                    // search callback is dropped before the page callback is added.
                    viewModel.allNotes.removeObservers(getViewLifecycleOwner());
                    viewModel.allNotes.observe(getViewLifecycleOwner(), this::showFavoriteNotes);
                    break;

                case "reminders":
                    // Show only personal notes with reminders
                    binding.emptyText.setVisibility(View.GONE);
                    viewModel.allNotes.removeObservers(getViewLifecycleOwner());
                    viewModel.allNotes.observe(getViewLifecycleOwner(), this::showReminderNotes);
                    break;

                default:
                    // Show all personal notes
                    observeAllPersonalNotes();
                    break;
            }
        }
    }

    /**
     * Replaces every observer tied to this view's lifecycle owner with showPersonalNotes.
     */
    private void observeAllPersonalNotes() {
        viewModel.allNotes.removeObservers(getViewLifecycleOwner());
        viewModel.allNotes.observe(getViewLifecycleOwner(), this::showPersonalNotes);
    }

    /**
     * Picks a two-column staggered grid or a vertical list from the saved preference, then creates
     * the adapter with openNote as its tap callback.
     */
    private void setupRecyclerView() {

        if (AppPreferences.getInstance(requireContext()).isCheckGridLayout()) {
            binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }

        adapter = new NoteListAdapter(requireActivity(), this::openNote);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        binding.recyclerView.setAdapter(adapter);
        // Stops one touch stream being split across two children, so two items cannot be pressed
        // at once; fixed size lets adapter changes skip a relayout of the RecyclerView itself.
        binding.recyclerView.setMotionEventSplittingEnabled(false);
        binding.recyclerView.setHasFixedSize(true);
    }


    /**
     * After first launch, each resume refreshes the hint. onResume already runs on the main
     * thread, so runOnUiThread runs updateSearchHint immediately.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("PageViewPersonal", "onResume: " + pageType);

        if (!AppPreferences.getInstance(requireContext()).isFirstTime()){
            requireActivity().runOnUiThread(() -> {
                updateSearchHint();
            });
        }

        // Logs a PageView event with Page="Personal Notes", but only when the page type is neither
        // "favorite" nor "reminders".
        if(!pageType.equals("favorite") && !pageType.equals("reminders")) {
            Log.e("PageView","Personal Notes");
            analytics=FirebaseAnalytics.getInstance(requireContext());
            Bundle params = new Bundle();
            params.putString("Page", "Personal Notes");
            analytics.logEvent("PageView",params);
        }

    }

    /**
     * Done here rather than in onCreateView because observeNotesByPage writes to the binding and
     * needs getViewLifecycleOwner. The callback fires only once the view lifecycle starts, by
     * which time setupRecyclerView below has created the adapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analytics=FirebaseAnalytics.getInstance(requireContext());
        // Scoped to this fragment, so each instance gets its own ReminderNotesViewModel.
        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);

        observeNotesByPage();

        setupRecyclerView();
    }
    /**
     * Same background sequence as the home list. View changes are posted to the main thread in
     * order; a detached fragment has no activity and no list to switch.
     */
    public void setStaggeredLayout() {

            Executors.newSingleThreadExecutor().execute(new Runnable() {
                private void showProgress() {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }

                private void hideProgress() {
                    binding.progressBar.setVisibility(View.GONE); }



                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    try {
                        activity.runOnUiThread(this::showProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // invalidateSpanAssignments clears any stored item-to-column assignments
                    // before the manager is attached on the main thread.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    layoutManager.invalidateSpanAssignments();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.setLayoutManager(layoutManager);
                            adapter.refresh();
                        }
                    });
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                            // Clears the new manager's child views before setAdapter rebinds every
                            // item; invalidateItemDecorations makes decoration offsets be measured
                            // again for the grid.
                            binding.recyclerView.getLayoutManager().removeAllViews();
                            binding.recyclerView.setAdapter(adapter);
                            binding.recyclerView.invalidateItemDecorations();

                        }
                    });

                    try {
                        activity.runOnUiThread(this::hideProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


    }

    /**
     * Same posted sequence as setStaggeredLayout with a vertical LinearLayoutManager, but without
     * removing views or invalidating decorations.
     */
    public void setLinearLayout() {

            Executors.newSingleThreadExecutor().execute(new Runnable() {
                private void showProgress() {
                    binding.progressBar.setVisibility(View.VISIBLE);
                }

                private void hideProgress() {
                    binding.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void run() {

                    FragmentActivity activity = getActivity();
                    if (activity == null) return;
                    try {
                        activity.runOnUiThread(this::showProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.setLayoutManager(layoutManager);
                            {
                                adapter.refresh();

                            }
                        }
                    });
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                            binding.recyclerView.setAdapter(adapter);

                        }
                    });
                    try {
                        activity.runOnUiThread(this::hideProgress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
    }

    /**
     * Passes the selection flags to the adapter; needs setupRecyclerView to have run first.
     */
    public void setSelectionState(boolean selectAll, boolean selectionMode) {
       adapter.setSelectionMode(selectAll, selectionMode);
    }

    /**
     * Stores the query and replaces all observers with one search callback. Null or empty goes to
     * searchByCategory, which restores the full category 1 list. Requires the view to exist.
     */
    public void setSearchQuery(String query) {
        // Stored before the observer changes, so updateSearchHint in a later onResume leaves the
        // text alone while a query is active.
        this.searchQuery = query;
        if (query != null && !query.isEmpty()){
            viewModel.allNotes.removeObservers(getViewLifecycleOwner());
            viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> searchPersonalNotes(query, notes));
        }else {
            // After any search, the page callback from observeNotesByPage stays removed until the
            // view is recreated. Clearing the query therefore shows all category 1 notes, even on
            // the favourite or reminder page.
            viewModel.allNotes.removeObservers(getViewLifecycleOwner());
            viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> searchByCategory(query, notes));

        }


    }
    /**
     * Fails at attach time with a RuntimeException if the host does not implement
     * NoteActionListener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof NoteActionListener) {
            listener = (NoteActionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnWorkNoteClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments override the field, so a recreated fragment gets its page type back; the field
        // value is the fallback when the key is missing.
        if (getArguments() != null) pageType = getArguments().getString("pageType", pageType);
        binding = ScrollListBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Drops the activity reference so the detached fragment does not hold it; openNote needs the
     * fragment to be attached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

    }
}
