/*
 * Robolectric tests of the About tab. Each test starts MainActivity, moves the pager to the About
 * page and finds the fragment in the activity's fragment manager. One test checks the rate
 * button's market intent; the other checks that the name and tag fade fully in.
 */
package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    /**
     * Page 9 is AboutFragment's position in PagerConfig.PAGES.
     */
    private static AboutFragment openAboutTab(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(9);
        // Drains the main looper so the switched page is attached before the fragment search.
        ShadowLooper.idleMainLooper();
        AboutFragment about = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AboutFragment) {
                about = (AboutFragment) f;
            }
        }
        // Null when no AboutFragment was found; the callers then fail with a NullPointerException.
        return about;
    }

    @Test
    public void rateButtonOpensMarketPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = openAboutTab(activity);
        about.getView().findViewById(R.id.btnrate5).performClick();
        // Reads the intent the click started from the shadow activity's queue; nothing is actually
        // launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.allerel.cpuhardwareinfopro", started.getDataString());
    }

    @Test
    public void appNameAndTagAreFullyShownWithinThreeSeconds() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutFragment about = openAboutTab(activity);
        // Sleeps past the three seconds the test allows.
        Thread.sleep(3300);
        // Runs everything posted to the main looper meanwhile, so the fade has been applied before
        // alpha is read.
        ShadowLooper.idleMainLooper();
        assertTrue(about.appname.getAlpha() >= 1f);
        assertTrue(about.tag.getAlpha() >= 1f);
    }
}
