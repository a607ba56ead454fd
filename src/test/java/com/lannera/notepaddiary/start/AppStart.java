package com.lannera.notepaddiary.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import app.resources.ViewIds;
import local.drive.LocalDriveServer;
import local.gemini.LocalGenerateContentServer;

/**
 * The app's start under Robolectric, its host here: launches the manifest's MAIN/LAUNCHER activity,
 * follows each activity it starts as Android would, saves a PNG of each screen to target/screens/
 * and prints which activity shows. On the language screen it taps the confirm button, as the user
 * does on the first run. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What Firebase's and WorkManager's start-up providers do on Android (Robolectric runs no providers).
        FirebaseApp.initializeApp(app);
        for (String field : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            ReflectionHelpers.setStaticField(WorkManagerImpl.class, field, null);
        }
        WorkManager.initialize(app, new Configuration.Builder().build());
        LocalDriveServer drive = LocalDriveServer.start();
        LocalGenerateContentServer ai = LocalGenerateContentServer.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DRIVE_ROOT_URL", drive.rootUrl())
                .putString("GENERATIVE_LANGUAGE_ROOT_URL", ai.rootUrl()).commit();
        File screens = new File("target/screens");
        screens.mkdirs();

        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 1; next != null && step <= 10; step++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            System.out.println("Showing: " + type.getName());
            save(activity, new File(screens, step + "-" + type.getSimpleName() + ".png"));
            if (activity.getClass().getSimpleName().equals("LanguagesActivity")) {
                activity.findViewById(ViewIds.backButton).performClick();
            }
            next = Shadows.shadowOf(app).getNextStartedActivity();
        }
        drive.stop();
        ai.stop();
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
