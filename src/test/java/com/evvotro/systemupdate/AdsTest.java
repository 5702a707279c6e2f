/*
 * Runs MainActivity and the two guide screens through Robolectric lifecycle steps, advances the
 * main looper by hand, and reads private fields by name to follow the ad flow. Each banner must
 * track its screen's pause, resume and destroy. A resume that is due shows a ProgressDialog, and
 * about a second later the interstitial, whose close starts the next load. Failed interstitial
 * loads must stop at six, and each show attempt resets that count and starts a new round.
 */
package com.evvotro.systemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.evvotro.phone.system.update.gp.R;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The ad flow of the three screens, through the ads stand-in in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final Class<?>[] SCREENS = {MainActivity.class, UpdateGuideGen.class, UpdateGuideSamsung.class};
    /**
     * Parallel to SCREENS, giving the name of each screen's failed-load counter field;
     * MainActivity names its counter differently from the guides.
     */
    private static final String[] FAILURE_COUNTS = {"adLoadFailures", "failedAdLoads", "failedAdLoads"};

    /**
     * The activities, AdView and InterstitialAd all post their work to this looper, so the tests
     * decide exactly when each posted step runs.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private ActivityController<? extends Activity> start(Class<?> screen) {
        // setup() runs the main looper after each step, so the first loads have answered.
        return Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
    }

    /**
     * Reads a private field reflectively; the value is cast to whatever type the caller expects,
     * so a wrong guess fails at the use site with ClassCastException.
     */
    private static <T> T field(Object object, String name) {
        return ReflectionHelpers.getField(object, name);
    }

    private static InterstitialAd interstitial(ActivityController<? extends Activity> controller) {
        // Each screen keeps its interstitial in a field named interstitialAd.
        return field(controller.get(), "interstitialAd");
    }

    @Test
    public void everyThirdResumeShowsTheSpinnerThenTheInterstitial() {
        for (Class<?> screen : SCREENS) {
            ActivityController<? extends Activity> controller = start(screen);
            // AdView sets loaded only when its posted answer runs while the banner is neither
            // paused nor destroyed.
            assertTrue((Boolean) field(controller.get().findViewById(R.id.adView), "loaded"));
            assertTrue(interstitial(controller).isLoaded());

            // This resume brings resumeCount to 2 and shows the spinner first; the interstitial
            // itself is still waiting.
            controller.pause().resume();
            Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
            assertEquals(2, (int) field(controller.get(), "resumeCount"));

            // At 999 ms the delayed show has not yet run, so the ad is still loaded; runOneTask
            // then runs it.
            looper.idleFor(Duration.ofMillis(999));
            assertTrue(interstitial(controller).isLoaded());
            looper.runOneTask();
            // Shown and closed at once; the next one is preloaded, not shown.
            assertFalse(spinner.isShowing());
            // isLoading stays true until idle runs the new load's posted answer.
            assertTrue(interstitial(controller).isLoading());
            looper.idle();
            assertTrue(interstitial(controller).isLoaded());

            // The next resume brings the count to 3 without a new dialog, so the latest dialog is
            // still the dismissed spinner.
            controller.pause().resume();
            assertEquals(3, (int) field(controller.get(), "resumeCount"));
            assertTrue(ShadowDialog.getLatestDialog() == spinner && !spinner.isShowing());
        }
    }

    @Test
    public void failedLoadsRetrySixTimesAndAShowAttemptGivesAFreshBudget() {
        // A unit id with nothing after the slash fails InterstitialAd's digits/digits pattern, so
        // every load answers onAdFailedToLoad(1).
        AdUnitIds.interstitialUnitId = "ca-app-pub-0000000000000000/";
        for (int i = 0; i < SCREENS.length; i++) {
            ActivityController<? extends Activity> controller = start(SCREENS[i]);
            // Each failure triggered another load until the counter reached 6; all of this ran
            // during setup's looper runs.
            assertEquals(6, (int) field(controller.get(), FAILURE_COUNTS[i]));
            assertFalse(interstitial(controller).isLoading());

            // No ad was ready, so the count stays where the next resume tries again.
            controller.pause().resume();
            assertEquals(1, (int) field(controller.get(), "resumeCount"));
            looper.idleFor(Duration.ofMillis(999));
            // The show attempt finds no loaded ad, sets the failure count back to 0 and starts a
            // fresh load.
            looper.runOneTask();
            assertEquals(0, (int) field(controller.get(), FAILURE_COUNTS[i]));
            assertTrue(interstitial(controller).isLoading());
            // Idling lets the new round fail until the count is at 6 again.
            looper.idle();
            assertEquals(6, (int) field(controller.get(), FAILURE_COUNTS[i]));
        }
    }

    @Test
    public void bannerFollowsItsScreenAndNoLoadStartsAfterDestroy() {
        for (Class<?> screen : SCREENS) {
            ActivityController<? extends Activity> controller = start(screen);
            Object banner = controller.get().findViewById(R.id.adView);
            // The screen's onPause and onResume must reach the banner's pause and resume, which
            // AdView records in its paused flag.
            controller.pause();
            assertTrue((Boolean) field(banner, "paused"));
            controller.resume();
            assertFalse((Boolean) field(banner, "paused"));

            // The delayed show runs after the screen is gone: its ad closes, and nothing reloads.
            controller.pause().stop().destroy();
            assertTrue((Boolean) field(banner, "destroyed"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Running 1000 ms triggers the delayed show. isLoaded false shows that the ad was
            // consumed, and isLoading false shows that its close started no new load.
            looper.idleFor(Duration.ofMillis(1000));
            assertFalse(interstitial(controller).isLoaded());
            assertFalse(interstitial(controller).isLoading());
        }
    }
}
