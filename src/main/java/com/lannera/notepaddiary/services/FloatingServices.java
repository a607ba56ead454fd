/*
 * Overlay service that draws a draggable bubble on top of other apps, plus a full-width dismiss
 * strip along the bottom of the screen. onCreate inflates both views, adds the strip hidden and
 * the bubble at the right edge, and schedules a one-off automatic snap. The touch listener moves
 * the bubble while dragging. On release, a tiny movement counts as a tap and opens either the
 * editor's bubble action or NotesFloatingActivity. Otherwise the bubble snaps to the nearer side,
 * or the service stops if the bubble was dropped on the strip. bubbleParams and snappedRight are
 * shared by the listener and snapToEdge, and onDestroy removes the views it added and clears the
 * static isRunning flag.
 */
package com.lannera.notepaddiary.services;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import app.resources.StringIds;
import app.resources.ViewIds;

import com.lannera.notepaddiary.Activity.NoteEditorActivity;
import com.lannera.notepaddiary.Activity.NotesFloatingActivity;

public class FloatingServices extends Service {
    /**
     * Public, so it can be reached from outside the service. It is added to the window only when
     * overlay permission is granted.
     */
    public View bubbleView;
    View dismissView;
    private WindowManager windowManager;
    WindowManager.LayoutParams bubbleParams;
    private WindowManager.LayoutParams dismissParams;
    private ImageView bubbleIcon;
    /**
     * Set to true only when the dismiss strip is actually added to the window, and cleared in
     * onDestroy. It therefore reflects an attached overlay rather than merely a created service.
     */
    public static boolean isRunning = false;

    // Snap animation fields
    private boolean snappedRight = false;
    /**
     * Captured once in onCreate and used as the halfway threshold when choosing a snap side. It
     * does not follow later rotations or display changes.
     */
    float screenWidth;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        bubbleView = LayoutInflater.from(this)
                .inflate(StringIds.floating_bubble, null);
        dismissView = LayoutInflater.from(this).inflate(StringIds.floating_dismiss, null);
        // From API 26 the only window type allowed for app overlays is TYPE_APPLICATION_OVERLAY;
        // older releases use TYPE_PHONE.
        int LAYOUT_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE lets key input and touches outside the bubble reach the app
        // underneath.
        bubbleParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TOP|START gravity makes x and y offsets from the top-left corner. Setting x to the
        // display width starts the bubble at the right edge, 270 px down from the top.
        bubbleParams.gravity = Gravity.TOP | Gravity.START;
        bubbleParams.x = windowManager.getDefaultDisplay().getWidth();
        bubbleParams.y = 270;

        bubbleIcon = bubbleView.findViewById(ViewIds.bubble_icon);

        // A fixed 90x90 px icon size. The drag handler reapplies it every time to undo the shrink
        // left by the snap animation.
        bubbleIcon.setLayoutParams(new RelativeLayout.LayoutParams(90, 90));

        dismissParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // The strip is pinned to the bottom centre and spans the full width, giving a large drop
        // target.
        dismissParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dismissParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            dismissParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // From API 23 an overlay window needs the draw-over-apps permission, so the views are
        // added only when Settings.canDrawOverlays is true. The getParent check keeps the strip
        // from being added twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getApplicationContext())) {
                if (dismissView.getParent() == null) {
                    windowManager.addView(dismissView, dismissParams);
                    isRunning = true;
                }
            }
        } else {
            if (dismissView.getParent() == null) {
                windowManager.addView(dismissView, dismissParams);
                isRunning = true;
            }
        }
        // The strip stays in the window but hidden until a press starts.
        dismissView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                windowManager.addView(bubbleView, bubbleParams);
            }
        } else {
            windowManager.addView(bubbleView, bubbleParams);
        }
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        // Auto-snap after 3 seconds
        scheduleSnap();

        // The listener keeps the window position and the raw touch point from ACTION_DOWN. Each
        // move is then applied as an offset from the start of the drag, not from the previous
        // event.
        bubbleView.setOnTouchListener(new View.OnTouchListener() {
            // Reused on every release so no new Rect is allocated per touch.
            Rect dismissBounds = new Rect();
            private int startParamX, startParamY;
            private float touchDownX, touchDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The strip appears as soon as a press begins, so it is visible for the
                        // whole drag.
                        dismissView.setVisibility(View.VISIBLE);
                        startParamX = bubbleParams.x;
                        startParamY = bubbleParams.y;
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        // Example: window x is 300 and the press began at raw x 500. If the finger
                        // is now at 560, the new x is 300 + 60 = 360. Raw screen coordinates keep
                        // this stable while the window itself moves.
                        bubbleParams.x = startParamX + (int) (event.getRawX() - touchDownX);
                        bubbleParams.y = startParamY + (int) (event.getRawY() - touchDownY);

                        // Reset animations
                        bubbleIcon.setScaleX(1f);
                        bubbleIcon.setScaleY(1f);
                        bubbleIcon.setTranslationX(0f);
                        bubbleIcon.setAlpha(1f);
                        // Cancels the shrunken, faded and shifted docked look so the bubble is
                        // full size while it is dragged.
                        bubbleIcon.setLayoutParams(new RelativeLayout.LayoutParams(90, 90));

                        // updateViewLayout throws IllegalArgumentException for a view the window
                        // manager does not hold. The call is therefore guarded by the attachment
                        // check, and the exception is only logged.
                        if (bubbleView != null && bubbleView.isAttachedToWindow() && windowManager != null) {
                            try {
                                windowManager.updateViewLayout(bubbleView, bubbleParams);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        // A drag the system takes back hides the strip as a release would.
                        dismissView.setVisibility(View.GONE);
                        return true;

                    case MotionEvent.ACTION_UP:
                        // Hide the dismiss area
                        dismissView.setVisibility(View.GONE);
                        // Deltas are measured from the ACTION_DOWN point. For example, a 6 px
                        // wobble on both axes counts as a tap, while 10 px or more on either axis
                        // counts as a drag.
                        int deltaX = (int) (event.getRawX() - touchDownX);
                        int deltaY = (int) (event.getRawY() - touchDownY);

                        // A short movement counts as a tap
                        if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                            // When the editor instance exists, the tap is forwarded to its bubble
                            // button and the handler returns, so no snap happens. Otherwise
                            // NotesFloatingActivity is started and execution falls through to the
                            // snap below.
                            if (NoteEditorActivity.getInstance() != null) {
                                NoteEditorActivity.binding.btnBubbleAction.performClick();
                                return true;
                            } else {
                                Intent mainIntent = new Intent(getApplicationContext(), NotesFloatingActivity.class);
                                // NEW_TASK is required to start an activity from a service.
                                // CLEAR_TOP brings an existing NotesFloatingActivity forward by
                                // clearing the activities above it.
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(mainIntent);
                            }
                        }

                        // Example with screenWidth 1080: x 600 is past 540, so the bubble is sent
                        // to widthPixels + 80, beyond the right edge. x 400 goes to 0 instead.
                        if (bubbleParams.x > screenWidth / 2) {
                            snappedRight = true;
                            int widthPixels = getResources().getDisplayMetrics().widthPixels;
                            bubbleParams.x = widthPixels + 80;
                        } else {
                            snappedRight = false;
                            bubbleParams.x = 0;
                        }
                        // The set plays the 20 px sideways shift first, then scales to 0.8 and
                        // fades to 0.3 together. setDuration gives each child 1000 ms, leaving the
                        // docked bubble small and dim until the next drag resets it.
                        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubbleIcon, "scaleX", 1f, 0.8f);
                        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubbleIcon, "scaleY", 1f, 0.8f);
                        ObjectAnimator translateX = ObjectAnimator.ofFloat(bubbleIcon, "translationX", 0f, snappedRight ? 20f : -20f);
                        ObjectAnimator fade = ObjectAnimator.ofFloat(bubbleIcon, "alpha", 1f, 0.3f);

                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(scaleX).with(fade).with(scaleY).after(translateX);
                        animatorSet.setDuration(1000);
                        animatorSet.start();
                        dismissView.setVisibility(View.GONE);
                        // Determine dismiss area bounds
                        int[] dismissLocation = new int[2];
                        // Both rectangles come from the views' last layout pass. The bubble's
                        // rectangle is still its drag position, because the snapped x has not yet
                        // been applied with updateViewLayout.
                        dismissView.getLocationOnScreen(dismissLocation);
                        dismissBounds.set(dismissLocation[0], dismissLocation[1],
                                dismissLocation[0] + dismissView.getWidth(),
                                dismissLocation[1] + dismissView.getHeight());

                        // Get bubble bounds
                        int[] bubbleLocation = new int[2];
                        bubbleView.getLocationOnScreen(bubbleLocation);
                        Rect bubbleRect = new Rect(bubbleLocation[0], bubbleLocation[1],
                                bubbleLocation[0] + bubbleView.getWidth(),
                                bubbleLocation[1] + bubbleView.getHeight());

                        // Check collision
                        if (Rect.intersects(dismissBounds, bubbleRect)) {
                            stopSelf(); // stop the service if dropped on dismiss area
                            return true;
                        }

                        // The side choice is repeated on the already-snapped x, so it lands on the
                        // same side as above. The final position is then pushed to the window.
                        if (bubbleParams.x > screenWidth / 2) {
                            snappedRight = true;
                            int widthPixels = getResources().getDisplayMetrics().widthPixels;
                            bubbleParams.x = widthPixels + 80;
                        } else {
                            snappedRight = false;
                            bubbleParams.x = 0;
                        }
                        if (bubbleView != null && bubbleView.isAttachedToWindow() && windowManager != null) {
                            try {
                                windowManager.updateViewLayout(bubbleView, bubbleParams);
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Animate and snap the bubble to nearest edge
     */
    private void snapToEdge() {
        // Decide side
        if (bubbleParams.x > screenWidth / 2) {
            // Auto-snap docks 90 px past the right edge, 10 px further than the release path's 80.
            // Example: at the initial x equal to the screen width, the bubble moves to widthPixels
            // + 90.
            snappedRight = true;
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            bubbleParams.x = widthPixels + 90;
        } else {
            snappedRight = false;
            bubbleParams.x = 0;
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bubbleIcon, "scaleX", 1f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bubbleIcon, "scaleY", 1f, 0.8f);
        // Unlike the release animation, translationX here has only an end value, so it animates
        // from the icon's current translation. All four animators run together for 1000 ms.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(bubbleIcon, "translationX", snappedRight ? 20f : -20f);
        ObjectAnimator fade = ObjectAnimator.ofFloat(bubbleIcon, "alpha", 1f, 0.3f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translateX, fade);
        animatorSet.setDuration(1000);
        animatorSet.start();

        // The same attachment guard as the touch handler. It also covers the case where this
        // delayed call arrives after the bubble has been removed.
        if (bubbleView != null && bubbleView.isAttachedToWindow() && windowManager != null) {
            try {
                windowManager.updateViewLayout(bubbleView, bubbleParams);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Schedule the snap animation after 3s
     */
    private void scheduleSnap() {
        // Posting to the main looper keeps the snap on the UI thread that owns the overlay. It
        // runs once, 3000 ms after onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(() -> snapToEdge(), 3000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed. Each creation runs
        // onCreate again and rebuilds the overlay.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        // Both views are removed (each only if it was added) before the manager reference is
        // cleared. isRunning is reset so outside checks see the overlay as gone.
        if (bubbleView != null && bubbleView.getParent() != null && windowManager != null) {
            windowManager.removeView(bubbleView);
        }
        if (dismissView != null && dismissView.getParent() != null && windowManager != null) {
            windowManager.removeView(dismissView);
        }
        isRunning = false;
        windowManager = null;  // detach reference
        super.onDestroy();
    }
}
