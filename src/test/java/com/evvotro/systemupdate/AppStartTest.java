/*
 * Checks a cold start as a launcher performs it. Robolectric first creates the manifest's
 * Application, whose setup must leave the production interstitial unit id in AdUnitIds. The test
 * then resolves the package's launch intent to a class and builds that activity with the same
 * intent, checking its title and button layout.
 */
package com.evvotro.systemupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evvotro.phone.system.update.gp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does: the manifest's Application, then its MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsTheMainScreenWithProductionAdIds() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertTrue(application instanceof MyApplication);
        assertEquals("ca-app-pub-0000000000000000/2222222222", AdUnitIds.interstitialUnitId);

        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // Going through the resolved class name, not MainActivity.class, is what proves that the
        // manifest's launcher entry points at MainActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(activity instanceof MainActivity);
        assertEquals("System Update", activity.getTitle().toString());
        // The banner's parent is taken as the screen layout, so the count of 8 includes the banner
        // along with the buttons.
        LinearLayout screen = (LinearLayout) activity.findViewById(R.id.adView).getParent();
        assertEquals(8, screen.getChildCount());
        assertEquals("System update", ((Button) screen.getChildAt(0)).getText().toString());
    }
}
