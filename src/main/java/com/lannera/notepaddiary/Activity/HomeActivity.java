/*
 * Hosts a three-page pager (all, personal, work), a search box that forwards each keystroke to
 * every page, and a list/grid toggle that stores the choice and changes the pages' layout on a
 * background thread. It also runs a selection mode driven by card actions. Selection state sits in
 * static fields, so code outside this class can read and fill it, while onNoteAction and the bulk
 * buttons act on it. Single-note actions go to ReminderNotesViewModel; a reminder passes through
 * ReminderActivity and comes back in onActivityResult.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayoutMediator;
import com.lannera.notepaddiary.Model.Note;

import java.util.ArrayList;
import java.util.List;

import app.adapter.NoteListAdapter.NoteActionListener;
import app.adapter.NoteFragmentAdapter;
import app.base.BaseActivity;
import app.binding.MainScreenBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.notes.ReminderNotesViewModel;
import app.resources.StyleIds;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.PersonalNotesFragment;
import app.ui.fragment.WorkNotesFragment;

/**
 * The main screen: all, personal and work notes in tabs, search, list or grid, selection with bulk
 * actions, and the note actions of the cards.
 */
public class HomeActivity extends BaseActivity implements NoteActionListener {
    public static final int notificationPermissionRequestCode = 101;
    /**
     * Marks the ReminderActivity launch so that onActivityResult handles only that result.
     */
    static final int REMINDER_REQUEST = 1002;

    /**
     * Points at the live screen. onDestroy clears it only if it still points here, so a newer
     * screen's reference survives an older one's teardown.
     */
    public static HomeActivity homeInstance;
    /**
     * Statics outlive the activity. Every reset assigns a new list rather than clearing, so code
     * still holding the old list keeps its contents.
     */
    public static List<Note> selectedNotes = new ArrayList<>();
    /**
     * The "selectedNotesCount" action shows this value in the title as it stands, so whoever
     * changes it must send that action to refresh the title.
     */
    public static int selectedNotesCount;

    MainScreenBinding binding;
    HomeFragment homeFragment;
    PersonalNotesFragment personalFragment;
    /**
     * Holds the work-notes page, which is the third tab.
     */
    WorkNotesFragment favoriteFragment;
    private ReminderNotesViewModel viewModel;
    private NoteFragmentAdapter pagerAdapter;
    /**
     * The note whose reminder is being picked. It is kept until ReminderActivity returns so the
     * result can be put on it.
     */
    private Note reminderNote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeInstance = this;
        binding = MainScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);
        AppPreferences.getInstance(this).setAppOpen(true);

        // A recreated screen takes the pages the system restored, which are the ones the pager shows.
        homeFragment = restoredPage(0, new HomeFragment());
        personalFragment = restoredPage(1, new PersonalNotesFragment());
        favoriteFragment = restoredPage(2, new WorkNotesFragment());
        pagerAdapter = new NoteFragmentAdapter(this);
        // Tab order sets the positions (all notes 0, personal 1, work 2) and must match the
        // positions given to restoredPage above; changing one needs the other.
        pagerAdapter.addFragment(homeFragment, getString(StyleIds.d));
        pagerAdapter.addFragment(personalFragment, getString(StyleIds.n1));
        pagerAdapter.addFragment(favoriteFragment, getString(StyleIds.e2));
        binding.pagerView.setAdapter(pagerAdapter);
        // Keeps pages up to two away from the current one alive, which with three pages is all of
        // them once created.
        binding.pagerView.setOffscreenPageLimit(2);
        new TabLayoutMediator(binding.tabLayout, binding.pagerView,
                (tab, position) -> tab.setText(pagerAdapter.getTitle(position))).attach();

        binding.linearViewButton.setOnClickListener(v -> switchLayout(false));
        binding.staggeredViewButton.setOnClickListener(v -> switchLayout(true));
        binding.menuIconView.setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        binding.cardView.setOnClickListener(v -> startActivity(new Intent(this, NoteEditorActivity.class)));
        // Setting empty text fires onTextChanged, so every page also gets an empty query.
        binding.closeView.setOnClickListener(v -> binding.searchInput.setText(""));
        binding.backIconView.setOnClickListener(v -> exitSelectionMode());
        binding.infoLayout.setOnClickListener(v -> onBulkAction(true));
        binding.footerLayout.setOnClickListener(v -> onBulkAction(false));
        binding.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends the whole current text, e.g. typing "ab" sends "a" and then
                // "ab".
                homeFragment.search(s.toString());
                personalFragment.setSearchQuery(s.toString());
                favoriteFragment.setSearchQuery(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs at start because the static selection may remain from an earlier screen. It also
        // hides the toolbar and tells the pages that selection is off.
        exitSelectionMode();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A visible selection toolbar means selection mode: the first back leaves it, and
                // only a second back closes the screen.
                if (binding.toolbarLayout.getVisibility() == View.VISIBLE) {
                    exitSelectionMode();
                } else {
                    finish();
                }
            }
        });
    }

    /** The page the system restored at that position (the pager tags it "f" and the position), else the given one. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredPage(int position, T page) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("f" + position);
        // The cast assumes the restored page at each position is of the given type, which holds
        // while tab order and positions agree.
        return restored != null ? (T) restored : page;
    }

    /** Grid (staggered) or list for all three pages; the loader shows and the buttons wait until it is done. */
    private void switchLayout(boolean staggered) {
        AppPreferences.getInstance(this).setCheckGridLayout(staggered);
        binding.loadingView.setVisibility(View.VISIBLE);
        binding.linearViewButton.setEnabled(false);
        binding.staggeredViewButton.setEnabled(false);
        // The task changes every page's layout off the UI thread, then hides the loader on it;
        // LinearLayoutTask turns the buttons back on 2 s after that.
        new Thread(staggered ? new StaggeredLayoutTask(this) : new LinearLayoutTask(this)).start();
    }

    @Override
    public void onNoteAction(Note note, String action) {
        switch (action) {
            case "select":
                // "select" starts selection mode with an empty list and a count of 0. It shows the
                // toolbar titled with 0 and puts the pages in selection mode without selecting
                // all.
                selectedNotes = new ArrayList<>();
                selectedNotesCount = 0;
                binding.toolbarLayout.setVisibility(View.VISIBLE);
                // The count comes before the label text, e.g. 0 gives "0 " followed by that
                // string.
                binding.titleView.setText(String.format("%d " + getString(StyleIds.H1), 0));
                notifyFragments(false, true);
                break;
            case "selectedNotesCount":
                binding.titleView.setText(String.format("%d " + getString(StyleIds.H1), selectedNotesCount));
                break;
            case "favorite":
                viewModel.favoriteNoteAsync(note);
                break;
            case "unfavourite":
                viewModel.unfavoriteNoteAsync(note);
                break;
            case "pinned":
                viewModel.pinNoteAsync(note);
                break;
            case "unpinned":
                viewModel.unarchiveNoteAsync(note);
                break;
            case "archive":
                viewModel.archiveNoteAsync(note);
                break;
            case "trash":
                viewModel.moveToTrash(note);
                break;
            case "add_reminder":
                reminderNote = note;
                startActivityForResult(new Intent(this, ReminderActivity.class), REMINDER_REQUEST);
                break;
            case "remove_reminder":
                viewModel.removeReminderAsync(note);
                break;
            case "share":
                NoteUtils.showNoteOptionsSheet(this, note.getId());
                break;
            default:
                // Any other action string opens the note in the editor. A "check" of "edit" makes
                // NoteEditorActivity start its adapter in edit mode.
                Intent intent = new Intent(this, NoteEditorActivity.class);
                intent.putExtra("note_id", note.getId());
                intent.putExtra("check", "edit");
                startActivity(intent);
                break;
        }
    }

    /** Moves the selected notes to the trash, or archives them, and leaves selection mode. */
    private void onBulkAction(boolean trash) {
        // Each note is queued separately through the view model; selection ends only after all of
        // them are queued.
        for (Note note : selectedNotes) {
            if (trash) {
                viewModel.moveToTrash(note);
            } else {
                viewModel.archiveNoteAsync(note);
            }
        }
        exitSelectionMode();
    }

    private void exitSelectionMode() {
        selectedNotes = new ArrayList<>();
        selectedNotesCount = 0;
        binding.toolbarLayout.setVisibility(View.GONE);
        notifyFragments(false, false);
    }

    /**
     * The fragments hand both flags to NoteListAdapter.setSelectionMode(selectAll, selectionMode) in this order;
     * only pages with their view have a list (pages restored in onCreate get theirs later).
     */
    private void notifyFragments(boolean selectAll, boolean selectionMode) {
        if (homeFragment.getView() != null) {
            homeFragment.setSelectionState(selectAll, selectionMode);
        }
        if (personalFragment.getView() != null) {
            personalFragment.setSelectionState(selectAll, selectionMode);
        }
        if (favoriteFragment.getView() != null) {
            favoriteFragment.setSelectionState(selectAll, selectionMode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The note is stored only when ReminderActivity returned OK, a note is waiting, and
        // setReminderFromResult reports that the reminder was set.
        if (requestCode == REMINDER_REQUEST && resultCode == RESULT_OK && reminderNote != null
                && NoteUtils.setReminderFromResult(this, reminderNote, data)) {
            // Stores the whole note: the chain ends in insert-or-replace.
            viewModel.insertNoteAsync(reminderNote);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (homeInstance == this) {
            homeInstance = null;
        }
    }
}
