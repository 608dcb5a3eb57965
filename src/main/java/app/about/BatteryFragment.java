/*
 * Shows a battery status screen and an animated count of installed apps, split into system and
 * user apps. onCreateView inflates the layout, binds the views to public fields, registers
 * BatteryReceiver for battery-change broadcasts, starts a scale animation on the remaining-charge
 * text and then calls scanApps; onDestroyView unregisters the receiver. scanApps lists installed
 * packages on the calling thread, sorts each with isSignedBySystem, writes the totals into the
 * texts and starts one counter thread per total. Each counter thread raises a shared int field
 * step by step and posts an updater to the shared handler, which rewrites its text with the
 * current value so the figure counts up. The receiver is given the fragment at construction, and
 * the static accessors and public fields expose views and settings to such holders.
 */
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

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import java.util.List;

import util.ErrorLogger;

/**
 * Every view field stays null until onCreateView binds it, so the static getters and the updaters
 * see null before then.
 */
public class BatteryFragment extends Fragment {

    public TextView totalAppsText, systemAppsText, userAppsText, progressText;
    public TextView statusText, technologyText, healthText, temperatureText, voltageText, remainingText, capacityText, currentCapacityText,scanningText;

    public ProgressBar batteryLevelBar, scanProgressBar;
    public ImageView usbChargeIcon, acChargeIcon, wirelessChargeIcon, batteryIcon;
    public int batteryLevel = 0;
    public int scanProgress = 0;
    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the fragment; counter threads post their text updates through it rather than
     * touching views from their own threads.
     */
    public final Handler handler = new Handler();

    /**
     * These counters are written by the background counter threads and read by updaters on the
     * handler's thread. They are never reset, so a second scanApps on the same fragment starts
     * counting from where the first one stopped.
     */
    public int totalAppsCount = 0, systemAppsCount = 0, userAppsCount = 0, scanCounter = 0;
    /**
     * Defaults that the static getters and setters below read and overwrite; nothing else in this
     * class changes them.
     */
    public int usbTrickleMinutes = 20;
    public int acTrickleMinutes = 10;

    public boolean isFahrenheit = true;
    public ObjectAnimator scaleXAnimator, scaleYAnimator;

    /**
     * The same instance is registered in onCreateView and unregistered in onDestroyView, and it
     * holds a reference back to this fragment.
     */
    public final BatteryReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * Static accessors expose the counters and the battery views to code holding a
     * BatteryFragment reference.
     */
    public static int getUsbTrickleMinutes(BatteryFragment fragment) {return fragment.usbTrickleMinutes;}
    public static int getAcTrickleMinutes(BatteryFragment fragment) {return fragment.acTrickleMinutes;}
    public static void setUsbTrickleMinutes(BatteryFragment fragment, int minutes) {fragment.usbTrickleMinutes = minutes;}
    public static void setAcTrickleMinutes(BatteryFragment fragment, int minutes) {fragment.acTrickleMinutes = minutes;}
    public static TextView getHealthText(BatteryFragment fragment) {return fragment.healthText;}
    public static TextView getStatusText(BatteryFragment fragment) {return fragment.statusText;}
    public static TextView getTemperatureText(BatteryFragment fragment) {return fragment.temperatureText;}
    public static TextView getVoltageText(BatteryFragment fragment) {return fragment.voltageText;}
    public static TextView getTechnologyText(BatteryFragment fragment) {return fragment.technologyText;}
    public static TextView getProgressText(BatteryFragment fragment) {return fragment.progressText;}
    public static TextView getCapacityText(BatteryFragment fragment) {return fragment.capacityText;}
    public static TextView getCurrentCapacityText(BatteryFragment fragment) {return fragment.currentCapacityText;}
    public static TextView getRemainingText(BatteryFragment fragment) {return fragment.remainingText;}
    public static ImageView getUsbChargeIcon(BatteryFragment fragment) {return fragment.usbChargeIcon;}
    public static ImageView getAcChargeIcon(BatteryFragment fragment) {return fragment.acChargeIcon;}
    public static ImageView getWirelessChargeIcon(BatteryFragment fragment) {return fragment.wirelessChargeIcon;}
    public static ImageView getBatteryIcon(BatteryFragment fragment) {return fragment.batteryIcon;}

    // Runs the RefreshLoop up to level on the calling thread; the receiver calls it from its own.
    public final void updateProgress(int level) {
        new RefreshLoop(batteryReceiver, level).run();
    }

    // ======================= Scan Apps =======================
    public final void scanApps() {
        try {
            // Posts an EmptyTask to the handler once per pass. With scanCounter starting at 0 the
            // loop makes 256 posts, 20 ms apart, about 5.1 seconds in all, and leaves scanCounter
            // at 256, so on a later call this thread exits without posting.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        while (true) {
                            if (scanCounter > 255) {
                                return;
                            }
                            handler.post(new EmptyTask());

                            try {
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
            // A failure to create or start this thread is logged and the app count below still
            // runs.
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }

        // Any exception in this block, including a null getActivity() when the fragment is
        // detached, skips every remaining count and text update and is only logged.
        try {
            // The package list is read and classified on the calling thread, one signature lookup
            // pair per package, before any counter thread starts.
            List<ApplicationInfo> packages = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            int totalApps = 0;
            int systemApps = 0;
            int userApps = 0;

            // Every package lands in exactly one of the two groups, so totalApps always equals
            // systemApps plus userApps; for example 150 packages with 40 platform-signed ones give
            // 40 system and 110 user apps.
            for (ApplicationInfo packageInfo : packages) {
                if (isSignedBySystem(packageInfo.packageName)) {
                    systemApps++;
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
            // The totals are shown at once here. If the handler's looper is the thread running
            // this method, the posted updates run only after it returns, so these values are then
            // replaced by the counting ones, ending at the same total.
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
                new Thread(new UserAppsCounter(this, userApps)).start();
            }catch ( IllegalStateException| SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
                Log.e("exception",exception+"");
            } catch (Exception exception) {
                Log.e("exception",exception+"");
            }
            userAppsText.setText(getString(R.string.userApps) + userApps);
        } catch ( SecurityException |IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }
    }


    // A package counts as a system app when it is signed with the platform ("android") certificate.
    public final boolean isSignedBySystem(String packageName) {
        try {
            PackageManager pm = getActivity().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            android.content.pm.Signature system = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES).signatures[0];
            return packageInfo != null && packageInfo.signatures != null && packageInfo.signatures[0].equals(system);
        } catch (PackageManager.NameNotFoundException e) {
            // A package removed between listing and this lookup lands here and is counted as a
            // user app.
            return false;

        }
    }

    // ======================= Fragment Lifecycle =======================
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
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
        // current battery state. onDestroyView unregisters it.
        getActivity().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Animate charge text
        scaleXAnimator = ObjectAnimator.ofFloat(remainingText, "scaleX", 2.0f);
        scaleYAnimator = ObjectAnimator.ofFloat(remainingText, "scaleY", 2.0f);
        scaleXAnimator.setDuration(4000);
        scaleYAnimator.setDuration(4000);
        scaleXAnimator.start();
        scaleYAnimator.start();

        // Called last so every text field is already bound when the totals are written and the
        // counters begin posting.
        scanApps();

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each created view holds exactly one
        // registration; unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().unregisterReceiver(batteryReceiver);
    }

	/**
	 * Counts totalAppsCount up past limit, posting one text refresh to the handler for each step.
	 */
	class TotalAppsCounter implements Runnable
	{
		private final BatteryFragment fragment;
		/**
		 * The total computed by scanApps; counting stops one step past it.
		 */
		private final int limit;
		
		/**
		 * Shares the fragment's totalAppsCount rather than keeping its own count, so its start
		 * value is whatever that field holds when run begins.
		 */
		public TotalAppsCounter(BatteryFragment fragment, int limit)
		{
			this.fragment = fragment;
			this.limit = limit;
		}
		
		@Override
		public final void run()
		{
			try
			{
				while (true)
				{
					// The loop stops only once totalAppsCount exceeds limit, so the last post
					// happens at limit itself. Starting at 0 with limit 3 gives four posts and
					// leaves totalAppsCount at 4.
					if(fragment.totalAppsCount > limit) { break; }
					// The updater reads totalAppsCount when the handler runs it, not when it is
					// posted, so it may show a later value.
					fragment.handler.post(new TotalAppsUpdater(this));
					// sleep for a few milliseconds
					try
					{
						// At 10 ms per step, a total of 300 apps takes about 3 seconds to count
						// up.
						Thread.sleep(10);
					}	catch (InterruptedException e)
					{
						e.printStackTrace();
					}	catch (Exception e)
					{
						Log.e("exception", e + "");
					}
					// The increment comes after the sleep, so the updater posted for a value
					// normally runs while that value is still current.
					fragment.totalAppsCount++;
				}
			}	catch (OutOfMemoryError | Exception e)
			{
				ErrorLogger.logException(new StringBuilder(), e, "", "exception");
			} 
		}
		
		/**
		 * Runs on the handler's thread and reads the fragment through the counter that posted it.
		 */
		class TotalAppsUpdater implements Runnable 
		{
			private final TotalAppsCounter counter;
			
			
		    public TotalAppsUpdater(TotalAppsCounter counter) 
		    {
				this.counter = counter;
			}

			@Override
		    public final void run() 
		    {
				try
				{
					// getString needs the fragment to be attached; if it is not, the exception is
					// caught below and the text stays unchanged.
					counter.fragment.totalAppsText.setText(counter.fragment.getString(R.string.totalApps) + counter.fragment.totalAppsCount);
				}	catch(OutOfMemoryError | Exception e)
				{
					ErrorLogger.logException(new StringBuilder(), e, "", "exception");
				}
		    }
		}
	}
	
	/**
	 * A Runnable whose run does nothing; the scan loop in scanApps posts one per step.
	 */
	class EmptyTask implements Runnable 
	{
	    public EmptyTask() {}
	    
		@Override
	    public final void run() {}
	}

	/**
	 * Counts systemAppsCount up past limit, posting one SystemAppsUpdater per step; at 20 ms a
	 * step, 100 system apps take about 2 seconds.
	 */
	class SystemAppsCounter implements Runnable
	{
		private final BatteryFragment fragment;
		private final int limit;
		
		public SystemAppsCounter(BatteryFragment fragment, int limit)
		{
			this.fragment = fragment;
			this.limit = limit;
		}
		
		@Override
		public final void run()
		{
			try
			{
				while (true)
				{
					// This uses the same inclusive bound and posting pattern on
					// systemAppsCount, with a 20 ms pause per step.
					if(fragment.systemAppsCount > limit) { break; }
					fragment.handler.post(new SystemAppsUpdater(this));
					// sleep for a few milliseconds
					try
					{
						Thread.sleep(20);
					}	catch (InterruptedException e)
					{
						e.printStackTrace();
					}	catch (Exception e)
					{
						Log.e("exception", e + "");
					}
					fragment.systemAppsCount++;
				}
			}	catch (OutOfMemoryError | Exception e)
			{
				ErrorLogger.logException(new StringBuilder(), e, "", "exception");
			} 
		}
		
		/**
		 * Rewrites the system-apps text with the R.string.systemApps prefix and the count as read
		 * when the handler runs it.
		 */
		class SystemAppsUpdater implements Runnable 
		{
			private final SystemAppsCounter counter;
			
			
		    public SystemAppsUpdater(SystemAppsCounter counter) 
		    {
				this.counter = counter;
			}

			@Override
		    public final void run() 
		    {
				try
				{
					counter.fragment.systemAppsText.setText(counter.fragment.getString(R.string.systemApps) + counter.fragment.systemAppsCount);
				}	catch(OutOfMemoryError | Exception e)
				{
					ErrorLogger.logException(new StringBuilder(), e, "", "exception");
				}
		    }
		}
	}

    /**
     * Counts userAppsCount up past threshold in the same way as the other two counters, but its
     * class, fields and constructor are public.
     */
    public final class UserAppsCounter implements Runnable {
        public final BatteryFragment fragment;
        final public int threshold;

        // Posts an update every 20 ms until the user-apps counter passes the threshold.
        public @Override
        void run() {
            try {
                while(true) {
                    // The check is the inverse of the other counters' break test with the same
                    // inclusive bound: threshold 2 starting from 0 posts at 0, 1 and 2, then
                    // returns with userAppsCount at 3. If the count already exceeds threshold,
                    // nothing is posted and the text written by scanApps stands.
                    if (this.fragment.userAppsCount <= threshold) {
                        fragment.handler.post(new UserAppsUpdater(this));
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(e2);
                            sb.append("");
                            Log.e("exception", sb.toString());
                        }
                    } else {
                        return;
                    }
                    // The increment follows the sleep, so each posted update normally sees the
                    // value it was posted for.
                    fragment.userAppsCount++;
                }
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e6) {
                StringBuilder sb2 = new StringBuilder();
                ErrorLogger.logException(sb2, e6, "", "exception");
            } catch (RuntimeException e7) {
                StringBuilder sb2 = new StringBuilder();
                ErrorLogger.logException(sb2, e7, "", "exception");
            } catch (Exception e2) {
                StringBuilder sb3 = new StringBuilder();
                ErrorLogger.logException(sb3, e2, "", "exception");
            }
        }

        public UserAppsCounter(BatteryFragment batteryFragment, int threshold) {
            this.fragment = batteryFragment;
            this.threshold = threshold;
        }

		/**
		 * Rewrites the user-apps text with the same R.string.userApps prefix that scanApps uses
		 * for its direct write, so the counting text matches the final one.
		 */
		class UserAppsUpdater implements Runnable 
		{
			private final UserAppsCounter counter;
			
			
		    public UserAppsUpdater(UserAppsCounter counter) 
		    {
				this.counter = counter;
			}

			@Override
		    public final void run() 
		    {
				try
				{
					counter.fragment.userAppsText.setText(counter.fragment.getString(R.string.userApps) + counter.fragment.userAppsCount);
					return;
				}	catch(OutOfMemoryError | Exception e)
				{
					ErrorLogger.logException(new StringBuilder(), e, "", "exception");
				}
		    }
		}
    }
}
