/*
 * Shows the user's reminder notes in a three-tab pager and lets them trash, archive or remove
 * reminders from them. Each emission of the view model's allNotes list is filtered down to
 * reminder notes and decides whether the empty view or the pager shows. The pager is built once,
 * on the first non-empty emission. The tab fragments report user actions back through
 * onNoteAction. Selection mode keeps its selected notes in the static HomeActivity.selectedNotes
 * list, and both the footer actions and the exit path read or replace that list. Setting a
 * reminder runs through ReminderActivity and comes back in onActivityResult, which writes the note
 * held in reminderNote.
 */
package com.lannera.notepaddiary.Activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import app.notes.ReminderNotesViewModel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.fragment.WorkNotesFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.PersonalNotesFragment;

import com.lannera.notepaddiary.Model.Note;
import com.lannera.notepaddiary.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.helpers.AppPreferences;
import app.helpers.NoteUtils;

import app.binding.DetailPanelBinding;

import app.adapter.NoteFragmentAdapter;

import app.adapter.NoteListAdapter.NoteActionListener;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReminderNotesListActivity extends BaseActivity implements NoteActionListener {
    private DetailPanelBinding binding;
    private ReminderNotesViewModel viewModel;
    private NoteFragmentAdapter pagerAdapter;

    /**
     * Replaced with a freshly filtered list on every allNotes emission; the popup menu entries
     * check it to decide between an empty-list toast and a confirmation dialog.
     */
    List<Note> reminderNotes = new ArrayList<>();
    FirebaseAnalytics analytics;
    boolean popupShowing = false;

    /**
     * Pixel width of one tab, filled in after layout by updateTabIndicatorWidth; until then the
     * page-scroll callback moves the divider by 0 px.
     */
    private int tabWidth = 0;
    /**
     * Tracks the select-all toggle on logoImage; it is reset by the "select" action and by
     * exitSelectionMode.
     */
    private boolean allSelected = false;
    /**
     * Set inside createPagerAdapter from the saved language, so it is only meaningful after the
     * pager has been built.
     */
    boolean isRtl = false;

    /**
     * True between the "select" action and exitSelectionMode; it is passed along with allSelected
     * to the visible fragment.
     */
    private boolean selectionEnabled = false;
    /** The note whose reminder ReminderActivity was asked for. */
    private Note reminderNote;

    /**
     * Builds the delete-all-reminders confirmation from the shared dialog_layout; confirming goes
     * to confirmDeleteAll, and cancelling only dismisses.
     */
    private void showDeleteRemindersDialog() {
        Dialog dialog = new Dialog(ReminderNotesListActivity.this);
        dialog.setContentView(R.layout.dialog_layout);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.blur_grey);
        }

        // The dialog takes 90% of the screen width, e.g. 1080 px gives (int)(1080 * 0.9) = 972 px;
        // its height wraps the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, WRAP_CONTENT);
        }

        ConstraintLayout cancel = dialog.findViewById(R.id.cancel);
        ConstraintLayout clear = dialog.findViewById(R.id.clear);
        TextView clearAllText = dialog.findViewById(R.id.clear_all_text);
        TextView title = dialog.findViewById(R.id.title_text);

        title.setText(getString(R.string.delete_all_reminders));
        clearAllText.setText(getString(R.string.yes_delete_all));

        cancel.setOnClickListener(v -> dismissDialog(dialog,v));

        clear.setOnClickListener(v -> confirmDeleteAll( dialog,v));

        dialog.show();

    }

    /**
     * Disabled footer actions are both made unclickable and faded to half opacity, so they look
     * inactive whenever no note is selected.
     */
    private void setActionsEnabled(Boolean isEnabled){
        if(isEnabled){
            binding.footerRowOne.setEnabled(true);
            binding.footerRowTwo.setEnabled(true);
            binding.footerRowOne.setAlpha(1f);
            binding.footerRowTwo.setAlpha(1f);
        } else {
            binding.footerRowOne.setEnabled(false);
            binding.footerRowTwo.setEnabled(false);
            binding.footerRowOne.setAlpha(0.5f);
            binding.footerRowTwo.setAlpha(0.5f);
        }
    }

    /**
     * Wiring: topRow goes back, middleRow opens the options popup, logoImage toggles select-all,
     * footerRowTwo trashes the selection and footerRowOne archives it.
     */
    private void setupClickListeners() {
        binding.topRow.setOnClickListener(this::onBackClicked);
        binding.middleRow.setOnClickListener(this::onMenuClicked);
        binding.logoImage.setOnClickListener(this::onSelectClicked);
        binding.footerRowTwo.setOnClickListener(this::onDeleteClicked);
        binding.footerRowOne.setOnClickListener(this::onMoveClicked);
    }

    /**
     * actionType 0 (or -1) gets the "delete all" wording and the ok button background; any other
     * value gets the delete-all-reminders wording. The same actionType is handed to
     * applyBulkAction when the user confirms.
     */
    private void showBulkActionDialog(int actionType) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.blur_grey);
        int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().setLayout(width, WRAP_CONTENT);

        ConstraintLayout cancel = dialog.findViewById(R.id.cancel);
        ConstraintLayout clear = dialog.findViewById(R.id.clear);

        TextView subTitle = dialog.findViewById(R.id.clear_all_text);
        TextView title = dialog.findViewById(R.id.title_text);

        if(actionType == -1 || actionType == 0){
            title.setText(getString(R.string.delete_all));
            subTitle.setText(getString(R.string.yes_delete));
            clear.setBackground(getDrawable(R.drawable.ok_button_background));
        } else {
            title.setText(getString(R.string.delete_all_reminders));
            subTitle.setText(getString(R.string.yes_delete_all));
        }


        cancel.setOnClickListener(v -> dismissDialogCancel(dialog,v));

        clear.setOnClickListener(v -> applyBulkAction(actionType, dialog, v));

        dialog.show();
    }

    /**
     * Runs from onCreate and again after archiveAllNotes; registering the same listeners twice
     * replaces them, and observeViewModel drops its old observer first.
     */
    private void initViews() {
        setupClickListeners();

        observeViewModel();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Removes every reminder through the view model, then re-attaches the observer so the
     * refreshed list is shown.
     */
    private void confirmDeleteAll(Dialog dialog, View view) {
        viewModel.removeAllReminders();
        dialog.dismiss();
        observeViewModel();
    }

    /**
     * Goes through the dispatcher rather than finishing directly, so the callback registered in
     * onCreate can leave selection mode first.
     */
    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onMenuClicked(View view){
        showOptionsPopup();
    }

    /**
     * Toggles select-all. Turning it off also resets the header count to "0 Select" and disables
     * the footer. Turning it on only swaps the icon. Either way the new state is pushed to the
     * fragment on the current page.
     */
    private void onSelectClicked(View view) {
        if(allSelected){
            allSelected = false;
            binding.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));
            binding.nameText.setText(String.format("%d Select", 0));
            setActionsEnabled(false);
        } else {
            // Nothing is counted here; the header count and footer state are updated only when a
            // "selectedNotesCount" action arrives in onNoteAction.
            allSelected = true;
            binding.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_new));
        }
        updateSelectionState(allSelected,selectionEnabled);
    }

    private void onDeleteClicked(View view) {
        showBulkActionDialog(0);
    }

    private void onMoveClicked(View view) {
        showBulkActionDialog(1);
    }

    private static void dismissDialogCancel(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The loops must run before exitSelectionMode, because that call replaces the shared
     * HomeActivity.selectedNotes with a new empty list. With an empty selection, nothing is
     * changed and only the mode is left.
     */
    private void applyBulkAction(int actionType, Dialog dialog, View view) {
        if(actionType == 0){
            for(int i=0; i< HomeActivity.selectedNotes.size(); i++){
                viewModel.moveToTrash(HomeActivity.selectedNotes.get(i));
            }
            // 0 sends each selected note to trash; 1 (from footerRowOne) archives each selected
            // note.
            exitSelectionMode();
        } else if(actionType == 1){
            for(int i=0; i< HomeActivity.selectedNotes.size(); i++){
                viewModel.archiveNoteAsync(HomeActivity.selectedNotes.get(i));
            }
            exitSelectionMode();
        } else{
            // Any other actionType archives every note through the view model, then reruns
            // initViews to rebind the listeners and the observer.
            viewModel.archiveAllNotes();
            initViews();
        }
        dialog.dismiss();
    }

    private static void dismissDialogOnly(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Confirmation handler of showDeleteAllDialog; it trashes the reminder notes and re-attaches
     * the observer.
     */
    private void confirmClearAll(Dialog dialog, View view) {
        viewModel.trashReminderNotes();
        dialog.dismiss();
        observeViewModel();
    }

    /**
     * Filters one allNotes emission into reminderNotes. For example, 5 notes of which 2 are
     * reminders give a list of 2, which hides sideRow, shows bottomRow and builds the pager if it
     * does not exist yet. A null emission leaves the previous list and views untouched.
     */
    private void showReminderList(List<Note> notes) {
        if (notes != null) {
            reminderNotes = new ArrayList<>();
            for(Note note: notes){
                if(note.isReminder())
                    reminderNotes.add(note);
            }

           // The pager is built once; its pages observe the notes themselves.
           if (!reminderNotes.isEmpty()) {
               binding.sideRow.setVisibility(GONE);
               binding.bottomRow.setVisibility(VISIBLE);
               if (pagerAdapter == null) setupViewPager();
           } else{
               binding.sideRow.setVisibility(VISIBLE);
               binding.bottomRow.setVisibility(GONE);
           }
        }
    }

    /**
     * Undoes the 0.7 window dimming set in showOptionsPopup; it runs as the popup's dismiss
     * listener.
     */
    private void restoreWindowAlpha() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1.0f;
        getWindow().setAttributes(params);
    }


    /**
     * The popup is dismissed in both branches, so the menu never stays open behind the toast or
     * the dialog.
     */
    private void onDeleteAllClicked(PopupWindow popupWindow, View anchorView) {
        if(reminderNotes == null || reminderNotes.isEmpty()) {
            Toast.makeText(ReminderNotesListActivity.this, getString(R.string.empty_reminders_toast), Toast.LENGTH_SHORT).show();
        } else {
            showDeleteAllDialog();
        }
        popupWindow.dismiss();
    }

    private void onDeleteRemindersClicked(PopupWindow popupWindow, View anchorView) {
        if(reminderNotes == null || reminderNotes.isEmpty()) {
            Toast.makeText(ReminderNotesListActivity.this, getString(R.string.empty_reminders_toast), Toast.LENGTH_SHORT).show();
        } else {
            showDeleteRemindersDialog();
        }
        popupWindow.dismiss();
    }

    /**
     * TabLayoutMediator callback; titles come from the adapter in insertion order, so in
     * right-to-left languages position 0 carries the favorite title.
     */
    private void bindTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getTitle(position));
    }

    /**
     * Posted to the tab layout so that its width is already measured. For example, 900 px and 3
     * tabs give a divider, and a tab step, of 300 px.
     */
    private void updateTabIndicatorWidth() {
        tabWidth = binding.includedRow.tabLayout.getWidth() / binding.includedRow.tabLayout.getTabCount();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.includedRow.divider.getLayoutParams();
        params.width = tabWidth;
        binding.includedRow.divider.setLayoutParams(params);
    }

    /**
     * ViewModelProvider returns the same activity-scoped instance on repeated calls, so the
     * repeated calls from confirm handlers reuse one view model.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);
        // Replaces the observer of an earlier call rather than adding another.
        viewModel.allNotes.removeObservers(this);
        viewModel.allNotes.observe(this, this::showReminderList);
    }

    /**
     * Reuses the generic layout_popup. It hides its lock entry and relabels the permanent-delete
     * entry as "delete reminders". The window is dimmed while the popup is up.
     */
    private void showOptionsPopup() {

        popupShowing = false;

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.layout_popup, null);

        PopupWindow popupWindow = new PopupWindow(
                popupView,
                WRAP_CONTENT,
                WRAP_CONTENT,
                true
        );

        // dim background
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dimming the whole window needs the dismiss listener below, otherwise the activity would
        // stay at 70% opacity.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(() -> restoreWindowAlpha());

        View lockText = popupView.findViewById(R.id.lock_text);
        View deleteAllText = popupView.findViewById(R.id.delete_all_text);
        TextView permDeleteText = popupView.findViewById(R.id.perm_delete_text);

        lockText.setVisibility(GONE);
        permDeleteText.setText(getString(R.string.delete_reminders));
        deleteAllText.setOnClickListener(v -> onDeleteAllClicked(popupWindow, v));
        permDeleteText.setOnClickListener(v -> onDeleteRemindersClicked(popupWindow, v));

        // Shifts the popup 60 px upward so it overlaps the middleRow anchor instead of hanging
        // fully below it.
        int yOffset = -60;
        popupWindow.showAsDropDown(binding.middleRow, 0, yOffset);

    }

    /**
     * createPagerAdapter must run before the isRtl check below, because it is what sets isRtl.
     */
    private void setupViewPager() {
        binding.includedRow.viewPager.setAdapter(createPagerAdapter());
        // Keeps one page on each side alive, so the neighbouring fragments exist when
        // updateSelectionState looks one up.
        binding.includedRow.viewPager.setOffscreenPageLimit(1);

        // Right-to-left languages add the pages in reverse (Work, Personal, Home), so item 2 opens
        // on the HomeFragment page just as item 0 does otherwise.
        if(isRtl) {
            binding.includedRow.viewPager.setCurrentItem(2);
        }

        new TabLayoutMediator(binding.includedRow.tabLayout, binding.includedRow.viewPager, this::bindTabTitle).attach();

        boolean isRtlLayout = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LOCALE;

        // The tab width is read only after the TabLayout has been laid out, which the post defers
        // to.
        binding.includedRow.tabLayout.post(this::updateTabIndicatorWidth);

        binding.includedRow.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any swipe, even a partial one, cancels an active selection, so the footer
                // actions never apply a selection made on another page.
                if (binding.footerRowThree.getVisibility() == VISIBLE) {
                    exitSelectionMode();
                    HomeActivity.selectedNotes = new ArrayList<>();
                }
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.includedRow.divider.getLayoutParams();

                int tabCount = binding.includedRow.tabLayout.getTabCount();
                // The divider slides with the swipe. For example, with position 1, positionOffset
                // 0.5 and tabWidth 300, the offset is 1.5 * 300 = 450 px.
                float offset = (position + positionOffset) * tabWidth;

                // When mirrored, the offset is measured from the last tab: with 3 tabs, (3 - 1) *
                // 300 - 450 = 150 px.
                if (isRtlLayout) {
                    offset = (tabCount - 1) * tabWidth - offset;
                }

                params.setMarginStart((int) offset);
                binding.includedRow.divider.setLayoutParams(params);
            }
        });
    }

    /**
     * Besides returning the adapter, it stores it in pagerAdapter, which updateSelectionState and
     * bindTabTitle read, and it sets isRtl.
     */
    private NoteFragmentAdapter createPagerAdapter() {
        pagerAdapter = new NoteFragmentAdapter(this);
        String language = AppPreferences.getInstance(this).getSelectedLanguage();

        // Only the language codes "ar", "fa" and "ur" count as right-to-left here; each page is
        // given the "reminders" argument in both orders.
        isRtl = (language.equals("ar") || language.equals("fa") || language.equals("ur"));
        if(isRtl) {
            pagerAdapter.addFragment(new WorkNotesFragment("reminders"), getString(R.string.favorite));
            pagerAdapter.addFragment(new PersonalNotesFragment("reminders"), getString(R.string.all_notes));
            pagerAdapter.addFragment(new HomeFragment("reminders"), getString(R.string.pinned));
        } else {
            pagerAdapter.addFragment(new HomeFragment("reminders"), getString(R.string.pinned));
            pagerAdapter.addFragment(new PersonalNotesFragment("reminders"), getString(R.string.all_notes));
            pagerAdapter.addFragment(new WorkNotesFragment("reminders"), getString(R.string.favorite));
        }
        return pagerAdapter;
    }

    /**
     * Confirmation for the popup's delete-all entry; confirming runs confirmClearAll, which
     * trashes the reminder notes.
     */
    public void showDeleteAllDialog() {
        Dialog dialog = new Dialog(ReminderNotesListActivity.this);
        dialog.setContentView(R.layout.dialog_layout);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.blur_grey);
        }

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, WRAP_CONTENT);
        }

        ConstraintLayout cancel = dialog.findViewById(R.id.cancel);
        ConstraintLayout clear = dialog.findViewById(R.id.clear);
        TextView clearAllText = dialog.findViewById(R.id.clear_all_text);
        TextView title = dialog.findViewById(R.id.title_text);

        title.setText(getString(R.string.delete_all));
        clearAllText.setText(getString(R.string.yes_delete));
        clear.setBackground(getDrawable(R.drawable.ok_button_background));

        cancel.setOnClickListener(v -> dismissDialogOnly(dialog,v));

        clear.setOnClickListener(v -> confirmClearAll( dialog,v));

        dialog.show();

    }

    /**
     * Dispatches action strings sent by the tab fragments. Each note-changing case hands the note
     * to the matching view model call, and the list refreshes through the allNotes observer.
     */
    @Override
    public void onNoteAction(Note note, String action) {
        switch (action) {
            case "trash":
                viewModel.moveToTrash(note);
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

            case "remove_reminder":
                viewModel.removeReminderAsync(note);
                break;
            case "add_reminder":
                // The note is kept in a field because the result arrives later, in
                // onActivityResult, without the note itself.
                reminderNote = note;
                Intent intent = new Intent(this, ReminderActivity.class);
                startActivityForResult(intent, HomeActivity.REMINDER_REQUEST);
                break;

            case "share":
                NoteUtils.showNoteOptionsSheet(this, note.getId());
                break;

            case "archive":
                viewModel.archiveNoteAsync(note);
                break;

            // Enters selection mode: it hides the header value and menu, shows the cancel icon,
            // the count and the footer, starts a new shared selection list and tells the visible
            // fragment that selection is on with nothing selected.
            case "select":
                binding.valueText.setVisibility(GONE);
                binding.middleRow.setVisibility(GONE);
                binding.logoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel));
                binding.logoImage.setVisibility(VISIBLE);
                binding.footerRowThree.setVisibility(VISIBLE);
                binding.nameText.setVisibility(VISIBLE);
                selectionEnabled = true;
                allSelected = false;
                HomeActivity.selectedNotes = new ArrayList<>();
                Log.d("getData", "onWorkNoteClick: "+note.getId());
                updateSelectionState(false, true);
                break;

            case "selectedNotesCount":
                // The count is read from the static HomeActivity.selectedNotesCount, not from the
                // note passed in. For example, 3 shows "3 " followed by the select string and
                // enables the footer, while 0 disables it.
                binding.nameText.setText(String.format("%d " + getString(R.string.select), HomeActivity.selectedNotesCount));
                setActionsEnabled(HomeActivity.selectedNotesCount != 0);
                break;

            default:
                // Any unrecognised action string opens the note in the editor in edit mode with a
                // slide animation.
                Intent editIntent = new Intent(this, NoteEditorActivity.class);
                editIntent.putExtra("note_id", note.getId());
                editIntent.putExtra("check", "edit");
                editIntent.putExtra("animation_type", "slide");
                startActivity(editIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The fragment is found by type rather than by position, because the page order differs
     * between left-to-right and right-to-left layouts.
     */
    public void updateSelectionState(boolean isAllSelected, boolean isSelectionEnabled){
        Fragment fragment = pagerAdapter.getFragmentAt(binding.includedRow.viewPager.getCurrentItem());
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setSelectionState(isAllSelected, isSelectionEnabled);
        } else if (fragment instanceof WorkNotesFragment) {
            ((WorkNotesFragment) fragment).setSelectionState(isAllSelected, isSelectionEnabled);
        } else if (fragment instanceof PersonalNotesFragment) {
            ((PersonalNotesFragment) fragment).setSelectionState(isAllSelected, isSelectionEnabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The note is written only when the request code matches, the result is OK, a note was
        // remembered and NoteUtils.setReminderFromResult reports success.
        if (requestCode == HomeActivity.REMINDER_REQUEST && resultCode == RESULT_OK && reminderNote != null
                && NoteUtils.setReminderFromResult(this, reminderNote, data)) {
            // Stores the whole note: the chain ends in insert-or-replace.
            viewModel.insertNoteAsync(reminderNote);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DetailPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Logs a PageView analytics event tagged "Reminder Notes List" each time the activity is
        // created.
        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "Reminder Notes List");
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Reminder Notes List");
        analytics.logEvent("PageView", bundle);

        initViews();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back first leaves selection mode while its footer shows, and finishes only on a
                // second press.
                if (binding.footerRowThree.getVisibility() == VISIBLE) {
                    exitSelectionMode();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Clears both selection flags and the shared selection list, hides the selection chrome and
     * brings back the value text, then tells the visible fragment that selection is off.
     */
    public void exitSelectionMode() {
        allSelected = false;
        selectionEnabled = false;
        HomeActivity.selectedNotes = new ArrayList<>();
        binding.logoImage.setVisibility(GONE);
        binding.footerRowThree.setVisibility(GONE);
        binding.nameText.setVisibility(GONE);
        binding.valueText.setVisibility(VISIBLE);
        updateSelectionState(allSelected, selectionEnabled);
    }
}
