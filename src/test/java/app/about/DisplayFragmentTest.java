/*
 * Opens the display tab through the tab strip on a fixed 360 x 640 dp xxhdpi screen and checks its
 * size, resolution and density rows.
 */
package app.about;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.allerel.cpuhardwareinfopro.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.allerel.cpuhardwareinfopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DisplayFragmentTest {

    /**
     * The qualifiers fix the screen the tab measures, so the expected strings follow from them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void displayTabShowsSizeResolutionAndDensity() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(4).select();
        // Tab 4 is DisplayFragment's position; draining lets the tab selection switch the pager
        // page.
        ShadowLooper.idleMainLooper();
        DisplayFragment display = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DisplayFragment) {
                display = (DisplayFragment) f;
            }
        }
        // 360 x 640 dp at xxhdpi (480 dpi): 1080 x 1920 px, 2.25 x 4.0 inches, diagonal 4.59.
        assertEquals("4.6" + activity.getString(R.string.inch), text(display, R.id.textDisplaySize));
        assertEquals("1080 x 1920" + activity.getString(R.string.pixel),
                text(display, R.id.textDisplayResolution));
        // Density is shown as the screen's dpi value.
        assertEquals("480 dpi", text(display, R.id.textDisplayDensity));
    }

    /**
     * Throws a NullPointerException if no DisplayFragment was found or its view is gone.
     */
    private static String text(DisplayFragment display, int id) {
        return ((TextView) display.getView().findViewById(id)).getText().toString();
    }
}
