/*
 * Checks that the test runtime creates MyApplication as the application, that its static instance
 * and appContext both point at it, and that it registered AppLifecycleCallbacks.
 */
package com.lannera.notepaddiary.Utility;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.helpers.AppLifecycleCallbacks;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAsTheApplicationWithItsCallbacks() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplication.getInstance());
        assertSame(app, MyApplication.appContext);
        // Application keeps its registered lifecycle callbacks in a private list with no public
        // getter, so the list is read by reflection.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.stream().anyMatch(c -> c instanceof AppLifecycleCallbacks));
    }
}
