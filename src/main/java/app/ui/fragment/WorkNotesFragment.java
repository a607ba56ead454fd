/*
 * Shows notes whose category is 2 in a RecyclerView, and the page filter held in the arguments
 * picks which LiveData observer is attached: reminders, favourites, or all such notes. Each
 * observer filters the ViewModel's allNotes list, hands the result to the NoteListAdapter and then
 * updates the empty-state views; setSearchQuery swaps that observer for a search one. The host
 * activity must implement NoteActionListener, which receives item clicks. setStaggeredLayout and
 * setLinearLayout switch the list layout from a background thread and post each view change back
 * to the UI thread. onViewCreated must run before the public setters, since they use the
 * ViewModel, binding and adapter it creates.
 */
package app.ui.fragment;

import app.notes.ReminderNotesViewModel;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.NoteListAdapter.NoteActionListener;

import app.binding.ListScreenBinding;

import app.adapter.NoteListAdapter;

import app.helpers.AppPreferences;

import app.resources.DrawableRes;
import app.resources.StyleIds;

import com.lannera.notepaddiary.Model.Note;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A {@link Fragment} that lists work notes (category 2), optionally limited to
 * reminders or favourites, and supports searching them.
 */
public class WorkNotesFragment extends Fragment {
    /**
     * Fetched in onCreateView and fetched again in onResume just before the page view event is
     * logged.
     */
    FirebaseAnalytics analytics;

    private NoteListAdapter adapter;
    private ReminderNotesViewModel viewModel;
    private NoteActionListener listener;

    /**
     * Defaults to "home", which falls to the default branch of observePageFilter and shows every
     * category 2 note; only "reminders" and "favorite" narrow the list.
     */
    private String pageFilter = "home";

    /**
     * Last query passed to setSearchQuery; while it is null or empty, refreshEmptyMessage may
     * reset the title text.
     */
    String searchQuery;

    public WorkNotesFragment() {
        // Required empty public constructor
    }

    /**
     * The filter also goes into the arguments, which the system hands back when it recreates the
     * fragment through the empty constructor.
     */
    public WorkNotesFragment(String pageFilter) {
        Log.d("PageViewPersonal", "onResume: " + pageFilter);
        this.pageFilter = pageFilter;
        Bundle args = new Bundle();
        args.putString("pageType", pageFilter);
        setArguments(args);
    }

    private ListScreenBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The value from the arguments wins over the field default, so a fragment recreated
        // through the empty constructor still gets the filter it was built with; a missing key
        // keeps the current value.
        if (getArguments() != null) pageFilter = getArguments().getString("pageType", pageFilter);
        binding = ListScreenBinding.inflate(inflater, container, false);
        ConstraintLayout v = binding.getRoot();

        analytics = FirebaseAnalytics.getInstance(requireContext());
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so each instance gets its own ReminderNotesViewModel, which
        // outlives configuration changes.
        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);

        // The observer is registered before the adapter exists; this works because LiveData only
        // delivers once the view lifecycle reaches STARTED, after setupRecyclerView below has run.
        observePageFilter();
        setupRecyclerView();
    }

    private void observePageFilter() {
        // A null or empty filter attaches no observer, so the list stays empty until
        // setSearchQuery attaches one.
        if (pageFilter == null || pageFilter.isEmpty()) return;

        switch (pageFilter) {
            case "reminders":
                binding.titleText.setVisibility(View.GONE);
                // Existing observers are removed first so only one callback feeds the adapter;
                // otherwise two filters would overwrite each other's lists on every update.
                viewModel.allNotes.removeObservers(getViewLifecycleOwner());
                viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> showReminders(notes));
                break;
            case "favorite":
                binding.titleText.setVisibility(View.GONE);
                viewModel.allNotes.removeObservers(getViewLifecycleOwner());
                viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> showFavourites(notes));
                break;
            default:
                observeWorkNotes();
                break;
        }
    }

    private void observeWorkNotes() {
        viewModel.allNotes.removeObservers(getViewLifecycleOwner());
        viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> showWorkNotes(notes));
    }

    private void setupRecyclerView() {
        // The saved grid preference chooses between two staggered vertical columns and a single
        // vertical list.
        if (AppPreferences.getInstance(requireContext()).isCheckGridLayout()) {
            binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }

        adapter = new NoteListAdapter(requireActivity(), (note, action) -> onNoteClick(note, action));
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());

        binding.recyclerView.setAdapter(adapter);
        // With splitting off, a multi-touch gesture is not divided among child views, so two notes
        // cannot receive separate touches at once.
        binding.recyclerView.setMotionEventSplittingEnabled(false);
        binding.recyclerView.setHasFixedSize(true);
    }

    /**
     * Keeps every note whose category is 2, in the order LiveData delivers them; an empty result
     * shows the empty-notes artwork through updateEmptyState.
     */
    private void showWorkNotes(List<Note> notes) {
        if (notes == null) return;

        List<Note> filtered = new ArrayList<>();
        for (Note note : notes) {
            if (note.getCategory() == 2) {
                filtered.add(note);
            }
        }
        adapter.setNotes(filtered);
        updateEmptyState(filtered, "", null);
    }

    /**
     * Same as showWorkNotes but also requires isReminder; for example, of three category 2 notes
     * where one is a reminder, the adapter receives one note.
     */
    private void showReminders(List<Note> notes) {
        if (notes == null) return;

        List<Note> filtered = new ArrayList<>();
        for (Note note : notes) {
            if (note.getCategory() == 2 && note.isReminder()) {
                filtered.add(note);
            }
        }
        adapter.setNotes(filtered);
        updateEmptyState(filtered, "", null);
    }

    /**
     * Keeps only category 2 notes that are marked favourite; the empty state uses the plain
     * layout, not the search one.
     */
    private void showFavourites(List<Note> notes) {
        if (notes == null) return;

        List<Note> filtered = new ArrayList<>();
        for (Note note : notes) {
            if (note.getCategory() == 2 && note.isFavourite()) {
                filtered.add(note);
            }
        }
        adapter.setNotes(filtered);
        updateEmptyState(filtered, "", null);
    }

    /**
     * Used by setSearchQuery for a null or empty query: it filters on category only, and the query
     * goes on to updateEmptyState, where an empty one selects the plain empty-notes layout rather
     * than the no-results one.
     */
    private void searchByCategory(String query, List<Note> notes) {
        if (notes == null) return;

        List<Note> filtered = new ArrayList<>();
        for (Note note : notes) {
            if (note.getCategory() == 2) {
                filtered.add(note);
            }
        }
        adapter.setNotes(filtered);
        updateEmptyState(filtered, "search", query);
    }

    /**
     * Keeps category 2 notes whose title, or any content entry's non-null description, contains
     * the query; String.contains makes the match case-sensitive. Both branches give the same
     * result, the stream form needing API 24 (Build.VERSION_CODES.N).
     */
    private void searchByTitleAndContent(String query, List<Note> notes) {
        if (notes == null) return;

        List<Note> filtered = new ArrayList<>();
        for (Note note : notes) {
            boolean matches = false;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (note.getCategory() == 2 && (note.getTitle().contains(query) ||
                        (note.getContentList() != null &&
                                note.getContentList().stream().anyMatch(c -> c.getContentDescription() != null && c.getContentDescription().contains(query))))) {

                    filtered.add(note);
                }
            } else {
                // Loop form for older devices: the title is checked first, and otherwise the first
                // matching content description sets matches and ends the scan.
                if (note.getCategory() == 2) {
                    if (note.getTitle().contains(query)) {
                        matches = true;
                    } else if (note.getContentList() != null) {
                        for (Note.ContentList c : note.getContentList()) {
                            if (c.getContentDescription() != null && c.getContentDescription().contains(query)) {
                                matches = true;
                                break;
                            }
                        }
                    }
                }
                if (matches) {
                    filtered.add(note);
                }
            }
        }
        adapter.setNotes(filtered);
        updateEmptyState(filtered, "search", query);
    }

    /**
     * A "search" type with a non-empty query shows the no-results icon and title; any other empty
     * case shows the empty-notes image and hides the scroll view. A non-empty list hides the
     * empty-state layout and shows the scroll view.
     */
    private void updateEmptyState(List<Note> notes, String type, String query) {
        if (notes.isEmpty()) {
            // On first run the title is hidden, though the search branch below makes it visible
            // again and the other branch still sets its text.
            boolean firstTime = AppPreferences.getInstance(requireContext()).isFirstTime();
            if (firstTime)
                binding.titleText.setVisibility(View.GONE);

            if ("search".equals(type) && query != null && !query.isEmpty()) {
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.avatarImage.setVisibility(View.GONE);
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.iconImage.setImageResource(DrawableRes.noResultsIcon);
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(getString(StyleIds.noResultsTitle));
            } else {
                binding.contentLayout.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                binding.avatarImage.setVisibility(View.VISIBLE);
                Glide.with(requireContext())
                        .load(ResourcesCompat.getDrawable(requireContext().getResources(), DrawableRes.emptyNotesImage, null))
                        .into(binding.avatarImage);
                binding.iconImage.setVisibility(View.GONE);
                binding.titleText.setText(getString(StyleIds.notesTitle));
            }

        } else {
            binding.contentLayout.setVisibility(View.GONE);
            binding.scrollView.setVisibility(View.VISIBLE);
        }
    }

    private void onNoteClick(Note note, String action) {
        // Forwards adapter clicks to the host activity captured in onAttach, passing the action
        // string through unchanged.
        listener.onNoteAction(note, action);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppPreferences preferences = AppPreferences.getInstance(requireContext());
        // Once first run is over, the title is reset through refreshEmptyMessage; runOnUiThread
        // runs it at once here, as onResume is already on the UI thread.
        if (!preferences.isFirstTime()) {
            requireActivity().runOnUiThread(() -> refreshEmptyMessage());
        }
        // Only the unfiltered page logs a PageView event, so reminder and favourite pages built
        // from this fragment are not counted as Work Notes.
        if (!pageFilter.equals("favorite") && !pageFilter.equals("reminders")) {
            Log.e("PageView", "Work Notes");
            analytics = FirebaseAnalytics.getInstance(requireContext());
            Bundle bundle = new Bundle();
            bundle.putString("Page", "Work Notes");
            analytics.logEvent("PageView", bundle);

        }
    }

    private void refreshEmptyMessage() {
        // Acts only when no search is active: filtered pages hide the title, and the main page
        // shows the notes title.
        if (searchQuery == null || searchQuery.isEmpty()) {
            if (pageFilter.equals("favorite") || pageFilter.equals("reminders")) {
                binding.titleText.setVisibility(View.GONE);
            } else {
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(getString(StyleIds.notesTitle));
            }
        }
    }

    public void setStaggeredLayout() {
        // The layout manager is built on a single-thread executor, while every view change is
        // posted back to the UI thread; those posts run in order, so progress shows, the manager
        // is swapped, the view pool and adapter are reset, then progress hides.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                // getActivity() returns null once the fragment is detached, so it is read once; a
                // detached fragment has no list to switch.
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                try {
                    activity.runOnUiThread(() -> {
                        showProgress();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                // Clears any cached span positions before the manager is attached to the list.
                gridLayoutManager.invalidateSpanAssignments();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                                                binding.recyclerView.setLayoutManager(gridLayoutManager);
                        adapter.refresh();
                    }
                });

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh view pool and a reattached adapter drop item views made for the
                        // old layout, so every row is laid out again by the new manager.
                        binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
                        binding.recyclerView.getLayoutManager().removeAllViews();
                        binding.recyclerView.setAdapter(adapter);
                        binding.recyclerView.invalidateItemDecorations();
                    }
                });

                try {
                    activity.runOnUiThread(() -> {
                        hideProgress();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setLinearLayout() {
        // Same sequence as setStaggeredLayout but with a LinearLayoutManager; the activity is read
        // once for the same reason and also serves as the manager's context.
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(new Runnable() {
            @Override
            public void run() {

                FragmentActivity activity = getActivity();
                if (activity == null) return;
                try {
                    activity.runOnUiThread(() -> {
                        showProgress();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.recyclerView.setLayoutManager(linearLayoutManager);
                        adapter.refresh();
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
                    activity.runOnUiThread(() -> {
                        hideProgress();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        binding.progressBar.setVisibility(View.GONE);
    }

    public void setSelectionState(boolean selectAll, boolean selectionMode) {
        // Selection lives in the adapter, so both flags are simply forwarded to it.
        adapter.setSelectionMode(selectAll, selectionMode);
    }

    /**
     * Replaces whatever observer observePageFilter attached, so while searching the reminder or
     * favourite filter no longer applies; a null or empty query falls back to all category 2 notes
     * through searchByCategory. Each lambda captures its query, so every LiveData update re-runs
     * the same search.
     */
    public void setSearchQuery(String query) {
        this.searchQuery = query;

        if (query != null && !query.isEmpty()) {
            viewModel.allNotes.removeObservers(getViewLifecycleOwner());
            viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> searchByTitleAndContent(query, notes));
        } else {
            viewModel.allNotes.removeObservers(getViewLifecycleOwner());
            viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> searchByCategory(query, notes));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to an activity that does not implement NoteActionListener throws, so
        // onNoteClick has a listener whenever the fragment is attached.
        if (context instanceof NoteActionListener) {
            listener = (NoteActionListener) context;
        } else {
            throw new RuntimeException(context + " must implement OnWorkNoteClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        listener = null;
    }
}
