/*
 * Follows the app's entry screens. It goes from the launcher intent through SplashActivity to
 * StartActivity, leaves through CustomAdsActivity and ExitActivity, and opens the privacy-policy
 * link. Each test takes started activities from the shadow's queue with getNextStartedActivity,
 * which removes what it returns. Time is moved with ShadowLooper so delays can be pinned to the
 * millisecond. print and collect dump a screen's visible texts.
 */
package com.pelvevex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvevex.CustomAdsActivity;

import host.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Launch, leaving and the privacy policy. launcherOpensStartScreen is also the README's start
 * command: it prints each screen that the launcher reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void device() {
        Device.setUp();
    }

    @Test
    public void launcherOpensStartScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Gets the launcher activity from the package's launch intent, the way a home screen
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(splash);

        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        // Nothing has started at 2900 ms; only once the clock reaches 3000 ms does the splash
        // start StartActivity and finish.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Runs any task that became due at the 3000 ms mark.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds the next screen from the splash's own intent and prints what it shows.
        print(Robolectric.buildActivity(StartActivity.class, next).setup().get());
    }

    @Test
    public void splashCoveredWhileAskingForAdOpensStartScreenOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs only the first queued task, then covers and uncovers the splash before anything
        // else runs.
        shadowOf(Looper.getMainLooper()).runOneTask();
        controller.pause().stop();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // The queue is empty after one take, so covering and reopening the splash starts
        // StartActivity only once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void backOnStartScreenLeavesThroughExitScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Back opens CustomAdsActivity and finishes the start screen instead of just closing.
        start.onBackPressed();
        Intent ads = shadowOf(start).getNextStartedActivity();
        assertEquals(CustomAdsActivity.class.getName(), ads.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // CustomAdsActivity starts ExitActivity in onCreate and finishes at once.
        CustomAdsActivity custom = Robolectric.buildActivity(CustomAdsActivity.class, ads).setup().get();
        Intent exit = shadowOf(custom).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());

        ExitActivity exitActivity = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        assertFalse(exitActivity.mTextEnd.getText().toString().isEmpty());
        // ExitActivity closes itself 2000 ms after starting: it is still open at 1900 and
        // finishing at 2000.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertFalse(exitActivity.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(exitActivity.isFinishing());
    }

    @Test
    public void privacyPolicyOpensBrowser() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The privacy link's click opens a VIEW intent for the policy address, for a browser to
        // handle.
        start.privacypolicy.performClick();
        Intent browser = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/home", browser.getDataString());
    }

    /** Prints the activity's name and every text it shows. */
    static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so its texts are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
