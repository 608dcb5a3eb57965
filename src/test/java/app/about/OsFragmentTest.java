/*
 * Opens the OS page of MainActivity and checks its name, release and SDK rows against the
 * Robolectric build values. openOsTab selects page 1 of the view pager, idles the main looper so
 * the page's fragment gets a view, and finds the OsFragment among the activity's fragments. The
 * second test moves SDK_INT past the known levels to reach the fallback name.
 */
package app.about;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OsFragmentTest {

    private static OsFragment openOsTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Lets the pending page change run, so the fragment and its view exist before any row is
        // read.
        ShadowLooper.idleMainLooper();
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OsFragment) {
                return (OsFragment) f;
            }
        }
        throw new AssertionError("OS tab not shown");
    }

    private static String row(OsFragment os, int id) {
        return ((TextView) os.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void osTabShowsReleaseSdkAndLevelName() {
        OsFragment os = openOsTab();
        // Expects the run at level 35, whose entry gives this name; the SDK row shows the same
        // level as plain digits.
        assertEquals("Android V (Vanilla Ice Cream)", row(os, R.id.textOSName));
        assertEquals(Build.VERSION.RELEASE, row(os, R.id.textOSVersion));
        assertEquals("35", row(os, R.id.textOSSdk));
    }

    @Test
    public void levelMissingFromTheTableShowsUnknown() {
        int real = Build.VERSION.SDK_INT;
        // The static field is changed for the whole JVM, so the finally block puts it back. Level
        // 36 has no entry, so the name is "UnKnown" while the SDK row still shows the number.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 36);
        try {
            OsFragment os = openOsTab();
            assertEquals("UnKnown", row(os, R.id.textOSName));
            assertEquals("36", row(os, R.id.textOSSdk));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }
}
