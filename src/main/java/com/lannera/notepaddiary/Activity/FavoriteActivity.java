/*
 * Shows the notes flagged as favourite in three pager pages and applies single-note and bulk
 * actions to them through ReminderNotesViewModel. onCreate binds the click listeners and observes
 * allNotes. Each emission is filtered to favourites, switches between the two content layouts, and
 * builds the pager once. Selected notes live in the static HomeActivity.selectedNotes. Bulk
 * actions walk that list and then call exitSelectionMode, which replaces it with an empty one.
 * Selection changes are passed only to the page currently on screen.
 */
package com.lannera.notepaddiary.Activity;

import app.adapter.NoteFragmentAdapter;
import app.binding.PageDetailBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.notes.ReminderNotesViewModel;
import app.resources.AnimationIds;
import app.resources.DrawableRes;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;
import app.ui.fragment.WorkNotesFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.PersonalNotesFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.lannera.notepaddiary.Model.Note;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.adapter.NoteListAdapter.NoteActionListener;
import app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FavoriteActivity extends BaseActivity implements NoteActionListener {

    private PageDetailBinding binding;
    private ReminderNotesViewModel viewModel;
    /**
     * Set by the popup's deleteEmptyNotes item so the dismiss listener re-runs resetFavorites. It
     * is cleared when the popup opens and when the listener consumes it.
     */
    boolean needsRefresh = false;
    FirebaseAnalytics analytics;
    private NoteFragmentAdapter pagerAdapter;
    /**
     * Width in pixels of one tab, measured after layout by adjustTabWidth. Until then it stays 0,
     * which keeps the divider at margin 0 during scrolls.
     */
    private int tabWidth = 0;
    /**
     * Favourites from the latest allNotes emission, rebuilt on each one. The popup items check it
     * for emptiness.
     */
    private List<Note> favoriteNotes = new ArrayList<>();
    /**
     * isSelectMode and isSelectAll are the pair that notifyCurrentFragment hands to the visible
     * page.
     */
    private boolean isSelectMode = false;
    private boolean isSelectAll = false;
    /**
     * Set by createPagerAdapter from the stored language; true reverses the page order.
     */
    boolean isRtl = false;
    /** The note whose reminder ReminderActivity was asked for. */
    private Note reminderNote;

    /**
     * Enables or greys out together listLayout (archive), actionsLayout (trash) and progressLayout
     * (unfavourite). Disabled buttons drop to half opacity.
     */
    private void setActionButtonsEnabled(Boolean enabled) {
        if (enabled) {
            binding.listLayout.setEnabled(true);
            binding.actionsLayout.setEnabled(true);
            binding.progressLayout.setEnabled(true);

            binding.listLayout.setAlpha(1f);
            binding.actionsLayout.setAlpha(1f);
            binding.progressLayout.setAlpha(1f);
        } else {
            binding.listLayout.setEnabled(false);
            binding.actionsLayout.setEnabled(false);
            binding.progressLayout.setEnabled(false);

            binding.listLayout.setAlpha(0.5f);
            binding.actionsLayout.setAlpha(0.5f);
            binding.progressLayout.setAlpha(0.5f);
        }
    }

    /**
     * Maps the header to back, bodyLayout to the popup menu and iconView to the select toggle. The
     * three bulk buttons go to trash (confirm type 0), archive (type 1) and unfavourite, which
     * shows no dialog.
     */
    private void bindClickListeners() {
        binding.headerLayout.setOnClickListener(this::onBackClicked);
        binding.bodyLayout.setOnClickListener(this::onMoreClicked);
        binding.iconView.setOnClickListener(this::onSelectToggleClicked);
        binding.actionsLayout.setOnClickListener(this::onTrashClicked);
        binding.listLayout.setOnClickListener(this::onDeleteClicked);
        binding.progressLayout.setOnClickListener(this::onUnfavouriteSelected);
    }

    /**
     * Builds a confirm dialog at 90% of the screen width, e.g. 1080 px gives 972 px. Types 0 and
     * -1 share one title, message and confirm background. Any other type (only 1 is passed) uses
     * the other texts. Confirm hands the same type on to onDialogAction.
     */
    private void showConfirmDialog(int type) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.O);
        dialog.getWindow().setBackgroundDrawableResource(DrawableRes.J);
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        ConstraintLayout cancelButton = dialog.findViewById(ViewIds.b0);
        ConstraintLayout confirmButton = dialog.findViewById(ViewIds.m0);
        TextView messageText = dialog.findViewById(ViewIds.C5);
        TextView titleText = dialog.findViewById(ViewIds.h5);

        if (type != 0 && type != -1) {
            titleText.setText(getString(StyleIds.h));
            messageText.setText(getString(StyleIds.k));
        } else {
            titleText.setText(getString(StyleIds.K));
            messageText.setText(getString(StyleIds.N));
            confirmButton.setBackground(getDrawable(DrawableRes.a));
        }

        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));
        confirmButton.setOnClickListener(v -> onDialogAction(type, dialog, v));
        dialog.show();
    }

    /**
     * Opens the overflow popup as a focusable dropdown under bodyLayout, raised by 60 px, and dims
     * the window to 0.7 alpha until onPopupDismissed restores it. needsRefresh is cleared first so
     * a flag left over from an earlier popup cannot trigger a reset.
     */
    private void showPopupMenu() {
        needsRefresh = false;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(StringIds.D, null);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getWindow().setAttributes(layoutParams);

        popupWindow.setOnDismissListener(this::onPopupDismissed);

        TextView menuAdd = popupView.findViewById(ViewIds.k5);
        TextView menuSelect = popupView.findViewById(ViewIds.i5);
        TextView menuOrder = popupView.findViewById(ViewIds.l5);

        // The ordering item is hidden, leaving two entries.
        menuOrder.setVisibility(View.GONE);
        menuAdd.setText(getString(StyleIds.Z1));

        // The handlers are crossed by name: the select item opens the -1 confirm dialog and the
        // add item calls deleteEmptyNotes.
        menuSelect.setOnClickListener(v -> onPopupAddClicked(popupWindow, v));
        menuAdd.setOnClickListener(v -> onPopupSelectClicked(popupWindow, v));

        popupWindow.showAsDropDown(binding.bodyLayout, 0, -60);
    }

    /**
     * Re-binds listeners and observes allNotes again; observeFavorites replaces the earlier
     * observer, so repeated calls leave one attached.
     */
    private void resetFavorites() {
        // The shared selection is emptied before the listeners and the observer are set up again.
        HomeActivity.selectedNotes = new ArrayList<>();
        bindClickListeners();
        observeFavorites();
    }

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onMoreClicked(View view) {
        showPopupMenu();
    }

    /**
     * Flips select mode and its icon. Turning it off also shows a zero count and disables the bulk
     * buttons. isSelectAll is left unchanged and is sent to the current page with the new mode.
     */
    private void onSelectToggleClicked(View view) {
        if (isSelectMode) {
            isSelectMode = false;
            binding.iconView.setImageDrawable(getResources().getDrawable(DrawableRes.u));
            binding.titleView.setText(String.format("%d Select", 0));
            setActionButtonsEnabled(false);
        } else {
            isSelectMode = true;
            binding.iconView.setImageDrawable(getResources().getDrawable(DrawableRes.t));
        }

        notifyCurrentFragment(isSelectMode, isSelectAll);
    }

    private void onTrashClicked(View view) {
        showConfirmDialog(0);
    }

    private void onDeleteClicked(View view) {
        showConfirmDialog(1);
    }

    /**
     * Unfavourites each selected note before exitSelectionMode replaces the shared list; in the
     * reverse order the loop would find an empty list.
     */
    private void onUnfavouriteSelected(View view) {
        for (int i = 0; i < HomeActivity.selectedNotes.size(); i++) {
            viewModel.unfavoriteNoteAsync(HomeActivity.selectedNotes.get(i));
        }
        exitSelectionMode();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * 0 trashes every selected note, 1 archives each, and anything else (only -1 reaches
     * here) archives all notes and re-observes. The dialog is dismissed in every branch.
     */
    private void onDialogAction(int type, Dialog dialog, View view) {
        if (type == 0) {
            for (int i = 0; i < HomeActivity.selectedNotes.size(); i++) {
                viewModel.moveToTrash(HomeActivity.selectedNotes.get(i));
            }
            exitSelectionMode();
        } else if (type == 1) {
            for (int i = 0; i < HomeActivity.selectedNotes.size(); i++) {
                viewModel.archiveNoteAsync(HomeActivity.selectedNotes.get(i));
            }
            exitSelectionMode();
        } else {
            viewModel.archiveAllNotes();
            observeFavorites();
        }

        dialog.dismiss();
    }

    /**
     * With no favourites only a toast is shown. The popup is closed in both cases.
     */
    private void onPopupAddClicked(PopupWindow popupWindow, View view) {
        if (favoriteNotes.isEmpty()) {
            Toast.makeText(this, getString(StyleIds.T0), Toast.LENGTH_SHORT).show();
        } else {
            showConfirmDialog(-1);
        }

        popupWindow.dismiss();
    }

    /**
     * needsRefresh is set before the dismiss, because dismissing runs onPopupDismissed, which
     * reads the flag to call resetFavorites.
     */
    private void onPopupSelectClicked(PopupWindow popupWindow, View view) {
        if (favoriteNotes.isEmpty()) {
            Toast.makeText(this, getString(StyleIds.T0), Toast.LENGTH_SHORT).show();
        } else {
            viewModel.deleteEmptyNotes();
            needsRefresh = true;
        }

        popupWindow.dismiss();
    }

    /**
     * Consumes needsRefresh once and restores the window alpha that showPopupMenu lowered to 0.7.
     */
    private void onPopupDismissed() {
        if (needsRefresh) {
            needsRefresh = false;
            resetFavorites();
        }

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1.0f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A null emission is ignored and keeps the previous list. Otherwise favoriteNotes is rebuilt
     * from the notes with isFavourite set, in the order they arrive.
     */
    private void onFavoritesLoaded(List<Note> notes) {
        if (notes != null) {
            favoriteNotes = new ArrayList<>();

            for (Note note : notes) {
                if (note.isFavourite()) {
                    favoriteNotes.add(note);
                }
            }

            // With favourites, footerLayout is hidden and emptyLayout shown, and the pager is
            // built on the first such load; with none, the reverse. Its pages observe the notes
            // themselves, so the pager built once stays in place.
            if (!favoriteNotes.isEmpty()) {
                binding.footerLayout.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                if (pagerAdapter == null) setupViewPager();
            } else {
                binding.footerLayout.setVisibility(View.VISIBLE);
                binding.emptyLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Splits the tab bar width evenly across the tabs and sizes the divider to one tab, e.g. 900
     * px over 3 tabs gives 300 px. setupViewPager posts it so the width is already measured.
     */
    private void adjustTabWidth() {
        tabWidth = binding.toolbar.tabLayout.getWidth() / binding.toolbar.tabLayout.getTabCount();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.toolbar.divider.getLayoutParams();
        params.width = tabWidth;
        binding.toolbar.divider.setLayoutParams(params);
    }

    /**
     * TabLayoutMediator calls this for each tab. Titles come from the adapter in the order the
     * pages were added.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getTitle(position));
    }

    /**
     * Removing this activity's observers first means each call leaves exactly one observer on
     * allNotes.
     */
    private void observeFavorites() {
        viewModel.allNotes.removeObservers(this);
        viewModel.allNotes.observe(this, this::onFavoritesLoaded);
    }

    /**
     * Builds the adapter and mediator on the first favourites load. createPagerAdapter sets isRtl,
     * so the RTL check below must come after it.
     */
    private void setupViewPager() {
        binding.toolbar.viewPager.setAdapter(createPagerAdapter());
        // Keeps one page on each side of the current one alive.
        binding.toolbar.viewPager.setOffscreenPageLimit(1);

        // In RTL order the home page is added last, at index 2, so it is shown first.
        if (isRtl) {
            binding.toolbar.viewPager.setCurrentItem(2);
        }

        binding.toolbar.tabLayout.post(this::adjustTabWidth);

        // attach links the tabs to the pages, and configureTab supplies each title.
        new TabLayoutMediator(binding.toolbar.tabLayout, binding.toolbar.viewPager, this::configureTab).attach();

        boolean isRtlLayout = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LOCALE;
        binding.toolbar.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            // Moves the tab indicator along with the page scroll
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll while the bulk-action bar is visible leaves selection mode, so a
                // selection does not carry over to another page.
                if (binding.buttonLayout.getVisibility() == View.VISIBLE) {
                    exitSelectionMode();
                    HomeActivity.selectedNotes = new ArrayList<>();
                }

                // The divider's start margin follows the scroll: position 1 with offset 0.5 and
                // tabWidth 300 gives (0.5 + 1) * 300 = 450 px.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) binding.toolbar.divider.getLayoutParams();
                int tabCount = binding.toolbar.tabLayout.getTabCount();
                float offset = (positionOffset + position) * tabWidth;
                if (isRtlLayout) {
                    tabCount--;
                    offset = tabCount * tabWidth - offset;
                }
                params.setMarginStart((int) offset);
                binding.toolbar.divider.setLayoutParams(params);
            }
        });
    }

    /**
     * Also stores the adapter in pagerAdapter, which configureTab and notifyCurrentFragment read.
     * The languages ar, fa and ur set isRtl and reverse the page order, so the home page sits on
     * the right.
     */
    private NoteFragmentAdapter createPagerAdapter() {
        pagerAdapter = new NoteFragmentAdapter(this);

        String language = AppPreferences.getInstance(this).getSelectedLanguage();
        isRtl = (language.equals("ar") || language.equals("fa") || language.equals("ur"));

        if (isRtl) {
            pagerAdapter.addFragment(new WorkNotesFragment("favorite"), getString(StyleIds.e2));
            pagerAdapter.addFragment(new PersonalNotesFragment("favorite"), getString(StyleIds.n1));
            pagerAdapter.addFragment(new HomeFragment("favorite"), getString(StyleIds.d));
        } else {
            pagerAdapter.addFragment(new HomeFragment("favorite"), getString(StyleIds.d));
            pagerAdapter.addFragment(new PersonalNotesFragment("favorite"), getString(StyleIds.n1));
            pagerAdapter.addFragment(new WorkNotesFragment("favorite"), getString(StyleIds.e2));
        }

        return pagerAdapter;
    }

    /**
     * Only the page on screen is told; the other pages keep their earlier selection state. A page
     * of any other type is left untouched.
     */
    public void notifyCurrentFragment(boolean isSelectMode, boolean isSelectAll) {
        int currentPosition = binding.toolbar.viewPager.getCurrentItem();
        Fragment currentFragment = pagerAdapter.getFragmentAt(currentPosition);

        if (currentFragment instanceof HomeFragment) {
            ((HomeFragment) currentFragment).setSelectionState(isSelectMode, isSelectAll);
        } else if (currentFragment instanceof WorkNotesFragment) {
            ((WorkNotesFragment) currentFragment).setSelectionState(isSelectMode, isSelectAll);
        } else if (currentFragment instanceof PersonalNotesFragment) {
            ((PersonalNotesFragment) currentFragment).setSelectionState(isSelectMode, isSelectAll);
        }
    }

    /**
     * Clears both flags and the shared selection, hides the selection header views, shows the
     * subtitle again and informs the current page.
     */
    public void exitSelectionMode() {
        isSelectMode = false;
        isSelectAll = false;
        HomeActivity.selectedNotes = new ArrayList<>();
        binding.iconView.setVisibility(View.GONE);
        binding.buttonLayout.setVisibility(View.GONE);
        binding.titleView.setVisibility(View.GONE);
        binding.subtitleView.setVisibility(View.VISIBLE);

        notifyCurrentFragment(isSelectMode, isSelectAll);
    }

    /**
     * Handles callbacks from the pages, keyed by action string. "select" shows the bulk-action
     * header, starts an empty selection and sends (false, true) to the current page.
     * "add_reminder" keeps the note until onActivityResult. Any unknown action opens the note in
     * NoteEditorActivity for editing.
     */
    @Override
    public void onNoteAction(Note note, String action) {
        switch (action) {
            case "select":
                binding.subtitleView.setVisibility(View.GONE);
                binding.bodyLayout.setVisibility(View.GONE);
                binding.iconView.setImageDrawable(getResources().getDrawable(DrawableRes.u));
                binding.iconView.setVisibility(View.VISIBLE);
                binding.buttonLayout.setVisibility(View.VISIBLE);
                binding.titleView.setVisibility(View.VISIBLE);
                isSelectAll = true;
                isSelectMode = false;
                HomeActivity.selectedNotes = new ArrayList<>();
                notifyCurrentFragment(false, true);
                break;

            case "selectedNotesCount":
                // The count comes from HomeActivity.selectedNotesCount; a zero count disables the bulk-action
                // buttons.
                binding.titleView.setText(String.format("%d " + getString(StyleIds.H1), HomeActivity.selectedNotesCount));
                setActionButtonsEnabled(HomeActivity.selectedNotesCount != 0);
                break;

            case "favorite":
                viewModel.favoriteNoteAsync(note);
                break;

            case "unfavourite":
                viewModel.unfavoriteNoteAsync(note);
                break;

            case "add_reminder":
                reminderNote = note;
                startActivityForResult(new Intent(this, ReminderActivity.class), HomeActivity.REMINDER_REQUEST);
                break;

            case "remove_reminder":
                viewModel.removeReminderAsync(note);
                break;

            case "share":
                NoteUtils.showNoteOptionsSheet(this, note.getId());
                break;

            case "trash":
                viewModel.moveToTrash(note);
                break;

            case "archive":
                viewModel.archiveNoteAsync(note);
                break;

            case "pinned":
                viewModel.pinNoteAsync(note);
                break;

            case "unpinned":
                viewModel.unarchiveNoteAsync(note);
                break;

            default:
                Intent intent = new Intent(this, NoteEditorActivity.class);
                intent.putExtra("note_id", note.getId());
                intent.putExtra("check", "edit");
                intent.putExtra("animation_type", "slide");
                startActivity(intent);
                overridePendingTransition(AnimationIds.e, AnimationIds.f);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must pass: the matching request code, an OK result, a stored note, and
        // setReminderFromResult reporting success.
        if (requestCode == HomeActivity.REMINDER_REQUEST && resultCode == RESULT_OK && reminderNote != null
                && NoteUtils.setReminderFromResult(this, reminderNote, data)) {
            // Stores the whole note: the chain ends in insert-or-replace.
            viewModel.insertNoteAsync(reminderNote);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PageDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        analytics = FirebaseAnalytics.getInstance(this);
        Log.e("PageView", "Favorite Notes");
        Bundle params = new Bundle();
        params.putString("Page", "Favorite Notes");
        analytics.logEvent("PageView", params);

        viewModel = new ViewModelProvider(this).get(ReminderNotesViewModel.class);
        // resetFavorites both binds the click listeners and starts observing, so it must follow
        // the view model setup.
        resetFavorites();

        // The header back button also goes through this dispatcher. While the bulk-action bar is
        // showing, back leaves selection mode; otherwise it finishes the activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (binding.buttonLayout.getVisibility() == View.VISIBLE) {
                    exitSelectionMode();
                } else {
                    finish();
                }
            }
        });
    }
}
