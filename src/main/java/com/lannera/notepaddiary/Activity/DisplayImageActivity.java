/*
 * Full-screen viewer for one image, whose URI string arrives in the "imageUri" intent extra and is
 * loaded with Glide. Tapping the image or the toolbar area slides the top and bottom bars out of
 * view or back in. The other buttons close the screen, rotate the image in 90° steps, or share it.
 * Sharing first treats the URI's path as a local file offered through a FileProvider, falls back
 * to sending the URI itself, and shows a toast when there is no image. Each open also logs a
 * PageView event.
 */
package com.lannera.notepaddiary.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.base.BaseActivity;
import app.binding.ImageViewerBinding;
import app.helpers.NoteUtils;
import app.resources.StringIds;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class DisplayImageActivity extends BaseActivity  {
    private ImageViewerBinding binding;
  /**
   * Set only by loadImage; stays null when the intent has no "imageUri" extra.
   */
  private   Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImageViewerBinding.inflate(getLayoutInflater());


        // Window flags and the status bar color are set before setContentView.
        setupFullscreen();               // 🔥 Fullscreen

        setContentView(binding.getRoot());

        analytics = FirebaseAnalytics.getInstance(this);

        Log.e("PageView", "Display Image");

        Bundle params = new Bundle();
        params.putString("Page", "Display Image");
        analytics.logEvent("PageView", params);


        loadImage();
        setupClickListeners();
    }

    // ===================== SETUP =====================

    private void setupClickListeners() {
        binding.layoutTwo.setOnClickListener(this::closeScreen);
        binding.toolbarLayout.setOnClickListener(this::onBackgroundTapped);
        binding.zoomImageView.setOnClickListener(this::onImageTapped);
        binding.layoutFour.setOnClickListener(this::shareImageFile);
        binding.layoutThree.setOnClickListener(this::rotateImage);

    }

    // ===================== UI TOGGLE =====================

    private void toggleToolbars() {
        // Visibility decides the direction. Visible bars slide off by their own height and become
        // GONE when the 300 ms animation ends. Hidden bars are first placed off screen, made
        // visible, then slide back to 0.
        if (binding.contentLayout.getVisibility() == View.VISIBLE) {
            // Hide with slide-up
            binding.contentLayout.animate()
                    .translationY(-binding.contentLayout.getHeight())
                    .setDuration(300)
                    .withEndAction(this::hideTopBar);

            binding.layoutOne.animate()
                    .translationY(binding.layoutOne.getHeight())
                    .setDuration(300)
                    .withEndAction(this::hideBottomBar);

        } else {
            // Show with slide-down
            binding.contentLayout.setTranslationY(-binding.contentLayout.getHeight());
            binding.contentLayout.setVisibility(View.VISIBLE);
            binding.contentLayout.animate()
                    .translationY(0)
                    .setDuration(300);

            binding.layoutOne.setTranslationY(binding.layoutOne.getHeight());
            binding.layoutOne.setVisibility(View.VISIBLE);
            binding.layoutOne.animate()
                    .translationY(0)
                    .setDuration(300);
        }
    }

    // ===================== ACTIONS =====================

    private void closeScreen(View v) {
        finish();
    }

    private void onImageTapped(View v) {
        toggleToolbars();
    }

    private void onBackgroundTapped(View v) {
        toggleToolbars();
    }

    private void shareImageFile(View v) {
        // Without an image there is no path; shareImageUri then shows the failure toast.
        if (imageUri == null) {
            shareImageUri(imageUri);
            return;
        }
        // Takes the URI's path as a file path. When no file exists there, shareImage falls back to
        // sharing the URI itself.
        shareImage(new File(imageUri.getPath()));
    }

    private void rotateImage(View v) {
        // Cycles through 0, 90, 180, 270, then 0. The animation targets the absolute angle, so the
        // step from 270 to 0 turns the view back 270° rather than forward 90°.
        rotation = (rotation + 90) % 360;
        binding.zoomImageView.animate().rotation(rotation).setDuration(300).start();
    }

    // ===================== HIDE ANIMATIONS =====================

    private void hideTopBar() {
        binding.contentLayout.setVisibility(View.GONE);
    }

    private void hideBottomBar() {
        binding.layoutOne.setVisibility(View.GONE);
    }

    // ===================== FULLSCREEN =====================

    private void setupFullscreen() {
        // Clearing FLAG_LAYOUT_NO_LIMITS keeps the content inside the system bars. On API 23 and
        // up, removing the light-status-bar flag makes the icons draw light on the black bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setStatusBarColor(Color.BLACK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    // ===================== IMAGE HANDLING =====================

    private void shareImage(File imageFile) {


        if (!imageFile.exists()) {
            shareImageUri(imageUri);  // 👈 fallback to URI
            return;
        }


        // This local imageUri shadows the field and holds a content URI for the file. The
        // authority, the package name plus ".fileprovider", must match a declared FileProvider, or
        // getUriForFile throws.
        Uri imageUri = FileProvider.getUriForFile(this, getApplication().getPackageName() + ".fileprovider", imageFile);

        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Image Via"));
    }

    // 🔹 SHARE IMAGE FROM URI (NO FILE NEEDED)
    private void shareImageUri(Uri imageUri) {
        if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);

            // The raw URI is sent as image/jpeg, while the file path above is sent as image/png.
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Share Image Via"));
        } else {
            Toast.makeText(this, getResources().getString(StringIds.image_share_failed), Toast.LENGTH_SHORT).show();
        }
    }


    private int rotation = 0;

    private void loadImage() {

        if (getIntent().getStringExtra("imageUri") != null) {
            imageUri = Uri.parse(getIntent().getStringExtra("imageUri"));

            Glide.with(this)
                    .load(imageUri)
                    .into(binding.zoomImageView);
        }
        // Shows the current date and time, not a date taken from the image.
        binding.subtitleText.setText(NoteUtils.currentDateLong());
        binding.footerText.setText(NoteUtils.currentTime24());
    }

    private FirebaseAnalytics analytics;


}
