/*
 * Lists either archived or trashed notes, chosen by comparing the "from" intent extra with the
 * archive string. The extra must be present. Each resume rebuilds the grid adapter and subscribes
 * to the matching ReminderNotesViewModel list. The observers submit the notes or show the empty
 * placeholder, and the menu actions later test that placeholder's visibility to decide whether
 * there is anything to act on. Per-note actions from the adapter either call the view model and
 * fade the row out, or go through a two-button confirmation dialog. Overflow-menu actions that act
 * without a dialog set needsRefresh, so the list reloads once the popup closes.
 */
package com.lannera.notepaddiary.Activity;

import app.base.BaseActivity;
import app.binding.RecyclerBinding;
import app.helpers.NoteUtils;
import app.adapter.NoteAdapter;
import app.notes.ReminderNotesViewModel;
import app.resources.AnimationIds;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lannera.notepaddiary.Model.Note;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

public class ArchiveTrashActivity extends BaseActivity {

    private RecyclerBinding binding;
    private NoteAdapter adapter;

    private ReminderNotesViewModel viewModel;


    /**
     * Screen title handed to NoteAdapter, set from the mode in setupRecyclerView.
     */
    private String title;

    /** The trashed notes last listed, whose media "delete all" removes. */
    private List<Note> trashedNotes = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = FirebaseAnalytics.getInstance(this);

        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);

        setupClickListeners();

        logPageView();

    }

    /**
     * Mode flag read by onMenuDeleteAllClicked. Both setupRecyclerView and showMoreMenu set it
     * from the same "from" extra.
     */
    private boolean isArchive;

    private FirebaseAnalytics analytics;

    @Override
    protected void onResume() {

        // Rebuilds the adapter and re-subscribes on every resume, so returning from
        // NoteEditorActivity shows the current data.
        reloadNotes();

        super.onResume();
    }


    // ---------------- SETUP ----------------

    private void setupClickListeners() {

        binding.headerLayout.setOnClickListener(this::closeScreen);
        binding.footerLayout.setOnClickListener(this::onMoreClicked);


    }

    private void setupRecyclerView() {

        // getStringExtra returns null without a "from" extra, and equals would then throw. Any
        // value other than the archive string selects trash mode.
        if (getIntent().getStringExtra("from").equals(getString(StringIds.archive))) {

            loadArchivedList();
            title = getString(StringIds.archive);
            isArchive = true;

        } else {
            loadTrashList();
            title = getString(StringIds.trash);
            isArchive = false;

        }
        // Two columns in a vertical staggered grid.
        binding.recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        // NoteAdapter reports taps through onNoteAction with the note, an action string and the
        // adapter position.
        adapter = new NoteAdapter(this, title, this::onNoteAction);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(this, AnimationIds.recycler_item_animation);
        binding.recyclerView.setLayoutAnimation(layoutAnimation);
        // Stops one touch gesture from being split across several cards, so two cards cannot be
        // tapped at once.
        binding.recyclerView.setMotionEventSplittingEnabled(false);
        binding.recyclerView.setAdapter(adapter);
    }

    // ---------------- DATA LOADING ----------------

    private void loadArchivedList() {
        binding.subtitleText.setText(getString(StringIds.archived_notes));
        viewModel.getArchivedNotes().observe(this, this::showArchivedNotes);
    }

    private void loadTrashList() {
        binding.subtitleText.setText(getString(StringIds.trash));
        viewModel.getTrashedNotes().observe(this, this::showTrashedNotes);
    }

    // ---------------- ACTION HANDLING ----------------

    private void onNoteAction(Note note, String action, int position) {


        // Any action not listed falls to default and opens the note in NoteEditorActivity. The
        // default label sitting before the cases does not change how the cases match.
        switch (action) {

            default:
                Intent intent = new Intent(this, NoteEditorActivity.class);
                intent.putExtra("note_id", note.getId());
                intent.putExtra("animation_type", "slide");
                overridePendingTransition(AnimationIds.slide_in_right, AnimationIds.slide_out_left);
                startActivity(intent);
                break;

            case "unarchive":
                // The view model call and the fade start together. The row's data is not taken out
                // of the adapter here.
                viewModel.unarchiveNoteAsync(note);
                animateRemoveAt(position);

                break;

            case "delete":
                // "delete" moves the note to trash and "deleteparmamnenet" deletes it forever;
                // both wait for the dialog's confirm button.
                showNoteActionDialog("delete", note, position);
                break;

            case "restore":

                viewModel.untrashNoteAsync(note);
                animateRemoveAt(position);

                break;

            case "deleteparmamnenet":
                showNoteActionDialog("deleteparmamnenet", note, position);
                break;
        }
    }

    private void animateRemoveAt(int position) {
        // This returns null when the row is off screen or not laid out. Then nothing is animated
        // and removeItemAt is not called.
        RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            holder.itemView.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .withEndAction(() -> removeItemAt(position))
                    .start();
        }
    }

    private void removeItemAt(int position) {
        // Only notifies the adapter. Its list itself changes only through submitList in the
        // observers.
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
        adapter.notifyItemRangeChanged(position, 1);
    }

    // ---------------- UI UPDATES ----------------

    private void showArchivedNotes(List<Note> notes) {
        // A null or empty list shows the listLayout placeholder and submits nothing; a non-empty
        // list hides it. The menu handlers read this visibility as their emptiness test.
        if (notes == null || notes.isEmpty()) {
            binding.listLayout.setVisibility(View.VISIBLE);
            binding.iconImage.setImageResource(DrawableIds.ic_archive_grey);
            binding.titleText.setText(getString(StringIds.archive_empty));
        } else {
            binding.listLayout.setVisibility(View.GONE);
            adapter.submitList(notes);
        }
    }

    private void showTrashedNotes(List<Note> notes) {
        // Kept even when null or empty, so confirmEmptyAction can delete the media of every listed
        // note.
        trashedNotes = notes;

        if (notes == null || notes.isEmpty()) {
            binding.listLayout.setVisibility(View.VISIBLE);
            binding.iconImage.setImageResource(DrawableIds.ic_trash_grey);
            binding.titleText.setText(getString(StringIds.trash_empty));
        } else {
            binding.listLayout.setVisibility(View.GONE);
            adapter.submitList(notes);
        }
    }


    private void confirmNoteAction(String what, Note note, int position, Dialog dialog, View view) {

        // Any value other than "delete" takes the permanent path. The files are removed while the
        // note holding their URIs still exists, and only then is the record deleted.
        if (what.equals("delete")) {
            viewModel.moveToTrash(note);

        } else {

            deleteNoteMedia(note);


            viewModel.deleteForever(note);
        }


        animateRemoveAt(position);


        dialog.dismiss();

    }

    private void showNoteActionDialog(String what, Note note, int position) {

        Dialog dialog = new Dialog(this);

        dialog.setContentView(LayoutIds.dialog_two_button);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(DrawableIds.round_corner_dialog);
        }
        // 90% of the screen width, truncated to int; for example, 1080 px gives 972 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);


        if (dialog.getWindow() != null) {
            // Wrap content height
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        ConstraintLayout cancelBtn = dialog.findViewById(ViewIds.cancelBtn);
        ConstraintLayout sureBtn = dialog.findViewById(ViewIds.sureBtn);
        TextView dialogTitle = dialog.findViewById(ViewIds.dialogTitle);
        TextView dialogSubtitle = dialog.findViewById(ViewIds.dialogSubtitle);


        sureBtn.setBackground(getDrawable(DrawableIds.transparent));

        // Only the title differs; both use confirm_message as the subtitle.
        if (what.equals("delete")) {
            dialogTitle.setText(getString(StringIds.move_to_trash_title));
            dialogSubtitle.setText(getString(StringIds.confirm_message));
        } else {
            dialogTitle.setText(getString(StringIds.delete_forever_title));
            dialogSubtitle.setText(getString(StringIds.confirm_message));
        }

        cancelBtn.setOnClickListener(v -> dismissDialog(dialog, v));
        // The lambda captures this call's note and position, which are used when the confirm
        // button is pressed.
        sureBtn.setOnClickListener(v -> confirmNoteAction(what, note, position, dialog, v));
        dialog.show();
    }

    private void confirmEmptyAction(String what, Dialog dialog, View view) {
        // "delete" moves every archived note to trash through trashArchivedNotes. Any other value
        // empties the trash.
        if (what.equals("delete")) {
            viewModel.trashArchivedNotes();
        } else {
            // The media of the notes listed now goes before the notes themselves.
            deleteMediaOfNotes(trashedNotes);
            viewModel.deleteAllTrash();
        }

        dialog.dismiss();
        // Rebuilds the adapter and re-subscribes, as on resume.
        reloadNotes();
    }


    /**
     * Same dialog setup as showNoteActionDialog, but the confirm button runs the bulk
     * confirmEmptyAction.
     */
    private void showEmptyConfirmDialog(String what) {
        Dialog dialog = new Dialog(this);

        dialog.setContentView(LayoutIds.dialog_two_button);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(DrawableIds.round_corner_dialog);
        }

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);


        if (dialog.getWindow() != null) {
            // Wrap content height
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        }

        ConstraintLayout cancelBtn = dialog.findViewById(ViewIds.cancelBtn);
        ConstraintLayout sureBtn = dialog.findViewById(ViewIds.sureBtn);
        TextView dialogTitle = dialog.findViewById(ViewIds.dialogTitle);
        TextView dialogSubtitle = dialog.findViewById(ViewIds.dialogSubtitle);


        sureBtn.setBackground(getDrawable(DrawableIds.transparent));

        if (what.equals("delete")) {
            dialogTitle.setText(getString(StringIds.move_to_trash_title));
            dialogSubtitle.setText(getString(StringIds.confirm_message));
        } else {
            dialogTitle.setText(getString(StringIds.delete_forever_title));
            dialogSubtitle.setText(getString(StringIds.confirm_message));
        }
        cancelBtn.setOnClickListener(v -> dismissEmptyDialog(dialog, v));
        sureBtn.setOnClickListener(v -> confirmEmptyAction(what, dialog, v));
        dialog.show();
    }

    private void deleteMediaOfNotes(List<Note> notes) {
        for (Note note : notes) {
            // Notes without a content list are skipped. Within a note, only image, audio and
            // document items with a non-null URI get their file deleted; all other items are left
            // alone.
            if (note.getContentList() == null) continue;

            for (Note.ContentList item : note.getContentList()) {
                if ((item.getContentType() == Note.ContentType.IMAGE ||
                        item.getContentType() == Note.ContentType.AUDIO ||
                        item.getContentType() == Note.ContentType.DOCUMENT)
                        && item.getContentUri() != null) {

                    NoteUtils.deleteNoteFile(this, item.getContentUri());
                }
            }
        }
    }

    private void reloadNotes() {
        setupRecyclerView();
    }

    /**
     * Runs on every popup dismissal, including a tap outside it. It reloads only when an action
     * set needsRefresh, and it always restores the window alpha that showMoreMenu dimmed to 0.7.
     */
    private void onMenuDismissed() {
        if (needsRefresh) {
            needsRefresh = false;
            reloadNotes();
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    /**
     * Bound to the emptyTrash item, which showMoreMenu shows only in archive mode. It deletes the
     * archived notes through deleteArchivedNotes without a confirmation dialog.
     */
    private void onMenuEmptyClicked(PopupWindow popup, View v) {

        if (binding.listLayout.getVisibility() == View.VISIBLE) {

            Toast.makeText(this, getString(StringIds.nothing_in_archive), Toast.LENGTH_SHORT).show();
        } else {

            viewModel.deleteArchivedNotes();

            // Set before popup.dismiss, whose dismiss listener onMenuDismissed reads the flag and
            // reloads.
            needsRefresh = true;
        }
        popup.dismiss();
    }

    /**
     * In archive mode this asks, then moves every archived note to trash. In trash mode it asks,
     * then deletes all trash forever with its media. An empty list shows a toast instead.
     */
    private void onMenuDeleteAllClicked(PopupWindow popup, View v) {

        if (isArchive) {
            if (binding.listLayout.getVisibility() == View.VISIBLE) {

                Toast.makeText(this, getString(StringIds.nothing_in_archive), Toast.LENGTH_SHORT).show();
            } else {
                // The "delete" label shows the move-to-trash text, but confirmEmptyAction maps it
                // to viewModel.trashArchivedNotes.
                showEmptyConfirmDialog("delete");
            }

        } else {
            if (binding.listLayout.getVisibility() == View.VISIBLE) {

                Toast.makeText(this, getString(StringIds.nothing_in_trash), Toast.LENGTH_SHORT).show();
            } else {
                showEmptyConfirmDialog("deleteparmamnenet");
            }

        }

        // needsRefresh stays false here, so closing the popup does not reload; the dialog's
        // confirm button reloads instead.
        popup.dismiss();
    }

    /**
     * Bound to the deleteAllPermanent item, shown only in trash mode. When the trash has entries,
     * it calls viewModel.deleteAllTrash directly, without a dialog and without deleting note
     * media, then marks the list for reload.
     */
    private void onMenuRestoreAllClicked(PopupWindow popup, View v) {

        if (binding.listLayout.getVisibility() == View.VISIBLE) {

            Toast.makeText(this, getString(StringIds.nothing_in_trash), Toast.LENGTH_SHORT).show();
        } else {

            viewModel.deleteAllTrash();
            needsRefresh = true;
        }
        popup.dismiss();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    private static void dismissEmptyDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Applies the same filter as deleteMediaOfNotes to a single note; a null content list deletes
     * nothing.
     */
    private void deleteNoteMedia(Note note) {
        if (note.getContentList() != null) {
            for (Note.ContentList item : note.getContentList()) {
                if ((item.getContentType() == Note.ContentType.IMAGE ||
                        item.getContentType() == Note.ContentType.AUDIO ||
                        item.getContentType() == Note.ContentType.DOCUMENT) &&
                        item.getContentUri() != null) {

                    NoteUtils.deleteNoteFile(this, item.getContentUri());
                }
            }

        }
    }

    private void logPageView() {
        // Needs the same "from" extra as setupRecyclerView. It logs the page name to Logcat and as
        // a Firebase PageView event.
        if (getIntent().getStringExtra("from").equals(getString(StringIds.archive))) {
            Log.e("PageView", "Archive Notes");

            Bundle params = new Bundle();
            params.putString("Page", "Archive Notes");
            analytics.logEvent("PageView", params);
        } else {


            Log.e("PageView", "Trash Notes");

            Bundle params = new Bundle();
            params.putString("Page", "Trash Notes");
            analytics.logEvent("PageView", params);
        }
    }

    private void showMoreMenu() {
        // Cleared so a flag left by an earlier popup cannot cause a reload when this one closes.
        needsRefresh = false; // reset flag

        // Inflated with a null parent, so the root's layout params are not applied; the
        // PopupWindow sizes it to wrap content.
        View popupView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.drop_down_trash_layout, null);

        // Create popup window
        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);


        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f; // dim the screen behind the menu
        getWindow().setAttributes(layoutParams);

        // The listener restores the alpha and runs any pending reload, however the popup closes.
        popupWindow.setOnDismissListener(this::onMenuDismissed);

        // Find menu items inside the popup layout
        TextView deleteAll = popupView.findViewById(ViewIds.deleteAll);
        TextView deleteAllPermanent = popupView.findViewById(ViewIds.deleteAllPermanent);
        TextView emptyTrash = popupView.findViewById(ViewIds.emptyTrash);


        // The empty item shows only for the archive and the permanent item only for the trash;
        // deleteAll shows in both modes.
        if (getIntent().getStringExtra("from").equals(getString(StringIds.archive))) {
            emptyTrash.setVisibility(View.VISIBLE);
            deleteAllPermanent.setVisibility(View.GONE);
            isArchive = true;

        } else {
            emptyTrash.setVisibility(View.GONE);
            deleteAllPermanent.setVisibility(View.VISIBLE);

            isArchive = false;
        }


        // Set listeners
        emptyTrash.setOnClickListener(v -> onMenuEmptyClicked(popupWindow, v));
        deleteAll.setOnClickListener(v -> onMenuDeleteAllClicked(popupWindow, v));
        deleteAllPermanent.setOnClickListener(v -> onMenuRestoreAllClicked(popupWindow, v));

        // Anchored below the footer, shifted up 60 px and aligned to its end edge.
        popupWindow.showAsDropDown(binding.footerLayout, 0, -60, Gravity.END);
    }

    // Set by a menu action that changed the list; the list reloads when the menu closes
    private boolean needsRefresh = false;

    // ---------------- CLICK HANDLERS ----------------

    private void onMoreClicked(View v) {
        showMoreMenu();
    }

    private void closeScreen(View v) {
        finish();
    }
}
