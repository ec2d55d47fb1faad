/*
 * Runs the app's first start as far as the home screen and prints the visible text of each screen
 * on the way. A fake media store is registered first. The launcher intent is resolved through the
 * package manager and the splash screen is built from it. Agree is clicked on the consent dialog
 * and the main looper's clock is advanced two seconds, so work the splash delays up to then can
 * start the next activity. That activity's class is loaded by name from the started intent and
 * built the same way. print walks each window's view tree depth first and collects the texts.
 */
package com.zalvono.uscc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvono.uscc.activity.SplashActivity;

import java.time.Duration;

import mediastore.MediaStoreProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start in its host, Robolectric: `mvn test -Dtest=LaunchApp` launches the launcher
 * activity as a first run, agrees to the consent and prints each screen's texts on the way to the
 * home screen. Not part of the suite (its name is no test class name).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Intent launcher = MyApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        print(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        Dialog consent = ShadowDialog.getLatestDialog();
        print("consent dialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.diolog_permission_tips_btn_agree).performClick();
        // Only posts delayed by up to two seconds run here; if the splash navigates later than
        // that, next is null and the following line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(loadClass(next), next).setup().get();
        print(home.getClass().getSimpleName(), home.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> loadClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so launch needs no throws clause; a started component
            // whose class isn't on the classpath ends the run here.
            throw new IllegalStateException(e);
        }
    }

    private static void print(String screen, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("[" + screen + "]" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A GONE or INVISIBLE view is skipped together with all its children, so only text that is
        // on screen is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; each other text goes on its own indented line under the
        // "[screen]" header that print writes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
