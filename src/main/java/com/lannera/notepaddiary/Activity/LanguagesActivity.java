/*
 * Lets the user pick the app language from a one-column list built from three parallel string
 * arrays plus a fixed list of flags, and applies the choice. attachBaseContext wraps the activity
 * context with the saved language before onCreate runs, and records the system language's name for
 * onResume. The selection lives in the static LanguageAdapter.selectedPosition: onCreate seeds it
 * from the saved index, onResume may replace it with the system language, and the confirm button
 * reads it. Confirming saves the code and index, marks a language as chosen, finishes any open
 * HomeActivity and starts a new one.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lannera.notepaddiary.Model.LanguageModel;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.adapter.LanguageAdapter;
import app.binding.RecyclerScreenBinding;
import app.helpers.AppPreferences;
import app.helpers.NoteUtils;
import app.helpers.ScreenExtras;
import app.listener.ItemClickListener;
import app.resources.DrawableRes;
import app.resources.LanguageArrayIds;
import app.resources.layout;

import java.util.ArrayList;
import java.util.Locale;

public class LanguagesActivity extends AppCompatActivity {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static handle, set to this in onCreate and used as the Context for preferences and the
     * adapter; it is cleared on back when isFromSetting is false.
     */
    public static LanguagesActivity instance = null;
    private ArrayList<LanguageModel> mAllLanguageList;
    private Resources mResources;
    private LanguageAdapter mLanguageAdapter;
    private RecyclerScreenBinding binding;
    private boolean isFromSetting;
    /**
     * Name of the system language, filled in by attachBaseContext and matched case-insensitively
     * against the language names in onResume; it is "English" until then.
     */
    private String selected = "English";


    private void setupLanguageList() {
        binding.listView.setLayoutManager(new GridLayoutManager(instance, 1, GridLayoutManager.VERTICAL, false));
        binding.listView.setMotionEventSplittingEnabled(false);
        binding.listView.setItemAnimator(new DefaultItemAnimator());
        mAllLanguageList = new ArrayList<>();
        // Flags are matched to languages by position, so the names, in-text names and codes arrays
        // must share one order and hold at most ten entries, or flagsArray[i] throws.
        int[] flagsArray = {DrawableRes.languageFlag1, DrawableRes.languageFlag2, DrawableRes.languageFlag3,
                DrawableRes.languageFlag4, DrawableRes.languageFlag5, DrawableRes.languageFlag6,
                DrawableRes.languageFlag7, DrawableRes.languageFlag8, DrawableRes.languageFlag9,
                DrawableRes.languageFlag10};
        for (int i = 0; i < mResources.getStringArray(LanguageArrayIds.languageNames).length; i++) {
            LanguageModel languageModel = new LanguageModel();
            languageModel.setmLanguageFlag(flagsArray[i]);
            languageModel.setmLanguageName(mResources.getStringArray(LanguageArrayIds.languageNames)[i]);
            languageModel.setmLanguageNameInText(mResources.getStringArray(LanguageArrayIds.languageNamesInText)[i]);
            languageModel.setmLanguageCode(mResources.getStringArray(LanguageArrayIds.languageCodes)[i]);
            mAllLanguageList.add(languageModel);
        }
        // The click callback is empty; the chosen row is read from the static
        // LanguageAdapter.selectedPosition, not from this listener.
        mLanguageAdapter = new LanguageAdapter(instance, mAllLanguageList, new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }, layout.item_language);
        binding.listView.setAdapter(mLanguageAdapter);
        // Restores the last confirmed index, so a returning user sees the saved language marked.
        LanguageAdapter.selectedPosition = AppPreferences.getInstance(instance).getSelectedLanguageIndex();
        mLanguageAdapter.notifyDataSetChanged();
        // The scroll waits 500 ms, giving the list time to lay out its rows after the data change
        // so the selected row can be reached.
        new Handler().postDelayed(this::scrollToSelected, 500);

    }

    private void scrollToSelected() {
        binding.listView.scrollToPosition(LanguageAdapter.selectedPosition);

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!isFromSetting) {
            instance = null;
            finish();
        } else {
            finish();
        }
    }

    private void onConfirmClick(View view) {
        NoteUtils.disableTemporarily(view);
        // Nothing happens while the list is empty or no row is selected (-1).
        if (mAllLanguageList.size() > 0 && LanguageAdapter.selectedPosition != -1) {
            NoteUtils.wrapWithLocale(instance, mAllLanguageList.get(LanguageAdapter.selectedPosition).getmLanguageCode());
            AppPreferences.getInstance(instance).setSelectedLanguage(mAllLanguageList.get(LanguageAdapter.selectedPosition).getmLanguageCode());
            AppPreferences.getInstance(instance).setSelectedLanguageIndex(LanguageAdapter.selectedPosition);
            // A running home screen was built with the old language, so it is finished here, and
            // the fresh HomeActivity started below picks up the new one.
            if (HomeActivity.homeInstance != null) {
                HomeActivity.homeInstance.finish();
            }
            // Once this flag is set, onResume no longer replaces the selection with the system
            // language.
            AppPreferences.getInstance(instance).setLanguageSelected(true);
            startActivity(new Intent(instance, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24 and up the primary locale is the first entry of the configured list; older
        // releases only have the single locale field.
        Configuration configuration = newBase.getResources().getConfiguration();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }
        // Setting the default first makes getDisplayLanguage below name the language in that same
        // language, e.g. a French system locale gives "français", which must then match an entry
        // of the names array.
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        Context context = newBase.createConfigurationContext(configuration);
        selected = locale.getDisplayLanguage();
        // A saved language code overrides the system locale; with none saved, the system-locale
        // context is used as it is.
        String languageToLoad = AppPreferences.getInstance(instance).getSelectedLanguage();
        if (!TextUtils.isEmpty(languageToLoad)) {
            context = NoteUtils.wrapWithLocale(context, languageToLoad);
        }
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = RecyclerScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        instance = this;
        mResources = getResources();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(instance);

        Bundle params = new Bundle();
        params.putString("Page", "Languages");
        mFirebaseAnalytics.logEvent("PageView", params);

        // Tapping contentLayout acts as back; it is hidden when the screen comes from the splash
        // screen, so a first-run user leaves only by confirming a language.
        binding.contentLayout.setOnClickListener(this::onBackClick);

        if (getIntent().getExtras() != null) {
            if (getIntent().getStringExtra(ScreenExtras.openLanguageScreenFrom).equals(ScreenExtras.splashScreen)) {
                binding.contentLayout.setVisibility(View.GONE);
            } else {
                binding.contentLayout.setVisibility(View.VISIBLE);
            }
        }
        // Wired to onConfirmClick, so this button confirms the choice rather than going back.
        binding.backButton.setOnClickListener(this::onConfirmClick);
        setupLanguageList();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Until a language has been confirmed, the system language is looked up and preselected;
        // a confirmed choice, the first row included, stays selected.
        if (LanguageAdapter.selectedPosition == 0 && !AppPreferences.getInstance(instance).isLanguageSelected()) {
            // The loop does not break, so if several names match, the last match wins and a scroll
            // is posted for each one.
            for (int i = 0; i < mResources.getStringArray(LanguageArrayIds.languageNames).length; i++) {
                if (selected.equalsIgnoreCase(mResources.getStringArray(LanguageArrayIds.languageNames)[i])) {
                    LanguageAdapter.selectedPosition = i;
                    mLanguageAdapter.notifyDataSetChanged();
                    new Handler().postDelayed(this::scrollToSelectedLater, 500);
                }
            }

        }
    }

    private void scrollToSelectedLater() {
        binding.listView.scrollToPosition(LanguageAdapter.selectedPosition);
    }

}
