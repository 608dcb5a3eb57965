/*
 * Switches the battery temperature text between the Fahrenheit and Celsius readings taken from one
 * broadcast, keeping the current unit in the activity's showingCelsius flag.
 */
package com.allerel.cpuhardwareinfopro;

import android.view.View;

public final class TemperatureToggleListener implements View.OnClickListener {
	private final BatteryReceiver receiver;
	private final String fahrenheitText;
	private final float celsius;

	public TemperatureToggleListener(BatteryReceiver receiver, String fahrenheitText, float celsius) {
		this.receiver = receiver;
		this.fahrenheitText = fahrenheitText;
		this.celsius = celsius;
	}

	/**
	 * Each click writes the other unit and flips the flag, starting from whatever showingCelsius
	 * currently holds.
	 */
	@Override
	public void onClick(View view) {
		BatteryReceiver r = receiver;
		if (r.reportActivity.showingCelsius) {
			r.reportActivity.textTemperature.setText(fahrenheitText + " \u00b0F");
			r.reportActivity.showingCelsius = false;
		} else {
			r.reportActivity.textTemperature.setText(celsius + " \u00b0C");
			r.reportActivity.showingCelsius = true;
		}
	}
}
