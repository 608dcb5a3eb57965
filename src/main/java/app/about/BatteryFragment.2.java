package app.about;

import android.content.ActivityNotFoundException;
import android.util.Log;

import util.ErrorLogger;

public class BatteryFragment {

    /**
     * Run on a background thread; each pass posts one UserAppsUpdater to the fragment's handler,
     * then waits and advances the fragment's shared counter.
     */
    public final class PollLoop implements Runnable {
        public final BatteryFragment fragment;
        final public int threshold;

        // Posts an update every 20 ms until the progress counter passes the threshold.
        public @Override
        void run() {
            try {
                while(true) {
                    // The check is inclusive and the increment comes after the post. Starting at 0
                    // with threshold 3, this gives four posts: at 0, 1, 2 and 3.
                    if (this.fragment.pendingScanProgress <= threshold) {
                        fragment.handler.post(new UserAppsUpdater(this));
                        try {
                            // Interrupting the thread does not stop it. The exception is printed
                            // and polling continues until the counter passes the threshold.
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
                    fragment.pendingScanProgress++;
                }
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e6) {
                // Any exception that escapes the loop is logged and ends polling, so no further
                // updates are posted.
                StringBuilder sb2 = new StringBuilder();
                ErrorLogger.logThrowable(sb2, e6, "", "exception");
            } catch (RuntimeException e7) {
                StringBuilder sb2 = new StringBuilder();
                ErrorLogger.logThrowable(sb2, e7, "", "exception");
            } catch (Exception e2) {
                StringBuilder sb3 = new StringBuilder();
                ErrorLogger.logThrowable(sb3, e2, "", "exception");
            }
        }

        public PollLoop(BatteryFragment batteryFragment, int i) {
            this.fragment = batteryFragment;
            this.threshold = i;
        }
    }
}
