/*
 * Turns each battery broadcast into text on a ReportActivity screen. onReceive reads the intent
 * extras and writes health, status, voltage, temperature, technology and level into the activity's
 * views. For a plugged-in battery it also appends a charge estimate to the status view, using
 * trickle-minute counters kept on the activity. Those counters shrink by one per broadcast while a
 * full battery still reports charging. It then reads the design capacity by reflection on the
 * platform's internal PowerProfile class, stores it in the activity's totalCapacity, shows total
 * and remaining mAh, and appends a discharge estimate picked from capacity bands.
 */
package com.allerel.cpuhardwareinfopro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import java.lang.reflect.Constructor;

/**
 * Keeps no state of its own besides the activity: the trickle counters, totalCapacity and the
 * temperature unit flag all live on ReportActivity, so they persist from one broadcast to the
 * next.
 */
public final class BatteryReceiver extends BroadcastReceiver {

	/**
	 * The activity that every broadcast writes to; it is package-private so
	 * TemperatureToggleListener can reach the activity's fields through the receiver.
	 */
	final ReportActivity reportActivity;

	/**
	 * Only stores the activity; nothing here registers the receiver.
	 */
	public BatteryReceiver(ReportActivity reportActivity) {
		this.reportActivity = reportActivity;
	}

	/**
	 * Missing int extras fall back to -1, and voltage to 0. getExtras() is dereferenced directly,
	 * so an intent with no extras bundle throws a NullPointerException before any view is updated.
	 */
	@Override
	public final void onReceive(final Context context, Intent intent) {
		int level = intent.getIntExtra("level", -1);
		int chargeLevel = intent.getIntExtra("level", -1);
		intent.getIntExtra("scale", -1);
		// BatteryManager reports temperature in tenths of a degree Celsius; it is divided by ten
		// further down.
		int temp = intent.getIntExtra("temperature", -1);
		// 0 or -1 means not plugged in.
		int plugState = intent.getIntExtra("plugged", -1);
		// BatteryManager reports voltage in millivolts; the default of 0 shows as "0.00 V".
		int voltage = intent.getIntExtra("voltage", 0);
		intent.getExtras().getBoolean("present");
		String batteryTechnology = intent.getExtras().getString("technology");
		boolean usbCharge = plugState == BatteryManager.BATTERY_PLUGGED_USB;
		boolean acCharge = plugState == BatteryManager.BATTERY_PLUGGED_AC;
		boolean wirelessCharge = plugState == BatteryManager.BATTERY_PLUGGED_WIRELESS;
		// Starts empty, so a health code outside the seven constants leaves the view blank; each
		// ternary below overrides only on an exact match, so the chain acts like a switch.
		String health = "";
		int healthCode = intent.getIntExtra("health", -1);
		health = healthCode == BatteryManager.BATTERY_HEALTH_COLD ? context.getString(R.string.cold) : health;
		health = healthCode == BatteryManager.BATTERY_HEALTH_DEAD ? context.getString(R.string.dead) : health;
		health = healthCode == BatteryManager.BATTERY_HEALTH_GOOD ? context.getString(R.string.good) : health;
		health = healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE ? context.getString(R.string.overVoltage) : health;
		health = healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT ? context.getString(R.string.overHeated) : health;
		health = healthCode == BatteryManager.BATTERY_HEALTH_UNKNOWN ? context.getString(R.string.healthNotKnown) : health;
		health = healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE ? context.getString(R.string.healthUnknown) : health;
		ReportActivity.getHealthView(this.reportActivity).setText(health);
		// Same pattern as health: a status code outside the listed constants leaves the text
		// empty.
		String status = "";
		int statusCode = intent.getIntExtra("status", -1);
		status = statusCode == BatteryManager.BATTERY_STATUS_CHARGING ? context.getString(R.string.charging) : status;
		status = statusCode == BatteryManager.BATTERY_STATUS_DISCHARGING ? context.getString(R.string.disCharging) : status;
		status = statusCode == BatteryManager.BATTERY_STATUS_FULL ? context.getString(R.string.batteryFull) : status;
		status = statusCode == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? context.getString(R.string.notCharging) : status;
		status = statusCode == BatteryManager.BATTERY_STATUS_UNKNOWN ? context.getString(R.string.statusUnknown) : status;
		// setText replaces everything the previous broadcast appended, so the status view never
		// builds up lines across broadcasts; every append below adds to this fresh text.
		ReportActivity.getStatusView(this.reportActivity).setText(status);
		// Charge time assumes a fixed rate per percent up to a target of 104. AC takes 3 minutes
		// per point, and USB and wireless take 5. At level 80 the gap is 24, so AC shows 72 min
		// (1h 12m) and USB 120 min (2h 0m). At level 100 the gap is 4, so AC shows 12 min and USB
		// 20 min.
		int remTimeLeftTrickContUSB = 104 - chargeLevel;
		int acMinutesLeft = remTimeLeftTrickContUSB * 3;
		int acHours = acMinutesLeft / 60;
		int acMinutes = acMinutesLeft % 60;
		int usbMinutesLeft = remTimeLeftTrickContUSB * 5;
		int usbHours = usbMinutesLeft / 60;
		int usbMinutes = usbMinutesLeft % 60;
		// Only a positive plug code enters here. The three flags compare the same code against
		// distinct constants, so at most one branch runs, and any other positive code appends
		// nothing.
		if (plugState > 0) {
			if (usbCharge) {
				ReportActivity.getStatusView(this.reportActivity).append(" (USB)");
				// The estimate goes after the status word, so the view reads, for example,
				// "Charging (USB)", then the charging_left label, then "2h 0m" on separate lines.
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.charging_left)).append("\n").append(usbHours).append("h ").append(usbMinutes).append("m").toString());
				// At 100 percent the line just appended is replaced: a full status swaps the whole
				// text for the batteryFull string, while a status that is still charging rebuilds
				// the text with the trickle estimate.
				if (chargeLevel == 100) {
					if (statusCode == BatteryManager.BATTERY_STATUS_FULL) {
						ReportActivity.getStatusView(this.reportActivity).setText(context.getString(R.string.batteryFull));
					}
					if (statusCode == BatteryManager.BATTERY_STATUS_CHARGING) {
						// The trickle estimate adds the activity's USB counter to the 4-minute gap
						// left at level 100; a counter of 10 shows 14 min, written as 0h 14m.
						int l = ReportActivity.getUsbTrickleMinutes(this.reportActivity) + remTimeLeftTrickContUSB;
						int hours = l / 60;
						int minutes = l % 60;
						// Resetting to the plain status before appending again drops the
						// non-trickle estimate written a few lines above.
						ReportActivity.getStatusView(this.reportActivity).setText(status);
						ReportActivity.getStatusView(this.reportActivity).append(" (USB)");
						ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.charging_left)).append("\n").append(hours).append("h ").append(minutes).append("m").append(" (Trickle Charge)").toString());
						// Each broadcast at full charge lowers the counter by one so the shown
						// time counts down, but it is clamped at 3 and never goes lower.
						ReportActivity.setUsbTrickleMinutes(this.reportActivity, ReportActivity.getUsbTrickleMinutes(this.reportActivity) - 1);
						if (ReportActivity.getUsbTrickleMinutes(this.reportActivity) < 3) {
							ReportActivity.setUsbTrickleMinutes(this.reportActivity, 3);
						}
					}
				}
			} else if (acCharge) {
				// Same layout as the USB branch, using the 3-minute-per-point AC figures.
				ReportActivity.getStatusView(this.reportActivity).append(" (AC)");
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.charging_left)).append("\n").append(acHours).append("h ").append(acMinutes).append("m").toString());
				if (chargeLevel == 100) {
					if (statusCode == BatteryManager.BATTERY_STATUS_FULL) {
						ReportActivity.getStatusView(this.reportActivity).setText(context.getString(R.string.batteryFull));
					}
					if (statusCode == BatteryManager.BATTERY_STATUS_CHARGING) {
						// AC keeps its own counter on the activity, separate from the USB one, and
						// its floor is 2 rather than 3.
						int l = ReportActivity.getAcTrickleMinutes(this.reportActivity) + remTimeLeftTrickContUSB;
						int hours = l / 60;
						int minutes = l % 60;
						ReportActivity.getStatusView(this.reportActivity).setText(status);
						ReportActivity.getStatusView(this.reportActivity).append(" (AC)");
						ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.charging_left)).append("\n").append(hours).append("h ").append(minutes).append("m").append(" (Trickle Charge)").toString());
						ReportActivity.setAcTrickleMinutes(this.reportActivity, ReportActivity.getAcTrickleMinutes(this.reportActivity) - 1);
						if (ReportActivity.getAcTrickleMinutes(this.reportActivity) < 2) {
							ReportActivity.setAcTrickleMinutes(this.reportActivity, 2);
						}
					}
				}
			} else if (wirelessCharge) {
				// Wireless uses the USB rate and the USB trickle counter, so the countdown carries
				// over when the plug type changes between USB and wireless.
				ReportActivity.getStatusView(this.reportActivity).append(" (Wireless)");
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.charging_left)).append("\n").append(usbHours).append("h ").append(usbMinutes).append("m").toString());
				if (chargeLevel == 100) {
					if (statusCode == BatteryManager.BATTERY_STATUS_FULL) {
						ReportActivity.getStatusView(this.reportActivity).setText(context.getString(R.string.batteryFull));
					}
					if (statusCode == BatteryManager.BATTERY_STATUS_CHARGING) {
						int l = ReportActivity.getUsbTrickleMinutes(this.reportActivity) + remTimeLeftTrickContUSB;
						int hours = l / 60;
						int minutes = l % 60;
						ReportActivity.getStatusView(this.reportActivity).setText(status);
						ReportActivity.getStatusView(this.reportActivity).append(" (Wireless)");
						ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.charging_left)).append("\n").append(hours).append("h ").append(minutes).append("m").append(" (Trickle Charge)").toString());
						ReportActivity.setUsbTrickleMinutes(this.reportActivity, ReportActivity.getUsbTrickleMinutes(this.reportActivity) - 1);
						if (ReportActivity.getUsbTrickleMinutes(this.reportActivity) < 3) {
							ReportActivity.setUsbTrickleMinutes(this.reportActivity, 3);
						}
					}
				}
			}
		}
		// A raw value of 315 gives 31.5 °C; 9 × 31.5 / 5 + 32 = 88.7 °F, formatted to one decimal
		// for the toggle.
		float tempCelcius = temp / 10.0f;
		float convert = 9.0f * tempCelcius / 5.0f + 32.0f;
		String tempFarhenight = String.format("%.1f", convert);
		// A raw 4200 mV becomes "4.20". String.format uses the default locale, so the decimal
		// separator may be a comma.
		String volt = String.format("%.2f", voltage / 1000.0f);
		ReportActivity.getVoltageView(this.reportActivity).setText(volt + " V");
		// Celsius comes from float-to-string concatenation rather than String.format, so it uses
		// Java's own float rendering, for example "31.5".
		ReportActivity.getTemperatureView(this.reportActivity).setText(tempCelcius + " \u00b0C");
		// A new listener is attached on every broadcast, so the toggle always shows the latest
		// reading. The setText above resets the text to Celsius without touching showingCelsius.
		ReportActivity.getTemperatureView(this.reportActivity).setOnClickListener(new TemperatureToggleListener(this, tempFarhenight, tempCelcius));
		ReportActivity.getTechnologyView(this.reportActivity).setText(batteryTechnology);
		// Level is shown as the raw extra, not divided by scale, so it reads as a percentage only
		// when the scale is 100.
		ReportActivity.getLevelView(this.reportActivity).setText(new StringBuilder().append(level).append("%").toString());

		// powerProfile stays null if the hidden class or its Context constructor can't be reached;
		// that exception is only logged, and the next step then fails on the null receiver.
		Object powerProfile = null;
		double batteryCapacity;
		try {
			Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");

			Constructor<?> constructor = powerProfileClass.getConstructor(new Class[] { Context.class });
			powerProfile = constructor.newInstance(new Object[] { context });
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// getAveragePower("battery.capacity") returns the design capacity as a Double. Any
			// failure, including a null powerProfile, returns from onReceive, so the capacity
			// views and the remaining-time line keep their earlier text.
			batteryCapacity = ((Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", new Class[] { String.class }).invoke(powerProfile, new Object[] { "battery.capacity" })).doubleValue();
			// Stored on the activity before it is displayed; the band selection below reads this
			// field rather than the local value.
			this.reportActivity.totalCapacity = batteryCapacity;
		} catch (Exception ErrorinReceiver) {
			ErrorinReceiver.printStackTrace();
			return;
		}
		// A 3000 mAh battery at level 62 gives 62 × 3000 / 100 = 1860 mAh remaining.
		double remainingCapacity = chargeLevel * batteryCapacity / 100.0D;
		// A value under 100 is not treated as a real capacity, so both views show the batteryPower
		// string instead of an mAh figure.
		if (batteryCapacity < 100.0D) {
			try {
				ReportActivity.getCapacityView(this.reportActivity).setText(this.reportActivity.getString(R.string.batteryPower));
				ReportActivity.getRemainingCapacityView(this.reportActivity).setText(this.reportActivity.getString(R.string.batteryPower));
			} catch (Exception ErrorinReceiver) {
				ErrorinReceiver.printStackTrace();
				return;
			}
		} else {
			try {
				// "%.0f" rounds to whole mAh, so 3000.0 shows as "3000 mAh".
				ReportActivity.getCapacityView(this.reportActivity).setText(new StringBuilder().append(String.format("%.0f", new Object[] { Double.valueOf(this.reportActivity.totalCapacity) })).append(" mAh").toString());
				ReportActivity.getRemainingCapacityView(this.reportActivity).setText(new StringBuilder().append(String.format("%.0f", new Object[] { Double.valueOf(remainingCapacity) })).append(" mAh").toString());
			} catch (Exception ErrorinReceiver) {
				ErrorinReceiver.printStackTrace();
				return;
			}
		}

		// Estimated remaining time scales with the battery's design capacity
		try {
			// From 1800 mAh up, bands are 200 mAh wide. Each lower bound sits one below the
			// previous upper bound, so the first matching branch wins and no fractional value falls
			// between bands.
			// Unreported capacities under 100 land in the first band. The line is appended whether
			// or not the device is charging. Example: 3100 mAh at level 50 gives 50 × 31 = 1550
			// min, shown as 25h 50m.
			if (this.reportActivity.totalCapacity < 1500.0D) {
				// Level 60 gives 60 × 7 = 420 minutes, shown as 7h 0m.
				int a = level * 7;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 1499.0D) && (this.reportActivity.totalCapacity < 1800.0D)) {
				// From here up to 3800 mAh, the minutes per percent grow by 2 to 4 in each band.
				int a = level * 10;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 1799.0D) && (this.reportActivity.totalCapacity < 2000.0D)) {
				int a = level * 12;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 1999.0D) && (this.reportActivity.totalCapacity < 2200.0D)) {
				int a = level * 15;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 2199.0D) && (this.reportActivity.totalCapacity < 2400.0D)) {
				int a = level * 18;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 2399.0D) && (this.reportActivity.totalCapacity < 2600.0D)) {
				int a = level * 21;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 2599.0D) && (this.reportActivity.totalCapacity < 2800.0D)) {
				int a = level * 25;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 2799.0D) && (this.reportActivity.totalCapacity < 3000.0D)) {
				int a = level * 28;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 2999.0D) && (this.reportActivity.totalCapacity < 3200.0D)) {
				int a = level * 31;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 3199.0D) && (this.reportActivity.totalCapacity < 3400.0D)) {
				int a = level * 35;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 3399.0D) && (this.reportActivity.totalCapacity < 3600.0D)) {
				int a = level * 38;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 3599.0D) && (this.reportActivity.totalCapacity < 3800.0D)) {
				int a = level * 41;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 3799.0D) && (this.reportActivity.totalCapacity < 4000.0D)) {
				// From 3800 mAh up, each band adds only one minute per percent: 42 for 3800 to
				// 3999, 43 for 4000 to 4199, and so on.
				int a = level * 42;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 3999.0D) && (this.reportActivity.totalCapacity < 4200.0D)) {
				int a = level * 43;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 4199.0D) && (this.reportActivity.totalCapacity < 4400.0D)) {
				int a = level * 44;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 4399.0D) && (this.reportActivity.totalCapacity < 4600.0D)) {
				int a = level * 45;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 4599.0D) && (this.reportActivity.totalCapacity < 4800.0D)) {
				int a = level * 46;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 4799.0D) && (this.reportActivity.totalCapacity < 5000.0D)) {
				int a = level * 47;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 4999.0D) && (this.reportActivity.totalCapacity < 5200.0D)) {
				int a = level * 48;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 5199.0D) && (this.reportActivity.totalCapacity < 5400.0D)) {
				int a = level * 49;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 5399.0D) && (this.reportActivity.totalCapacity < 5600.0D)) {
				int a = level * 50;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 5599.0D) && (this.reportActivity.totalCapacity < 5800.0D)) {
				int a = level * 51;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 5799.0D) && (this.reportActivity.totalCapacity < 6000.0D)) {
				int a = level * 52;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 5999.0D) && (this.reportActivity.totalCapacity < 6200.0D)) {
				int a = level * 53;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 6199.0D) && (this.reportActivity.totalCapacity < 6400.0D)) {
				int a = level * 54;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 6399.0D) && (this.reportActivity.totalCapacity < 6600.0D)) {
				int a = level * 55;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 6599.0D) && (this.reportActivity.totalCapacity < 6800.0D)) {
				int a = level * 56;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 6799.0D) && (this.reportActivity.totalCapacity < 7000.0D)) {
				int a = level * 57;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			} else if ((this.reportActivity.totalCapacity > 6999.0D)) {
				int a = level * 58;
				int hours = a / 60;
				int minutes = a % 60;
				ReportActivity.getStatusView(this.reportActivity).append(new StringBuilder().append("\n").append(context.getString(R.string.remaining1)).append("\n").append(hours).append("h ").append(minutes).append("m").toString());
			}
		} catch (Exception e) {
			// Failures here are only logged; the status view keeps whatever text was written
			// before the failed append.
			e.printStackTrace();
		}
	}
}
