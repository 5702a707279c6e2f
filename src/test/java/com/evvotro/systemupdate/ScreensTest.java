/*
 * Clicks the buttons and menu items of MainActivity and the guide screens and checks which intent
 * each one starts. Before each click it registers fake resolving activities in the shadow package
 * manager, to switch between the found and not-found cases. When nothing resolves, startActivity
 * throws, and the screens are expected to show the exception text as a long toast. The back-key
 * test drives the double-press exit through the private lastBackPressTime field.
 */
package com.evvotro.systemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.evvotro.phone.system.update.gp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private ShadowPackageManager packageManager;
    private MainActivity main;

    @Before
    public void setUp() {
        // As on a phone, starting an intent that no screen handles throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // setUp builds a fresh MainActivity for each test after checkActivities is enabled, so its
        // starts are checked too.
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Registers a resolver for exactly this intent, as though another app handled it; an intent
     * with a different action or data still finds nothing.
     */
    private void installScreen(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Screen";
        packageManager.addResolveInfoForIntent(intent, info);
    }

    private void installScreen(String action) {
        installScreen(new Intent(action));
    }

    /**
     * getNextStartedActivity removes and returns the oldest recorded start, so each call consumes
     * one; null means no start was recorded since the last call.
     */
    private Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the button with this label, as a user would, through its android:onClick. */
    private void click(Activity activity, String label) {
        // The banner's parent is searched for buttons, so every screen must place its buttons as
        // siblings of adView.
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.adView).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View child = screen.getChildAt(i);
            // contentEquals compares the label with the button's CharSequence text without
            // converting it to a String.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void systemUpdateOpensItsSettingsScreen() {
        // With the settings action resolvable, that first choice is started and no fallback is
        // tried.
        installScreen("android.settings.SYSTEM_UPDATE_SETTINGS");
        click(main, "System update");
        assertEquals("android.settings.SYSTEM_UPDATE_SETTINGS", started(main).getAction());
    }

    @Test
    public void systemUpdateFallsBackToTheComponentThenToAToast() {
        // Neither the action nor the fallback component resolves, so nothing is recorded and the
        // exception's toString appears as a long toast.
        click(main, "System update");
        assertNull(started(main));
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("android.content.ActivityNotFoundException"));

        ComponentName fallback = new ComponentName("com.google.android.gsf", "com.google.android.gsf.update.SystemUpdateActivity");
        // Once the fixed component exists, the second click falls through to it, because the
        // settings action still has no resolver.
        packageManager.addActivityIfNotPresent(fallback);
        click(main, "System update");
        assertEquals(fallback, started(main).getComponent());
    }

    @Test
    public void settingsShortcutsOpenTheirScreensOrToastTheError() {
        String[] labels = {"Device info", "Display", "Security", "Storage"};
        String[] actions = {"android.settings.DEVICE_INFO_SETTINGS", "android.settings.DISPLAY_SETTINGS",
                "android.settings.SECURITY_SETTINGS", "android.settings.INTERNAL_STORAGE_SETTINGS"};
        // Each shortcut first fails, with the toast naming the action inside the exception text,
        // and then starts once its action is registered; registrations build up across iterations.
        for (int i = 0; i < actions.length; i++) {
            click(main, labels[i]);
            assertNull(started(main));
            assertTrue(ShadowToast.getTextOfLatestToast().contains(actions[i]));
            installScreen(actions[i]);
            click(main, labels[i]);
            assertEquals(actions[i], started(main).getAction());
        }
    }

    @Test
    public void guidesOpenSettingsAndWifi() {
        String[] labels = {"Update guide", "Samsung update guide"};
        Class<?>[] guides = {UpdateGuideGen.class, UpdateGuideSamsung.class};
        for (int i = 0; i < guides.length; i++) {
            click(main, labels[i]);
            Intent intent = started(main);
            assertEquals(guides[i].getName(), intent.getComponent().getClassName());
            // The guide is built from the intent that main started, as the system would launch it.
            Activity guide = Robolectric.buildActivity(guides[i].asSubclass(Activity.class), intent).setup().get();

            installScreen(Settings.ACTION_WIFI_SETTINGS);
            click(guide, "Wi-Fi settings");
            assertEquals(Settings.ACTION_WIFI_SETTINGS, started(guide).getAction());

            // No Settings app: the caught exception shows as a long toast.
            click(guide, "Open Settings");
            assertNull(started(guide));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.NullPointerException"));
            assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        }
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings");
        packageManager.addActivityIfNotPresent(settings);
        // Open Settings is expected to start the settings package's MAIN/LAUNCHER activity, so the
        // activity is registered together with that filter.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(settings, launcher);
        UpdateGuideGen guide = Robolectric.buildActivity(UpdateGuideGen.class).setup().get();
        click(guide, "Open Settings");
        assertEquals(settings, started(guide).getComponent());
    }

    @Test
    public void menuRatesInTheStoreAppElseOnTheWebAndSharesThroughAChooser() {
        // The expected link ends with this app's package name and appears both in the share text
        // and in the web fallback for rating.
        String page = "https://play.google.com/store/apps/details?id=com.evvotro.phone.system.update.gp";
        // Sharing starts an ACTION_CHOOSER wrapper, so only the chooser needs a resolver; the
        // share intent itself travels in EXTRA_INTENT.
        installScreen(Intent.ACTION_CHOOSER);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("System Update\n" + page, share.getStringExtra(Intent.EXTRA_TEXT));

        // Only the web page resolves at first, so rateApp's market intent throws and the catch
        // opens the page; the menu handler reports the item as handled.
        installScreen(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.rating)));
        assertEquals(page, started(main).getDataString());

        String market = "market://details?id=com.evvotro.phone.system.update.gp";
        // Once the market URI also resolves, the first try succeeds and the web page is never
        // opened.
        installScreen(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rating));
        assertEquals(market, started(main).getDataString());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        // Only ACTION_DOWN is dispatched; a first press shows the hint and leaves the screen open.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A press 2 s after the last one counts as a first press again.
        ReflectionHelpers.setField(main, "lastBackPressTime", System.currentTimeMillis() - 2000);
        // Clearing the toasts ensures the next assertion sees the toast from this press, not the
        // earlier one.
        ShadowToast.reset();
        main.dispatchKeyEvent(back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // This press follows the previous one at once, well inside two seconds, so the screen
        // finishes.
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
