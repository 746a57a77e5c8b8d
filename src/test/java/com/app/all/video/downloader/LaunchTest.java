/*
 * Resolves the launcher activity through the package manager, runs the splash screen and the start
 * page it opens, then collects every visible text on that page to check for the app name.
 */
package com.app.all.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints what its first screen shows (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsTheStartPageAndSplashIgnoresBack() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to this package, so only this app's launcher activity can resolve.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashScreenActivity.class.getName(), info.activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // The splash screen finishes as soon as setup completes.
        assertTrue(splash.isFinishing());
        splash.onBackPressed();
        // Even after back is pressed, the next started activity is the start page.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), started.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(AppStartActivity.class, started).setup().get();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println(screen.getClass().getSimpleName() + " shows:" + texts);
        assertTrue(texts.toString().contains(screen.getString(R.string.application_name)));
        assertFalse(screen.isFinishing());
    }

    /**
     * Walks the view tree depth first and skips any view that is not shown, along with its
     * children; a text view with empty text adds its hint, and a null hint is appended as "null".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            texts.append(" [").append(text.length() > 0 ? text : ((TextView) view).getHint()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
