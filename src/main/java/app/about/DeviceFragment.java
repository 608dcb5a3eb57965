/*
 * Shows a device information screen: onCreateView binds the text rows, settles abiBits from the
 * ABI string and /proc/cpuinfo, then fills the locale, build property and uptime rows once. The
 * identifier row is filled later by loadImei, which needs telephonyManager from onCreateView and
 * so must run after it. onStart either calls loadImei directly or, on API 23 to 28 without
 * READ_PHONE_STATE, first shows a dialog whose OK asks for that permission with request code 1 and
 * whose Cancel closes the activity. The permission answer returns through
 * onRequestPermissionsResult, which loads the row or closes the activity. Errors go to
 * ErrorLogger, and rows keep whatever was set before the failure.
 */
package app.about;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.ErrorLogger;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

@SuppressWarnings("unchecked")
@SuppressLint("SetTextI18n")
public class DeviceFragment extends Fragment {

    /**
     * Starts as "32-bit" and is only ever raised to "64-bit" in onCreateView, never reset. It must be settled
     * before boardText is filled.
     */
    public String abiBits = "32-bit";

    /**
     * Row views bound in onCreateView; loadImei and the lifecycle callbacks that write to them
     * rely on onCreateView having run first, or the writes throw and are only logged.
     */
    public TextView countryText, uptimeText, serialText, hostText, bootloaderText, basebandText, buildText,
            fingerprintText, boardText, imeiText, imeiLabel, modelText, manufacturerText;
    /**
     * Taken from the activity in onCreateView and read only by loadImei.
     */
    public TelephonyManager telephonyManager;

    /**
     * Only results for request code 1 are handled. Each granted entry fills the identifier row. A
     * denied entry calls finish() on what getActivity() returns, so refusing the permission closes the
     * screen.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,  String[] permissions,  int[] grantResults) {
        try {
            if (requestCode == 1) {
                // permissions and grantResults are parallel arrays, so index i of one matches
                // index i of the other; since onStart asks only for READ_PHONE_STATE, the loop
                // runs once.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        loadImei();
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        getActivity().finish();
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
            }
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
            // Failures are only logged, and the identifier row then stays as the layout left it.
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }
    }

    @Override
    public final void onStart() {
        try {
            // The fragment framework throws if super.onStart() is skipped; calling it first means
            // it runs even when a later step fails.
            super.onStart();
            // Below API 23 permissions are granted at install time, and from API 29 the row shows
            // VM details that need none, so the else branch fills the row directly without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                // checkSelfPermission on the activity is API 23 and up, which the enclosing range
                // guarantees.
                int phD = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

                // Holds the permissions still to ask for; it stays empty when READ_PHONE_STATE is
                // already granted, in which case the row is filled at once and no dialog appears.
                ArrayList<String> missingPermissions = new ArrayList<>();

                if (phD != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(Manifest.permission.READ_PHONE_STATE);
                }else {
                    loadImei();
                }

                // A non-empty list means nothing is loaded until the user presses OK and grants,
                // or the screen closes.
                if (!missingPermissions.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Permission Needed")
                            .setMessage("Please click on ALLOW on two permissions => Phone and Camera to view the details.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int id) {
                                    try {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            // Request code 1 is the only one
                                            // onRequestPermissionsResult acts on, so the two must
                                            // stay in step; the answer arrives there later, not in
                                            // this call.
                                            requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 1);
                                        }
                                    }catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                                        // A failed request is only logged: the dialog closes and
                                        // the identifier row stays unfilled.
                                        Log.e("exception",new StringBuilder().append(e).append("").toString());
                                    }catch (RuntimeException e) {
                                        Log.e("exception",new StringBuilder().append(e).append("").toString());
                                    }catch (Exception e) {
                                        Log.e("exception",new StringBuilder().append(e).append("").toString());
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int id) {
                                    try {
                                        // Declining closes the whole activity, the same outcome as
                                        // denying the permission in the system prompt.
                                        getActivity().finish();
                                    } catch (OutOfMemoryError |SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                                        ErrorLogger.logException(new StringBuilder(), e,"","exception");
                                    }catch (RuntimeException e) {
                                        ErrorLogger.logException(new StringBuilder(), e,"","exception");
                                    }catch (Exception e) {
                                        ErrorLogger.logException(new StringBuilder(), e,"","exception");
                                    }
                                }
                            });

                    AlertDialog dialog = builder.create();
                    // Because onStart runs each time the fragment starts, the dialog appears again
                    // on every start while the permission is still missing.
                    dialog.show();
                }
            }else {
                loadImei();
            }
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }
    }

    /**
     * Fills the identifier row, choosing by API level. Above 28 it relabels the row and shows the
     * VM version and name from system properties. From 23 to 28 it reads the ID for slots 0 and 1,
     * and below 23 the single getDeviceId(). Needs telephonyManager and the row views from
     * onCreateView; with null values or a refused permission the call throws and the error is only
     * logged.
     */
    public final void loadImei() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                imeiLabel.setText("JAVA VM");
                // For example, a runtime reporting version 2.1.0 and name Dalvik shows 2.1.0
                // (Dalvik).
                imeiText.setText(System.getProperty("java.vm.version") + " (" + System.getProperty("java.vm.name") + ")");
            }else {
                String imei = "";
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String imeiSIM1 = telephonyManager.getDeviceId(0);
                    String imeiSIM2 = telephonyManager.getDeviceId(1);
                    // Equal values show the ID once; different values show both. A null first
                    // value throws here and ends in the catch below, leaving the row unchanged.
                    if (!imeiSIM1.equals(imeiSIM2)) {
                        String operatorSIM1 = telephonyManager.getNetworkOperatorName();
                        // The newline puts each slot's ID on its own line of the same TextView.
                        imei = imeiSIM1 + "\n" + imeiSIM2;
                    } else {
                        imei = imeiSIM1;
                    }

                } else {
                    imei = telephonyManager.getDeviceId();
                }
                imeiText.setText(imei);
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            // Catch blocks run from specific to general, and each one only logs.
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        }
    }

@Override
@SuppressLint("HardwareIds")
public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.fragment_dev, container,
                    false);

            manufacturerText = (TextView) view.findViewById(R.id.textManufacturer);
            modelText = (TextView) view.findViewById(R.id.textModel);
            imeiLabel = (TextView) view.findViewById(R.id.labelImei);
            imeiText = (TextView) view.findViewById(R.id.textImei);

            boardText = (TextView) view.findViewById(R.id.textBoard);
            basebandText = (TextView) view.findViewById(R.id.textBaseband);
            buildText = (TextView) view.findViewById(R.id.textBuild);
            fingerprintText = (TextView) view.findViewById(R.id.textFinger);
            bootloaderText = (TextView) view.findViewById(R.id.textBootloader);
            hostText = (TextView) view.findViewById(R.id.textHost);
            serialText = (TextView) view.findViewById(R.id.textSerial);
            countryText = (TextView) view.findViewById(R.id.textCountry);
            uptimeText = (TextView) view.findViewById(R.id.textSystemUptime);

    // Must be set here, before onStart calls loadImei.
    telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

                // ABI names such as arm64-v8a or x86_64 contain 64; this is the first of two
                // independent checks, and either one can set 64-bit.
                if (Build.CPU_ABI.contains("64")){
                        abiBits = "64-bit";
                        }

                 File file = new File("/proc/cpuinfo");
                 // When /proc/cpuinfo is absent the ABI check alone decides; read errors are
                 // logged and abiBits keeps its current value.
                 if (file.exists()) {
                 try {
                 BufferedReader bufferedReader = new BufferedReader(new FileReader(file));

                 String currentLine1;
                 // Every line is scanned even after a match; the assignment sets the same value
                 // again, so further matches change nothing.
                 while ((currentLine1 = bufferedReader.readLine()) != null) {
                 if (currentLine1.contains("aarch64")) { // to detect 64-bit Arch
                 abiBits = "64-bit";
                 }
                 }
                 bufferedReader.close();
                 } catch (IOException | SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
                     ErrorLogger.logException(new StringBuilder(), e,"","exception");
                 }catch (RuntimeException e) {
                     ErrorLogger.logException(new StringBuilder(), e,"","exception");
                 }catch (Exception e) {
                     ErrorLogger.logException(new StringBuilder(), e,"","exception");
                 }
                 }

                // Shows the default locale's code and its language name in that locale, for
                // example en_US (English).
                countryText.setText(Locale.getDefault().toString() + " (" + Locale.getDefault().getDisplayLanguage() + ")");
                manufacturerText.setText(Build.MANUFACTURER.toUpperCase());
                modelText.setText(Build.MODEL + " (" + Build.PRODUCT + ")");
                // Needs abiBits settled above; the row reads the board name, a space, then
                // [32-bit] or [64-bit].
                boardText.setText(Build.BOARD + " [" + abiBits + "]");
                buildText.setText(Build.DISPLAY);
                fingerprintText.setText(Build.FINGERPRINT);
                bootloaderText.setText(Build.BOOTLOADER);
                basebandText.setText(Build.getRadioVersion());
                hostText.setText(Build.HOST);
                serialText.setText(Build.SERIAL);

                // Milliseconds since boot, counting time spent in deep sleep.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The int cast holds whole seconds for about 68 years of uptime before it
                // overflows.
                int elapsedRealtimeSec = (int) (elapsedRealtime / 1000);
                // Worked example: 90061000 ms gives 90061 s, so seconds 90061 % 60 = 1, minutes
                // 1501 % 60 = 1, hours 25 % 24 = 1 and days 90061 / 86400 = 1; the % 24 keeps
                // hours below a day because whole days go to days.
                int seconds = elapsedRealtimeSec % 60;
                int minutes = (elapsedRealtimeSec / 60) % 60;
                int hours = (elapsedRealtimeSec / (60 * 60)) % 24;
                int days = elapsedRealtimeSec / (60 * 60 * 24);
                // Each number is followed by its unit string from resources, so spacing and
                // wording come from those strings.
                uptimeText.setText(
                        days + getString(R.string.days) + hours + getString(R.string.hours)
                                + minutes + getString(R.string.minutes) + seconds + getString(R.string.seconds));

        return view;
        }
}
