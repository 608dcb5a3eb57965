/*
 * Copies the fragment's scan progress into its scan progress bar and sets a stage label, as a task
 * that ProgressRunnable posts to the fragment's handler. The value is read when the task runs, and
 * failures are logged rather than thrown.
 */
package app.about;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;

public final class ProgressLabelUpdater implements Runnable {
    public final ProgressRunnable runnable;

    @SuppressLint("SetTextI18n")
    @Override
    public final void run() {
        try {
            BatteryFragment fragment = runnable.receiver.fragment;
            fragment.scanProgressBar.setProgress(fragment.scanProgress);
            // The label comes from the first threshold the value falls under, so 0–29 shows
            // "Running Apps", 45 shows "Sensors" and 95 shows the complete string; at 100 or above
            // no branch matches and the label keeps its previous text.
            int scanProgress = fragment.scanProgress;
            if (scanProgress < 30)
                fragment.scanningText.setText("Running Apps");
            else if (scanProgress < 40)
                fragment.scanningText.setText("Bluetooth");
            else if (scanProgress < 50)
                fragment.scanningText.setText("Sensors");
            else if (scanProgress < 60)
                fragment.scanningText.setText("WLan");
            else if (scanProgress < 70)
                fragment.scanningText.setText("Malicious Apps");
            else if (scanProgress < 80)
                fragment.scanningText.setText("Screen Time");
            else if (scanProgress < 90)
                fragment.scanningText.setText("Savings Options");
            else if (scanProgress < 100)
                fragment.scanningText.setText(fragment.getString(R.string.complete));
        } catch (OutOfMemoryError| SecurityException | IllegalStateException | ActivityNotFoundException| NullPointerException exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }
    }

    public ProgressLabelUpdater(ProgressRunnable progressRunnable) {
        this.runnable = progressRunnable;
    }
}
