/*
 * Robolectric tests for the drawing canvas screen. The tests feed touch input through two helpers:
 * stroke() for one finger and touch() for several pointers. They then read the view's private
 * stroke list and the activity's private fields by reflection. The tests cover four cases: a
 * stroke cut off by a two-finger gesture, picking a document from a stub Downloads documents
 * provider, returning the drawing as JPEG bytes through the exit dialog, and a static "instance"
 * field being null after the screen is destroyed.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.binding.DrawingBinding;
import app.resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DrawingCanvasActivityTest {

    /**
     * Sends one finger's down at (fromX, 50), a move to (toX, 60) and an up at the same point. All
     * three share downTime t, and their event times step 10 ms apart. The resulting path therefore
     * spans y 50 to 60.
     */
    private static void stroke(android.view.View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 60, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 60, 0));
    }

    /** Stands in for the device's Downloads documents provider; it has nothing to tell of a document. */
    public static class DownloadsProvider extends ContentProvider {
        /**
         * Returning true marks the provider as started, so the resolver can route the picked
         * document's URI to it. Every query gets a null cursor.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** An event with one pointer per (x, y) pair. */
    private static MotionEvent touch(int action, float... xy) {
        // Pointer count is half the number of values, and an odd trailing value is ignored. For
        // example, touch(action, 100, 10, 100, 200) yields pointer 0 at (100, 10) and pointer 1 at
        // (100, 200), with ids equal to their index.
        MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < pointers.length; i++) {
            pointers[i] = new MotionEvent.PointerProperties();
            pointers[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // The down time and event time are both t. The arguments after the coordinates are meta
        // state 0, button state 0, x and y precision 1, device id 0, edge flags 0, source 0 and
        // flags 0.
        return MotionEvent.obtain(t, t, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aStrokeLeftForATwoFingerPanIsNotPartOfTheNextStroke() {
        DrawingCanvasActivity activity = Robolectric.buildActivity(DrawingCanvasActivity.class).setup().get();
        DrawingBinding binding = ReflectionHelpers.getField(activity, "binding");
        View view = binding.drawingView;
        // The first finger draws from (10, 10) to (100, 10). A second finger then lands and lifts
        // before the first finger lifts. That stroke is left unfinished at y = 10.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 10));
        // ORing index 1 into the action's pointer-index bits marks the second pointer as the one
        // going down. ACTION_POINTER_UP is built the same way just below.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 10, 100, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 10, 100, 200));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 10));

        stroke(view, 20, 80);

        List<Object> strokes = ReflectionHelpers.getField(binding.drawingView, "strokes");
        RectF bounds = new RectF();
        ((Path) ReflectionHelpers.getField(strokes.get(strokes.size() - 1), "path")).computeBounds(bounds, true);
        // The next stroke spans y 50 to 60. A top of 50 shows that none of the earlier points at y
        // = 10 were merged into it, since those would pull the top down to 10.
        assertEquals(50, bounds.top, 0.5);
    }

    @Test
    public void pickingADownloadsDocumentDoesNotCrash() {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ProviderInfo downloads = new ProviderInfo();
        // Registers the stub under the Downloads documents authority, with the DocumentsContract
        // provider-interface filter. The URI built below then resolves to a documents provider.
        downloads.authority = "com.android.providers.downloads.documents";
        downloads.packageName = "com.android.providers.downloads";
        downloads.name = DownloadsProvider.class.getName();
        shadowOf(packages).addOrUpdateProvider(downloads);
        shadowOf(packages).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        DrawingCanvasActivity activity = Robolectric.buildActivity(DrawingCanvasActivity.class).setup().get();
        DrawingBinding binding = ReflectionHelpers.getField(activity, "binding");

        binding.imageGallery.performClick();
        // The gallery tap starts a picker for a result. The test answers that same intent with a
        // document URI whose id is "42".
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildDocumentUri(downloads.authority, "42")));

        // The stub gives back no data for the document, and the screen must handle that without
        // crashing. The canvas stays unmodified.
        assertFalse(binding.drawingView.isModified());
    }

    @Test
    public void returnsTheDrawingWithColourBrushAndEraserAsJpeg() {
        DrawingCanvasActivity activity = Robolectric.buildActivity(DrawingCanvasActivity.class).setup().get();
        DrawingBinding binding = ReflectionHelpers.getField(activity, "binding");
        // Taps tool buttons before each stroke. The second stroke is drawn after imageFive is
        // chosen, so the result holds strokes made with two different settings.
        binding.imageSeven.performClick();
        binding.imageTwo.performClick();
        stroke(binding.drawingView, 10, 100);
        binding.imageFive.performClick();
        stroke(binding.drawingView, 20, 40);
        assertTrue(binding.drawingView.isModified());

        // Back opens an exit dialog, and the result is set only after its ok button is pressed.
        activity.getOnBackPressedDispatcher().onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(ViewIds.okButton).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        byte[] jpeg = shadowOf(activity).getResultIntent().getByteArrayExtra("imageDrawBitmap");
        // A JPEG begins with the bytes 0xFF 0xD8. Masking with 0xff turns the signed byte -1 into
        // 255 so it can be compared with 0xff.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    @Test
    public void closedScreenIsNotKeptByTheClass() {
        Robolectric.buildActivity(DrawingCanvasActivity.class).setup().pause().stop().destroy();
        // After the full pause, stop and destroy sequence, the static field must hold null rather
        // than the destroyed screen.
        assertNull(ReflectionHelpers.getStaticField(DrawingCanvasActivity.class, "instance"));
    }
}
