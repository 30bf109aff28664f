/*
 * Prints instead of checking: the run has no assertions and passes unless starting the app throws.
 * The launcher intent carries the action and category a home screen uses. setup drives the
 * activity through create, start and resume before its window's views are read through
 * TestHost.visibleTexts.
 */
package com.meldalio.OsDefenderBooster;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start with Robolectric as its host, as the README's start command runs it (not part of
 * the normal test run): the manifest's application is created, the launcher activity is started
 * from a launcher intent, and the texts the screen shows are printed top to bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // setClass pins the component, so the intent starts SplashActivity even though it also
        // carries the launcher action and category.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : TestHost.visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
