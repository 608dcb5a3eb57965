/*
 * Drives the scan animation on the calling thread. It repeatedly posts a ProgressLabelUpdater to
 * the fragment's handler, waits 50 ms, then advances the fragment's scanProgress. The loop ends
 * once scanProgress passes 100, so starting from 0 it posts 101 updates over about five seconds.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.util.Log;

import util.ErrorLogger;

public final class ProgressRunnable implements Runnable {
    public final BatteryReceiver receiver;

    public ProgressRunnable(BatteryReceiver batteryReceiver) {
        this.receiver = batteryReceiver;
    }

    @Override
    public final void run() {
        try {
            while (true) {
                // Using <= lets the value 100 itself be posted before the loop returns.
                if (this.receiver.fragment.scanProgress <= 100) {
                    this.receiver.fragment.handler.post(new ProgressLabelUpdater(this));
                    // An interrupted or failed sleep is only logged; the loop carries on and still
                    // increments, so progress keeps advancing.
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException | IllegalStateException e) {
                        e.printStackTrace();
                    }  catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException exception){
                        Log.e("exception",exception+"");
                    } catch (Exception exception) {
                        Log.e("exception",exception+"");
                    }
                    this.receiver.fragment.scanProgress++;
                } else return;
            }

        }  catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException | IllegalArgumentException |  ActivityNotFoundException | NullPointerException exception){
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        } catch (Exception exception) {
            ErrorLogger.logException(new StringBuilder(), exception, "", "exception");
        }
    }
}
