/*
 * Shows notes from ReminderNotesViewModel in a RecyclerView, filtered by page type: "home" shows
 * every note, "favorite" only favourites and "reminders" only notes with a reminder. onCreateView
 * reads the page type from the arguments, inflates the binding, gets a view model scoped to this
 * fragment, observes allNotes and builds the adapter. On each emission the list is filtered,
 * handed to the adapter, and the screen switches between the list and an empty-state panel. The
 * host activity must implement NoteActionListener, which receives item taps through openNote.
 * search, setSelectionState and the two layout switchers are called from outside and need the view
 * and adapter to exist, so they only work after onCreateView.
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

import app.binding.PlaceholderListBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import com.lannera.notepaddiary.R;

import app.adapter.NoteListAdapter;

public class HomeFragment extends Fragment {

    /**
     * Set in onCreateView and used by every method that touches views, including the runnables
     * posted from the layout switchers.
     */
    private PlaceholderListBinding binding;

    private ReminderNotesViewModel viewModel;
    private NoteListAdapter adapter;
    /**
     * Host activity, cast in onAttach and cleared in onDetach; openNote forwards item taps to it.
     */
    private NoteActionListener listener;
    /**
     * Selects the filter in showHomeNotes; a value other than the three known ones leaves the
     * adapter and empty state untouched.
     */
    private String pageType="home"; // Default to "home"
    /**
     * Fetched in onCreateView and again in onResume before logging.
     */
    FirebaseAnalytics analytics;

    /**
     * The page type also goes into the arguments, which the system hands back when it recreates
     * the fragment through the no-argument constructor.
     */
    public HomeFragment(String pageType) {
        this.pageType = pageType;
        Bundle args = new Bundle();
        args.putString("pageType", pageType);
        setArguments(args);
    }

    /**
     * Used by the system on recreation; pageType stays "home" until onCreateView copies the saved
     * argument back in.
     */
    public HomeFragment() {

    }

    /**
     * With items, hides the empty row and shows the list. With no items, mode "search" and a
     * non-empty query show the bottom image and the no-match text. Every other empty case hides
     * the list and shows the top icon, loaded through Glide, with the empty-notes text. So mode ""
     * or a null or empty query always takes the second path: search("") with no notes shows the
     * empty-notes panel, not the no-match one.
     */
    private void updateEmptyState(List<?> notes, String mode, String query) {
        if (notes.isEmpty()) {
            // On first launch the text is hidden before either branch runs; the search branch
            // makes it visible again, the other branch only sets its text.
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
                binding.recyclerView.setVisibility(View.GONE);
                binding.imageTop.setVisibility(View.VISIBLE);
                Glide.with(requireContext())
                        .load(ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.icon_favourite3, null))
                        .into(binding.imageTop);
                binding.imageBottom.setVisibility(View.GONE);
                binding.emptyText.setText(getString(R.string.title_empty_notes));
            }
        } else {
            binding.layoutRow.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs on every allNotes emission. For favorite and reminders, matches are copied into a new
     * list so the emitted list is not changed; home passes it straight through. A null emission is
     * ignored and leaves the previous list on screen. Example: three notes with one favourite on
     * the favorite page give a one-item list, so the empty panel is hidden.
     */
    private void showHomeNotes(List<Note> notes) {
        if (notes == null) return;

        switch (pageType) {
            case "favorite": {
                List<Note> favNotes = new ArrayList<>();
                for (Note note : notes) {
                    if (note.isFavourite()) favNotes.add(note);
                }
                updateEmptyState(favNotes, "", null);
                adapter.setNotes(favNotes);
                break;
            }
            case "reminders": {
                List<Note> reminderNotes = new ArrayList<>();
                for (Note note : notes) {
                    if (note.isReminder()) reminderNotes.add(note);
                }
                updateEmptyState(reminderNotes, "", null);
                adapter.setNotes(reminderNotes);
                break;
            }
            case "home": {
                updateEmptyState(notes, "", null);
                adapter.setNotes(notes);
                break;
            }
            // Unknown page types update neither the adapter nor the empty state.
            default:
                break;
        }
    }

    /**
     * Used for a null or empty query: shows the whole unfiltered list. Because the query is empty,
     * updateEmptyState treats an empty result as the plain empty-notes case.
     */
    private void showSearchResults(String query,List<Note> notes) {
        if (notes != null) {
            adapter.setNotes(notes);
            updateEmptyState(notes, "search", query);
        }
    }

    /**
     * Keeps notes whose title, or any content description, contains the query. String.contains is
     * case-sensitive, so "Milk" does not match a title "milk list". A null content list or null
     * description counts as no match.
     */
    private void searchNotes(String query, List<Note> notes) {
        if (notes != null) {
            List<Note> filteredNotes = new ArrayList<>();
            for (Note note : notes) {
                boolean matches = false;
                // The streams API needs API level 24 (N). Older devices use the loop below, which
                // gives the same result and stops at the first matching description.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    matches = note.getTitle().contains(query)
                            || (note.getContentList() != null && note.getContentList().stream()
                            .anyMatch(content -> content.getContentDescription() != null && content.getContentDescription().contains(query)));
                } else {
                    matches = note.getTitle().contains(query);
                    if (!matches && note.getContentList() != null) {
                        for (Note.ContentList content : note.getContentList()) {
                            if (content.getContentDescription() != null && content.getContentDescription().contains(query)) {
                                matches = true;
                                break;
                            }
                        }
                    }
                }
                if (matches) {
                    filteredNotes.add(note);
                }
            }
            adapter.setNotes(filteredNotes);
            updateEmptyState(filteredNotes, "search", query);
        }
    }

    /**
     * Given to the adapter as its tap callback; passes the note and action string on to the host
     * activity.
     */
    private void openNote(Note note, String action) {
        listener.onNoteAction(note, action);
    }

    /**
     * Bound to the view lifecycle owner, so the observer is dropped when the view is destroyed and
     * added again for a new view.
     */
    private void observeNotes() {
        viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> {
            showHomeNotes(notes);
        });

    }

    /**
     * Picks a two-column staggered grid or a vertical list from the saved preference, then creates
     * the adapter with openNote as its callback. Each new view gets its own adapter.
     */
    private void setupRecyclerView() {
        if (AppPreferences.getInstance(requireContext()).isCheckGridLayout()) {
            binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        }
        adapter = new NoteListAdapter(requireActivity(), this::openNote);

            // Stops one touch stream being split across two children, so two items cannot be
            // pressed at once; fixed size lets adapter changes skip a relayout of the RecyclerView
            // itself.
            binding.recyclerView.setMotionEventSplittingEnabled(false);
            binding.recyclerView.setHasFixedSize(true);

            binding.recyclerView.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a PageView event with Page=Home on every resume, but only for the home page type;
        // favourite and reminder pages share this class without being reported.
        if(!pageType.equals("favorite") && !pageType.equals("reminders")) {
            Log.e("PageView","Home");
            analytics=FirebaseAnalytics.getInstance(requireContext());
            Bundle params = new Bundle();
            params.putString("Page", "Home");
            analytics.logEvent("PageView",params);
        }

    }

       /**
        * Switches the list to a two-column staggered grid. A new single-thread executor runs the
        * sequence, and each view change is posted with runOnUiThread, which queues the steps in
        * order on the main thread: show progress, set the layout manager and refresh the adapter,
        * replace the recycled view pool and reattach the adapter, then hide progress. The fresh
        * pool keeps item views cached under the old layout from being reused.
        */
       public void setStaggeredLayout() {

               Executors.newSingleThreadExecutor().execute(new Runnable() {
                   // Both helpers touch views, so they are only ever run through runOnUiThread.
                   private void showProgress() {
                       binding.progressBar.setVisibility(View.VISIBLE);
                   }

                   private void hideProgress() {
                       binding.progressBar.setVisibility(View.GONE); }



                   @Override
                   public void run() {
                       // getActivity() returns null once the fragment is detached, so it is read
                       // once; a detached fragment has no list to switch.
                       FragmentActivity activity = getActivity();
                       if (activity == null) return;
                       try {
                           activity.runOnUiThread(this::showProgress);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // Built on the background thread but attached only on the main thread;
                       // invalidateSpanAssignments clears any stored item-to-column assignments.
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
                               // Clears the child views of the newly set manager before setAdapter
                               // rebinds every item; invalidateItemDecorations then forces
                               // decoration offsets to be measured again for the new layout.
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
        * Same posted sequence as setStaggeredLayout with a vertical LinearLayoutManager, but
        * without removing views or invalidating decorations.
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
                           activity.runOnUiThread(this::hideProgress);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }

                   }
               });
       }

    /**
     * Passes the selection flags to the adapter; needs setupRecyclerView to have run, otherwise
     * adapter is null.
     */
    public void setSelectionState(boolean selectAll, boolean selectionMode) {
        adapter.setSelectionMode(selectAll, selectionMode);
    }

    /**
     * A non-empty query observes allNotes with searchNotes; null or empty observes with
     * showSearchResults, which restores the full unfiltered list. Calling it before onCreateView
     * throws, because getViewLifecycleOwner has no view lifecycle yet.
     */
    public void search(String query) {

        if (query != null && !query.isEmpty()){
            viewModel.allNotes.observe(getViewLifecycleOwner(), notes -> {
                searchNotes(query,notes);
            });
        }else {
            viewModel.allNotes.observe(getViewLifecycleOwner(),notes -> {
                showSearchResults(query,notes);
            });

        }

    }
    /**
     * Fails at attach time with a RuntimeException if the host does not implement
     * NoteActionListener, rather than at the first tap.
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
        // Arguments override the field, so a fragment recreated through the no-argument
        // constructor gets its page type back; the field value is the fallback when the key is
        // missing.
        if (getArguments() != null) pageType = getArguments().getString("pageType", pageType);
        binding = PlaceholderListBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();
        analytics=FirebaseAnalytics.getInstance(requireContext());
        // Scoped to this fragment, so each instance gets its own ReminderNotesViewModel.
        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);

        // LiveData delivers only once the view lifecycle has started, after this method returns,
        // so the adapter built next already exists when showHomeNotes first runs.
        observeNotes();
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment does not hold it; openNote needs
        // the fragment to be attached.
        listener = null;
    }
}
