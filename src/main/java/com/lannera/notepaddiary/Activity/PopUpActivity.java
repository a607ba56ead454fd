/*
 * Shows a short message over an animation and closes itself. The text comes from the launching
 * intent, or from a default string when none is given. Tapping the animation, tapping the
 * surrounding layout or the five-second timer each ends the activity through finish().
 */
package com.lannera.notepaddiary.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.base.BaseActivity;

public class PopUpActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private TextView messageView;
    private LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(StringIds.activity_pop_up);

        messageView = findViewById(ViewIds.popup_text);
        animationView = findViewById(ViewIds.popup_animation);
        rootLayout = findViewById(ViewIds.popup_layout);

        if (getIntent() != null) {
            String message = getIntent().getStringExtra("enbaleLable");
            // A missing extra gives null and an empty one gives ""; TextUtils.isEmpty treats both
            // alike, so either falls back to the default text.
            if (TextUtils.isEmpty(message)) {
                message = getString(StyleIds.popup_default_text);
            }
            messageView.setText(message);
        }

        animationView.setOnClickListener(this::onAnimationClick);
        // A tap on the root layout closes the popup as well, not only a tap on the animation.
        rootLayout.setOnClickListener(this::onLayoutClick);
        // The popup closes itself after five seconds
        new Handler(Looper.getMainLooper()).postDelayed(this::closeAfterDelay, 5000);
    }

    private void onAnimationClick(View view) {
        finish();
    }

    private void onLayoutClick(View view) {
        finish();
    }

    private void closeAfterDelay() {
        finish();
    }
}
