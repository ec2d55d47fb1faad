/*
 * Checks the launch flow: the launcher intent must name SplashActivity, which on a first run shows
 * a consent dialog. Agreeing clears the first-run flag in UserDataCacheManager and, two seconds
 * later, starts StartActivity and finishes the splash; declining finishes it with the flag left
 * set. A later run skips the dialog and goes on after two seconds. Other tests cover the dialog's
 * two links and the home screen's two buttons.
 */
package com.zalvono.uscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.zalvono.uscc.activity.SaveActivity;
import com.zalvono.uscc.activity.SplashActivity;
import com.zalvono.uscc.activity.StartActivity;
import com.zalvono.uscc.common.SharedPrefsConstant;
import com.zalvono.uscc.common.UserDataCacheManager;
import com.zalvono.uscc.firebaseMlKit.vision.CutOutActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the launcher, the first-run consent, the way on to the home screen and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private SplashActivity launch() {
        // Resolves the launcher through the package manager, so the manifest's launcher entry is
        // tested too.
        Intent launcher = MyApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    @Test
    public void firstRunAgreeRecordsItAndOpensHomeAfterTwoSeconds() {
        // Each test expects to begin on a first run.
        assertTrue(UserDataCacheManager.getInstance().isFirst());
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        consent.findViewById(R.id.diolog_permission_tips_btn_agree).performClick();
        assertFalse(consent.isShowing());
        assertFalse(UserDataCacheManager.getInstance().isFirst());

        // At 1.9 s nothing has started; another 0.2 s passes the 2 s delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declineClosesWithoutRecordingTheFirstRun() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(UserDataCacheManager.getInstance().isFirst());
        // Three seconds go by to show that no delayed start stays queued after a decline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunGoesStraightToHome() {
        // Marks the first run as done before launch, so no dialog is shown.
        UserDataCacheManager.getInstance().setFirst();
        SplashActivity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void consentLinksOpenTheBrowserAndRecordTheClick() {
        SplashActivity splash = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Opens the first link in a browser and records the click under KEY_CLICK_YINSI in the
        // user_data_cache preferences.
        consent.findViewById(R.id.tv_user_yinsi).performClick();
        Intent browser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.app-policy.example/privacy.html", browser.getDataString());
        assertTrue(MyApplication.getInstance().getSharedPreferences("user_data_cache", 0)
                .getBoolean(SharedPrefsConstant.KEY_CLICK_YINSI, false));

        consent.findViewById(R.id.tv_user_Agreement).performClick();
        Intent agreement = shadowOf(splash).getNextStartedActivity();
        assertEquals("https://www.app-policy.example/agreement.html", agreement.getDataString());
        // Following the links leaves the consent dialog open.
        assertTrue(consent.isShowing());
    }

    @Test
    public void homeButtonsOpenTheCutOutScreenAndTheAlbum() {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        home.findViewById(R.id.btn_gallery).performClick();
        Intent cutOut = shadowOf(home).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), cutOut.getComponent().getClassName());
        // The cut-out screen is opened with no extras.
        assertNull(cutOut.getExtras());
        home.findViewById(R.id.btn_recent).performClick();
        assertEquals(SaveActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
