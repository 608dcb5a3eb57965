/*
 * Defines the main screen's tabs as a fixed array of title resource and fragment class pairs,
 * which SectionsPagerAdapter reads by position for count, title and fragment.
 */
package config;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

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

/**
 * The main screen's tabs in order: each page's title and the fragment it shows.
 */
public final class PagerConfig {

    /**
     * One tab: titleId is the string resource shown as its title, and fragmentClass is
     * instantiated by name when the pager first needs that page.
     */
    public static final class Page {
        public final int titleId;
        public final Class<? extends Fragment> fragmentClass;

        public Page(int titleId, Class<? extends Fragment> fragmentClass) {
            this.titleId = titleId;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * Array index is tab position. The tests open page 0 as DeviceFragment, 2 as CpuInfoFragment,
     * 3 as BatteryFragment, 4 as DisplayFragment, 6 as CameraInfoFragment and 9 as AboutFragment,
     * so reordering entries shifts those positions.
     */
    public static final Page[] PAGES = {
            new Page(R.string.tab_device, DeviceFragment.class),
            new Page(R.string.tab_os, OsFragment.class),
            new Page(R.string.tab_cpu, CpuInfoFragment.class),
            new Page(R.string.tab_battery, BatteryFragment.class),
            new Page(R.string.tab_display, DisplayFragment.class),
            new Page(R.string.tab_memory, MemoryFragment.class),
            new Page(R.string.tab_camera, CameraInfoFragment.class),
            new Page(R.string.tab_sensors, SensorsFragment.class),
            new Page(R.string.tab_sim, SimInfoFragment.class),
            new Page(R.string.tab_about, AboutFragment.class)
    };
}
