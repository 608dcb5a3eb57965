/*
 * Robolectric tests of the battery tab. Installed packages drive the running, system and user app
 * counts. Sticky ACTION_BATTERY_CHANGED broadcasts drive the health, status, charge-time and
 * remaining-time texts. waitFor polls while the fragment's background loops count the level bar
 * and scan bar up. A final check confirms that leaving and reopening the tab leaves exactly one
 * BatteryReceiver registered.
 */
package app.about;

import static android.os.BatteryManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BatteryFragmentTest {

    /**
     * The Robolectric application, used to send broadcasts, install packages and list registered
     * receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Page 3 is BatteryFragment's position; the fragment manager is searched right after the
     * switch, without draining the main looper.
     */
    private BatteryFragment openBatteryTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BatteryFragment) return (BatteryFragment) f;
        }
        throw new AssertionError("no battery tab");
    }

    /**
     * Sends EXTRA_SCALE 100, so level reads as a percentage. temp is in tenths of a degree
     * Celsius, so 315 shows as 31.5 °C, and the fixed 3850 mV shows as 3.85 V.
     */
    private void send(int level, int status, int plugged, int temp) {
        // Sticky, so a receiver registered after the send still receives the last state.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged)
                .putExtra(EXTRA_TEMPERATURE, temp).putExtra(EXTRA_VOLTAGE, 3850)
                .putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD).putExtra(EXTRA_TECHNOLOGY, "Li-ion"));
        // Delivers the broadcast to the registered receiver before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls until done holds or 20 seconds of wall time pass. Each pass drains the main looper so
     * posts from background threads run, then calls eachPass to sample the views. A timeout
     * doesn't fail by itself; the caller's assertions afterwards do.
     */
    private static void waitFor(BooleanSupplier done, Runnable eachPass) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            eachPass.run();
            // A 2 ms pause lets the fragment's sleeping loops advance between samples.
            Thread.sleep(2);
        }
        // One last drain, so posts made after the final check are applied.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Installs a package whose only signature is the given one; in the first test, packages
     * sharing the "android" package's signature count as system apps.
     */
    private void install(String name, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.processName = name + ":remote"; // a process name other than the package
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void batteryTabShowsBroadcastCountsUpAndScans() throws Exception {
        // All three packages are installed before the tab opens, so its counts include them.
        Signature platform = new Signature("0a0b0c");
        install("android", platform);
        install("com.example.platformsigned", platform);
        install("com.example.userapp", new Signature("0d0e0f"));
        BatteryFragment f = openBatteryTab();
        // this app, the platform package, one platform-signed and one other-signed app
        assertEquals("Total Apps Running: 4", f.totalAppsText.getText().toString());
        // "android" and the platform-signed app share a signature, giving 2.
        assertEquals("System Apps: 2", f.systemAppsText.getText().toString());
        // This app and the differently signed app make the 2 user apps, shown after the userApps
        // label.
        assertEquals(app.getString(R.string.userApps) + 2, f.userAppsText.getText().toString());
        // Drains posts left from opening the tab before the first broadcast.
        ShadowLooper.idleMainLooper();

        send(60, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB, 315);
        assertEquals("Good", f.healthText.getText().toString());
        // At 60 % on USB: (104 - 60) x 5 = 220 min, shown as 3h 40m.
        assertEquals("Charging (USB)\nTime to full charge:\n3h 40m", f.statusText.getText().toString());
        // While charging, the source's icon replaces the plain battery icon.
        assertEquals(View.VISIBLE, f.usbChargeIcon.getVisibility());
        assertEquals(View.INVISIBLE, f.batteryIcon.getVisibility());
        assertEquals("3.85 V", f.voltageText.getText().toString());
        assertEquals("Li-ion", f.technologyText.getText().toString());
        assertEquals("31.5 °C", f.temperatureText.getText().toString());
        f.temperatureText.performClick();
        // A click switches to Fahrenheit: 31.5 x 9 / 5 + 32 = 88.7. The next click switches back.
        assertEquals("88.7 °F", f.temperatureText.getText().toString());
        f.temperatureText.performClick();
        assertEquals("31.5 °C", f.temperatureText.getText().toString());
        // Robolectric's framework power profile gives battery.capacity 1000 (band below 1500: level x 7 min)
        assertEquals("1000 mAh", f.capacityText.getText().toString());
        // 60 % of the 1000 mAh capacity.
        assertEquals("600 mAh", f.currentCapacityText.getText().toString());
        // 60 x 7 = 420 min.
        assertEquals("7h 0m", f.remainingText.getText().toString());

        // A one-element array so the lambda can set it.
        boolean[] levelReached = {false};
        List<String> labels = new ArrayList<>();
        // Ends once scanProgress has passed 100 and the level counter has passed 60.
        waitFor(() -> f.scanProgress > 100 && f.batteryLevel > 60, () -> {
            // Set if any sample caught both the bar and its text at 60.
            levelReached[0] |= f.batteryLevelBar.getProgress() == 60 && "60".equals(f.progressText.getText().toString());
            String label = f.scanningText.getText().toString();
            int p = f.scanProgressBar.getProgress();
            // Adds a label only when it differs from the one before, recording the order in which
            // labels appeared.
            if (!label.isEmpty() && (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label))) labels.add(label);
            // each label shown belongs to the ten-point band of the progress shown with it
            String[] bands = {"Running Apps", "Running Apps", "Running Apps", "Bluetooth", "Sensors", "WLan",
                    "Malicious Apps", "Screen Time", "Savings Options", "Complete", "Complete"};
            // Index p / 10 maps progress 0-29 to "Running Apps" and 100 to the eleventh entry;
            // progress 0 is skipped because no label may be shown yet.
            if (p > 0) assertEquals("progress " + p, bands[p / 10], label);
        });
        assertTrue("level bar counted up to 60", levelReached[0]);
        // Every band must have been sampled at least once, in this order.
        assertEquals(Arrays.asList("Running Apps", "Bluetooth", "Sensors", "WLan", "Malicious Apps",
                "Screen Time", "Savings Options", "Complete"), labels);
        // The bar stops at 100 even though scanProgress ends above it.
        assertEquals(100, f.scanProgressBar.getProgress());
    }

    @Test
    public void remainingTimeFollowsSourceAndLevelBands() throws Exception {
        BatteryFragment f = openBatteryTab();
        ShadowLooper.idleMainLooper();
        String left = "\nTime to full charge:\n";
        send(92, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB, 300); // (104-92) x 5 min
        assertEquals("Charging (USB)" + left + "1h 0m", f.statusText.getText().toString());
        send(93, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS, 300);
        assertEquals("Charging (Wireless)" + left + "0h 55m", f.statusText.getText().toString());
        assertEquals(View.VISIBLE, f.wirelessChargeIcon.getVisibility());
        assertEquals(View.INVISIBLE, f.usbChargeIcon.getVisibility());
        send(99, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 300); // (104-99) x 3 min
        assertEquals("Charging (AC)" + left + "0h 15m", f.statusText.getText().toString());
        assertEquals(View.VISIBLE, f.acChargeIcon.getVisibility());
        // A full battery shows only "Full", with no time line.
        send(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_USB, 300);
        assertEquals("Full", f.statusText.getText().toString());
        send(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC, 300); // 4 min + AC counter 10
        assertEquals("Charging (AC)" + left + "0h 14m (Trickle Charge)", f.statusText.getText().toString());
        send(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS, 300); // 4 min + USB/wireless counter 20
        assertEquals("Charging (Wireless)" + left + "0h 24m (Trickle Charge)", f.statusText.getText().toString());
        // Plugged 0 with discharging status means no charge source, so the plain battery icon
        // comes back.
        send(35, BATTERY_STATUS_DISCHARGING, 0, 300);
        assertEquals("Discharging", f.statusText.getText().toString());
        assertEquals(View.VISIBLE, f.batteryIcon.getVisibility());
        assertEquals(View.INVISIBLE, f.wirelessChargeIcon.getVisibility());
        assertEquals("4h 5m", f.remainingText.getText().toString()); // 35 x 7 min
        // Lets both loops run out before the tab is left.
        waitFor(() -> f.scanProgress > 100 && f.batteryLevel > 100, () -> { });

        // Leaving the tab destroys its view and unregisters the receiver; coming back registers it once.
        AboutTabs.open((MainActivity) f.requireActivity(), 0, DeviceFragment.class);
        // No BatteryReceiver remains, so the receiver was unregistered along with the view.
        assertEquals(0, batteryReceivers());
        AboutTabs.open((MainActivity) f.requireActivity(), 3, BatteryFragment.class);
        // Exactly one after returning, so reopening doesn't add a second registration.
        assertEquals(1, batteryReceivers());
    }

    private long batteryReceivers() {
        // Counts only BatteryReceiver instances among all receivers registered on the application.
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof BatteryReceiver).count();
    }
}
