/*
 * Turns each battery broadcast into text and icon updates on a BatteryFragment. It reads level,
 * status, health, plug type, voltage, temperature and technology from the intent extras, maps the
 * status and health codes to localized strings, picks a charger icon and builds a charge-time
 * estimate from the level. Every view is reached through static BatteryFragment accessors that
 * take the held fragment, and the trickle counters that must persist between broadcasts live on
 * that fragment, not here. Design capacity comes from PowerProfile by reflection and drives the
 * current-capacity and remaining-time text. Nested catches log failures, so a failing step stops
 * the later updates instead of escaping onReceive.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;
import android.view.View;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;

/**
 * The receiver holds no state of its own beyond the fragment; anything that must survive from one
 * broadcast to the next is read from and written back to the fragment.
 */
public final class BatteryReceiver extends BroadcastReceiver {
  /**
   * Stores the fragment whose views each broadcast rewrites. If an accessor returns null, the
   * setText call on it throws, and the outer catch ends that broadcast's update.
   */
  public BatteryReceiver(final BatteryFragment batteryFragment) {
    super();
    this.fragment = batteryFragment;
  }

  /**
   * Read by onReceive and by the click listener and thread it creates, which reach it through
   * BatteryReceiver.this.
   */
  final BatteryFragment fragment;

  @Override
  public void onReceive(final Context context, final Intent intent) {
    try {
      final int scale;
      final int status;
      final int temp;
      int health;
      final int level;
      final int plugged;
      final int voltage;
      final int pctUpd;
      final boolean present;
      final String technology;
      final int usbCharge;
      final int acCharge;
      final int wirelessCharge;
      String statusString = "";
      String healthString = "";

      // Missing integer extras fall back to -1, or to 0 for voltage, and flow into the arithmetic
      // below. A missing level gives batteryLeft 105 and a progress text of "-1".
      level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
      scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
      // Read from the same extra as level, so every capacity bucket below scales the same
      // percentage.
      pctUpd = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

      // Each status code matches at most one of the checks below. A code that matches none leaves
      // statusString empty, so the status view is cleared before any suffix is appended.
      status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
      // A health code that matches none of the checks below leaves healthString empty, and the
      // health view is then set to an empty string.
      health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
      // Intent.getExtras returns null when the intent carries no extras. The NullPointerException
      // then reaches the outer catch and none of the views are updated.
      present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
      technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
      // A missing plug extra gives -1, which fails the plugged > 0 test, so the plain battery icon
      // is shown.
      plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
      voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
      temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
      // Each flag tests for equality with one plug constant, so at most one of the three is 1. A
      // plugged value that equals none of them leaves all three at 0.
      usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB ? 1 : 0;
      acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC ? 1 : 0;
      wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS ? 1 : 0;


      // Check for Health Constraints
      if (health == BatteryManager.BATTERY_HEALTH_COLD) {
        healthString = context.getString(R.string.cold);
      }
      if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
        healthString = context.getString(R.string.dead);
      }
      if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
        healthString = context.getString(R.string.good);
      }
      if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
        healthString = context.getString(R.string.overVoltage);
      }
      if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
        healthString = context.getString(R.string.overHeated);
      }
      if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
        healthString = context.getString(R.string.healthNotKnown);
      }
      if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
        healthString = context.getString(R.string.healthUnknown);
      }

      // set Health Information from Andoird Intent
      BatteryFragment.getHealthText(this.fragment).setText(healthString);

      // Check for Charging Status Constraints
      if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
        statusString = context.getString(R.string.charging);
      }
      if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
        statusString = context.getString(R.string.disCharging);
      }
      if (status == BatteryManager.BATTERY_STATUS_FULL) {
        statusString = context.getString(R.string.batteryFull);
      }
      if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
        statusString = context.getString(R.string.notCharging);
      }
      if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
        statusString = context.getString(R.string.statusUnknown);
      }

      // set Status Information from Andoird Intent
      BatteryFragment.getStatusText(this.fragment).setText(statusString);

      // Battery Charging and Discharging Scan Times
      final int batteryLeft = 104 - level;
      // AC estimate at three minutes per point. With level 80, batteryLeft is 24, giving 72
      // minutes, shown as 1h 12m. At level 100, batteryLeft is 4.
      final int scanTime = batteryLeft * 3;
      final int minutesLeft_min = scanTime % 60;
      final int hoursLeft_min = scanTime / 60;

      // USB and wireless estimate at five minutes per point. Level 80 gives 24 * 5 = 120 minutes,
      // shown as 2h 0m.
      final int scanTimeAlt = batteryLeft * 5;
      final int minutesLeftAlt_min = scanTimeAlt % 60;
      final int hoursLeftAlt_min = scanTimeAlt / 60;

      // Zero or a missing extra (-1) takes the else branch. A positive value that matches none of
      // the three flags changes no icon and appends nothing, so the icons keep what the previous
      // broadcast showed.
      if (plugged > 0) {

        // Each charger branch shows its own icon and hides the other two and the battery icon, so
        // after any branch runs only one of the four icons is visible.
        if (usbCharge != 0) {
          // show USB Logo if device is charging using USB Power
          BatteryFragment.getUsbChargeIcon(this.fragment).setVisibility(View.VISIBLE);
          BatteryFragment.getUsbChargeIcon(this.fragment).setImageResource(R.drawable.usb_green3);
          // hide AC and Wireless Battery Logo
          BatteryFragment.getAcChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
          BatteryFragment.getWirelessChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
          // hide Battery Logo
          BatteryFragment.getBatteryIcon(this.fragment).setVisibility(View.INVISIBLE);

          // Appends to the text set from statusString just above. Because setText ran first on
          // this broadcast, the suffix and time line do not pile up across broadcasts.
          BatteryFragment.getStatusText(this.fragment).append(" (USB)");

          // Charging
          BatteryFragment.getStatusText(this.fragment)
              .append("\n" + context.getString(R.string.charging_left)
                  + "\n" + hoursLeftAlt_min
                  + "h " + minutesLeftAlt_min + "m");

          // At level 100 the plain estimate is replaced. FULL overwrites the whole status text
          // with the full-battery string, which drops the suffix and the time line. CHARGING
          // rebuilds the text with the trickle estimate instead.
          if (level == 100) {
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
              BatteryFragment.getStatusText(this.fragment).setText(context.getString(R.string.batteryFull));
            }
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
              // Trickle time is the leftover 4 minutes plus a counter kept on the fragment. USB
              // and wireless share usbTrickleMinutes, and AC uses acTrickleMinutes.
              final int trickleLeft = batteryLeft + BatteryFragment.getUsbTrickleMinutes(this.fragment);
              // Worked case: with the USB counter at 10, trickleLeft is 4 + 10 = 14, shown as 0h
              // 14m, and the counter then drops to 9.
              final int ht = trickleLeft / 60;
              final int mt = trickleLeft % 60;
              // Resets the text that was built with the ordinary estimate before the suffix and
              // trickle line are added again.
              BatteryFragment.getStatusText(this.fragment).setText(statusString);
              BatteryFragment.getStatusText(this.fragment).append(" (USB)");
              // Charging
              BatteryFragment.getStatusText(this.fragment)
                  .append("\n" + context.getString(R.string.charging_left)
                      + "\n" + ht
                      + "h " + mt
                      + "m (Trickle Charge)");
              // Counts down once per CHARGING broadcast at 100% and is clamped at 3. From the
              // clamp onward, USB and wireless show 7 minutes on every broadcast. The clamp runs
              // after the display, so a counter that starts below 3 is shown once unclamped.
              BatteryFragment.setUsbTrickleMinutes(this.fragment, BatteryFragment.getUsbTrickleMinutes(this.fragment) - 1);
              if (BatteryFragment.getUsbTrickleMinutes(this.fragment) < 3) {
                BatteryFragment.setUsbTrickleMinutes(this.fragment, 3);
              }
            }
          }
        } else if (acCharge != 0) {
          // show AC Logo if device is charging using An AC Power
          BatteryFragment.getAcChargeIcon(this.fragment).setVisibility(View.VISIBLE);
          BatteryFragment.getAcChargeIcon(this.fragment).setImageResource(R.drawable.ac_green3);
          // hide Wireless and USB Battery Logo
          BatteryFragment.getWirelessChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
          BatteryFragment.getUsbChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
          // hide Battery Logo
          BatteryFragment.getBatteryIcon(this.fragment).setVisibility(View.INVISIBLE);

          // AC uses the three-minute figures (hoursLeft_min, minutesLeft_min), not the five-minute
          // ones used by USB and wireless.
          BatteryFragment.getStatusText(this.fragment).append(" (AC)");

          // Charging
          BatteryFragment.getStatusText(this.fragment)
              .append("\n" + context.getString(R.string.charging_left)
                  + "\n" + hoursLeft_min
                  + "h " + minutesLeft_min + "m");

          // This is the AC counterpart of the USB 100% handling, using acTrickleMinutes in place of
          // usbTrickleMinutes.
          if (level == 100) {
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
              BatteryFragment.getStatusText(this.fragment).setText(context.getString(R.string.batteryFull));
            }
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
              // Worked case: with acTrickleMinutes at 5, trickleLeft is 9, shown as 0h 9m, and the
              // counter then drops to 4.
              final int trickleLeft = batteryLeft + BatteryFragment.getAcTrickleMinutes(this.fragment);
              final int ht = trickleLeft / 60;
              final int mt = trickleLeft % 60;
              BatteryFragment.getStatusText(this.fragment).setText(statusString);
              BatteryFragment.getStatusText(this.fragment).append(" (AC)");
              // Charging
              BatteryFragment.getStatusText(this.fragment)
                  .append("\n" + context.getString(R.string.charging_left)
                      + "\n" + ht + "h "
                      + mt + "m (Trickle Charge)");
              BatteryFragment.setAcTrickleMinutes(this.fragment, BatteryFragment.getAcTrickleMinutes(this.fragment) - 1);
              // The AC floor is 2, so once the counter has reached it the trickle estimate stays
              // at 4 + 2 = 6 minutes.
              if (BatteryFragment.getAcTrickleMinutes(this.fragment) < 2) {
                BatteryFragment.setAcTrickleMinutes(this.fragment, 2);
              }
            }
          }
        } else if (wirelessCharge != 0) {
          // show Wireless Logo if device is charging using Wireless Power
          BatteryFragment.getWirelessChargeIcon(this.fragment).setVisibility(View.VISIBLE);
          // Apart from its icon, suffix and shared counter, the wireless path mirrors USB,
          // including the five-minute-per-point estimate.
          BatteryFragment.getWirelessChargeIcon(this.fragment).setImageResource(R.drawable.wireless_green3);
          // hide AC and USB Battery Logo
          BatteryFragment.getUsbChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
          BatteryFragment.getAcChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
          // hide Battery Logo
          BatteryFragment.getBatteryIcon(this.fragment).setVisibility(View.INVISIBLE);

          BatteryFragment.getStatusText(this.fragment).append(" (Wireless)");

          // Charging
          BatteryFragment.getStatusText(this.fragment)
              .append("\n" + context.getString(R.string.charging_left)
                  + "\n" + hoursLeftAlt_min
                  + "h " + minutesLeftAlt_min + "m");

          // The wireless path shares usbTrickleMinutes with USB, so switching between them carries the
          // counter over.
          if (level == 100) {
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
              BatteryFragment.getStatusText(this.fragment).setText(context.getString(R.string.batteryFull));
            }
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
              // Reads the same counter that the USB path decrements, so a wireless broadcast
              // shortens the next USB trickle estimate as well.
              final int trickleLeft = batteryLeft + BatteryFragment.getUsbTrickleMinutes(this.fragment);
              final int ht = trickleLeft / 60;
              final int mt = trickleLeft % 60;
              BatteryFragment.getStatusText(this.fragment).setText(statusString);
              BatteryFragment.getStatusText(this.fragment).append(" (Wireless)");
              // Charging
              BatteryFragment.getStatusText(this.fragment)
                  .append("\n" + context.getString(R.string.charging_left)
                      + "\n" + ht + "h "
                      + mt + "m (Trickle Charge)");
              BatteryFragment.setUsbTrickleMinutes(this.fragment, BatteryFragment.getUsbTrickleMinutes(this.fragment) - 1);
              if (BatteryFragment.getUsbTrickleMinutes(this.fragment) < 3) {
                BatteryFragment.setUsbTrickleMinutes(this.fragment, 3);
              }
            }
          }
        }
      } else {
        // show Battery Logo
        BatteryFragment.getBatteryIcon(this.fragment).setVisibility(View.VISIBLE);
        // On battery power the status text keeps only the mapped status string, with no suffix and
        // no time line.
        BatteryFragment.getBatteryIcon(this.fragment).setImageResource(R.drawable.battery_green3);
        // hide AC,Wireless and USB Battery Logo
        BatteryFragment.getUsbChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
        BatteryFragment.getAcChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
        BatteryFragment.getWirelessChargeIcon(this.fragment).setVisibility(View.INVISIBLE);
      }

      /*
       * Converting °C to °F
       */
      final float temp_celsius = (float) temp / 10;
      // The temperature extra is taken as tenths of a degree. For example, 325 gives 32.5 °C, and
      // 32.5 * 9 / 5 + 32 gives 90.5 °F. A missing extra (-1) shows -0.1 °C.
      final float temp_fahrenheit = temp_celsius * 9f / 5f + 32;

      // Formatted once here and captured by the click listener below. String.format uses the
      // default locale, so the decimal separator can differ from the Celsius text, which is built
      // with Float.toString.
      final String string_temp_fahrenheit = String.format("%.1f", Float.valueOf(temp_fahrenheit));

      // The voltage extra is divided by 1000 as a float, so 4200 gives "4.20 V". The default of 0
      // shows "0.00 V".
      final String voltStr = String.format("%.2f", Float.valueOf(voltage / 1000.0F));

      // Set Voltage and Temperature from Android Intent
      BatteryFragment.getVoltageText(this.fragment).setText(voltStr + " V");
      BatteryFragment.getTemperatureText(this.fragment).setText(temp_celsius + " °C");
      // A new listener replaces the previous one on every broadcast and captures this broadcast's
      // readings. Because the setText just above runs each time, every broadcast resets the
      // display to Celsius.
      BatteryFragment.getTemperatureText(this.fragment).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          final String shownText = BatteryFragment.getTemperatureText(BatteryReceiver.this.fragment).getText().toString();

          // The Fahrenheit label "°F" contains no 'C', so each click switches to the other unit.
          if (shownText.contains("C")) {
            BatteryFragment.getTemperatureText(BatteryReceiver.this.fragment).setText(string_temp_fahrenheit + " °F");
          } else {
            BatteryFragment.getTemperatureText(BatteryReceiver.this.fragment).setText(temp_celsius + " °C");
          }
        }
      });

      // Set Technology via Android Intent
      BatteryFragment.getTechnologyText(this.fragment).setText(technology);

      // Hands this receiver to a ProgressRunnable that runs on its own thread. onReceive does not
      // wait for it, so its work can finish after the views below are set.
      new Thread(new ProgressRunnable(this)).start();

      try {
        // The thread passes this broadcast's level to updateProgress. This try covers only
        // creating and starting the thread. An exception thrown inside run happens on the other
        // thread and never reaches these catches.
        new Thread(new Runnable() {

          @Override
          public void run() {
            BatteryReceiver.this.fragment.updateProgress(level);
          }
        }).start();
      } catch (final IllegalStateException e2) {
        // Every caught type here is a RuntimeException subclass except the final Exception, and
        // Java requires subclasses to be caught before their superclasses. Reordering these
        // clauses would not compile.
        e2.printStackTrace();
      } catch (final SecurityException e2) {
        Log.e("exception", "" + e2);
      } catch (final IllegalArgumentException e2) {
        Log.e("exception", e2 + "");
      } catch (final ActivityNotFoundException e2) {
        Log.e("exception", e2 + "");
      } catch (final NullPointerException e2) {
        Log.e("exception", e2 + "");
      } catch (final RuntimeException e2) {
        Log.e("exception", e2 + "");
      } catch (final Exception e2) {
        Log.e("exception", e2 + "");
      }

      // Gets Battery Percentage
      BatteryFragment.getProgressText(this.fragment).setText(level + "");
      // Battery Capacity via Java Reflection API
      Object localObject;

      // Creates PowerProfile by reflection with the context. Any failure, such as a missing class
      // or constructor, prints the stack trace and leaves localObject null for the call below.
      try {
        localObject = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class)
            .newInstance(context);
      } catch (final Exception localException1) {
        localException1.printStackTrace();
        localObject = null;
      }

      try {
        // Looks up getAveragePower and calls it with "battery.capacity". An exception from the
        // lookup or the call, including a ClassCastException when the result is not a Double, goes
        // to the catches below. Capacity, current capacity and remaining time then keep their
        // previous text.
        final double batteryCapacity = ((Double) Class.forName("com.android.internal.os.PowerProfile")
            .getMethod("getAveragePower", new Class[]{String.class})
            .invoke(localObject, new Object[]{"battery.capacity"})).doubleValue();

        // Calculating Current Battery Capacity Based on Battery Percentage and Design Capacity
        final double currentCapacity = (level * batteryCapacity) / 100;

        // Current capacity is level times design capacity over 100. For example, 3000 mAh at level
        // 50 gives 1500 mAh. A NaN capacity also takes this branch, because NaN < 100.000 is
        // false.
        if (!(batteryCapacity < 100.000)) {

          // Set Battery Capacity on a TextView
          BatteryFragment.getCapacityText(this.fragment)
              .setText(String.format("%.0f", Double.valueOf(batteryCapacity)) + " mAh");
          BatteryFragment.getCurrentCapacityText(this.fragment)
              .setText(String.format("%.0f", Double.valueOf(currentCapacity)) + " mAh");
        } else {

          // Below 100 mAh both capacity views show the fallback string, but the remaining-time
          // ladder still runs and lands in its first bucket.
          BatteryFragment.getCapacityText(this.fragment)
              .setText(this.fragment.getString(R.string.batteryPower));
          BatteryFragment.getCurrentCapacityText(this.fragment)
              .setText(this.fragment.getString(R.string.batteryPower));
        }

        // Battery Remaining Time
        if (batteryCapacity < 1500) {
          // Under 1500 mAh each percent is worth 7 minutes. Level 50 gives 350, shown as 5h 50m.
          // Storing the int product in a float and casting back truncates the hours, and a level
          // of -1 prints "0h -7m".
          final float bscans = (int) ((level) * 7);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 1499 && batteryCapacity < 1800) {
          // Each bucket's lower test sits one below the previous upper bound. A fractional
          // capacity such as 1799.5 is therefore taken by the earlier bucket, and whole values
          // such as 1800 by the next, so no capacity is skipped.
          final float bscans = (int) ((pctUpd) * 10);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 1799 && batteryCapacity < 2000) {
          final float bscans = (int) ((pctUpd) * 12);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 1999 && batteryCapacity < 2200) {
          final float bscans = (int) ((pctUpd) * 15);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 2199 && batteryCapacity < 2400) {
          final float bscans = (int) ((pctUpd) * 18);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 2399 && batteryCapacity < 2600) {
          final float bscans = (int) ((pctUpd) * 21);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 2599 && batteryCapacity < 2800) {
          final float bscans = (int) ((pctUpd) * 25);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 2799 && batteryCapacity < 3000) {
          final float bscans = (int) ((pctUpd) * 28);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 2999 && batteryCapacity < 3200) {
          // Worked case: a 3100 mAh design capacity at 50% gives 50 * 31 = 1550 minutes, which is
          // 25 hours with 50 left over, shown as 25h 50m.
          final float bscans = (int) ((pctUpd) * 31);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 3199 && batteryCapacity < 3400) {
          final float bscans = (int) ((pctUpd) * 35);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 3399 && batteryCapacity < 3600) {
          final float bscans = (int) ((pctUpd) * 38);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 3599 && batteryCapacity < 3800) {
          final float bscans = (int) ((pctUpd) * 41);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 3799 && batteryCapacity < 4000) {
          final float bscans = (int) ((pctUpd) * 42);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 3999 && batteryCapacity < 4200) {
          final float bscans = (int) ((pctUpd) * 43);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 4199 && batteryCapacity < 4400) {
          final float bscans = (int) ((pctUpd) * 44);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 4399 && batteryCapacity < 4600) {
          final float bscans = (int) ((pctUpd) * 45);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 4599 && batteryCapacity < 4800) {
          final float bscans = (int) ((pctUpd) * 46);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 4799 && batteryCapacity < 5000) {
          final float bscans = (int) ((pctUpd) * 47);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 4999 && batteryCapacity < 5200) {
          final float bscans = (int) ((pctUpd) * 48);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 5199 && batteryCapacity < 5400) {
          final float bscans = (int) ((pctUpd) * 49);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 5399 && batteryCapacity < 5600) {
          final float bscans = (int) ((pctUpd) * 50);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 5599 && batteryCapacity < 5800) {
          final float bscans = (int) ((pctUpd) * 51);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 5799 && batteryCapacity < 6000) {
          final float bscans = (int) ((pctUpd) * 52);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 5999 && batteryCapacity < 6200) {
          final float bscans = (int) ((pctUpd) * 53);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 6199 && batteryCapacity < 6400) {
          final float bscans = (int) ((pctUpd) * 54);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 6399 && batteryCapacity < 6600) {
          final float bscans = (int) ((pctUpd) * 55);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 6599 && batteryCapacity < 6800) {
          final float bscans = (int) ((pctUpd) * 56);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else if (batteryCapacity > 6799 && batteryCapacity < 7000) {
          final float bscans = (int) ((pctUpd) * 57);
          final int ht = (int) (bscans / 60);
          final int mt = (int) (bscans % 60);
          BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
        } else {
          // Reached by capacities of 7000 or more, and by NaN, which fails every comparison
          // including this one, so the remaining-time text is left unchanged.
          if (batteryCapacity > 6999) {
            final float bscans = (int) ((pctUpd) * 58);
            final int ht = (int) (bscans / 60);
            final int mt = (int) (bscans % 60);
            BatteryFragment.getRemainingText(this.fragment).setText(ht + "h " + mt + "m");
          }
        }
      } catch (final NullPointerException e) {
        // These inner catches end only the capacity section. The Throwable clause also takes
        // Errors, and it is the only one that prints a stack trace.
        Log.e("exception", e + "");
      } catch (final IllegalStateException e) {
        Log.e("exception", e + "");
      } catch (final SecurityException e) {
        Log.e("exception", e + "");
      } catch (final RuntimeException e) {
        Log.e("exception", e + "");
      } catch (final Exception e) {
        Log.e("exception", e + "");
      } catch (final Throwable t) {
        Log.e("exception", t + "");
        t.printStackTrace();
      }
    } catch (final SecurityException ee) {
      // Any exception that escapes the inner sections stops the remaining updates. Views set
      // earlier keep this broadcast's values, and later views keep the previous ones. Each clause
      // passes the exception to ErrorLogger with a fresh StringBuilder, an empty string and the
      // tag "exception".
      ErrorLogger.logException(new StringBuilder(), ee, "", "exception");
    } catch (final IllegalArgumentException ee) {
      ErrorLogger.logException(new StringBuilder(), ee, "", "exception");
    } catch (final ActivityNotFoundException ee) {
      ErrorLogger.logException(new StringBuilder(), ee, "", "exception");
    } catch (final NullPointerException ee) {
      ErrorLogger.logException(new StringBuilder(), ee, "", "exception");
    } catch (final java.lang.RuntimeException ee) {
      ErrorLogger.logException(new StringBuilder(), ee, "", "exception");
    } catch (final Exception ee) {
      ErrorLogger.logException(new StringBuilder(), ee, "", "exception");
    }
  }
}
