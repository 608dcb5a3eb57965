/*
 * Switches the fragment's temperature label between a preformatted Fahrenheit string and the
 * Celsius value captured at construction, on each click.
 */
package app.about;

import android.view.View;

public final class TemperatureToggleListener implements View.OnClickListener {

    public final BatteryReceiver receiver;
    public final String fahrenheitText;
    public final float celsius;

    @Override
    public final void onClick(View view) {

        // The flag records which unit the next click shows: when set, Fahrenheit is shown and the
        // flag cleared, otherwise Celsius is shown and the flag set, so clicks alternate.
        if (receiver.fragment.isFahrenheit) {

            receiver.fragment.temperatureText.setText(fahrenheitText+" °F");
           receiver.fragment.isFahrenheit = false;

        } else {

            receiver.fragment.temperatureText.setText(celsius + " °C");
            receiver.fragment.isFahrenheit = true;
        }

    }

    public TemperatureToggleListener(BatteryReceiver batteryReceiver, String fahrenheitText, float celsius) {
        super();
        receiver = batteryReceiver;
        this.fahrenheitText = fahrenheitText;
        this.celsius = celsius;
    }
}
