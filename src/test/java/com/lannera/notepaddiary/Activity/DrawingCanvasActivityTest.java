package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.binding.DrawingBinding;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DrawingCanvasActivityTest {

    private static void stroke(android.view.View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 60, 0));
    }

    @Test
    public void returnsTheDrawingWithColourBrushAndEraserAsJpeg() {
        DrawingCanvasActivity activity = Robolectric.buildActivity(DrawingCanvasActivity.class).setup().get();
        DrawingBinding binding = ReflectionHelpers.getField(activity, "binding");
        binding.imageSeven.performClick();
        binding.imageTwo.performClick();
        stroke(binding.drawingView, 10, 100);
        binding.imageFive.performClick();
        stroke(binding.drawingView, 20, 40);
        assertTrue(binding.drawingView.isModified());

        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(ViewIds.okButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = shadowOf(activity).getResultIntent().getByteArrayExtra("imageDrawBitmap");
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    @Test
    public void closedScreenIsNotKeptByTheClass() {
        Robolectric.buildActivity(DrawingCanvasActivity.class).setup().pause().stop().destroy();
        assertNull(ReflectionHelpers.getStaticField(DrawingCanvasActivity.class, "instance"));
    }
}
