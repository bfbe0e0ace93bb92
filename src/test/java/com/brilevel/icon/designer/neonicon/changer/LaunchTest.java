/*
 * Robolectric tests of the app's start. The launcher entry must be the splash screen, which after
 * six seconds of looper time starts the main menu and starts nothing if it is destroyed first. One
 * test plants an ad object in the application's manager before launch and checks that it is shown
 * with isShowingAd set and the menu not yet started, and that afterwards the menu opens and the
 * manager is cleared. The last test checks both menu buttons.
 */
package com.brilevel.icon.designer.neonicon.changer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<Splash_Activity> launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails at once if the manifest's launcher activity is not the splash, which every test
        // here assumes.
        assertEquals(Splash_Activity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Splash_Activity.class, launch).setup();
    }

    private void passSeconds(double seconds) {
        // Time moves only when told; fractional seconds become milliseconds, so 3.5 gives 3500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashCountsDownSixSecondsThenOpensMainMenu() {
        ProgressBar bar = launch().get().progressBar;
        passSeconds(3.5);
        // At 3.5 of 6 seconds the bar is about 58 percent full if it fills up and 42 percent if it
        // empties; the 0.2 tolerance accepts 30 to 70 percent, so either direction passes.
        assertEquals(0.5, bar.getProgress() / (double) bar.getMax(), 0.2);
        assertNull(nextStarted());
        passSeconds(2.5);
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void leavingSplashEarlyOpensNothing() {
        ActivityController<Splash_Activity> splash = launch();
        passSeconds(2);
        // Destroying at two seconds must cancel the pending move to the menu; the five further
        // seconds carry the clock past the six-second mark.
        splash.pause().stop().destroy();
        passSeconds(5);
        assertNull(nextStarted());
    }

    @Test
    public void loadedAppOpenAdIsShownBeforeMainMenu() {
        final MyApplication.AppOpenAdManager manager = ((MyApplication) app).appOpenAdManager;
        final boolean[] shown = {false};
        // The assertions inside show run at the moment the splash shows the ad, so they check the
        // order: the flag is set before show and the menu intent comes only after it.
        manager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shown[0] = true;
                assertTrue(manager.isShowingAd);
                assertNull(nextStarted());
                // super.show reports shown and then dismissed to whatever callback the splash set,
                // and the checks below expect that dismissal to clear the manager and open the
                // menu.
                super.show(activity);
            }
        };
        launch();
        passSeconds(6);
        assertTrue(shown[0]);
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertFalse(manager.isShowingAd);
        assertNull(manager.appOpenAd);
    }

    @Test
    public void menuButtonsOpenEditorAndReadyMadeIcons() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(R.id.create_button).performClick();
        assertEquals(ShapeEditActivity.class.getName(), nextStarted());
        menu.findViewById(R.id.predefined_button).performClick();
        assertEquals(PredefinedActivity.class.getName(), nextStarted());
    }
}
