/*
 * Runs a drawing screen whose tool buttons set the brush size, colour and line mode on the drawing
 * view and slide the chosen tool icon up while the others drop down. The palette swatches and the
 * colour picker store the chosen colour in selectedColor, and each drawing tool copies it back to
 * the view when picked. Picked images go through one pipeline: resolve a file path, check the file
 * size, decode downsampled, shrink to fit the canvas, then load into the view. The back press
 * checks whether the drawing changed, and the exit dialog either returns the drawing as JPEG bytes
 * or finishes with no result. onCreate must inflate the binding before initViews runs, because the
 * click handlers and the launchers registered there all use it.
 */
package com.lannera.notepaddiary.Activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

import app.binding.DrawingBinding;
import app.helpers.FilePathHelper;
import app.helpers.NoteUtils;
import app.resources.AnimationIds;
import app.resources.ColorRes;
import app.resources.DrawableRes;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.StyleIds;
import app.resources.ViewIds;

import app.base.BaseActivity;

public class DrawingCanvasActivity extends BaseActivity {
    /**
     * Holds the file path found for the last picked image. It is overwritten by each pick and
     * stays empty until the first one.
     */
    String imagePath = "";
    private DrawingBinding binding;

    /**
     * Both launchers are registered once from onCreate through initViews.
     * registerForActivityResult has to run before the activity is started, so they cannot be
     * created lazily inside a click handler.
     */
    private ActivityResultLauncher<Intent> legacyImagePickerLauncher;
    ActivityResultLauncher<PickVisualMediaRequest> pickMediaLauncher;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
     * destroying an older instance does not wipe a newer one.
     */
    private static DrawingCanvasActivity instance;

    /**
     * Colour that the pen, brush, marker and highlighter reapply when picked. The eraser paints
     * with its own colour and leaves this field alone, so going back to a drawing tool restores
     * the user's colour.
     */
    public int selectedColor;
    /**
     * Taken from a colour resource in onCreate. selectDefaultColor returns to it.
     */
    private int defaultColor;
    FirebaseAnalytics analytics;

    /**
     * Animates each view's bottom margin from its current value to -40 pixels over 300 ms. Every
     * view gets its own animator, and every view must carry LinearLayout.LayoutParams or the cast
     * fails.
     */
    private void hideViews(View... views) {
        int viewHeight = 40;

        for (View view : views) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofInt(layoutParams.bottomMargin, -viewHeight).setDuration(300);

            animator.addUpdateListener(animation -> {
                layoutParams.bottomMargin = (int) animation.getAnimatedValue();
                // Handing the same params object back through setLayoutParams is what makes the
                // view lay out again. Changing the margin field alone would not move the icon.
                view.setLayoutParams(layoutParams);
            });
            animator.start();
        }
    }

    /**
     * Counterpart of hideViews: it brings the margin back to 0, so the selected tool sits higher
     * than the others at -40.
     */
    private void showView(View view) {
        int viewHeight = 0;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(layoutParams.bottomMargin, viewHeight).setDuration(300);

        animator.addUpdateListener(animation -> {
            layoutParams.bottomMargin = (int) animation.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });
        animator.start();
    }

    /**
     * Registers the launchers before wiring the clicks. Both steps read the binding, so this must
     * run after the binding is inflated.
     */
    private void initViews() {
        registerLaunchers();
        setupClickListeners();
    }

    private void registerLaunchers() {
        // The photo picker hands back null when the user backs out without choosing, and that case
        // is ignored.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            if (uri != null) loadImageFromUri(uri);
        });

        // Used only below Android 13. The result goes through onImagePicked, which has to unwrap
        // the Uri from the returned Intent itself.
        legacyImagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onImagePicked(result));
    }

    private void setupClickListeners() {
        binding.imageGallery.setOnClickListener(this::onPickImageClicked);

        binding.layoutFour.setOnClickListener(this::onUndoClicked);

        binding.layoutTwo.setOnClickListener(this::onRedoClicked);

        // Progress is passed straight through as the brush size, whether or not the change came
        // from the user.
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.drawingView.setBrushSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Goes through the dispatcher rather than calling finish, so the on-screen back button
        // gets the same unsaved-changes check as the system back press.
        binding.layoutThree.setOnClickListener(this::onBackClicked);

        binding.imageOne.setOnClickListener(this::onPenClicked);

        binding.imageTwo.setOnClickListener(this::onBrushClicked);

        binding.imageFour.setOnClickListener(this::onMarkerClicked);

        binding.imageThree.setOnClickListener(this::onHighlighterClicked);

        binding.imageFive.setOnClickListener(this::onEraseClicked);

        binding.cardFour.setOnClickListener(this::onColorButtonClicked);

        binding.cardTwo.setOnClickListener(this::onFreeLineClicked);

        binding.cardThree.setOnClickListener(this::onLineClicked);

        binding.cardOne.setOnClickListener(this::onCircleClicked);

        binding.cardFive.setOnClickListener(this::onRectangleClicked);

        setupToolListeners();
    }

    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Pen: shows layoutSeven, applies the seek bar's current progress as the size, closes the
     * layoutFive toolbar and reapplies selectedColor.
     */
    private void onPenClicked(View view) {
        binding.layoutSeven.setVisibility(View.VISIBLE);
        binding.seekBar.setMax(getResources().getInteger(LayoutIds.brushMaxSize));
        binding.drawingView.setBrushSize(binding.seekBar.getProgress());
        binding.drawingView.setColor(selectedColor);
        hideToolbar();
        showView(binding.imageOne);
        hideViews(binding.imageTwo, binding.imageFour, binding.imageThree, binding.imageFive);
    }

    private void onBrushClicked(View view) {
        binding.drawingView.setColor(selectedColor);
        binding.layoutSeven.setVisibility(View.GONE);

        // The toolbar slides in only when it is not already visible, so repeated taps do not
        // restart the enter animation.
        if (binding.layoutFive.getVisibility() != View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(this, AnimationIds.toolbarEnter);
            binding.layoutFive.setVisibility(View.VISIBLE);
            binding.layoutFive.startAnimation(slideUp);
        }

        binding.layoutSix.setVisibility(View.VISIBLE);
        binding.seekBar.setMax(getResources().getInteger(LayoutIds.brushMaxSize));
        binding.drawingView.setBrushSize(binding.seekBar.getProgress());
        showView(binding.imageTwo);
        hideViews(binding.imageOne, binding.imageFour, binding.imageThree, binding.imageFive);
    }

    /**
     * Marker: the brush size is fixed at 5 whatever the seek bar shows. The seek bar max is still
     * reset to the brush range.
     */
    private void onMarkerClicked(View view) {
        binding.layoutSeven.setVisibility(View.GONE);
        binding.seekBar.setMax(getResources().getInteger(LayoutIds.brushMaxSize));
        int markerSize = 5;
        binding.drawingView.setBrushSize(markerSize);
        binding.drawingView.setColor(selectedColor);
        hideToolbar();
        showView(binding.imageFour);
        hideViews(binding.imageOne, binding.imageTwo, binding.imageThree, binding.imageFive);
    }

    /**
     * Highlighter: same as the marker but with a fixed size of 10.
     */
    private void onHighlighterClicked(View view) {
        binding.layoutSeven.setVisibility(View.GONE);
        binding.seekBar.setMax(getResources().getInteger(LayoutIds.brushMaxSize));
        int highlighterSize = 10;
        binding.drawingView.setBrushSize(highlighterSize);
        binding.drawingView.setColor(selectedColor);
        hideToolbar();
        showView(binding.imageThree);
        hideViews(binding.imageOne, binding.imageTwo, binding.imageFour, binding.imageFive);
    }

    /**
     * Eraser: turns line mode off, switches the seek bar to the eraser's larger range and paints
     * with the eraser colour. Because selectedColor is untouched, the next drawing tool gets the
     * user's colour back.
     */
    private void onEraseClicked(View view) {
        binding.drawingView.setLineMode(false);
        binding.layoutSeven.setVisibility(View.GONE);

        if (binding.layoutFive.getVisibility() != View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(this, AnimationIds.toolbarEnter);
            binding.layoutFive.setVisibility(View.VISIBLE);
            binding.layoutFive.startAnimation(slideUp);
        }

        binding.seekBar.setMax(getResources().getInteger(LayoutIds.eraserMaxSize));
        // Reads the progress after setMax, so the size respects the eraser's range.
        binding.drawingView.setBrushSize(binding.seekBar.getProgress());

        binding.layoutSix.setVisibility(View.GONE);

        binding.drawingView.setColor(getResources().getColor(ColorRes.eraserColor));
        showView(binding.imageFive);
        hideViews(binding.imageOne, binding.imageTwo, binding.imageFour, binding.imageThree);
    }

    private void onColorButtonClicked(View view) {
        showColorPicker();
    }

    /**
     * Only this handler turns line mode off. Circle and rectangle modes are only ever switched on
     * from this screen.
     */
    private void onFreeLineClicked(View view) {
        binding.drawingView.setLineMode(false);
    }

    private void onLineClicked(View view) {
        binding.drawingView.setLineMode(true);
    }

    private void onCircleClicked(View view) {
        binding.drawingView.setCircleMode(true);
    }

    private void onRectangleClicked(View view) {
        binding.drawingView.setRectangleMode(true);
    }

    private void onPickImageClicked(View view) {
        openImagePicker();
    }

    private void onUndoClicked(View view) {
        binding.drawingView.undo();
    }

    private void onRedoClicked(View view) {
        binding.drawingView.redo();
    }

    private void setupToolListeners() {
        binding.imageSix.setOnClickListener(this::selectDefaultColor);

        binding.imageSeven.setOnClickListener(this::selectFirstPalette);

        binding.imageEight.setOnClickListener(this::selectSecondPalette);

        binding.imageNine.setOnClickListener(this::selectThirdPalette);

        binding.imageTen.setOnClickListener(this::selectFourthPalette);

        binding.imageEleven.setOnClickListener(this::selectFifthPalette);

        binding.imageTwelve.setOnClickListener(this::selectSixthPalette);
    }

    /**
     * Android 13 and later use the system photo picker limited to images. Older versions send an
     * ACTION_PICK intent for any image type through a chooser.
     */
    private void openImagePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickMediaLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            legacyImagePickerLauncher.launch(Intent.createChooser(intent, "Select Picture"));
        }
    }

    /**
     * Tries FilePathHelper.getPath first and falls back to getPathFromUri when that gives null or
     * an empty string. If no path is found, or the size check fails, this method returns without
     * showing any message of its own.
     */
    private void loadImageFromUri(Uri uri) {
        imagePath = FilePathHelper.getPath(this, uri);

        if (imagePath == null || TextUtils.isEmpty(imagePath)) {
            imagePath = FilePathHelper.getPathFromUri(this, uri);
        }

        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            if (NoteUtils.isFileSizeWithinLimit(this, imagePath)) {
                try {
                    // The target is the drawing view's current size in pixels, so the bitmap is
                    // decoded for the canvas rather than at full resolution.
                    int targetWidth = binding.drawingView.getWidth();
                    int targetHeight = binding.drawingView.getHeight();

                    Bitmap bitmap = decodeSampledBitmap(imagePath, targetWidth, targetHeight);

                    if (bitmap != null) {
                        Bitmap scaledBitmap = scaleBitmap(bitmap, targetWidth, targetHeight);
                        try {
                            binding.drawingView.loadBitmap(this, scaledBitmap);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                            Toast.makeText(this, StyleIds.imageLoadFailed, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, StyleIds.imageLoadFailed, Toast.LENGTH_SHORT).show();
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("onActivityResult", "OutOfMemoryError while loading image: " + e);
                    Toast.makeText(this, StyleIds.outOfMemory, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("onActivityResult", "Error loading image: " + e);
                    e.printStackTrace();
                    Toast.makeText(this, StyleIds.imageLoadError, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Doubles the sample size while halving both dimensions still leaves each at least the
     * requested size. Example: a 4000x3000 image with a 1000x700 request gives halves 2000 and
     * 1500. Size 2 passes (1000≥1000, 750≥700), size 4 passes once more, and 375<700 stops the
     * loop, so it returns 4 and the decode comes out 1000x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // When neither dimension exceeds the request, the sample size stays 1 and the image is
        // decoded at full size.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes in two passes. The first, with inJustDecodeBounds set, reads only the outWidth and
     * outHeight that calculateInSampleSize needs and allocates no pixels. The second decodes for
     * real at the chosen sample size and returns null if the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Uses the smaller of the two ratios for both axes, so the aspect ratio is kept and the result
     * fits inside the target. Example: 1000x750 into 800x800 gives ratios 0.8 and 1.067, so it
     * scales by 0.8 to 800x600. Bitmaps already inside the target are returned as they are, never
     * enlarged.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
            float widthScale = (float) targetWidth / bitmap.getWidth();
            float heightScale = (float) targetHeight / bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(Math.min(widthScale, heightScale), Math.min(widthScale, heightScale));
            // The true argument turns on bilinear filtering, which smooths the downscaled image.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }

    /**
     * Same pipeline as loadImageFromUri, except that the try here also covers path resolution and
     * the size check. Exceptions from FilePathHelper are therefore caught and shown as a toast on
     * this path.
     */
    private void onImagePicked(ActivityResult result) {
        // A cancelled pick gives a code other than RESULT_OK or null data, and both cases are
        // ignored.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            Uri selectedImageUri = result.getData().getData();
            if (selectedImageUri != null) {
                try {
                    imagePath = FilePathHelper.getPath(this, selectedImageUri);

                    if (imagePath == null || TextUtils.isEmpty(imagePath)) {
                        imagePath = FilePathHelper.getPathFromUri(this, selectedImageUri);
                    }

                    if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
                        if (NoteUtils.isFileSizeWithinLimit(this, imagePath)) {
                            int targetWidth = binding.drawingView.getWidth();
                            int targetHeight = binding.drawingView.getHeight();

                            Bitmap bitmap = decodeSampledBitmap(imagePath, targetWidth, targetHeight);

                            if (bitmap != null) {
                                // Scale the bitmap to fit the DrawingView
                                Bitmap scaledBitmap = scaleBitmap(bitmap, targetWidth, targetHeight);
                                try {
                                    binding.drawingView.loadBitmap(this, scaledBitmap);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                    Toast.makeText(this, StyleIds.imageLoadFailed, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, StyleIds.imageLoadFailed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (OutOfMemoryError e) {
                    Log.e("onActivityResult", "OutOfMemoryError while loading image: " + e);
                    Toast.makeText(this, StyleIds.outOfMemory, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Log.e("onActivityResult", "Error loading image: " + e);
                    e.printStackTrace();
                    Toast.makeText(this, StyleIds.imageLoadError, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Confirming applies the colour to the drawing view, to the cardSix swatch and to
     * selectedColor, so a tool picked later keeps using it. The preference name lets the picker
     * library save and restore its own selector state between openings.
     */
    private void showColorPicker() {
        new ColorPickerDialog.Builder(this)
                .setTitle("Select Color")
                .setPreferenceName("MyColorPickerDialog")
                .setPositiveButton(getString(StyleIds.positiveButtonLabel), (ColorEnvelopeListener) (envelope, fromUser) -> {
                    int color = envelope.getColor();
                    binding.drawingView.setColor(color);
                    binding.cardSix.setCardBackgroundColor(color);
                    selectedColor = color;
                })
                .setNegativeButton(getString(StyleIds.negativeButtonLabel), (dialog, which) -> dialog.dismiss())
                .attachAlphaSlideBar(true)
                .attachBrightnessSlideBar(true)
                .setBottomSpace(12)
                .show();
    }

    /**
     * Hides the layoutFive toolbar with the exit animation, and only when it is currently visible.
     */
    private void hideToolbar() {
        if (binding.layoutFive.getVisibility() == View.VISIBLE) {
            Animation slideUp = AnimationUtils.loadAnimation(this, AnimationIds.toolbarExit);
            binding.layoutFive.setVisibility(View.GONE);
            binding.layoutFive.startAnimation(slideUp);
        }
    }

    /**
     * Each palette handler follows one pattern: set selectedColor and the view colour, put the
     * check image on its own swatch, and clear the other six. Exactly one swatch shows a check
     * after any tap.
     */
    private void selectDefaultColor(View view) {
        selectedColor = defaultColor;
        binding.drawingView.setColor(selectedColor);

        binding.imageSix.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSeven, binding.imageEight, binding.imageNine, binding.imageTen, binding.imageEleven, binding.imageTwelve);
    }

    /**
     * The resource is resolved twice, once for the field and once for the view. Both calls give
     * the same value.
     */
    private void selectFirstPalette(View view) {
        selectedColor = getResources().getColor(ColorRes.firstPaletteColor);
        binding.drawingView.setColor(getResources().getColor(ColorRes.firstPaletteColor));

        binding.imageSeven.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSix, binding.imageEight, binding.imageNine, binding.imageTen, binding.imageEleven, binding.imageTwelve);
    }

    private void selectSecondPalette(View view) {
        selectedColor = getResources().getColor(ColorRes.secondPaletteColor);
        binding.drawingView.setColor(getResources().getColor(ColorRes.secondPaletteColor));

        binding.imageEight.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSix, binding.imageSeven, binding.imageNine, binding.imageTen, binding.imageEleven, binding.imageTwelve);
    }

    private void selectThirdPalette(View view) {
        selectedColor = getResources().getColor(ColorRes.thirdPaletteColor);
        binding.drawingView.setColor(getResources().getColor(ColorRes.thirdPaletteColor));

        binding.imageNine.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSix, binding.imageSeven, binding.imageEight, binding.imageTen, binding.imageEleven, binding.imageTwelve);
    }

    private void selectFourthPalette(View view) {
        selectedColor = getResources().getColor(ColorRes.fourthPaletteColor);
        binding.drawingView.setColor(getResources().getColor(ColorRes.fourthPaletteColor));

        binding.imageTen.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSix, binding.imageSeven, binding.imageEight, binding.imageNine, binding.imageEleven, binding.imageTwelve);
    }

    private void selectFifthPalette(View view) {
        selectedColor = getResources().getColor(ColorRes.fifthPaletteColor);
        binding.drawingView.setColor(getResources().getColor(ColorRes.fifthPaletteColor));

        binding.imageEleven.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSix, binding.imageSeven, binding.imageEight, binding.imageNine, binding.imageTen, binding.imageTwelve);
    }

    private void selectSixthPalette(View view) {
        selectedColor = getResources().getColor(ColorRes.sixthPaletteColor);
        binding.drawingView.setColor(getResources().getColor(ColorRes.sixthPaletteColor));

        binding.imageTwelve.setImageResource(DrawableRes.selectedColorCheck);
        hideImageViews(binding.imageSix, binding.imageSeven, binding.imageEight, binding.imageNine, binding.imageTen, binding.imageEleven);
    }

    /**
     * Passing resource id 0 removes the drawable, which clears the check mark from each swatch.
     */
    private void hideImageViews(ImageView... imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setImageResource(0);
        }
    }

    /**
     * The binding must exist before initViews, and defaultColor must be set before the palette
     * handlers can run. The back callback is added last and is enabled from the start, so it
     * handles every back press.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DrawingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        instance = this;

        analytics = FirebaseAnalytics.getInstance(this);

        // Logs and reports a page-view analytics event each time the activity is created.
        Log.e("PageView", "Drawing Screen");
        Bundle bundle = new Bundle();
        bundle.putString("Page", "Drawing Screen");
        analytics.logEvent("PageView", bundle);

        // Sets both fields to the same starting colour, so selectDefaultColor restores what the
        // screen started with.
        selectedColor = defaultColor = getResources().getColor(ColorRes.defaultDrawColor);
        initViews();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Asks to save only when the drawing view reports changes. An unchanged canvas
                // finishes straight away with no result.
                if (binding.drawingView.isModified()) {
                    showExitDialog();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Sizes the dialog to 85% of the screen width, for example 918 px on a 1080 px wide screen,
     * with its height wrapping its content.
     */
    private void showExitDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(StringIds.exitDialog);
        dialog.getWindow().setBackgroundDrawableResource(DrawableRes.dialogBackground);

        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView cancelButton = dialog.findViewById(ViewIds.cancelButton);
        TextView okButton = dialog.findViewById(ViewIds.okButton);

        // Confirming saves and returns the drawing; cancelling closes without a result. Either
        // closes the dialog first.
        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            saveDrawing(v);
        });
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            closeActivity(v);
        });

        dialog.show();
    }

    /**
     * Draws the drawing view into a bitmap, compresses it to JPEG bytes and returns them under the
     * "imageDrawBitmap" extra with RESULT_OK. The caller has to read that same key.
     */
    private void saveDrawing(View view) {
        Bitmap bitmap = NoteUtils.drawViewToBitmap(binding.drawingView);
        byte[] byteArray = NoteUtils.bitmapToJpegBytes(bitmap);

        Intent intent = new Intent();
        intent.putExtra("imageDrawBitmap", byteArray);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Finishes without calling setResult, so the caller receives the default cancelled result.
     */
    private void closeActivity(View view) {
        finish();
    }

    /**
     * Clears the static reference only if it is still this activity, so a newer instance created
     * before this one is destroyed keeps its reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
