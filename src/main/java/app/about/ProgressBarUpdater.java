/*
 * Shows the fragment's current battery level in its progress bar and numeric label, reaching the
 * fragment through the RefreshLoop's receiver; any exception during the update is logged instead
 * of propagating.
 */
package app.about;

import android.content.ActivityNotFoundException;

import util.ErrorLogger;

public final class ProgressBarUpdater implements Runnable {

    public final RefreshLoop loop;
    @Override
    public final void run() {
        try {
            BatteryFragment fragment = loop.receiver.fragment;
            fragment.batteryLevelBar.setProgress(fragment.batteryLevel);
            // Appending an empty string turns the int level into text, so 57 becomes "57".
            fragment.progressText.setText(fragment.batteryLevel + "");
        }catch ( OutOfMemoryError| SecurityException | IllegalStateException |ActivityNotFoundException | NullPointerException exception){
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");

        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }
    }

    public ProgressBarUpdater(RefreshLoop refreshLoop) {
        this.loop = refreshLoop;
    }
}
