/*
 * Robolectric tests for the image viewer screen. Each test reads the screen's private "binding"
 * field by reflection and clicks its views. One test writes a small file under the app's files
 * directory and opens the screen with that file's URI in the "imageUri" extra. It then checks that
 * layoutThree rotates the image and layoutFour shares it. The other test opens the screen with no
 * extra and expects the share-failed toast.
 */
package com.lannera.notepaddiary.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import app.binding.ImageViewerBinding;
import app.resources.StringIds;

@RunWith(RobolectricTestRunner.class)
public class DisplayImageActivityTest {

    @Test
    public void rotatesAndSharesTheNoteImage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File image = new File(new File(context.getFilesDir(), "notes"), "cat.jpg");
        image.getParentFile().mkdirs();
        // Only the file's existence and its path under files/notes matter to the checks below. Its
        // three bytes are not a picture.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        DisplayImageActivity activity = Robolectric.buildActivity(DisplayImageActivity.class,
                new Intent(context, DisplayImageActivity.class).putExtra("imageUri", Uri.fromFile(image).toString())).setup().get();
        ImageViewerBinding binding = ReflectionHelpers.getField(activity, "binding");

        binding.layoutThree.performClick();
        // Runs main-thread work queued over 400 ms of virtual time, so whatever the click posted
        // has run before the rotation is read.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // One tap turns the view from 0 to exactly 90 degrees.
        assertEquals(90f, binding.zoomImageView.getRotation(), 0f);

        binding.layoutFour.performClick();
        // Sharing starts a chooser. The real send intent sits inside it under EXTRA_INTENT, and
        // that intent carries the image URI as EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertTrue(shared.getAuthority().endsWith(".fileprovider"));
    }

    @Test
    public void sharingWithoutAnImageSaysItFailed() {
        Context context = RuntimeEnvironment.getApplication();
        // With no intent at all, the screen has no image URI, so sharing has nothing to send.
        DisplayImageActivity activity = Robolectric.buildActivity(DisplayImageActivity.class).setup().get();
        ImageViewerBinding binding = ReflectionHelpers.getField(activity, "binding");
        binding.layoutFour.performClick();
        assertEquals(context.getString(StringIds.image_share_failed), ShadowToast.getTextOfLatestToast());
    }
}
