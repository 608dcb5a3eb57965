/*
 * Checks the device report screen end to end. Fields come from Build, a shadowed memory info, the
 * display metrics and a sticky battery broadcast. The temperature toggles between units on click,
 * the text layout saves a file and shares it through a chooser, and the PDF layout opens a store
 * page. Other tests check the trickle-charge countdowns at full charge, the camera listing after a
 * restart, that permission callbacks leave one signal listener, and formatSize's unit choice.
 * Sticky broadcasts and shadow settings live on the application, so they last for the whole test
 * they are made in.
 */
package com.allerel.cpuhardwareinfopro;

import static android.os.BatteryManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.os.Build;
import android.util.DisplayMetrics;
import app.about.CameraInfoFragmentTest;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * Robolectric supplies a fresh application for each test, and this field reads it when the
     * test instance is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Scale is fixed at 100, so level is a percentage. Temperature 315 is in tenths of a degree
     * (31.5 °C) and voltage 3850 is in millivolts (3.85 V). Being sticky, the intent also reaches
     * receivers registered later, and idling delivers it to those already registered.
     */
    private void send(int level, int status, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, 100)
                .putExtra(EXTRA_STATUS, status).putExtra(EXTRA_PLUGGED, plugged)
                .putExtra(EXTRA_TEMPERATURE, 315).putExtra(EXTRA_VOLTAGE, 3850)
                .putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD).putExtra(EXTRA_TECHNOLOGY, "Li-ion"));
        ShadowLooper.idleMainLooper();
    }

    private static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void reportFillsSectionsSavesAndShares() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4096 and 1024 MiB in bytes. They are expected back as "4096 MB" and "1024 MB", so the
        // screen divides by 1048576.
        memory.totalMem = 4096L * 1048576L;
        memory.availMem = 1024L * 1048576L;
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        send(60, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB);
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Runs any updates the activity posted during setup before its fields are read.
        ShadowLooper.idleMainLooper();

        assertEquals(Build.MANUFACTURER.toUpperCase(), text(a.textManufacturer));
        assertEquals(Build.MODEL + " (" + Build.PRODUCT + ")", text(a.textModel));
        // The expected name and SDK 35 tie this test to the SDK level Robolectric runs it on.
        assertEquals("Android V (Vanilla Ice Cream)", text(a.textOSName));
        assertEquals("35", text(a.textOSSdk));
        assertEquals(Build.VERSION.RELEASE, text(a.textOSVersion));
        assertEquals(Build.FINGERPRINT, text(a.textOSFinger));
        assertEquals(Build.CPU_ABI + ", " + Build.CPU_ABI2, text(a.textCpuInstruction));
        // Counts cpuN entries the same way the expectation requires. A missing directory lists as
        // null and counts as one core.
        String[] cpus = new File("/sys/devices/system/cpu/").list((d, n) -> n.matches("cpu[0-9]+"));
        assertEquals(String.valueOf(cpus == null ? 1 : cpus.length), text(a.textCpuCore));
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        assertEquals(dm.widthPixels + " x " + dm.heightPixels + a.getString(R.string.pixel), text(a.textDisplayResolution));
        assertEquals(dm.densityDpi + " dpi", text(a.textDisplayDensity));
        String total = a.getString(R.string.total), free = a.getString(R.string.free);
        // The total and free labels are used as prefixes with no separator added, and a newline
        // splits the two values.
        assertEquals(total + "4096 MB\n" + free + "1024 MB", text(a.textRamValue));

        assertEquals("Good", text(a.textHealth));
        assertEquals("60%", text(a.textLevel));
        assertEquals("3.85 V", text(a.textVoltage));
        assertEquals("Li-ion", text(a.textTechnology));
        // Robolectric's framework power profile gives battery.capacity 1000 (band below 1500: level x 7 min)
        assertEquals("1000 mAh", text(a.textCapacity));
        // 60% of the 1000 mAh capacity gives 600 mAh.
        assertEquals("600 mAh", text(a.textCurrentCapacity));
        // 3h 40m is 220 minutes for the 40% still to charge (5.5 minutes per percent). 7h 0m is 60
        // × 7 = 420 minutes.
        assertEquals("Charging (USB)\nTime to full charge:\n3h 40m\nRemaining time:\n7h 0m", text(a.textStatus));
        assertEquals("31.5 °C", text(a.textTemperature));
        a.textTemperature.performClick();
        // 31.5 × 9 / 5 + 32 = 88.7, so one click switches to Fahrenheit and a second click
        // switches back.
        assertEquals("88.7 °F", text(a.textTemperature));
        a.textTemperature.performClick();
        assertEquals("31.5 °C", text(a.textTemperature));

        // Drains any intents already recorded, so the next one read is the chooser started by the
        // save click.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        a.layoutText.performClick();
        String saved = new String(Files.readAllBytes(new File(a.getFilesDir(), "CPUZHardwareInfoPro.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(saved, saved.contains(a.getString(R.string.dev_manufacturer) + ": " + Build.MANUFACTURER.toUpperCase()
                + "\n" + a.getString(R.string.dev_model) + ": " + Build.MODEL + " (" + Build.PRODUCT + ")\n"));
        assertTrue(saved, saved.contains(a.getString(R.string.os_sdk) + ": 35\n"));
        // The RAM label ends in ": " plus a newline, and the two values follow on their own lines.
        assertTrue(saved, saved.contains(a.getString(R.string.textRam) + ": \n" + total + "4096 MB\n" + free + "1024 MB\n"));
        // Only the value part is checked, because the capacity label string is not pinned here.
        assertTrue(saved, saved.contains(": 1000 mAh\n"));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must equal the saved file byte for byte.
        assertEquals(saved, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.getString(R.string.report_created), send.getStringExtra(Intent.EXTRA_SUBJECT));

        // This layout is expected to open a store page rather than produce a document.
        a.layoutPdf.performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.allerel.cpuhardwareinfopro", market.getDataString());
    }

    @Test
    public void trickleCountersStopAtTheirFloors() {
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Whole lists are compared, so a failure shows the full sequence of countdown values.
        List<String> usb = new ArrayList<>(), usbExpected = new ArrayList<>();
        for (int shown = 24; shown >= 6; shown--) { // 4 min + counter 20 .. 3, then held at 3
            send(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB);
            // Index 2 is the line after the "Time to full charge:" header.
            usb.add(text(a.textStatus).split("\n")[2]);
            usbExpected.add("0h " + Math.max(shown, 7) + "m (Trickle Charge)");
        }
        // The last of the 19 broadcasts would give 4 + 2 = 6, yet it still shows 7. That proves
        // the counter holds at 3.
        assertEquals(usbExpected, usb);
        assertTrue(text(a.textStatus), text(a.textStatus).startsWith("Charging (USB)\nTime to full charge:\n"));
        List<String> ac = new ArrayList<>(), acExpected = new ArrayList<>();
        for (int shown = 14; shown >= 5; shown--) { // 4 min + counter 10 .. 2, then held at 2
            send(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
            ac.add(text(a.textStatus).split("\n")[2]);
            acExpected.add("0h " + Math.max(shown, 6) + "m (Trickle Charge)");
        }
        // Likewise the last AC reading would be 4 + 1 = 5 but shows 6, the counter held at 2.
        assertEquals(acExpected, ac);
        send(100, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS); // shares the USB counter, still at 3
        // Splitting at "\nRemaining" drops the remaining-time part, leaving only the status and
        // the charge-time lines.
        assertEquals("Charging (Wireless)\nTime to full charge:\n0h 7m (Trickle Charge)", text(a.textStatus).split("\nRemaining")[0]);
    }

    /**
     * Registers a camera through the shared fragment-test helper, then gives it auto focus only,
     * no flash modes and no zoom. The report must then show "None" and "No". Video sizes are left
     * as the helper sets them, which the assertions read as 1280x720 and 640x480.
     */
    private static void addCamera(int id, int facing, String pictureSizes) {
        Camera.Parameters parameters = CameraInfoFragmentTest.addCamera(id, facing, pictureSizes);
        parameters.set("focus-mode-values", "auto");
        parameters.remove("flash-mode-values");
        parameters.set("zoom-supported", "false");
        parameters.remove("zoom-ratios");
    }

    @Test
    public void camerasWithoutFlashOrZoomAreListedOnceAfterARestart() {
        // The permission is granted before launch, so the cameras are read on the first start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000,1920x1080");
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "2592x1944");
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        // A full stop and restart cycle. Each size is expected exactly once, so the lists must not
        // be appended to again when the screen comes back.
        controller.pause().stop().restart().start().resume();
        ReportActivity a = controller.get();
        assertEquals("12.0 MP", text(a.textCamResolution)); // 12,000,000 / 1,000,000
        assertEquals("None", text(a.textCamFlashModes));
        assertEquals("No", text(a.textCamZoom));
        // Every size, the last included, ends with a newline.
        assertEquals("4000x3000\n1920x1080\n", text(a.textCamImgFormat));
        assertEquals("1280x720\n640x480\n", text(a.textCamVidFormat));
        // 2592 × 1944 = 5,038,848 pixels, shown as 5.0 MP.
        assertEquals("5.0 MP", text(a.textCamFrontResolution));
        assertEquals("2592x1944\n", text(a.textCamFrontImgFormat));
        assertEquals("1280x720\n640x480\n", text(a.textCamFrontVidFormat));
    }

    @Test
    public void grantingCameraAndStorageKeepsOneSignalListenerAndLteShowsUnknown() {
        // Granting phone state before launch lets the activity read the SIM and listen for signal
        // strength from the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity a = controller.get();
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
        // Each granted entry reads the SIM again.
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(asked);
        // Simulates the system answering request code 1 with both permissions granted.
        a.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tm.setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(-83).build())).build());
        // For GSM, asu = (dBm + 113) / 2, so -83 dBm gives 15.
        assertEquals("-83 dBm  15 asu", text(a.textSIMSignal));
        controller.pause(); // no listener is left to take the next reading
        SignalStrength lte = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).build())).build();
        tm.setSignalStrength(lte);
        // An extra listener left by the permission callback would survive the pause and change
        // this text.
        assertEquals("-83 dBm  15 asu", text(a.textSIMSignal));
        controller.resume();
        tm.setSignalStrength(lte); // on LTE the GSM strength is 99, GSM's "unknown"
        assertEquals(a.getString(R.string.unKnown), text(a.textSIMSignal));
    }

    @Test
    public void formatSizePicksTheLargestWholeUnit() {
        // 1 byte stays in bytes, and one decimal is always printed.
        assertEquals("1.0 B", ReportActivity.formatSize(1));
        assertEquals("1023.0 B", ReportActivity.formatSize(1023));
        assertEquals("1.0 KB", ReportActivity.formatSize(1024));
        // 1048575 bytes is 1023.999 KB and stays in KB, because it is under 1 MiB. One-decimal
        // rounding then prints it as 1024.0.
        assertEquals("1024.0 KB", ReportActivity.formatSize(1048575));
        assertEquals("1.0 MB", ReportActivity.formatSize(1048576));
        // 1610612736 is 1.5 × 2^30 bytes.
        assertEquals("1.5 GB", ReportActivity.formatSize(1610612736L));
        assertEquals("1024.0 GB", ReportActivity.formatSize(1099511627775L));
        assertEquals("1.0 TB", ReportActivity.formatSize(1099511627776L));
        try {
            // Zero is rejected with an exception rather than formatted.
            ReportActivity.formatSize(0);
            fail("0 bytes accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
