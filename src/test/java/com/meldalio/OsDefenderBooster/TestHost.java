/*
 * Shared helpers for the Robolectric tests. `startMain` brings up `MainActivity` the way a launch
 * would, `idle` and `waitFor` advance the main looper, and `visibleTexts` reads what a view tree
 * shows. Main-thread work queued by the app runs only when one of these helpers idles the looper,
 * so callers idle after every click that posts work.
 */
package com.meldalio.OsDefenderBooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the tests: starts the launcher screen, accepts the licence terms there,
 * starts the MainActivity that the splash asks for, and answers its bindService with the real
 * MonitorShieldService, as the system would.
 */
public final class TestHost {
    private TestHost() {
    }

    public static ActivityController<MainActivity> startMain() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created directly and its binder is registered for its `ComponentName`, so
        // a `bindService` to that component gets this instance's binder.
        MonitorShieldService service = Robolectric.buildService(MonitorShieldService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MonitorShieldService.class), service.onBind(new Intent()));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.accept_eula_button).performClick();
        // The intent the splash started after Accept is reused, so `MainActivity` gets the
        // component and extras the splash set.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The service connects, then MainFragment's transaction runs.
        idle();
        idle();
        return main;
    }

    /** Runs what the main thread has queued, including delayed posts, frames and animations. */
    public static void idle() {
        // Work delayed by more than one second from now stays queued until a later call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets background work (Dispatchers.IO) and the main thread run until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 20 seconds of wall-clock time, not looper time, because the awaited work
        // runs on real background threads.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle();
            try {
                // The sleep gives the background threads real time between passes of the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews (buttons included), ordered by their place on screen. */
    public static List<String> visibleTexts(View root) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        // Sorts top to bottom by on-screen y, and left to right by x when two views share the same
        // top.
        views.sort((a, b) -> {
            int[] pa = new int[2], pb = new int[2];
            a.getLocationOnScreen(pa);
            b.getLocationOnScreen(pb);
            return pa[1] != pb[1] ? Integer.compare(pa[1], pb[1]) : Integer.compare(pa[0], pb[0]);
        });
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private static void collect(View view, List<TextView> out) {
        // A hidden view is skipped with its whole subtree, and `TextView`s with empty text are
        // left out.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
