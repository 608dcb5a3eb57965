/*
 * Gathers device, display, GPU, CPU, OS, memory, storage, SIM and camera details into the TextView
 * fields bound in onCreate. It then turns a snapshot of most of them into reportText, which a tap
 * on layoutText saves to a private file and shares. onCreate fills every value that needs no
 * runtime permission from Build, system properties, /proc and /sys, then assembles the report.
 * onStart fills the phone and camera views once READ_PHONE_STATE and CAMERA are granted, either
 * directly or through onRequestPermissionsResult. The hidden GLSurfaceView added in onCreate calls
 * onSurfaceCreated on its own thread, which posts the GPU strings back to the UI thread, while the
 * signal listener is registered by readSimInfo and onResume and removed in onPause.
 */
package com.allerel.cpuhardwareinfopro;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import util.ErrorLogger;

import base.AppBaseActivity;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.about.RateShareActions;

/**
 * Acts both as the screen and as the renderer of its own hidden GLSurfaceView; every reader writes
 * straight into the public view fields, so none of them may run before onCreate has bound those
 * fields.
 */
public class ReportActivity extends AppBaseActivity implements GLSurfaceView.Renderer {

    /**
     * Keys are the Integer SDK levels 9 to 35 and values are the names shown as the OS name;
     * onCreate autoboxes Build.VERSION.SDK_INT for the lookup, so level 33 gives "Android T
     * (Tiramisu)" while any level outside the table keeps the "UnKnown" default. Levels 24 and 25
     * share one name, as do 26 and 27.
     */
    public static final HashMap versionNames = new HashMap();
    static {
        versionNames.put(9, "Gingerbread");
        versionNames.put(10, "Gingerbread_MR1");
        versionNames.put(11, "Honeycomb");
        versionNames.put(12, "Honeycomb_MR1");
        versionNames.put(13, "Honeycomb_MR2");
        versionNames.put(14, "IceCreamSandwich");
        versionNames.put(15, "IceCreamSandwich_MR1");
        versionNames.put(16, "Jelly Bean");
        versionNames.put(17, "Jelly Bean_MR1");
        versionNames.put(18, "Jelly Bean_MR2");
        versionNames.put(19, "KitKat");
        versionNames.put(20, "KitKat_Watch");
        versionNames.put(21, "Lollipop");
        versionNames.put(22, "Lollipop_MR1");
        versionNames.put(23, "Marshmallow");
        versionNames.put(24, "Nougat");
        versionNames.put(25, "Nougat");
        versionNames.put(26, "Oreo");
        versionNames.put(27, "Oreo");
        versionNames.put(28, "Pie");
        versionNames.put(29, "Android Q (Quince Tart)");
        versionNames.put(30, "Android R (Red Velvet Cake)");
        versionNames.put(31, "Android S (Snow Cone)");
        versionNames.put(32, "Android S (Snow Cone v2)");
        versionNames.put(33, "Android T (Tiramisu)");
        versionNames.put(34, "Android U (Upside Down Cake)");
        versionNames.put(35, "Android V (Vanilla Ice Cream)");
    }

    /**
     * Each field is bound once in onCreate; the reader methods overwrite or append to them, and
     * the report built at the end of onCreate reads back only views filled by then, which leaves
     * out the SIM, camera and GPU vendor views.
     */
    public TextView textManufacturer, textModel, labelImei, textImei, textBaseband, textBuild, textHost, textSerial,
            textSystemUptime, textDisplaySize, textDisplayResolution, textDisplayRefresh, textDisplayPixel,
            textDisplayDensity, textDisplaygVendor, textDisplaygGpu, textDisplaygOpengl, textDisplaygVersion,
            textCpuCore, textCpuArchitecture, textCpuBoard, textCpuChipset, textCpuClock, textCpuInstruction,
            textCpuFeatures, textCpuSerial, textCpuNum, textCpuVal, textCpuProcessNum, textCpuProcessBlock,
            textOSName, textOSVersion, textOSSdk, textOSBootloader, textOSKernel, textOSKernelVersion, textOSDalvik,
            textOSBuildid, textOSFinger, textOSPatch, textOSBuildTime, textSIMOperator, textSIMSerial,
            textSIMCountry, textSIMSignal, textSIMRoaming, textSIMPhoneNumber, textRamValue, textInternalValue,
            textExternalValue, textLevel, textHealth, textStatus, textTemperature, textVoltage, textTechnology,
            textCapacity, textCurrentCapacity, textCamResolution, textCamFlash, textCamFlashModes,
            textCamFocalLength, textCamFrontResolution, textCamFrontFlash, textCamFrontFlashModes,
            textCamFrontFocalLength, textCamFrontFocusModes, textCamZoom, textCamZoomVal, textCamFocusModes,
            textCamImgFormat, textCamVidFormat, textCamFrontImgFormat, textCamFrontVidFormat, textDate, textCountry;
    /**
     * Starts as "32-bit" and onCreate switches it to "64-bit" when Build.CPU_ABI contains "64" or
     * any /proc/cpuinfo line contains "aarch64"; its final value is shown in brackets after the
     * board name.
     */
    public String cpuBits = "32-bit";
    public LinearLayout layoutText, layoutPdf;
    /**
     * Fetched in onCreate and fetched again by readPhoneNumber and readSimInfo; onResume and
     * onPause use whichever instance is current to register and unregister signalListener.
     */
    public TelephonyManager telephonyManager;
    public GLSurfaceView glSurfaceView;
    /**
     * Created in onCreate holding the ES version line before the GL surface exists, then extended
     * on the GL thread by onSurfaceCreated; the version view was already set from it, so those
     * later lines never reach that view or the report.
     */
    public StringBuilder glInfo;
    /**
     * Stays null until readPhoneNumber or readSimInfo creates it, which happens only after
     * READ_PHONE_STATE is granted; both reuse an existing instance instead of making a second one.
     */
    public PhoneSignalListener signalListener;

    @Override
    public final void finish() {
        // Every call to this finish, including the exit dialog, home and back paths, sets the
        // right-slide exit transition first; the places that call super.finish() directly bypass
        // it and keep the transition chosen there.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Default trickle-charge durations in minutes, 20 for USB and 10 for AC; within this class
     * nothing reads or changes them except the static accessors below.
     */
    public int usbTrickleMinutes = 20, acTrickleMinutes = 10;

    /**
     * Static accessors expose the trickle-charge counters and the battery views to code holding a
     * ReportActivity reference.
     */
    public static int getUsbTrickleMinutes(ReportActivity activity) {return activity.usbTrickleMinutes;}
    public static int getAcTrickleMinutes(ReportActivity activity) {return activity.acTrickleMinutes;}
    public static void setUsbTrickleMinutes(ReportActivity activity, int minutes) {activity.usbTrickleMinutes = minutes;}
    public static void setAcTrickleMinutes(ReportActivity activity, int minutes) {activity.acTrickleMinutes = minutes;}
    public static TextView getVoltageView(ReportActivity activity) {return activity.textVoltage;}
    public static TextView getTemperatureView(ReportActivity activity) {return activity.textTemperature;}
    public static TextView getTechnologyView(ReportActivity activity) {return activity.textTechnology;}
    public static TextView getLevelView(ReportActivity activity) {return activity.textLevel;}
    public static TextView getCapacityView(ReportActivity activity) {return activity.textCapacity;}
    public static TextView getRemainingCapacityView(ReportActivity activity) {return activity.textCurrentCapacity;}
    public static TextView getHealthView(ReportActivity activity) {return activity.textHealth;}
    public static TextView getStatusView(ReportActivity activity) {return activity.textStatus;}

    /**
     * Turns epoch milliseconds, here Build.TIME, into year, month and day separated by spaces
     * followed by a 24-hour time, in the default time zone; a new SimpleDateFormat is built per
     * call, so no formatter instance is shared between callers.
     */
    public final String formatBuildTime(long x) {
        Date date = new Date(x);
        SimpleDateFormat simple = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
        return simple.format(date);
    }

    //DISPLAY INFO
    public final void readDisplayInfo(Context context) {
        // Computes the diagonal in inches from the full pixel size and the physical densities,
        // then shows resolution, refresh rate, density class and per-axis density; the context
        // must be an Activity for the cast below, and onCreate passes this.
        double screenSize;
        WindowManager wm = ((Activity) context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int heightPixels, widthPixels;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // getRealSize is reached by reflection so the full panel size, including system bars,
        // feeds the diagonal; if the lookup or call fails, the getMetrics size read just above is
        // kept. The resolution text uses metricsB, the app-usable area, so it can be smaller than
        // the size behind the diagonal.
        try {
            Point realSize = new Point();
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            widthPixels = realSize.x;
            heightPixels = realSize.y;
        } catch (Exception ignored) {
        }
        DisplayMetrics metricsB = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metricsB);

        int width = metricsB.widthPixels;
        int height = metricsB.heightPixels;
        int density = metricsB.densityDpi;

        // Pythagoras on inches per axis: a 1080 x 2400 panel with xdpi and ydpi both 400 gives 2.7
        // and 6.0 inches, and sqrt(7.29 + 36) = 6.58, which is shown as "6.6".
        screenSize = Math.sqrt(Math.pow(widthPixels / metricsB.xdpi, 2) + Math.pow(heightPixels / metricsB.ydpi, 2));
        Float xd = metricsB.xdpi;
        Float yd = metricsB.ydpi;

        // String.format here follows the default locale, so the decimal separator matches the
        // device language, for example "6,6" where a comma is used.
        textDisplaySize.setText(String.format("%.1f", screenSize) + getString(R.string.inch));
        textDisplayResolution.setText(width + " x " + height + getString(R.string.pixel));
        textDisplayRefresh.setText(String.format("%.1f", refreshRate) + " Hz");
        textDisplayDensity.setText(density + " dpi");
        // The two axis densities are printed on separate lines, which is why the report puts a
        // line break after this label.
        textDisplayPixel.setText("x: " + String.format("%.1f", xd) + "\n" + "y: " + String.format("%.1f", yd));
    }

    /**
     * Receives signal-strength callbacks while registered through telephonyManager.listen and
     * rewrites textSIMSignal on each one; any failure falls back to the no-SIM text.
     */
    public final class PhoneSignalListener extends PhoneStateListener {
        @Override
        public final void onSignalStrengthsChanged(SignalStrength sst) {
            Exception e1;
            StringBuilder sb;
            try {
                int asu = sst.getGsmSignalStrength();
                // Converts GSM ASU to dBm with dBm = 2 x ASU - 113: ASU 20 gives -73 dBm, ASU 31
                // gives -51 dBm and ASU 0 gives -113 dBm, while the reserved ASU 99 yields 85 here
                // and is shown as unknown below.
                int dbm = asu * 2 - 113;
                super.onSignalStrengthsChanged(sst);
                String asuText = String.valueOf(sst.getGsmSignalStrength());
                Log.e("Signal ASU:", "" + asu);
                Log.e("Signal dBm:", "" + dbm);
                if (dbm >= -70) {
                    getString(R.string.strong);
                } else if (dbm < -70 && dbm > -80) {
                    getString(R.string.verygood);
                } else if (dbm <= -80 && dbm > -90) {
                    getString(R.string.good);
                } else if (dbm <= -90 && dbm >= -100) {
                    getString(R.string.poor);
                } else if (dbm < -100 && dbm >= -105) {
                    getString(R.string.bad);
                } else if (dbm < -105) {
                    getString(R.string.worst);
                }
                // 99 is GSM's "unknown", as on an LTE or 5G network.
                if (asu == 99) {
                    textSIMSignal.setText(R.string.unKnown);
                } else {
                    // Produces text such as "-73 dBm  20 asu", with two spaces because the
                    // separate " " piece follows " dBm ".
                    textSIMSignal.setText(dbm + " dBm " + " " + asuText + " asu");
                }
                return;
            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
                e1 = e;
                sb = new StringBuilder();
            } catch (RuntimeException e) {
                e1 = e;
                sb = new StringBuilder();
            } catch (Exception e) {
                e1 = e;
                sb = new StringBuilder();
            }

            Log.e("exception", sb.append(e1).append("").toString());
            textSIMSignal.setText(R.string.nosim);
        }
    }

    /**
     * One listener serves both buttons of the exit dialog built in onOptionsItemSelected; the
     * which argument tells them apart, and any other value passes through the switch with no
     * effect.
     */
    public final DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
                // The positive button closes the activity.
                case DialogInterface.BUTTON_POSITIVE:
                    //Exit Activity
                    finish();
                    break;
                // The negative button keeps the activity and dismisses the dialog.
                case DialogInterface.BUTTON_NEGATIVE:
                    //Return
                    Toast.makeText(ReportActivity.this, getString(R.string.thanksStay), Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                    break;
            }
        }
    };

    /**
     * Picks the largest binary unit not above size, checking from TB down to B, and prints one
     * decimal: 1536 gives "1.5 KB", 5368709120 gives "5.0 GB", and 500 stays at unit 1 without
     * division, giving "500.0 B". Output follows the default locale.
     */
    public static String formatSize(long size) {
        final long[]
                file_units = {1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
        final String[]
                file_units_txt = {"TB", "GB", "MB", "KB", "B"};
        String current_size = null;

        // Sizes below 1, including a volume with zero free space, throw here; the storage readers
        // catch and log this and leave that view as it was. The guard also means the loop always
        // finds a unit, since any size of at least 1 matches the last entry, so the null start
        // value is never returned.
        if (size < 1) {
            throw new IllegalArgumentException("Invalid file size: " + size);
        }

        for (int i = 0; i < 5; i++) {
            long current_unit = file_units[i];
            if (size >= current_unit) {
                String unit = file_units_txt[i];

                double file_size_unit = size;
                if (current_unit > 1) {
                    file_size_unit /= current_unit;
                }
                current_size = String.format("%.1f %s", file_size_unit, unit);
                break;
            }
        }
        return current_size;
    }

    //CHECK BACK CAMERA
    public final float getBackCameraResolution() {
        // Opens each back-facing camera in turn, lists its picture and preview sizes, focal
        // length, zoom, focus and flash modes, and returns the largest picture area in megapixels
        // across all of them. A failure on one camera is logged and the loop moves on to the next
        // index.
        int numberOfCameras = Camera.getNumberOfCameras();
        long highestRes = -1;
        float maxres = -1f;
        for (int i = 0; i < numberOfCameras; i++) {
            Exception e1;
            StringBuilder sb;
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // Each index is checked by facing before it is opened, so no front camera is
                // opened in this pass.
                if (info.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                    continue;
                }
                // Opening can fail, for example when another app holds the camera; that lands in
                // the catch blocks below, so no parameters are read for that index.
                Camera cam = Camera.open(i);
                Camera.Parameters parameters = cam.getParameters();
                // The back format views are cleared for each back camera, so a repeated read
                // replaces them.
                textCamImgFormat.setText("");
                textCamVidFormat.setText("");
                for (int j = 0; j < parameters.getSupportedPictureSizes()
                        .size(); j++) {
                    long oldArea = highestRes,
                    newArea = parameters
                            .getSupportedPictureSizes().get(j).width
                            * parameters
                            .getSupportedPictureSizes().get(j).height;
                    if (newArea > oldArea) {
                        // Megapixels are counted as area / 1,000,000. For example, 4000x3000 =
                        // 12,000,000, which gives 12.0 MP. highestRes persists across
                        // cameras, so the result is the largest back camera. It stays -1 when
                        // there is none, which shows as "-1.0 MP".
                        maxres = ((float) newArea) / (1000 * 1000);
                        highestRes = newArea;
                    }
                    // Each picture size becomes its own "WIDTHxHEIGHT" line, so the view holds one
                    // line per size in the order the parameters list them.
                    textCamImgFormat.append(Long.toString(parameters
                            .getSupportedPictureSizes().get(j).width)
                            + "x"+ Long
                            .toString(parameters
                                    .getSupportedPictureSizes().get(j).height)+ "\n");
                }
                // Focal length is shown with " mm", and the focus modes below are printed in list
                // form such as "[auto, infinity]".
                textCamFocalLength.setText(Float.toString(parameters.getFocalLength()) + " mm");
                // Zoom support is given as plain Yes or No here, while the maximum ratio comes
                // from the zoom-ratio list further down.
                if (!parameters.isZoomSupported()) {
                    textCamZoom.setText("No");
                } else {
                    textCamZoom.setText("Yes");
                }
                List<String> focusModes = parameters.getSupportedFocusModes();
                textCamFocusModes.setText(focusModes.toString());
                List<String> flashModes = new ArrayList<>();
                flashModes = parameters.getSupportedFlashModes();
                // Null without flash support, shown as "None" as for the front camera.
                textCamFlashModes.setText(flashModes == null ? "None" : flashModes.toString());
                List<Integer> list = new ArrayList<>();
                list = parameters.getZoomRatios();
                // Zoom ratios are in hundredths and the last entry is taken as the maximum. For
                // example, 400 gives "4.0x". Without zoom support the list is null and no value is shown.
                if (list != null) {
                    double maxZoom = Double.parseDouble(String.valueOf(list.get(list.size() - 1))) / 100.0;
                    textCamZoomVal.setText(Double.toString(maxZoom) + "x");
                }

                // Computes the screen's height-to-width ratio and marks preview sizes whose own
                // height-to-width ratio is within 0.15 of it: for a 1080-wide, 2400-high screen
                // the target is 2.22 and a 1920 x 1080 preview scores 0.56, so it is not marked.
                // Every preview size, marked or not, is appended to the video format view.
                try {
                    final Vector<Camera.Size> goodSizeList = new Vector<>();
                    List<Camera.Size> sizes = cam.getParameters()
                            .getSupportedPreviewSizes();
                    double targetRatio = Double.valueOf(getWindowManager().getDefaultDisplay().getHeight())
                            / Double.valueOf(getWindowManager().getDefaultDisplay().getWidth());
                    for (int i1 = 0; i1 < sizes.size(); i1++) {
                        double minDiff = targetRatio;
                        double ratio = (Double
                                .valueOf(sizes.get(i1).height))
                                / (Double.valueOf(sizes.get(i1).width));
                        if (Math.abs(minDiff - ratio) < 0.15) {
                            goodSizeList.add(sizes.get(i1));
                            Log.e("Width ", "" + sizes.get(i1));
                        }
                        textCamVidFormat.append(sizes.get(i1).width+"x"+ sizes.get(i1).height+"\n");
                    }
                } catch (Exception exc) {
                    // A failure while listing preview sizes is logged here, so control still
                    // reaches the release below.
                    Log.e("exception", "" + exc);
                }
                // Releasing before moving on frees the camera for the front-camera pass, which
                // every caller runs right after this method, and for other apps.
                cam.release();
                continue;
            } catch (SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e) {
                e1 = e;
                sb = new StringBuilder();
            } catch (RuntimeException e) {
                e1 = e;
                sb = new StringBuilder();
            } catch (Exception e) {
                e1 = e;
                sb = new StringBuilder();
            }
            // Reached only from the catch blocks, since the success path continues the loop before
            // this line.
            ErrorLogger.logException(sb, e1, "", "exception");
        }
        // Callers print the result with one decimal followed by " MP".
        return maxres;
    }

    //CHECK FRONT CAMERA
    public final float getFrontCameraResolution() {
        // Mirrors getBackCameraResolution for front-facing cameras with its own running maximum
        // and fills the front views; it reports the current flash mode rather than flash support
        // and sets no zoom views.
        Camera cam;
        long highestRes = -1;
        float maxres = -1f;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Exception e;
            StringBuilder sb;
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    continue;
                }
                cam = Camera.open(i);
                Camera.Parameters parameters = cam.getParameters();
                textCamFrontImgFormat.setText("");
                textCamFrontVidFormat.setText("");
                for (int j = 0; j < parameters.getSupportedPictureSizes()
                        .size(); j++) {
                    long oldArea = highestRes,
                    newArea = parameters
                            .getSupportedPictureSizes().get(j).width
                            * parameters
                            .getSupportedPictureSizes().get(j).height;
                    if (newArea > oldArea) {
                        // Same megapixel rule as the back pass: 2592 x 1944 = 5,038,848 pixels
                        // gives 5.04, which callers show as "5.0 MP".
                        maxres = ((float) newArea) / (1000 * 1000);
                        highestRes = newArea;
                    }
                    textCamFrontImgFormat.append(Long.toString(parameters
                            .getSupportedPictureSizes().get(j).width)
                            + "x"
                            + Long.toString(parameters
                            .getSupportedPictureSizes().get(j).height)
                            + "\n");
                }
                try {
                    // A null current flash mode is shown as "No", and an exception from the call
                    // gives the same text.
                    String flashMode = parameters.getFlashMode();
                    if (flashMode == null) {
                        flashMode = "No";
                    }
                    textCamFrontFlash.setText(flashMode);
                } catch (NullPointerException e3) {
                    Log.e("exception", "" + e3);
                    textCamFrontFlash.setText("No");
                } catch (Exception e4) {
                    Log.e("exception", "" + e4);
                    textCamFrontFlash.setText("No");
                }
                textCamFrontFocalLength.setText(Float.toString(parameters.getFocalLength()) + " mm");
                List<String> focusModes = parameters.getSupportedFocusModes();
                textCamFrontFocusModes.setText(focusModes.toString());
                List<String> flashModes = new ArrayList<>();
                try {
                    // A null supported-mode list makes toString throw, and the catch below shows
                    // "None" instead.
                    flashModes = parameters.getSupportedFlashModes();
                    textCamFrontFlashModes.setText(flashModes.toString());
                } catch (Exception e5) {
                    Log.e("exception", "" + e5);
                    textCamFrontFlashModes.setText("None");
                }
                List<Camera.Size> sizes = cam.getParameters()
                        .getSupportedPreviewSizes();

                final Vector<Camera.Size> goodSizeList = new Vector<>();
                // Same 0.15 ratio test and full listing as in the back pass, writing into the
                // front video format view.
                try {
                    double targetRatio = Double.valueOf(getWindowManager().getDefaultDisplay().getHeight())
                            / Double.valueOf(getWindowManager().getDefaultDisplay().getWidth());
                    for (int i1 = 0; i1 < sizes.size(); i1++) {
                        double minDiff = targetRatio;
                        double ratio = (Double
                                .valueOf(sizes.get(i1).height))
                                / (Double.valueOf(sizes.get(i1).width));
                        if (Math.abs(minDiff - ratio) < 0.15) {
                            goodSizeList.add(sizes.get(i1));
                            Log.e("Width ", "" + sizes.get(i1));
                        }
                        textCamFrontVidFormat.append(sizes.get(i1).width+"x"+ sizes.get(i1).height+"\n");
                    }
                } catch (Exception e6) {
                    Log.e("exception", "" + e6);
                }

                // Released before the next index so a later front camera, or another app, can open
                // it.
                cam.release();
                continue;
            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException| NullPointerException exc2) {
                e = exc2;
                sb = new StringBuilder();
            } catch (RuntimeException exc3) {
                e = exc3;
                sb = new StringBuilder();
            } catch (Exception e7) {
                e = e7;
                sb = new StringBuilder();
            }
            ErrorLogger.logException(sb, e, "", "exception");
        }
        return maxres;
    }

    //CHECK DEVICE ID OR JAVA VM
    public final void showDeviceId() {
        // On API levels above P the device identifier is replaced by the Java VM version and name,
        // with the label changed to match; from M through P both SIM slots are read, and below M
        // the single-slot call is used.
        String imei;
        Exception e2;
        StringBuilder sb2;
        try {
            // The label changes only on this branch, so on older levels it keeps its layout text.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                labelImei.setText("JAVA VM");
                String javaVersion = System.getProperty("java.vm.version");
                String javaName = System.getProperty("java.vm.name");
                textImei.setText(javaVersion + " (" + javaName + ")");
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Two different values are shown on two lines and equal values once; a null from
                // slot 0 makes equals throw NullPointerException, which is logged and leaves
                // textImei unchanged.
                String imeiSIM1 = telephonyManager.getDeviceId(0);
                String imeiSIM2 = telephonyManager.getDeviceId(1);
                if (!imeiSIM1.equals(imeiSIM2)) {
                    telephonyManager.getNetworkOperatorName();
                    imei = imeiSIM1 + "\n" + imeiSIM2;
                } else {
                    imei = imeiSIM1;
                }
            } else {
                imei = telephonyManager.getDeviceId();
            }
            textImei.setText(imei);
            return;
        } catch (SecurityException |IllegalArgumentException|ActivityNotFoundException|NullPointerException e) {
            e2 = e;
            sb2 = new StringBuilder();
        } catch (RuntimeException e) {
            e2 = e;
            sb2 = new StringBuilder();
        } catch (Exception e) {
            e2 = e;
            sb2 = new StringBuilder();
        }
        // Reached only through the catch blocks, since every success path returns earlier.
        ErrorLogger.logException(sb2, e2, "", "exception");
    }

    //CHECK VIBER ACCOUNT
    public final void readViberAccount() {
        // Fallback for the phone-number view, called by readPhoneNumber only when the line number
        // is empty: it looks through every account on the device for one whose type equals the
        // fixed string below and shows that account's name.
        Exception e2;
        StringBuilder sb2;
        try {
            String possibleEmail = "";
            Account[] accounts = AccountManager.get(this).getAccounts();
            // The loop does not stop at a match, so with several matching accounts the last one in
            // the returned array wins; with none, the view shows the unknown text.
            for (Account account : accounts) {
                String type = account.type;
                if (type.equals("com.viber.voip")) {
                    possibleEmail = account.name;
                }
            }
            if (possibleEmail.equals("")) {
                textSIMPhoneNumber.setText(getString(R.string.unKnown));
            } else {
                textSIMPhoneNumber.setText(possibleEmail);
            }
            return;
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException| NullPointerException e) {
            e2 = e;
            sb2 = new StringBuilder();
        } catch (RuntimeException e) {
            e2 = e;
            sb2 = new StringBuilder();
        } catch (Exception e) {
            e2 = e;
            sb2 = new StringBuilder();
        }
        ErrorLogger.logException(sb2, e2, "", "exception");
    }

    //CHECK PHONE NUMBER
    public final void readPhoneNumber() {
        // Shows the line-1 number, or calls readViberAccount when it is empty, then reads the
        // roaming state on both the normal and the null-number paths.
        Exception e1;
        StringBuilder sb;
        try {
            // Creating the listener here too means readPhoneNumber and readSimInfo share one
            // instance, whichever of them runs first.
            if (signalListener == null) signalListener = new PhoneSignalListener();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // A null number throws on equals and is handled by the NullPointerException branch,
            // which skips the account lookup but still reads roaming; security and other failures
            // skip roaming and are only logged.
            String finalPhoneNumber = telephonyManager.getLine1Number();
            if (finalPhoneNumber.equals("")) {
                readViberAccount();
            } else {
                textSIMPhoneNumber.setText(finalPhoneNumber);
            }
            readRoamingState();
            return;
        } catch (NullPointerException exc2) {
            Log.e("Viber Err:", "" + exc2);
            readRoamingState();
            return;
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException exc) {
            e1 = exc;
            sb = new StringBuilder();
        } catch (RuntimeException exc3) {
            e1 = exc3;
            sb = new StringBuilder();
        } catch (Exception exc4) {
            e1 = exc4;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e1, "", "exception");
    }

    /**
     * Reads total and available RAM through ActivityManager.MemoryInfo and writes both on two
     * lines of textRamValue.
     */
    public final void readMemoryInfo() {
        Exception e1;
        StringBuilder sb;
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // Integer division by 1048576 (1024 x 1024) turns bytes into whole megabytes and drops
            // the remainder: 3221225472 bytes give "3072 MB".
            long availableMegs = mi.availMem / 1048576L;
            long totalMegs = mi.totalMem / 1048576L;
            textRamValue.setText(getString(R.string.total) + totalMegs + " MB\n"
                    + getString(R.string.free) + availableMegs + " MB");
            return;
        } catch (SecurityException | IllegalArgumentException| ActivityNotFoundException| NullPointerException exc) {
            e1 = exc;
            sb = new StringBuilder();
        } catch (RuntimeException exc) {
            e1 = exc;
            sb = new StringBuilder();
        } catch (Exception exc) {
            e1 = exc;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e1, "", "exception");
    }

    //CHECK SIM INFO
    public final void readSimInfo() {
        // Registers signalListener for signal-strength changes and fills operator, SIM serial and
        // SIM country, each in its own try block so a failure in one leaves the others filled.
        Exception e1;
        StringBuilder sb;
        try {
            // One listener is kept, so a second run re-registers it rather than adding another.
            if (signalListener == null) signalListener = new PhoneSignalListener();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            try {
                String simOperatorName = telephonyManager.getNetworkOperatorName();
                // An empty operator name is treated as no SIM, and the signal and phone-number
                // views get the no-SIM text too; in onStart this runs after readPhoneNumber, so it
                // replaces a number already shown, while a later signal callback can still
                // overwrite the signal view.
                if (simOperatorName.equals("")) {
                    textSIMOperator.setText(R.string.nosim);
                    textSIMSignal.setText(R.string.nosim);
                    textSIMPhoneNumber.setText(R.string.nosim);
                } else {
                    // toUpperCase without a locale argument follows the default locale.
                    textSIMOperator.setText(simOperatorName.toUpperCase());
                }
            } catch (NullPointerException exc2) {
                Log.e("SIM1 Err:", "" + exc2);
                textSIMOperator.setText(R.string.nosim);
            } catch (Exception e) {
                Log.e("exception", "" + e);
                textSIMOperator.setText(R.string.nosim);
            }
            try {
                // A null serial throws on equals and is shown as no SIM, the same as an empty one.
                String serialNumber = telephonyManager.getSimSerialNumber();
                if (serialNumber.equals("")) {
                    textSIMSerial.setText(R.string.nosim);
                } else {
                    textSIMSerial.setText(serialNumber);
                }
            } catch (NullPointerException exc2) {
                textSIMSerial.setText(R.string.nosim);
            } catch (Exception e) {
                Log.e("exception", "" + e);
                textSIMSerial.setText(R.string.nosim);
            }
            try {
                String countryName = telephonyManager.getSimCountryIso();
                if (countryName.equals("")) {
                    textSIMCountry.setText(R.string.nosim);
                } else {
                    textSIMCountry.setText(countryName);
                }
            } catch (NullPointerException exc) {
                textSIMCountry.setText(R.string.nosim);
            } catch (Exception e) {
                Log.e("exception", "" + e);
                textSIMCountry.setText(R.string.nosim);
            }
            return;
        } catch (NullPointerException exc2) {
            Log.e("SIM2 Err:", "" + exc2);
            textSIMOperator.setText(R.string.nosim);
            textSIMSerial.setText(R.string.nosim);
            textSIMCountry.setText(R.string.nosim);
            textSIMSignal.setText(R.string.nosim);
            textSIMPhoneNumber.setText(R.string.nosim);
            return;
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            e1 = e;
            sb = new StringBuilder();
        } catch (RuntimeException e) {
            e1 = e;
            sb = new StringBuilder();
        } catch (Exception e) {
            e1 = e;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e1, "", "exception");
    }

    //CHECK STORAGE
    public final void readStorageInfo() {
        // Fills the external-storage view from a card volume and the internal-storage view from
        // the data partition; the card search runs only when getExternalFilesDirs returns a
        // non-null second entry, which is where a secondary shared volume appears.
        File[] storageAll;
        Exception e1;
        StringBuilder sb;
        try {
            storageAll = ContextCompat.getExternalFilesDirs(this, null);
            // Entry 0 is primary shared storage and entry 1 the first secondary one; a single
            // entry or a null in either slot sends control to the not-found branch.
            if (storageAll.length > 1 && storageAll[0] != null && storageAll[1] != null) {
                try {
                    new File(getMountedVolumes().toString());
                    // An empty HashSet prints as "[]", so this test means the mount scan found no
                    // card volume, and fixed paths under /mnt are tried instead.
                    if (getMountedVolumes().toString().contains("[]")) {
                        // No mounted volume found, look for the card under /mnt
                        File extDir = new File("/mnt");
                        File extSdCard = new File("/mnt/extSdCard");
                        File sdcard = new File("/mnt/sdcard");
                        // The /mnt listing is compared by File equality, which matches on path, so
                        // only children exactly named extSdCard or sdcard are measured.
                        if (extDir.exists()
                                && extDir.isDirectory()) {
                            File[] files = extDir.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    if (file.equals(extSdCard)) {
                                        StatFs stat_fs = new StatFs(
                                                file.getAbsolutePath());
                                        // Both factors are widened to long before multiplying so
                                        // large cards cannot overflow int: 4096-byte blocks times
                                        // 1,000,000 blocks is 4,096,000,000 bytes, above the int
                                        // maximum, and formatSize shows it as "3.8 GB".
                                        long avail_sd_space = (long) stat_fs
                                                .getBlockSize()
                                                * (long) stat_fs
                                                .getAvailableBlocks();
                                        long total_sd_space = (long) stat_fs
                                                .getBlockSize()
                                                * (long) stat_fs
                                                .getBlockCount();
                                        if (total_sd_space > 0) {
                                            textExternalValue.setText(getString(R.string.total) + formatSize(total_sd_space) + "\n" +
                                                    getString(R.string.free) + formatSize(avail_sd_space));
                                            // A measured extSdCard ends the scan, while an sdcard
                                            // match has no break, so a later extSdCard entry can
                                            // still replace its text; a zero total writes the
                                            // not-found text and the scan goes on.
                                            break;
                                        } else {
                                            textExternalValue.setText(R.string.sdnotfound);
                                        }
                                    } else if (file.equals(sdcard)) {
                                        StatFs stat_fs = new StatFs(
                                                file.getAbsolutePath());
                                        long avail_sd_space = (long) stat_fs
                                                .getBlockSize()
                                                * (long) stat_fs
                                                .getAvailableBlocks();
                                        long total_sd_space = (long) stat_fs
                                                .getBlockSize()
                                                * (long) stat_fs
                                                .getBlockCount();
                                        if (total_sd_space > 0) {
                                            textExternalValue.setText(getString(R.string.total) + formatSize(total_sd_space) + "\n" +
                                                    getString(R.string.free) + formatSize(avail_sd_space));
                                        } else {
                                            textExternalValue.setText(R.string.sdnotfound);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Pulls volume names out of the set's printed form:
                        // "[/mnt/media_rw/1A2B-3C4D]" splits on "]" into
                        // "[/mnt/media_rw/1A2B-3C4D", then on "/" into "[", "mnt", "media_rw" and
                        // "1A2B-3C4D". Pieces containing "[", "mnt" or "media" are dropped, so
                        // only "1A2B-3C4D" is tried, as /storage/1A2B-3C4D.
                        String volumesText = getMountedVolumes().toString();
                        String[] parts = volumesText.split("]");
                        for (String part : parts) {
                            String[] parts2 = part.split("/");
                            for (String part2 : parts2) {
                                if (!part2.toLowerCase(Locale.US).contains("[")
                                        && !part2.toLowerCase(Locale.US).contains("mnt")
                                        && !part2.toLowerCase(Locale.US).contains("media")) {
                                    File externalDir = new File("/storage");
                                    File volumeDir = new File("/storage/" + part2);
                                    if (externalDir.exists()
                                            && externalDir.isDirectory()) {
                                        File[] files = externalDir.listFiles();
                                        if (files != null && files.length > 0) {
                                            for (File file : files) {
                                                if (file.equals(volumeDir)) {
                                                    StatFs stat_fs = new StatFs(
                                                            file.getAbsolutePath());
                                                    long avail_sd_space = (long) stat_fs
                                                            .getBlockSize()
                                                            * (long) stat_fs
                                                            .getAvailableBlocks();
                                                    long total_sd_space = (long) stat_fs
                                                            .getBlockSize()
                                                            * (long) stat_fs
                                                            .getBlockCount();
                                                    if (total_sd_space > 0) {
                                                        textExternalValue.setText(getString(R.string.total) + formatSize(total_sd_space) + "\n" +
                                                                getString(R.string.free) + formatSize(avail_sd_space));
                                                        // This break leaves only the /storage listing loop;
                                                        // the outer loops keep going, so a later piece that
                                                        // also matches a volume can replace the text.
                                                        break;
                                                    } else {
                                                        textExternalValue.setText(R.string.sdnotfound);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch(SecurityException exc){
                    // These inner catches only log, so a failure while probing the card, such as
                    // formatSize rejecting zero free space, leaves the external view as it was and
                    // still lets the internal-storage step run.
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc).append("").toString());
                } catch(IllegalArgumentException exc2){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc2).append("").toString());
                } catch(ActivityNotFoundException exc3){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc3).append("").toString());
                } catch(NullPointerException exc4){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc4).append("").toString());
                } catch(RuntimeException exc5){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc5).append("").toString());
                } catch(Exception exc6){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc6).append("").toString());
                }
            } else {
                try {
                    // No usable second external directory means no card is reported.
                    textExternalValue.setText(R.string.sdnotfound);
                } catch(NullPointerException exc){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc).append("").toString());
                } catch(IllegalArgumentException exc2){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc2).append("").toString());
                } catch(RuntimeException exc3){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc3).append("").toString());
                } catch(Exception exc4){
                    sb = new StringBuilder();
                    Log.e("exception", sb.append(exc4).append("").toString());
                }
            }

            try {
                // Internal storage is measured on the partition holding
                // Environment.getDataDirectory(); block_size1 is already a long, so the products
                // below use long arithmetic.
                File root = Environment.getDataDirectory();
                StatFs stat_fs2 = new StatFs(root.getAbsolutePath());
                long block_size1 = stat_fs2.getBlockSize();
                long avail_blocks1 = stat_fs2.getAvailableBlocks();
                long total_blocks1 = stat_fs2.getBlockCount();
                long avail_space1 = block_size1 * avail_blocks1;
                long total_space1 = block_size1 * total_blocks1;
                textInternalValue.setText(getString(R.string.total) + formatSize(total_space1) + "\n"
                        + getString(R.string.free) + formatSize(avail_space1));
            } catch(SecurityException exc){
                sb = new StringBuilder();
                Log.e("exception", sb.append(exc).append("").toString());
            } catch(IllegalArgumentException exc2){
                sb = new StringBuilder();
                Log.e("exception", sb.append(exc2).append("").toString());
            } catch(ActivityNotFoundException exc3){
                sb = new StringBuilder();
                Log.e("exception", sb.append(exc3).append("").toString());
            } catch(NullPointerException exc4){
                sb = new StringBuilder();
                Log.e("exception", sb.append(exc4).append("").toString());
            } catch(RuntimeException exc5){
                sb = new StringBuilder();
                Log.e("exception", sb.append(exc5).append("").toString());
            } catch(Exception exc6){
                sb = new StringBuilder();
                Log.e("exception", sb.append(exc6).append("").toString());
            }
            // Both steps have their own catches, so the outer ones only see failures from
            // getExternalFilesDirs or the branch test.
            return;
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            e1 = e;
            sb = new StringBuilder();
        } catch (RuntimeException e) {
            e1 = e;
            sb = new StringBuilder();
        } catch (Exception e) {
            e1 = e;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e1, "", "exception");
    }

    //CHECK ROAMING
    public final void readRoamingState() {
        // Uses a freshly fetched TelephonyManager, so it does not depend on the field, and shows
        // only the roaming yes or no text.
        Exception e1;
        StringBuilder sb;
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager.isNetworkRoaming()) {
                textSIMRoaming.setText(R.string.roamingyes);
            } else {
                textSIMRoaming.setText(R.string.roamingno);
            }
            return;
        } catch (SecurityException |IllegalArgumentException|ActivityNotFoundException|NullPointerException e) {
            e1 = e;
            sb = new StringBuilder();
        } catch (RuntimeException e) {
            e1 = e;
            sb = new StringBuilder();
        } catch (Exception e) {
            e1 = e;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e1, "", "exception");
    }

    /**
     * Reads /proc/stat once: the first line, the aggregate cpu line, has its first three counters
     * logged, then every later line is scanned for the procs_running and procs_blocked counts.
     */
    public final void readProcessStats() {
        Exception e2;
        StringBuilder sb;
        try {
            RandomAccessFile cpuStats = new RandomAccessFile("/proc/stat", "r");
            // Splitting on runs of spaces turns a first line like "cpu  4705 356 584 ..." into
            // "cpu", "4705", "356", "584", so indexes 1 to 3 are the first three counters.
            String[] cpuInfo = cpuStats.readLine().split(" +"); //$NON-NLS-1$
            Log.i("idle: ",
                    Long.parseLong(cpuInfo[1]) + " <> "
                            + Long.parseLong(cpuInfo[2]) + " <> "
                            + Long.parseLong(cpuInfo[3]));
            for (; ; ) {
                String str = cpuStats.readLine();
                if (str == null) {
                    break;
                }
                // A line such as "procs_running 3" splits into "procs_running" and "3", and the
                // second token goes into the view as it is.
                if (str.contains("procs_running")) {
                    String[] cpuInfo1a = str.split(" +");
                    textCpuProcessNum.setText(cpuInfo1a[1]);
                }
                if (str.contains("procs_blocked")) {
                    String[] cpuInfo1 = str.split(" +");
                    textCpuProcessBlock.setText(cpuInfo1[1]);
                }
            }

            cpuStats.close();
            return;
        } catch (IOException e) {
            // An IOException, such as /proc/stat being unreadable, is printed and the method
            // returns without going through ErrorLogger.
            e.printStackTrace();
            return;
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exc) {
            e2 = exc;
            sb = new StringBuilder();
        } catch (RuntimeException exc) {
            e2 = exc;
            sb = new StringBuilder();
        } catch (Exception exc) {
            e2 = exc;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e2, "", "exception");
    }

    /**
     * Lists the current clock of each core, one line per core, in textCpuNum and textCpuVal side
     * by side.
     */
    public final void readCoreFrequencies() {
        String[] coreFreq = new String[getCoreCount()];
        BufferedReader br;
        for (int i = 0; i < getCoreCount(); i++) {
            String line;
            Exception e4;
            StringBuilder sb;
            try {
                // A core is listed only if it exposes scaling_cur_freq, its current clock.
                if (new File("/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/scaling_cur_freq").exists()) {
                    String path = "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/scaling_cur_freq";
                    br = new BufferedReader(
                            new FileReader(new File(path)));
                    while ((line = br.readLine()) != null) {
                        coreFreq[i] = line;
                        // The file holds kHz, so integer division by 1000 gives MHz: 1804800
                        // becomes 1804 MHz. A non-numeric line throws NumberFormatException,
                        // logged below for that core only.
                        int mhz = Integer.valueOf(line) / 1000;
                        // Core 0 replaces the layout's text and later cores append after a
                        // newline; if core 0 has no file, the first listed core appends to
                        // whatever the views held before.
                        if (i == 0) {
                            textCpuNum.setText("CPU " + i); //$NON-NLS-1$
                            textCpuVal.setText(mhz + " MHz"); //$NON-NLS-1$
                        } else {
                            textCpuNum.append("\nCPU " + i); //$NON-NLS-1$
                            textCpuVal.append("\n" + mhz + " MHz"); //$NON-NLS-1$
                        }
                    }
                    br.close();
                }
                continue;
            } catch (IOException e) {
                e.printStackTrace();
                continue;
            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exc) {
                e4 = exc;
                sb = new StringBuilder();
            } catch (RuntimeException exc) {
                e4 = exc;
                sb = new StringBuilder();
            } catch (Exception exc) {
                e4 = exc;
                sb = new StringBuilder();
            }
            ErrorLogger.logException(sb, e4, "", "exception");
        }
    }

    /**
     * Reads each core's cpuinfo_min_freq but writes only core 0's value, in MHz followed by " - ",
     * to start textCpuClock; readMaxCpuFrequency then appends the top value, so the two must run
     * in that order.
     */
    public final void readMinCpuFrequency() {
        String[] coreFreq = new String[getCoreCount()];
        BufferedReader br;
        for (int i = 0; i < getCoreCount(); i++) {
            if (new File("/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_min_freq").exists()) {
                Exception e1;
                StringBuilder sb;
                try {
                    String path = "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_min_freq";
                    br = new BufferedReader(new FileReader(new File(
                            path)));
                    String line;
                    while ((line = br.readLine()) != null) {
                        coreFreq[i] = line;
                        int mhz = Integer.valueOf(line) / 1000;
                        if (i == 0) {
                            textCpuClock.setText(mhz + " MHz" + " - "); //$NON-NLS-1$
                        }
                    }
                    br.close();
                    // Every core's file is read and closed, though only core 0's value reaches the
                    // view.
                    continue;
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                } catch (SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e) {
                    e1 = e;
                    sb = new StringBuilder();
                } catch (RuntimeException e) {
                    e1 = e;
                    sb = new StringBuilder();
                } catch (Exception e) {
                    e1 = e;
                    sb = new StringBuilder();
                }
                ErrorLogger.logException(sb, e1, "", "exception");
            }
        }
    }

    /**
     * Counts the entries under /sys/devices/system/cpu named "cpu" followed by digits, so cpu0 to
     * cpu7 count as 8 while cpufreq or cpuidle are skipped. If the listing fails, listFiles
     * returns null, the length access throws, and the catch reports 1.
     */
    public static int getCoreCount() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            final class CpuFilter implements FileFilter {
                @Override
                public final boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by digits
                    if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            // Return the number of cores (virtual CPU devices)
            return dir.listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            // With 1, the frequency readers still size their arrays and try core 0.
            return 1;
        }
    }

    /**
     * Appends only the last core's cpuinfo_max_freq in MHz to textCpuClock; with 8 cores that is
     * cpu7, so after readMinCpuFrequency the view reads like "300 MHz - 2841 MHz".
     */
    public final void readMaxCpuFrequency() {
        String[] coreFreq = new String[getCoreCount()];
        for (int i = 0; i < getCoreCount(); i++) {
            if (new File(
                    "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_max_freq").exists()) {
                Exception e1;
                StringBuilder sb;
                try {
                    String path = "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_max_freq";
                    BufferedReader br = new BufferedReader(
                            new FileReader(new File(path)));
                    String line;
                    while ((line = br.readLine()) != null) {
                        coreFreq[i] = line;
                        int mhz = Integer.valueOf(line) / 1000;
                        // getCoreCount rescans the directory on each check, and the last index is
                        // that count minus one.
                        if (i == getCoreCount() - 1) {
                            textCpuClock.append(mhz + " MHz"); //$NON-NLS-1$
                        }
                    }
                    br.close();
                    continue;
                } catch (IOException e) {
                    e.printStackTrace();
                    continue;
                } catch (SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException e) {
                    e1 = e;
                    sb = new StringBuilder();
                } catch (RuntimeException e) {
                    e1 = e;
                    sb = new StringBuilder();
                } catch (Exception e) {
                    e1 = e;
                    sb = new StringBuilder();
                }
                ErrorLogger.logException(sb, e1, "", "exception");
            }
        }
    }

    /**
     * Handles results for request code 1 by rerunning the phone and camera readers; codes 2 and 3,
     * also requested in onStart, go to the superclass. Failures outside the camera block are
     * caught once for the whole method and logged.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        Exception e4;
        StringBuilder sb;
        try {
        switch (requestCode) {
            case(1): {
                for (int i = 0; i < permissions.length; i++) {
                    // Each granted entry reruns the whole set of phone and camera readers,
                    // whichever permission it was. Two granted permissions mean two runs, which
                    // refill the camera format views and keep one signal listener.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        showDeviceId();
                        readPhoneNumber();
                        readSimInfo();
                        try {
                            float maxres = getBackCameraResolution();
                            // Same one-decimal megapixel text as in onStart, for both cameras.
                            textCamResolution.setText(String.format("%.1f", maxres) + " MP");
                            float maxres2 = getFrontCameraResolution();
                            textCamFrontResolution.setText(String.format("%.1f", maxres2) + " MP");
                        } catch (SecurityException|IllegalArgumentException|ActivityNotFoundException|NullPointerException exc) {
                            e4 = exc;
                            sb = new StringBuilder();
                            Log.e("exception", sb.append(e4).append("").toString());
                        } catch (RuntimeException exc) {
                            e4 = exc;
                            sb = new StringBuilder();
                            Log.e("exception", sb.append(e4).append("").toString());
                        } catch (Exception exc) {
                            e4 = exc;
                            sb = new StringBuilder();
                            Log.e("exception", sb.append(e4).append("").toString());
                        }
                        System.out
                                .println("Permissions --> Permission Granted: "
                                        + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        System.out
                                .println("Permissions --> Permission Denied: "
                                        + permissions[i]);
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
        return;
        } catch (ActivityNotFoundException | SecurityException | NullPointerException exc){
            e4 = exc;
            sb = new StringBuilder();
        } catch (Exception exc3){
            e4 = exc3;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e4, "", "exception");
    }

    /**
     * Builds an ACTION_SEND plain-text intent with subject and body and shows the system chooser
     * titled "Share"; if starting it fails, the failure is logged rather than shown.
     */
    public final void shareReport(String subject, String text) {
        Exception e5;
        StringBuilder sb4;
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "Share"));
            return;
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            e5 = e;
            sb4 = new StringBuilder();
        } catch (RuntimeException e) {
            e5 = e;
            sb4 = new StringBuilder();
        } catch (Exception e) {
            e5 = e;
            sb4 = new StringBuilder();
        }
        ErrorLogger.logException(sb4, e5, "", "exception");
    }

    /**
     * Set once near the end of onCreate from the views filled up to then; later updates to views,
     * such as signal or GPU text arriving after creation, do not change it.
     */
    public String reportText;
    /**
     * Printed in the report with no decimals, so 3000.0 becomes "3000 mAh".
     */
    public double totalCapacity;
    /**
     * True while the temperature text shows Celsius, as it does after the first broadcast;
     * TemperatureToggleListener flips it on each tap.
     */
    public boolean showingCelsius = true;

    /**
     * Home returns to MainActivity, both rate entries open the market page, about, apps and
     * location start their screens with a left-slide animation and close this one through
     * super.finish(), and exit asks for confirmation first.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Exception e1;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home starts MainActivity as a new screen, then closes this one with the
                // right-slide transition from finish().
                Intent myIntent = new Intent();
                myIntent.setClass(ReportActivity.this, MainActivity.class);
                startActivity(myIntent);
                finish();
                super.finish();
                return true;
            case R.id.menu_rate:
                RateShareActions.openMarketPage(this);
                return true;
            case R.id.menu_about:
                // If starting the target screen fails, the error is logged, super.finish() is
                // never reached, and this activity stays open while the item still counts as
                // handled.
                try {
                    Intent i = new Intent(this, AboutActivity.class);
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left,
                            R.anim.slide_out_left).toBundle();
                    startActivity(i, bndlAnimation);
                    super.finish();
                } catch(Exception exc){
                    e1 = exc;
                    Log.e("exception", e1+"");
                }
                return true;
            case R.id.menu_apps:
                try {
                    Intent i = new Intent(this, AppsActivity.class);
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left,
                            R.anim.slide_out_left).toBundle();
                    startActivity(i, bndlAnimation);
                    super.finish();
                } catch(Exception exc2){
                    e1 = exc2;
                    Log.e("exception", e1+"");
                }
                return true;
            case R.id.menu_loc:
                try {
                    Intent i = new Intent(this, LocActivity.class);
                    Bundle bndlAnimation = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left,
                            R.anim.slide_out_left).toBundle();
                    startActivity(i, bndlAnimation);
                    super.finish();
                } catch(Exception exc3){
                    e1 = exc3;
                    Log.e("exception", e1+"");
                }
                return true;
            case R.id.menu_exit: {
                // Both dialog buttons share exitDialogListener, so OK closes the screen and Cancel
                // shows a thank-you toast and dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.exitSure))
                        .setPositiveButton(getString(R.string.btnOk), exitDialogListener)
                        .setNegativeButton(getString(R.string.btnCancel), exitDialogListener).show();
                return true;
            }
            case R.id.action_rateapp:
                RateShareActions.openMarketPage(this);
                return true;
            case R.id.action_whatsapp:
                RateShareActions.shareWithWhatsApp(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the report menu and sets the icons of the rate and share actions; returning
        // true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_report, menu);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.wapp);
        return true;
    }

    /**
     * Writes the report to a file in app-private storage with MODE_PRIVATE, which replaces any
     * earlier content; success is silent and only failures show a toast.
     */
    public final void saveReport(String report) {
        String res;
        try {
            FileOutputStream fileos = openFileOutput("CPUZHardwareInfoPro.txt", Context.MODE_PRIVATE);
            // The writer uses the platform default charset, and closing it also closes the
            // underlying stream.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileos);
            outputStreamWriter.write(report);
            outputStreamWriter.close();
            return;
        }
        //catch exception
        catch (FileNotFoundException e) {
            e.printStackTrace();
            res = "File not found!";
        } catch (IOException e) {
            e.printStackTrace();
            res = "Error saving!";
        }
        // Reached only after a failure, showing the message picked by the catch that ran.
        Toast.makeText(ReportActivity.this, res, Toast.LENGTH_LONG).show();
    }

    /**
     * Runs the shell mount command, waits for it to end, reads all its output, and returns the
     * mount points of read-write volumes on the listed file systems whose lines mention vold,
     * skipping lines that mention asec. If running the command fails, the output stays empty and
     * an empty set is returned.
     */
    public static HashSet<String> getMountedVolumes() {
        HashSet<String> out = new HashSet<>();
        // The (?i) flag makes matching case-insensitive, and each line must contain vold, then one
        // of the file-system names, then rw, in that order.
        String reg = "(?i).*vold.*(sdfat|vfat|ntfs|exfat|fat16|fat32|ext2|ext3|ext4).*rw.*";
        String s = "";
        try {
            final Process process = new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            // Waiting first means the output is read only after the command has finished.
            process.waitFor();
            final InputStream is = process.getInputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = is.read(buffer)) != -1) {
                // Each chunk read is decoded with the default charset and joined onto s.
                s = s + new String(buffer, 0, read);
            }
            is.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // parse output:
        final String[] lines = s.split("\n");
        // The output is split into lines first, so each pattern match covers one mount entry.
        for (String line : lines) {
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line.matches(reg)) {
                    String[] parts = line.split(" ");
                    for (String part : parts) {
                        // For a line "/dev/block/vold/public:179,1 /mnt/media_rw/1A2B-3C4D vfat
                        // rw,dirsync ..." the device token contains vold and is skipped, so only
                        // "/mnt/media_rw/1A2B-3C4D" is added; the set drops a mount point listed
                        // twice.
                        if (part.startsWith("/")) {
                            if (!part.toLowerCase(Locale.US).contains("vold")) {
                                out.add(part);
                            }
                        }
                    }
                }
            }
        }
        return out;
    }

    /**
     * Receiver for battery events
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this); //CHECK BATTERY

    /**
     * Frames and size changes need no work here; only onSurfaceCreated reads anything from GL.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {}

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {}

    /**
     * Runs on the GL thread once the hidden surface exists, reads vendor, renderer and version,
     * and adds them to glInfo; views may only be changed on the UI thread, so the three texts are
     * posted there with runOnUiThread.
     */
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        final String vendor = gl.glGetString(GL10.GL_VENDOR);
        final String renderer = gl.glGetString(GL10.GL_RENDERER);
        final String version = gl.glGetString(GL10.GL_VERSION);
        glInfo.append("Vendor ").append((gl.glGetString(GL10.GL_VENDOR))).append("\n");
        glInfo.append("RENDERER ").append((gl.glGetString(GL10.GL_RENDERER))).append("\n");
        glInfo.append("VERSION ").append((gl.glGetString(GL10.GL_VERSION))).append("\n");
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Throwable e1;
                StringBuilder sb;
                try {
                    textDisplaygVendor.setText(vendor);
                    textDisplaygGpu.setText(renderer);
                    textDisplaygOpengl.setText(version);
                    // Setting GONE after the strings are shown removes the surface from the
                    // layout, since nothing else in this class draws on it.
                    glSurfaceView.setVisibility(View.GONE);
                    return;
                } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                } catch (RuntimeException exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                } catch (Exception exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                }
                ErrorLogger.logException(sb, e1, "", "exception");
            }
        });
    }

    public boolean active = true;

    //CALLBACK
    @Override
    public final void onStart() {
        // Runs on every start, so the phone and camera readers repeat each time the screen comes
        // back; on M and later each permission is checked on its own, granted groups are read at
        // once, and any missing ones are requested together before returning. Below M permissions
        // come from install time and everything is read directly.
        Exception e4;
        StringBuilder sb;
        try {
            super.onStart();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionPhoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                int permissionCam = checkSelfPermission(Manifest.permission.CAMERA);
                // Storage write permission only joins the request list; no reader here depends on
                // it.
                int permissionWR = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                List<String> listPermissionsNeeded = new ArrayList<>();

                if (permissionPhoneState != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                } else {
                    showDeviceId();
                    readPhoneNumber();
                    readSimInfo();
                }
                if (permissionCam != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                } else {
                    try {
                        float maxres = getBackCameraResolution();
                        textCamResolution.setText(String.format("%.1f", maxres) + " MP");
                        float maxres2 = getFrontCameraResolution();
                        textCamFrontResolution.setText(String.format("%.1f", maxres2) + " MP");
                    } catch (SecurityException |IllegalArgumentException|ActivityNotFoundException|NullPointerException exc) {
                        Exception e2 = exc;
                        Log.e("exception", e2 + "");
                    } catch (RuntimeException exc) {
                        Exception e2 = exc;
                        Log.e("exception", e2 + "");
                    } catch (Exception exc) {
                        Exception e2 = exc;
                        Log.e("exception", e2 + "");
                    }
                }
                if (permissionWR != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // The same list is requested under codes 1, 2 and 3; only code 1 is handled in
                // onRequestPermissionsResult, where readers rerun once per granted entry.
                if (!listPermissionsNeeded.isEmpty()) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(
                                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                    1);
                            requestPermissions(
                                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                    2);
                            requestPermissions(
                                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                                    3);
                        }
                    } catch (OutOfMemoryError |SecurityException |IllegalStateException|ActivityNotFoundException|NullPointerException exc) {
                        Throwable ex = exc;
                        Log.e("exception", ex + "");
                    } catch (RuntimeException exc) {
                        Throwable ex = exc;
                        Log.e("exception", ex + "");
                    } catch (Exception e1) {
                        Exception ex2 = e1;
                        Log.e("exception", ex2 + "");
                    }
                    return;
                }
            } else {
                showDeviceId();
                readPhoneNumber();
                readSimInfo();
                try {
                    float maxres = getBackCameraResolution();
                    textCamResolution.setText(String.format("%.1f", maxres) + " MP");
                    float maxres2 = getFrontCameraResolution();
                    textCamFrontResolution.setText(String.format("%.1f", maxres2) + " MP");
                } catch (SecurityException |IllegalArgumentException|ActivityNotFoundException|NullPointerException exc) {
                    Exception e3 = exc;
                    Log.e("exception", e3 + "");
                } catch (RuntimeException exc) {
                    Exception e3 = exc;
                    Log.e("exception", e3 + "");
                } catch (Exception exc) {
                    Exception e3 = exc;
                    Log.e("exception", e3 + "");
                }
            }
            return;
        } catch (ActivityNotFoundException | SecurityException | NullPointerException exc){
            e4 = exc;
            sb = new StringBuilder();
        } catch (Exception e6){
            e4 = e6;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e4, "", "exception");
    }

    //CALLBACK
    @Override
    public final void onResume() {
        // Re-registers signalListener whenever the screen returns, undoing onPause; any failure is
        // logged through ErrorLogger.
        super.onResume();
        StringBuilder sb;
        Exception e3;
        try {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            return;
        } catch (NullPointerException | SecurityException | IllegalArgumentException | ActivityNotFoundException exc){
            e3 = exc;
            sb = new StringBuilder();
        } catch (RuntimeException runtime){
            e3 = runtime;
            sb = new StringBuilder();
        } catch (Exception ex){
            e3 = ex;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e3, "", "exception");
    }

    //CALLBACK
    @Override
    public final void onPause() {
        super.onPause();
        StringBuilder sb;
        Exception e2;
        try {
            // LISTEN_NONE stops signal updates while the screen is not visible; onResume restores
            // them.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
            return;
        } catch (NullPointerException | SecurityException | IllegalArgumentException | ActivityNotFoundException exc){
            e2 = exc;
            sb = new StringBuilder();
        } catch (RuntimeException runtime){
            e2 = runtime;
            sb = new StringBuilder();
        } catch (Exception ex){
            e2 = ex;
            sb = new StringBuilder();
        }
        ErrorLogger.logException(sb, e2, "", "exception");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so battery broadcasts stop reaching
        // the receiver once the activity is destroyed.
        unregisterReceiver(batteryReceiver);
    }

    @Override
    public final void onBackPressed() {
        // Back opens MainActivity explicitly instead of returning through the back stack, then
        // closes this screen with the right-slide transition from finish().
        Intent myIntent = new Intent();
        myIntent.setClass(ReportActivity.this, MainActivity.class);
        startActivity(myIntent);
        finish();
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before any reader writes to them, readers run before the
        // report is built from those views, and readMinCpuFrequency runs before
        // readMaxCpuFrequency because one sets the clock text and the other appends to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        textManufacturer = findViewById(R.id.textManufacturer);
        textModel = findViewById(R.id.textModel);
        labelImei = findViewById(R.id.labelImei);
        textImei = findViewById(R.id.textImei);
        textBaseband = findViewById(R.id.textBaseband);
        textBuild = findViewById(R.id.textBuild);
        textHost = findViewById(R.id.textHost);
        textSerial = findViewById(R.id.textSerial);
        textSystemUptime = findViewById(R.id.textSystemUptime);
        textDisplaySize = findViewById(R.id.textDisplaySize);
        textDisplayResolution = findViewById(R.id.textDisplayResolution);
        textDisplayRefresh = findViewById(R.id.textDisplayRefresh);
        textDisplayPixel = findViewById(R.id.textDisplayPixel);
        textDisplayDensity = findViewById(R.id.textDisplayDensity);
        textDisplaygVendor = findViewById(R.id.textDisplaygVendor);
        textDisplaygGpu = findViewById(R.id.textDisplaygGpu);
        textDisplaygOpengl = findViewById(R.id.textDisplaygOpengl);
        textDisplaygVersion = findViewById(R.id.textDisplaygVersion);
        textCpuCore = findViewById(R.id.textCpuCore);
        textCpuArchitecture = findViewById(R.id.textCpuArchitecture);
        textCpuBoard = findViewById(R.id.textCpuBoard);
        textCpuChipset = findViewById(R.id.textCpuChipset);
        textCpuClock = findViewById(R.id.textCpuClock);
        textCpuInstruction = findViewById(R.id.textCpuInstruction);
        textCpuFeatures = findViewById(R.id.textCpuFeatures);
        textCpuSerial = findViewById(R.id.textCpuSerial);
        textCpuNum = findViewById(R.id.textCpuNum);
        textCpuVal = findViewById(R.id.textCpuVal);
        textCpuProcessNum = findViewById(R.id.textCpuProcessNum);
        textCpuProcessBlock = findViewById(R.id.textCpuProcessBlock);
        textOSName = findViewById(R.id.textOSName);
        textOSVersion = findViewById(R.id.textOSVersion);
        textOSSdk = findViewById(R.id.textOSSdk);
        textOSBootloader = findViewById(R.id.textOSBotloader);
        textOSKernel = findViewById(R.id.textOSKernel);
        textOSKernelVersion = findViewById(R.id.textOSKernelVersion);
        textOSDalvik = findViewById(R.id.textOSDalvik);
        textOSBuildid = findViewById(R.id.textOSBuildid);
        textOSFinger = findViewById(R.id.textOSFinger);
        textOSPatch = findViewById(R.id.textOSPatch);
        textOSBuildTime = findViewById(R.id.textOSBuildTime);
        textSIMOperator = findViewById(R.id.textSIMOperator);
        textSIMSerial = findViewById(R.id.textSIMSerial);
        textSIMCountry = findViewById(R.id.textSIMCountry);
        textSIMSignal = findViewById(R.id.textSIMSignal);
        textSIMRoaming = findViewById(R.id.textSIMRoaming);
        textSIMPhoneNumber = findViewById(R.id.textSIMPhoneNumber);
        textSIMPhoneNumber = findViewById(R.id.textSIMPhoneNumber);
        textRamValue = findViewById(R.id.textRamValue);
        textInternalValue = findViewById(R.id.textInternalValue);
        textExternalValue = findViewById(R.id.textExternalValue);
        textLevel = findViewById(R.id.textLevel);
        textHealth = findViewById(R.id.textHealth);
        textStatus = findViewById(R.id.textStatus);
        textTemperature = findViewById(R.id.textTemperature);
        textVoltage = findViewById(R.id.textVoltage);
        textTechnology = findViewById(R.id.textTechnology);
        textCapacity = findViewById(R.id.textCapacity);
        textCurrentCapacity = findViewById(R.id.textCurrentCapacity);
        textCamResolution = findViewById(R.id.textCamResolution);
        textCamFlash = findViewById(R.id.textCamFlash);
        textCamFlashModes = findViewById(R.id.textCamFlashModes);
        textCamFocalLength = findViewById(R.id.textCamFocalLength);
        textCamFrontResolution = findViewById(R.id.textCamFrontResolution);
        textCamFrontFlash = findViewById(R.id.textCamFrontFlash);
        textCamFrontFlashModes = findViewById(R.id.textCamFrontFlashModes);
        textCamFrontFocalLength = findViewById(R.id.textCamFrontFocalLength);
        textCamFrontFocusModes = findViewById(R.id.textCamFrontFocusModes);
        textCamZoom = findViewById(R.id.textCamZoom);
        textCamZoomVal = findViewById(R.id.textCamZoomVal);
        textCamFocusModes = findViewById(R.id.textCamFocusModes);
        textCamImgFormat = findViewById(R.id.textCamImgFormat);
        textCamVidFormat = findViewById(R.id.textCamVidFormat);
        textCamFrontImgFormat = findViewById(R.id.textCamFrontImgFormat);
        textCamFrontVidFormat = findViewById(R.id.textCamFrontVidFormat);
        textDate = findViewById(R.id.textDate);
        textCountry = findViewById(R.id.textCountry);
        layoutPdf = findViewById(R.id.linearLayoutPdf);
        layoutText = findViewById(R.id.linearLayoutText);
        // Fetched here for onResume and onPause; readPhoneNumber and readSimInfo fetch it again
        // when they run.
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        // Register the battery receiver for battery change broadcasts
        IntentFilter battFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery-changed is a sticky broadcast, so the receiver gets the current state right
        // after registering. onDestroy unregisters it.
        registerReceiver(batteryReceiver, battFilter);
        //CHECK DEVICE
        textManufacturer.setText(Build.MANUFACTURER.toUpperCase());
        // Model and product are joined as "MODEL (PRODUCT)".
        textModel.setText(Build.MODEL + " (" + Build.PRODUCT + ")");
        textBuild.setText(Build.DISPLAY);
        textBaseband.setText(Build.getRadioVersion());
        // Locale code followed by its language name, for example "en_US (English)" in an English
        // locale.
        textCountry.setText(Locale.getDefault().toString() + " (" + Locale.getDefault().getDisplayLanguage() + ")");
        textHost.setText(Build.HOST);
        textSerial.setText(Build.SERIAL);
        // elapsedRealtime counts milliseconds since boot, including deep sleep; 93784 seconds
        // split into 1 day, 2 hours, 3 minutes and 4 seconds.
        int uptime = (int) (SystemClock.elapsedRealtime() / 1000);
        int minutes = uptime / 60;
        int seconds = uptime % 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        int days = hours / 24;
        hours = hours % 24;
        textSystemUptime.setText(days + getString(R.string.days) + hours + getString(R.string.hours)
                + minutes + getString(R.string.minutes) + seconds + getString(R.string.seconds));
        readDisplayInfo(this);
        // Get maximum allowed original GL version supported by the device
        ConfigurationInfo confInfo = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getDeviceConfigurationInfo();
        glInfo = new StringBuilder();
        glInfo.append("GL version: ").append(confInfo.getGlEsVersion()).append("\n");
        textDisplaygVersion.setText(glInfo.toString());
        // The view is added beside the version text so a surface gets created and this activity,
        // set as renderer, receives onSurfaceCreated to fill the GPU views.
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setRenderer(this);
        ((ViewGroup) textDisplaygVersion.getParent()).addView(glSurfaceView);
        // These unknown defaults stay only if /proc/cpuinfo lacks the matching lines or cannot be
        // read.
        textCpuChipset.setText(getString(R.string.unKnown));
        textCpuArchitecture.setText(getString(R.string.unKnown));
        textCpuSerial.setText(getString(R.string.unKnown));
        //Obtain all cores in the device
        textCpuCore.setText(""+getCoreCount());
        // An ABI such as "arm64-v8a" contains "64", giving 64-bit and a fixed architecture text,
        // which a "Processor" line in /proc/cpuinfo can still replace below.
        if (Build.CPU_ABI.contains("64")) {
            cpuBits = "64-bit";
            textCpuArchitecture.setText("AArch64 Processor rev (aarch64)");
        }
        final File fileCpuInfo = new File("/proc/cpuinfo");
        if (fileCpuInfo.exists()) {
            StringBuilder sb;
            try {
                BufferedReader build = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String text;
                while ((text = build.readLine()) != null) {
                    if (text.contains("Processor")) {
                        // Lines look like "Key\t: value", so the text starts two characters after
                        // the colon to skip the colon and the space: "Hardware\t: ABC" gives
                        // "ABC".
                        String splitProc = text.substring(text.indexOf(":") + 2, text.length());
                        textCpuArchitecture.setText(splitProc);
                    }
                    if (text.contains("Features")) {
                        String splitFeat = text.substring(text.indexOf(":") + 2, text.length());
                        textCpuFeatures.setText(splitFeat);
                    }
                    // The else branch runs for every line without "Hardware", so when the board
                    // matches, the digits of Build.BOARD get the fixed prefix again on each such
                    // line and the last line read decides the chipset text; a board "universal123"
                    // yields the prefix plus "123".
                    if (text.contains("Hardware")) {
                        String chipset = text.substring(text.indexOf(":") + 2, text.length());
                        textCpuChipset.setText(chipset);

                    } else if (Build.BOARD.contains("universal") | Build.BOARD.contains("exynos")) {
                        String chipset = Build.BOARD.replaceAll("[^0-9]", "");
                        chipset = "EXYNOS" + chipset;
                        textCpuChipset.setText(chipset);
                    }
                    if (text.contains("Serial")) {
                        String splitSer = text.substring(text.indexOf(":") + 2, text.length());
                        textCpuSerial.setText(splitSer);
                    }
                    if (text.contains("aarch64")) {
                        cpuBits = "64-bit";
                    }
                }
                build.close();
            } catch (IOException |SecurityException |IllegalArgumentException|ActivityNotFoundException |NullPointerException exc) {
                Exception e1 = exc;
                sb = new StringBuilder();
                ErrorLogger.logException(sb, e1, "", "exception");
            } catch (RuntimeException exc){
                Exception e1 = exc;
                sb = new StringBuilder();
                ErrorLogger.logException(sb, e1, "", "exception");
            } catch (Exception exc2){
                Exception e1 = exc2;
                sb = new StringBuilder();
                ErrorLogger.logException(sb, e1, "", "exception");
            }
        }
        // Board name with the bit width in brackets, as in "board [64-bit]".
        textCpuBoard.setText(Build.BOARD + " [" + cpuBits + "]");

        // The two ABIs reported by Build are joined with a comma; the second is empty when the
        // device reports none.
        textCpuInstruction.setText(Build.CPU_ABI + ", " + Build.CPU_ABI2);
        readCoreFrequencies();
        readMinCpuFrequency();
        readMaxCpuFrequency();
        readProcessStats();

        // CHECK OS
        String osName = "UnKnown";
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (versionNames.containsKey(currentapiVersion)) {
            osName = (String) versionNames.get(currentapiVersion);
        }

        textOSName.setText(osName);
        textOSVersion.setText(Build.VERSION.RELEASE);
        // --
        textOSSdk.setText(Integer.toString(currentapiVersion));
        // --
        textOSBootloader.setText(Build.BOOTLOADER);
        // --
        String os = System.getProperty("os.name");
        // os.name and os.version are JVM properties; on Android os.version carries the kernel
        // release.
        textOSKernel.setText(os);
        String os1 = System.getProperty("os.version"); // Kernel Version
        textOSKernelVersion.setText(os1);
        String os2 = System.getProperty("java.vm.version"); // Dalvik Version
        textOSDalvik.setText(os2);
        String buildID = Build.ID;
        textOSBuildid.setText(buildID);
        String Finger = Build.FINGERPRINT;
        textOSFinger.setText(Finger);

        // -------------------------------------------------
        String patchVal = null;
        // SECURITY_PATCH exists only from API 23, so on older runtimes the access raises
        // NoSuchFieldError and the fixed "Up to Date" text is shown instead.
        try {
            patchVal = Build.VERSION.SECURITY_PATCH;
            textOSPatch.setText(patchVal);
        } catch (NoSuchFieldError ignored) {
            textOSPatch.setText("Up to Date");
        }

        String buildTime = formatBuildTime(Build.TIME);
        textOSBuildTime.setText(buildTime);

        //CHECK INFO
        readMemoryInfo();
        readStorageInfo();

        // FEATURES
        if (getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            textCamFlash.setText("Yes");
        } else {
            textCamFlash.setText("No");
        }

        //CHECK BATTERY CAPACITY
        Object mPowerProfile = null;
        // The power-profile class is internal to the platform and loaded by name; if it is absent
        // or its constructor fails, mPowerProfile stays null.
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        try {
            mPowerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(getApplicationContext());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            // Reads the battery.capacity value through reflection. If the constructor above
            // failed, mPowerProfile is null, this call throws, and totalCapacity stays 0.0, so
            // the report shows "0 mAh".
            totalCapacity = (Double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        //SET DATE
        DateFormat df = DateFormat.getDateTimeInstance();
        Calendar cal = Calendar.getInstance();
        String time = df.format(cal.getTime());

        textDate.setText(time.toString());

        //RESULT STRING
        final StringBuilder mess = new StringBuilder("==========\n")
        .append(getString(R.string.title_activity_device))
        .append("\n==========\n").append(getString(R.string.dev_manufacturer))
        .append(": ");
        ErrorLogger.appendField(textManufacturer, mess, "\n", this, R.string.dev_model);
        mess.append(": ");
        ErrorLogger.appendField(textModel, mess, "\n", this, R.string.dev_build);
        mess.append(": ");
        ErrorLogger.appendField(textBuild, mess, "\n", this, R.string.dev_baseband);
        mess.append(": ");
        ErrorLogger.appendField(textBaseband, mess, "\n", this, R.string.dev_host);
        mess.append(": ");
        ErrorLogger.appendField(textHost, mess, "\n", this, R.string.dev_serial);
        mess.append(": ");
        ErrorLogger.appendField(textSerial, mess, "\n", this, R.string.dev_locale);
        mess.append(": ");
        // The locale is appended directly rather than read from textCountry, in the same form as
        // that view.
        mess.append(Locale.getDefault().toString()).append(" (")
                .append(Locale.getDefault().getDisplayLanguage()).append(")")
                .append("\n").append(getString(R.string.dev_systemuptime))
                .append(": ");
        ErrorLogger.appendField(textSystemUptime, mess, "\n", this, R.string.batteryCapapcity);
        mess.append(": ");
        mess.append(String.format("%.0f", totalCapacity)).append(" mAh")
        .append("\n\n=======\n").append(getString(R.string.display_details))
        .append("\n=======\n")
        .append(getString(R.string.display_size))
        .append(": ");
        ErrorLogger.appendField(textDisplaySize, mess, "\n", this, R.string.display_resolution);
        mess.append(": ");
        ErrorLogger.appendField(textDisplayResolution, mess, "\n", this, R.string.display_refresh);
        mess.append(": ");
        ErrorLogger.appendField(textDisplayRefresh, mess, "\n", this, R.string.display_density);
        mess.append(": ");
        ErrorLogger.appendField(textDisplayDensity, mess, "\n", this, R.string.display_pixel);
        // The pixel-density value spans two lines, so its label is followed by a line break before
        // the value.
        mess.append(": ").append("\n");
        ErrorLogger.appendField(textDisplayPixel, mess, "\n", this, R.string.displayg_version);
        mess.append(": ");
        // At a section end, the closing text is the rule line and the label id is the next section
        // title, which the following line frames with another rule before the first label of that
        // section.
        ErrorLogger.appendField(textDisplaygVersion, mess, "\n====\n", this, R.string.textCPU);
        mess.append("\n====\n").append(getString(R.string.cpu_core))
        .append(": ");
        ErrorLogger.appendField(textCpuCore, mess, "\n", this, R.string.cpu_archiyecture);
        mess.append(": ");
        ErrorLogger.appendField(textCpuArchitecture, mess, "\n", this, R.string.dev_board);
        mess.append(": ");
        ErrorLogger.appendField(textCpuBoard, mess, "\n", this, R.string.cpu_chipset);
        mess.append(": ");
        ErrorLogger.appendField(textCpuChipset, mess, "\n", this, R.string.cpu_clock);
        mess.append(": ");
        ErrorLogger.appendField(textCpuClock, mess, "\n", this, R.string.cpu_instruction);
        mess.append(": ");
        ErrorLogger.appendField(textCpuInstruction, mess, "\n", this, R.string.cpu_serial);
        mess.append(": ");
        ErrorLogger.appendField(textCpuSerial, mess, "\n", this, R.string.cpu_processnum);
        mess.append(": ");
        ErrorLogger.appendField(textCpuProcessNum, mess, "\n", this, R.string.cpu_processblock);
        mess.append(": ");
        ErrorLogger.appendField(textCpuProcessBlock, mess, "\n", this, R.string.cpu_features);
        mess.append(": ");
        ErrorLogger.appendField(textCpuFeatures, mess, "\n\n=======\n", this, R.string.title_activity_os);
        mess.append("\n=======\n")
        .append(getString(R.string.os_name)).append(": ");
        ErrorLogger.appendField(textOSName, mess, "\n", this,
                R.string.os_version);
        mess.append(": ");
        ErrorLogger.appendField(textOSVersion, mess, "\n", this,
                R.string.os_sdk);
        mess.append(": ");
        ErrorLogger.appendField(textOSSdk, mess, "\n", this,
                R.string.dev_bootloader);
        mess.append(": ");
        ErrorLogger.appendField(textOSBootloader, mess, "\n", this,
                R.string.os_kernel);
        mess.append(": ");
        ErrorLogger.appendField(textOSKernel, mess, "\n", this,
                R.string.os_kernel_version);
        mess.append(": ");
        ErrorLogger.appendField(textOSKernelVersion, mess, "\n", this,
                R.string.os_dalvik_version);
        mess.append(": ");
        ErrorLogger.appendField(textOSDalvik, mess, "\n", this, R.string.os_buildid);
        mess.append(": ");
        ErrorLogger.appendField(textOSBuildid, mess, "\n", this, R.string.dev_finger);
        mess.append(": ");
        ErrorLogger.appendField(textOSFinger, mess, "\n", this, R.string.os_buildtime);
        mess.append(": ");
        ErrorLogger.appendField(textOSBuildTime, mess, "\n", this, R.string.os_patch);
        mess.append(": ");
        ErrorLogger.appendField(textOSPatch, mess, "\n\n=======\n", this,
                R.string.mem_storage);
        mess.append("\n=======\n")
        .append(getString(R.string.textRam));
        mess.append(": ").append("\n");
        ErrorLogger.appendField(textRamValue, mess, "\n", this,
                R.string.main_storage);
        mess.append(": ").append("\n");
        ErrorLogger.appendField(textInternalValue, mess, "\n", this,
                R.string.main_sdcard);
        mess.append(": ").append("\n");
        // The last entry closes with the long rule, and the app name follows as the next label,
        // then the creation text, the timestamp and the fixed footer lines.
        ErrorLogger.appendField(textExternalValue, mess, "\n\n=========================\n", this, R.string.app_name);
        mess.append("\n");
        mess.append(getString(R.string.report_created));
        mess.append("\n");
        mess.append(time);
        mess.append("\n\n");
        mess.append("www.sampleapps.example").append("\n");
        mess.append(getString(R.string.cR));
        mess.append("\n\n");
        mess.append("https://play.google.com/store/apps/details?id=com.allerel.cpuhardwareinfopro");
        mess.append("\n");
        mess.append("=========================");

        reportText = mess.toString();

        //START CALLBACK FROM UI AND COLLECT RESPECTING INFO
        layoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Throwable e1;
                StringBuilder sb;
                try {
                    saveReport(reportText);
                    shareReport(getString(R.string.report_created),
                            reportText);
                    Toast.makeText(ReportActivity.this, "Thank you for sharing the report!", Toast.LENGTH_SHORT).show();
                    return;
                } catch (OutOfMemoryError |SecurityException |IllegalStateException|ActivityNotFoundException|NullPointerException exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                } catch (RuntimeException exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                } catch (Exception exc2){
                    e1 = exc2;
                    sb = new StringBuilder();
                }
                Log.e("exception", sb.append(e1).append("").toString());
            }
        });
        // The second area only opens the market page through RateShareActions, logging any
        // failure.
        layoutPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Throwable e1;
                StringBuilder sb;
                try {
                    RateShareActions.openMarketPage(ReportActivity.this);
                    return;
                } catch (OutOfMemoryError |SecurityException |IllegalStateException|ActivityNotFoundException|NullPointerException exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                } catch (RuntimeException exc) {
                    e1 = exc;
                    sb = new StringBuilder();
                } catch (Exception exc2){
                    e1 = exc2;
                    sb = new StringBuilder();
                }
                ErrorLogger.logException(sb, e1, "", "exception");
            }
        });
    }
}
