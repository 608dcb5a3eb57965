/*
 * Launches MainActivity in the default English locale and checks the toolbar title and the ten
 * tabs in their fixed order. Selecting each tab must bring up one specific fragment class, resumed
 * and attached to the window. A second test checks the two-press back exit: the first press shows
 * a snackbar hint and the second finishes.
 */
package com.allerel.cpuhardwareinfopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.about.AboutFragment;
import app.about.BatteryFragment;
import app.about.CameraInfoFragment;
import app.about.CpuInfoFragment;
import app.about.DeviceFragment;
import app.about.DisplayFragment;
import app.about.MemoryFragment;
import app.about.OsFragment;
import app.about.SensorsFragment;
import app.about.SimInfoFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launchShowsToolbarAndTenTabsEachOpeningItsFragment() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("CPU Hardware Info",
                ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());

        String[] titles = {"Device", "OS", "CPU", "Battery", "Display", "Memory", "Camera",
                "Sensors", "SIM / Network", "About"};
        Class<?>[] pages = {DeviceFragment.class, OsFragment.class, CpuInfoFragment.class,
                BatteryFragment.class, DisplayFragment.class, MemoryFragment.class,
                CameraInfoFragment.class, SensorsFragment.class, SimInfoFragment.class,
                AboutFragment.class};
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Checking the count first means an extra tab fails the test instead of going unnoticed by
        // the loop.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // Selecting a tab commits the fragment change through posted work, so the looper is
            // idled before the fragment list is read.
            ShadowLooper.idleMainLooper();
            Fragment shown = null;
            // The manager can hold pages other than the current one, so the resumed fragment
            // counts as the shown one. If several are resumed the last wins, and if none is, shown
            // stays null and the next assertion throws.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f.isResumed()) {
                    shown = f;
                }
            }
            assertEquals(pages[i], shown.getClass());
            // Attachment to the window proves the fragment's view is on screen, not just created.
            assertTrue(shown.getView().isAttachedToWindow());
        }
    }

    @Test
    public void firstBackShowsHintAndSecondBackFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        // The snackbar appears through posted work, so the looper is idled before its text view is
        // found by the Material library's id.
        ShadowLooper.idleMainLooper();
        TextView hint = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Tap back again to exit", hint.getText().toString());
        assertFalse(activity.isFinishing());

        // No looper time is advanced between the two presses, so the second comes straight after
        // the hint.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
