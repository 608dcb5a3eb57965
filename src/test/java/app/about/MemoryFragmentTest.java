/*
 * Drives the memory tab of MainActivity under Robolectric and checks what it shows for faked
 * storage and RAM. Each test registers StatFs numbers for the data directory and sets
 * ActivityManager memory info before the tab opens, so the first reads already see them. The RAM
 * row is filled on a delayed main-looper timer, so tests advance the looper clock before reading
 * it. The internal-storage bar rises over time, so waitForInternalBar polls for it. The last test
 * calls formatSize directly.
 */
package app.about;

import static app.about.AboutTabs.*;
import static app.about.MemoryFragment.formatSize;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MemoryFragmentTest {

    /**
     * Bytes in a mebibyte. RAM values are set as multiples of it so the tab's MB figures come out
     * whole: 4000 * MB shows as "4000 MB".
     */
    private static final long MB = 1024L * 1024;

    @Test
    public void showsRamFromMemoryInfoInternalFromStatFsAndNoSdCard() {
        // 4096-byte blocks: 1,048,576 blocks = 4 GB, 262,144 available = 1 GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 262144, 262144);
        MainActivity activity = launch();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000 * MB;
        info.availMem = 1000 * MB;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        MemoryFragment f = open(activity, 5, MemoryFragment.class);

        // Used internal space is total minus available, 4 GB - 1 GB = 3 GB, shown in GB with one
        // decimal, while the RAM rows below are shown in whole MB.
        assertEquals("3.0 GB", text(f, R.id.textUsedInt));
        String total = activity.getString(R.string.total), free = activity.getString(R.string.free);
        assertEquals(total + "4.0 GB\n" + free + "1.0 GB", text(f, R.id.textInternalValue));
        // The RAM row is first read one second after the view is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 4000 MB total minus 1000 MB available gives 3000 MB used.
        assertEquals("3000 MB", text(f, R.id.textUsedRam));
        assertEquals(total + "4000 MB\n" + free + "1000 MB", text(f, R.id.textRamValue));
        // Only one external files dir: no SD card.
        assertEquals(activity.getString(R.string.sdnotfound), text(f, R.id.textExternalValue));
        // The external bar is made invisible rather than gone, so it still takes its place in the
        // layout.
        assertEquals(View.INVISIBLE, f.requireView().findViewById(R.id.extBar).getVisibility());
    }

    @Test
    public void leftViewStopsRefreshingAndRecreatedViewShowsUsageAgain() throws Exception {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 262144, 262144); // 75% used
        MainActivity activity = launch();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = 4000 * MB;
        info.availMem = 1000 * MB;
        ShadowActivityManager am = shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE));
        am.setMemoryInfo(info);
        MemoryFragment f = open(activity, 5, MemoryFragment.class);
        waitForInternalBar(f, 75);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the first RAM read
        // Keeps the first view so its RAM row can still be read after the fragment has left it.
        View left = f.requireView();

        open(activity, 0, DeviceFragment.class); // the memory page's view is destroyed
        // Raises free RAM to 2000 MB and runs three seconds of timers; if the left view were still
        // refreshed, its row would change from 1000 MB.
        info.availMem = 2000 * MB;
        am.setMemoryInfo(info);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String total = activity.getString(R.string.total), free = activity.getString(R.string.free);
        assertEquals(total + "4000 MB\n" + free + "1000 MB",
                ((TextView) left.findViewById(R.id.textRamValue)).getText().toString());

        // Opening the tab again builds a new view, which must start reading RAM again and pick up
        // the new 2000 MB.
        f = open(activity, 5, MemoryFragment.class);
        assertNotSame(left, f.requireView());
        waitForInternalBar(f, 75);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(total + "4000 MB\n" + free + "2000 MB", text(f, R.id.textRamValue));
    }

    /**
     * Polls for up to 10 seconds until the internal bar reaches percent. Each round idles the main
     * looper so posted progress updates run, then sleeps 5 ms so real time passes. If the bar
     * never gets there, the test fails and reports the last progress value.
     */
    private static void waitForInternalBar(MemoryFragment f, int percent) throws InterruptedException {
        ProgressBar bar = f.requireView().findViewById(R.id.intBar);
        long end = System.currentTimeMillis() + 10000;
        while (bar.getProgress() < percent && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue("internal bar at " + bar.getProgress(), bar.getProgress() >= percent);
    }

    @Test
    public void formatSizeSwitchesUnitAtEachPowerOf1024AndRejectsNonPositive() {
        assertEquals("1.0 B", formatSize(1));
        assertEquals("1023.0 B", formatSize(1023));
        assertEquals("1.0 KB", formatSize(1024));
        // A unit is used only once the value reaches its power of 1024: MB - 1 = 1048575 B is
        // 1023.999 KB, so it stays in KB and rounds up to "1024.0 KB".
        assertEquals("1024.0 KB", formatSize(MB - 1));
        assertEquals("1.0 MB", formatSize(MB));
        assertEquals("1.0 GB", formatSize(1024 * MB));
        // MB * MB = 2^40 bytes, the first value shown in TB.
        assertEquals("1.0 TB", formatSize(MB * MB));
        // Zero and negative sizes throw instead of returning a string.
        assertThrows(IllegalArgumentException.class, () -> formatSize(0));
        assertThrows(IllegalArgumentException.class, () -> formatSize(-1));
    }
}
