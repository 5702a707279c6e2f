/*
 * Checks under Robolectric how colour state lists are read from XML. It covers the inflater's
 * handling of alpha, themed items and states, and its refusal of a root other than selector. It
 * also checks that AppCompatResources picks the platform loader or its own inflater by API level,
 * and that it caches an inflated list only while the configuration stays the same.
 */
package android.support.v7.colorres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.evvotro.phone.system.update.gp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class ColorStateListTest {
    /**
     * An empty set has none of the states, so it matches the first item whose conditions are all
     * negated or absent.
     */
    private static final int[] DISABLED = {};
    private static final int[] CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    private static final int[] PRESSED = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    private static final int[] ENABLED = {android.R.attr.state_enabled};

    private Context context;

    @Before
    public void setUp() {
        // The theme must be set before any lookup so that list_text's themed item can resolve its
        // attribute.
        context = RuntimeEnvironment.getApplication();
        context.setTheme(R.style.Theme_AppCompat_Light);
    }

    @Test
    public void inflaterReadsItemsAlphaAndStates() throws Exception {
        Resources resources = context.getResources();
        // The pressed expectation below, -65281, is 0xFFFF00FF, opaque magenta.
        ColorStateList list = ColorStateListInflater.createFromXml(resources, resources.getXml(R.color.list_text), context.getTheme());
        // android:alpha 0.5 wins over app:alpha, scaling the colour's own 0x80; the false state is negated.
        assertEquals(0x40FF0000, list.getColorForState(DISABLED, 0));
        // The themed colour with app:alpha 0.5.
        assertEquals(0x80000000, list.getColorForState(CHECKED, 0));
        // An item without android:color.
        assertEquals(-65281, list.getColorForState(PRESSED, 0));
        // getColorForState returns its default argument only when no item matches, so none of
        // list_text's items accepts the enabled-only set.
        assertEquals(7, list.getColorForState(ENABLED, 7));
    }

    @Test(expected = XmlPullParserException.class)
    public void inflaterRefusesARootOtherThanSelector() throws Exception {
        Resources resources = context.getResources();
        // activity_main is a layout, so its root element is not selector and createFromXml throws
        // XmlPullParserException.
        ColorStateListInflater.createFromXml(resources, resources.getXml(R.layout.activity_main), null);
    }

    /**
     * The platform loader ignores app:alpha, so the checked colour stays opaque at 0xFF000000
     * instead of the inflater's 0x80000000.
     */
    @Test
    public void fromApi23ThePlatformLoadsTheList() {
        // The platform knows no app:alpha.
        assertEquals(0xFF000000, AppCompatResources.getColorStateList(context, R.color.list_text).getColorForState(CHECKED, 0));
        // Only checks that the drawable resolves to something non-null.
        assertNotNull(AppCompatResources.getDrawable(context, R.drawable.abc_ic_ab_back_material));
    }

    @Test
    public void belowApi23SelectorsAreInflatedAndCachedPerConfiguration() {
        // Setting SDK_INT to 22 sends the following lookups through AppCompatResources' own
        // inflater, which honours app:alpha, so the checked colour becomes 0x80000000.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        ColorStateList list = AppCompatResources.getColorStateList(context, R.color.list_text);
        assertEquals(0x80000000, list.getColorForState(CHECKED, 0));
        // The same instance on the second lookup shows that the list came from the cache rather
        // than being inflated again.
        assertSame(list, AppCompatResources.getColorStateList(context, R.color.list_text));

        Resources resources = context.getResources();
        Configuration changed = new Configuration(resources.getConfiguration());
        // Changing fontScale changes the resources' configuration, so the cached entry no longer
        // applies and a new list is inflated.
        changed.fontScale = 2f;
        resources.updateConfiguration(changed, resources.getDisplayMetrics());
        assertNotSame(list, AppCompatResources.getColorStateList(context, R.color.list_text));

        // A second colour resource goes through the same path and keeps its own default colour.
        assertEquals(0xFF123456, AppCompatResources.getColorStateList(context, R.color.plain_text).getDefaultColor());
    }
}
