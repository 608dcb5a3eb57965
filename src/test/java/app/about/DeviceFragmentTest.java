/*
 * Checks the device tab. With READ_PHONE_STATE granted it shows build rows, a VM identifier and
 * the uptime from the advanced clock. With it denied, it asks nothing and still shows the VM row.
 */
package app.about;

import static android.Manifest.permission.READ_PHONE_STATE;
import static app.about.AboutTabs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.os.Build;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void withPhoneStateShowsBuildRowsUptimeAndVmIdentifier() throws Exception {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(93784)); // 1 d 2 h 3 min 4 s since boot
        // launch() grants READ_PHONE_STATE.
        MainActivity activity = launch();
        DeviceFragment f = open(activity, 0, DeviceFragment.class);

        assertEquals(Build.MANUFACTURER.toUpperCase(), text(f, R.id.textManufacturer));
        assertEquals(Build.MODEL + " (" + Build.PRODUCT + ")", text(f, R.id.textModel));
        // Same 64-bit rule as the CPU tab's board row: "64" in the ABI or aarch64 in
        // /proc/cpuinfo.
        boolean bits64 = Build.CPU_ABI.contains("64")
                || new String(Files.readAllBytes(Paths.get("/proc/cpuinfo"))).contains("aarch64");
        assertEquals(Build.BOARD + (bits64 ? " [64-bit]" : " [32-bit]"), text(f, R.id.textBoard));
        // API 35 > P: the identifier row is relabelled and shows the VM.
        assertEquals("JAVA VM", text(f, R.id.labelImei));
        assertEquals(System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.name") + ")",
                text(f, R.id.textImei));
        // Each count is followed directly by its unit string, with nothing added between.
        assertEquals("1" + activity.getString(R.string.days) + "2" + activity.getString(R.string.hours) + "3"
                + activity.getString(R.string.minutes) + "4" + activity.getString(R.string.seconds),
                text(f, R.id.textSystemUptime));
    }

    @Test
    public void withoutPhoneStateOnApi35AsksNothingAndShowsVmIdentifier() {
        DeviceFragment f = open(launch(READ_PHONE_STATE), 0, DeviceFragment.class);
        // Here a denial brings up no dialog and no request, unlike the camera tab.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(f.requireActivity()).getLastRequestedPermission());
        assertEquals("JAVA VM", text(f, R.id.labelImei));
        // The activity also stays open.
        assertFalse(f.requireActivity().isFinishing());
    }
}
