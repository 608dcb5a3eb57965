package app.about;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.n_2;

import com.allerel.cpuhardwareinfopro.R;

import java.util.List;

import util.ErrorLogger;

/**
 * Shows battery details delivered through batteryReceiver and splits installed packages into
 * system-signed and user groups.
 */
public class BatteryFragment extends n_2 {

    public TextView totalAppsText, systemAppsText, userAppsText, progressText;
    public TextView statusText, technologyText, healthText, temperatureText, voltageText, remainingText, capacityText, currentCapacityText,scanningText;

    public ProgressBar batteryLevelBar, scanProgressBar;
    public ImageView usbChargeIcon, acChargeIcon, wirelessChargeIcon, batteryIcon;
    public int batteryLevel = 0;
    public int scanProgress = 0;
    /**
     * Bound to the looper of the thread that builds the fragment; background threads post all view
     * updates through it.
     */
    public final Handler handler = new Handler();

    /**
     * scanCounter drives the loop in scanApps; once it passes 255 that thread ends.
     */
    public int pendingLevel = 0, pendingTemperature = 0, pendingScanProgress = 0, scanCounter = 0;
    public int scanLimit = 20;
    public int batteryStep = 10;

    /**
     * Names the unit the next tap on the temperature shows; the listener flips it after each tap.
     */
    public boolean isFahrenheit = true;
    public ObjectAnimator scaleXAnimator, scaleYAnimator;

    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this);

    // ======================= Scan Apps =======================
    public final void scanApps() {
        try {
            // Posts EmptyTask every 20 ms for 256 rounds (scanCounter 0 through 255), about 5.1 s
            // in all, then the thread exits.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            if (scanCounter > 255) {
                                return;
                            }
                            handler.post(new EmptyTask());

                            try {
                                // An interrupt does not end this loop; only the counter limit
                                // does.
                                Thread.sleep(20L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException | ActivityNotFoundException | SecurityException | NullPointerException exception) {
                                Log.e("exception",exception+"");

                            } catch (Exception exception) {
                                Log.e("exception",exception+"");
                            }
                            scanCounter++;
                        }
                    } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException exception){
                        Log.e("exception",exception+"");

                    } catch (Exception exception) {
                        Log.e("exception",exception+"");
                    }
                }
            }).start();
        }catch ( IllegalStateException| SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }

        try {
            // Each package then costs two package-manager lookups in isSignedBySystem, all on the
            // calling thread.
            List<ApplicationInfo> packages = h().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            int totalApps = 0;
            int systemApps = 0;
            int userApps = 0;

            for (ApplicationInfo packageInfo : packages) {
                // Anything not matched as system-signed counts as a user app, including packages
                // whose lookup fails.
                if (isSignedBySystem(packageInfo.processName)) {
                    systemApps++;
                    ApplicationInfo appInfo = new ApplicationInfo();
                } else {
                    userApps++;
                }
                totalApps++;
            }

            try {
                new Thread(new TotalAppsCounter(this, totalApps)).start();
            }catch ( IllegalStateException| SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
                Log.e("exception",exception+"");
            } catch (Exception exception) {
                Log.e("exception",exception+"");
            }
            // The label is set here right away; TotalAppsCounter gets the same count on its own
            // thread.
            totalAppsText.setText("Total Apps Running: " + totalApps);

            try {
                new Thread(new SystemAppsCounter(this, systemApps)).start();
            }catch ( IllegalStateException| SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
                Log.e("exception",exception+"");
            } catch (Exception exception) {
                Log.e("exception",exception+"");
            }
            systemAppsText.setText("System Apps: " + systemApps);


            try {
                new Thread(new PollLoop(this, userApps)).start();
            }catch ( IllegalStateException| SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
                Log.e("exception",exception+"");
            } catch (Exception exception) {
                Log.e("exception",exception+"");
            }
            userAppsText.setText(r(R.string.userApps) + userApps);
        } catch ( SecurityException |IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }
    }


    // A package counts as a system app when it is signed with the platform ("android") certificate.
    public final boolean isSignedBySystem(String packageName) {
        try {
            PackageManager pm = h().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Only the first signature of each side is compared, and the platform package is
            // looked up again on every call.
            android.content.pm.Signature system = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures[0];
            return packageInfo != null && packageInfo.signatures != null && packageInfo.signatures[0].equals(system);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found is reported as not system-signed.
            return false;

        }
    }

    // ======================= Fragment Lifecycle =======================
    @Override
    public final View v(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batt, container, false);

        progressText = view.findViewById(R.id.txtProgress);
        remainingText = view.findViewById(R.id.txtRemainingVal);
        scanningText = view.findViewById(R.id.txtScanningVal);
        totalAppsText = view.findViewById(R.id.txtAllAppRunning);
        systemAppsText = view.findViewById(R.id.txtSystemApp);
        userAppsText = view.findViewById(R.id.txtUserApp);
        healthText = view.findViewById(R.id.textHealth);
        statusText = view.findViewById(R.id.textStatus);
        temperatureText = view.findViewById(R.id.textTemperature);
        voltageText = view.findViewById(R.id.textVoltage);
        technologyText = view.findViewById(R.id.textTechnology);
        capacityText = view.findViewById(R.id.textCapacity);
        currentCapacityText = view.findViewById(R.id.textCurrentCapacity);
        batteryLevelBar = view.findViewById(R.id.progressBar);
        scanProgressBar = view.findViewById(R.id.progressBarThin);
        usbChargeIcon = view.findViewById(R.id.imgUsbCharge);
        acChargeIcon = view.findViewById(R.id.imgAcCharge);
        wirelessChargeIcon = view.findViewById(R.id.imgWirelessCharge);
        batteryIcon = view.findViewById(R.id.imgBattery);

        // ACTION_BATTERY_CHANGED is sticky, so the receiver fires right after registering with the
        // current battery state.
        h().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Animate charge text
        scaleXAnimator = ObjectAnimator.ofFloat(remainingText, "scaleX", 2.0f);
        // A single-value ofFloat animates from the view's current scale to 2.0, so on a fresh view
        // the text doubles in size over 4 s.
        scaleYAnimator = ObjectAnimator.ofFloat(remainingText, "scaleY", 2.0f);
        scaleXAnimator.setDuration(4000);
        scaleYAnimator.setDuration(4000);
        scaleXAnimator.start();
        scaleYAnimator.start();

        // Must follow the view binding above, because scanApps writes the app-count labels
        // directly.
        scanApps();

        return view;
    }
}
