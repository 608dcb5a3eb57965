/*
 * Shows RAM, internal storage and external storage usage as text plus animated progress bars.
 * onCreateView binds the views, reads storage once through updateStorageInfo and schedules
 * updateRamInfo on the refresh Handler, which re-posts it every second. Each reading becomes a
 * whole-number used percentage and starts a background thread running a *Runner. The runner steps
 * a shared int counter field by one every 30 ms and posts a matching *Updater to progressHandler,
 * which copies that counter into a ProgressBar and percent label. External storage is located by
 * parsing the `mount` command's output in getMountPoints, falling back to a scan of /mnt.
 */
package app.about;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

import androidx.core.content.ContextCompat;
import util.ErrorLogger;

public class MemoryFragment extends Fragment {
    /**
     * View references are looked up in onCreateView and are null before it runs. The runners and
     * updaters reach them through the fragment, so they must run only after the view exists.
     */
    public TextView ramValue;
    public TextView ramPercent;
    public TextView ramUsed;
    public TextView internalValue;
    public TextView externalValue;
    public TextView internalPercent;
    public TextView externalPercent;
    public TextView internalUsed;
    public TextView externalUsed;
    public ProgressBar internalBar;
    public ProgressBar externalBar;
    public ProgressBar ramBar=null;
    /**
     * Step counter for the internal storage bar. The InternalProgressRunner thread writes it, and
     * InternalProgressUpdater reads it on progressHandler's thread. It is never reset, so a later
     * run starts from where the previous one stopped.
     */
    public int internalProgress=0;
    /**
     * Shared by ExtMntProgressRunner and ExtStorageProgressRunner; whichever external branch of
     * updateStorageInfo matches advances it.
     */
    public int externalProgress=0;
    /**
     * Kept across refreshes so each new RAM runner continues from the value the last one reached.
     * updateRamInfo compares it with the new target to pick the upward or downward runner.
     */
    public int ramProgress=0;
    // Animated progress of the /mnt/sdcard bar
    public int externalDataProgress=0;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     * Updaters posted here therefore touch the views on that thread rather than on the runner
     * threads.
     */
    public final Handler progressHandler=new Handler();

    /**
     * Picks the largest unit from TB down to B that fits and formats the quotient with one
     * decimal, e.g. 1536 gives 1.5 KB and 5368709120 gives 5.0 GB. Values below 1 throw
     * IllegalArgumentException, so a zero used or free size raises here and the caller's catch
     * handles it. String.format uses the default locale, so the decimal separator may be a comma.
     */
    public static String formatSize(long bytes) {
        final long[] highSizes = {
                1024L * 1024 * 1024 * 1024,
                1024L * 1024 * 1024,
                1024L * 1024,
                1024L,
                1L
        };

        final String[] highSuffixes = {"TB", "GB", "MB", "KB", "B"};

        // Stays null only if no divisor matched, which cannot happen for bytes of 1 or more
        // because the last divisor is 1.
        String result = null;

        if (bytes < 1) {
            throw new IllegalArgumentException("Invalid file size: " + bytes);
        } else {
            for (int i = 0; i < 5; ++i) {
                if (bytes >= highSizes[i]) {
                    // For the B unit the count is used unchanged, so 512 formats as 512.0 B.
                    final double value = highSizes[i] > 1 ?
                            (double) bytes / highSizes[i] : bytes;

                    result = String.format("%.1f %s", value, highSuffixes[i]);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Holds only the periodic RAM task. Clearing it in onDestroyView leaves anything queued on
     * progressHandler in place.
     */
    public final Handler refresh=new Handler();
    /**
     * Inflates fragment_memory, binds every view field, then starts the RAM refresh loop and the
     * one-time storage read. Storage values are read only here, so they change only when the view
     * is recreated, while RAM updates each second.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View rootView = inflater.inflate(
                R.layout.fragment_memory, container, false);
        // findViewById returns null for an ID missing from the layout. A null field then surfaces
        // later as a NullPointerException inside the update methods' catch blocks.
        ramValue = rootView.findViewById(R.id.textRamValue);
        ramPercent = rootView.findViewById(R.id.textPercentRam);
        ramUsed = rootView.findViewById(R.id.textUsedRam);
        internalValue = rootView.findViewById(R.id.textInternalValue);
        externalValue = rootView.findViewById(R.id.textExternalValue);
        internalPercent = rootView.findViewById(R.id.textPercentInt);
        externalPercent = rootView.findViewById(R.id.textPercentExt);
        internalUsed = rootView.findViewById(R.id.textUsedInt);
        externalUsed = rootView.findViewById(R.id.textUsedExt);
        externalBar = rootView.findViewById(R.id.extBar);
        internalBar = rootView.findViewById(R.id.intBar);
        ramBar = rootView.findViewById(R.id.ramBar);
        // The first RAM read runs 1 s after the view is built. The task re-posts itself only after
        // updateRamInfo returns, so if that call throws, the refresh stops. onDestroyView removes it.
        refresh.postDelayed(new Runnable() {
            @Override
            public final void run() {
                try {
                    updateRamInfo();
                    // Re-posting after the update keeps about one second between the end of one
                    // read and the start of the next, rather than a fixed rate.
                    refresh.postDelayed(this, 1000);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                } catch (Exception e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                }
            }
        }, 1000);
        // Getting external and internal storage information
        updateStorageInfo();
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Removes the pending RAM task, and because the task only re-posts itself from run, the
        // loop stops. Runner threads already started keep posting updaters to progressHandler.
        refresh.removeCallbacksAndMessages(null);
    }

    /**
     * Reads ActivityManager.MemoryInfo, converts it to whole megabytes and animates the RAM bar
     * toward the used percentage. Example: totalMem 3900 MB and availMem 1500 MB give 2400 MB used
     * and 100 * 2400 / 3900 = 61 after integer division. Exceptions are logged and swallowed, so
     * the refresh loop keeps going.
     */
    public final void updateRamInfo() {
        try {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            // getActivity() returns null once the fragment is detached; the resulting
            // NullPointerException is caught below.
            ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // 1048576 is 1024 * 1024, and the integer division drops any remainder below a
            // megabyte.
            long availableMegs = mi.availMem / 1048576L;
            long totalMegs = mi.totalMem / 1048576L;
            long usedMegs = totalMegs - availableMegs;
            // The long division truncates before the float cast, so the cast adds no precision. A
            // totalMegs of 0 throws ArithmeticException, which the RuntimeException handler logs.
            int percentUsed = (int) (float) (100L * usedMegs / totalMegs);
            ramBar.setVisibility(View.VISIBLE);
            ramBar.setMax(100);
            Thread myThread;
            // Chooses the direction: a counter at or below the target steps up, and one above it
            // steps down. Starting at 0 with target 61, the upward runner shows 0 to 61 and leaves
            // the counter at 62. The next refresh with target 61 sees 62 and runs downward,
            // showing 62 and 61 and leaving 60. The counter thus settles one step either side of
            // the target.
            if (ramProgress <= percentUsed) {
                myThread = new Thread(new MemoryFragment.RamProgressRunner(this, percentUsed));
            } else {
                myThread = new Thread(new MemoryFragment.RamProgressReverseRunner(this, percentUsed));
            }
            // A new thread starts on every refresh whether or not the previous runner has
            // finished. At 30 ms per step, a long climb lasts longer than the one-second interval.
            myThread.start();
            // The text values are set at once, while the percent label follows the animation
            // through the updaters.
            ramUsed.setText(usedMegs + " MB");
            ramValue.setText(getString(R.string.total) + totalMegs + " MB\n" +
                            getString(R.string.free) + availableMegs + " MB");
        } catch (SecurityException | IllegalArgumentException | NullPointerException | ActivityNotFoundException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    /**
     * Fills the external section first, from a mount point found by getMountPoints or, failing
     * that, from /mnt. It then fills the internal section from the data directory. Each section
     * has its own try, so a failure in the external part does not prevent the internal reading.
     */
    public final void updateStorageInfo() {
        try {
            // Entry 0 is the app directory on primary shared storage, and later entries are on
            // secondary volumes. An entry can be null when its volume is unavailable.
            File[] storageDir = ContextCompat.getExternalFilesDirs(getActivity(), null);
            // External storage counts only when getExternalFilesDirs returns at least two entries with
            // the first one non-null. A null second entry also lands in the "not found" branch.
            File external = storageDir.length > 1 && storageDir[0] != null ? storageDir[1] : null;
            if (external != null) {
                try {
                    new File(getMountPoints().toString());
                    // A HashSet prints as "[a, b]", so an empty result prints "[]" and sends
                    // control to the /mnt fallback. Each getMountPoints call reruns the mount
                    // command.
                    if (!getMountPoints().toString().contains("[]")) {
                        // For one mount point, "[/mnt/media_rw/1234-ABCD]" split on "]" gives the
                        // single string "[/mnt/media_rw/1234-ABCD".
                        String[] mountPoints = getMountPoints().toString().split("]");
                        for (String values : mountPoints) {
                            // Splitting that on "/" gives the pieces "[", "mnt", "media_rw" and
                            // "1234-ABCD".
                            String[] storageParts = values.toString().split("/");
                            for (String value : storageParts) {
                                // Drops pieces containing "[", "mnt" or "media", so in the example
                                // only "1234-ABCD" survives and is tested as /storage/1234-ABCD.
                                // Every other surviving piece is tested the same way.
                                if (!value.toLowerCase(Locale.US).contains("[") && !value.toLowerCase(Locale.US).contains("mnt") && !value.toLowerCase(Locale.US).contains("media")) {
                                    File storageFile = new File("/storage");
                                    File f = new File("/storage/" + value);
                                    if (storageFile.exists()) {
                                        if (storageFile.isDirectory()) {
                                            // listFiles returns null if /storage cannot be read,
                                            // and the null check turns that into no reading.
                                            File[] files = storageFile.listFiles();
                                            if (files != null && files.length > 0) {
                                                for (File fid : files) {
                                                    // File.equals compares abstract paths, so the
                                                    // candidate must be exactly a direct child of
                                                    // /storage.
                                                    if (fid.equals(f)) {
                                                        StatFs stat4 = new StatFs(fid.getAbsolutePath());
                                                        // StatFs getBlockSize and getBlockCount return int.
                                                        // The block count is widened to long before
                                                        // multiplying so large volumes do not overflow int.
                                                        long blockSize4 = stat4.getBlockSize();
                                                        long availableBlocks4 = stat4.getAvailableBlocks();
                                                        long freeMemory4 = blockSize4 * availableBlocks4;
                                                        long totalMemory4 = stat4.getBlockSize() * (long) stat4.getBlockCount();
                                                        long usedMemory4 = totalMemory4 - freeMemory4;
                                                        if (totalMemory4 > 0) {
                                                            // Example: a 32 GiB volume with 8 GiB used gives 100
                                                            // * 8 / 32 = 25.
                                                            int percent = (int) (float) ((long) (100 * usedMemory4) / totalMemory4);
                                                            externalBar.setVisibility(View.VISIBLE);
                                                            externalBar.setMax(100);
                                                            Thread thread = new Thread(new ExtStorageProgressRunner(this, percent));
                                                            thread.start();
                                                            externalPercent.setText(percent + "%");
                                                            // formatSize rejects 0, so a volume with nothing
                                                            // used throws here after the percent text is set.
                                                            // The IllegalArgumentException handler below logs
                                                            // it.
                                                            externalUsed.setText(formatSize((long) usedMemory4));
                                                            externalValue.setText(getString(R.string.total) + formatSize(totalMemory4) + "\n" +
                                                                            getString(R.string.free) + formatSize(freeMemory4));
                                                            // Leaves only the loop over /storage children; the
                                                            // outer loops continue with the remaining pieces.
                                                            // Another matching piece would start a second runner
                                                            // on the same counter.
                                                            break;
                                                        } else {
                                                            // A zero-size volume shows the not-found text with
                                                            // an empty bar. It does not break, so later children
                                                            // are still compared.
                                                            externalBar.setVisibility(View.VISIBLE);
                                                            externalBar.setMax(100);
                                                            externalBar.setProgress(0);
                                                            externalValue.setText(R.string.sdnotfound);
                                                            externalPercent.setText(R.string.na);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                        }
                    } else {
                        // Fallback when no vold mount point was found: looks for /mnt/extSdCard or
                        // /mnt/sdcard among the children of /mnt.
                        try {
                            File sdDirectory = new File("/mnt");
                            File extDir = new File("/mnt/extSdCard");
                            File dataDir = new File("/mnt/sdcard");
                            if (sdDirectory.exists()) {
                                if (sdDirectory.isDirectory()) {
                                    File[] mnt = sdDirectory.listFiles();
                                    if (mnt != null && mnt.length > 0) {
                                        for (File f : mnt) {
                                            if (f.equals(extDir)) {
                                                StatFs statFs = new StatFs(f.getAbsolutePath());
                                                // The cast widens the block size before the
                                                // multiplication, keeping the product in long.
                                                long free = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
                                                long total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                                                long used = total - free;
                                                if (total > 0) {
                                                    int perc = (int) (float) ((long) 100 * used / total);
                                                    externalBar.setVisibility(View.VISIBLE);
                                                    externalBar.setMax(100);
                                                    // /mnt/extSdCard animates externalProgress, while
                                                    // /mnt/sdcard below animates externalDataProgress,
                                                    // though both drive externalBar.
                                                    Thread thread = new Thread(new ExtMntProgressRunner(this, perc));
                                                    thread.start();
                                                    externalPercent.setText(perc + "%");
                                                    externalUsed.setText(formatSize((long) used));
                                                    externalValue.setText(getString(R.string.total) + formatSize(total) + "\n" +
                                                                    getString(R.string.free) + formatSize(free));
                                                    // Only this branch breaks; a /mnt/sdcard match does
                                                    // not stop the scan. When both entries are present,
                                                    // the one listed later by listFiles sets the final
                                                    // text.
                                                    break;
                                                } else {
                                                    externalBar.setVisibility(View.VISIBLE);
                                                    externalBar.setMax(100);
                                                    externalBar.setProgress(0);
                                                    externalValue.setText(R.string.sdnotfound);
                                                    externalPercent.setText(R.string.na);
                                                }
                                            } else if (f.equals(dataDir)) {
                                                StatFs statFs = new StatFs(f.getAbsolutePath());
                                                long free = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
                                                long total = (long) statFs.getBlockSize() * statFs.getBlockCount();
                                                long used = total - free;
                                                if (total > 0) {
                                                    int perc = (int) (float) ((long) 100 * used / total);
                                                    externalBar.setVisibility(View.VISIBLE);
                                                    externalBar.setMax(100);
                                                    Thread thread = new Thread(new ExtDataProgressRunner(this, perc));
                                                    thread.start();
                                                    externalPercent.setText(perc + "%");
                                                    externalUsed.setText(formatSize((long) used));
                                                    externalValue.setText(getString(R.string.total) + formatSize(total) + "\n" +
                                                                    getString(R.string.free) + formatSize(free));
                                                } else {
                                                    externalBar.setVisibility(View.VISIBLE);
                                                    externalBar.setMax(100);
                                                    externalBar.setProgress(0);
                                                    externalValue.setText(R.string.sdnotfound);
                                                    externalPercent.setText(R.string.na);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (NullPointerException e) {
                            // Failures in the /mnt fallback are logged with Log.e only, not
                            // through ErrorLogger.
                            Log.e("exception", e + "");
                        } catch (SecurityException e) {
                            Log.e("exception", e + "");
                        } catch (IllegalArgumentException e) {
                            Log.e("exception", e + "");
                        } catch (RuntimeException e) {
                            Log.e("exception", e + "");
                        } catch (Exception e) {
                            Log.e("exception", e + "");
                        }
                    }
                } catch (NullPointerException e) {
                    // Catches failures from the mount-point branch, including the formatSize
                    // rejection of a zero size, so the internal reading below still runs.
                    Log.e("exception", e + "");
                } catch (SecurityException e) {
                    Log.e("exception", e + "");
                } catch (IllegalArgumentException e) {
                    Log.e("exception", e + "");
                } catch (RuntimeException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
            } else {
                try {
                    // INVISIBLE hides the bar but keeps its layout space.
                    externalBar.setVisibility(View.INVISIBLE);
                    externalValue.setText(R.string.sdnotfound);
                } catch (NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (SecurityException e) {
                    Log.e("exception", e + "");
                } catch (IllegalArgumentException e) {
                    Log.e("exception", e + "");
                } catch (RuntimeException e) {
                    Log.e("exception", e + "");
                } catch (Exception e) {
                    Log.e("exception", e + "");
                }
            }
            try {
                // Environment.getDataDirectory is the internal data partition, the same volume for
                // every app.
                File path = Environment.getDataDirectory();
                StatFs stat = new StatFs(path.getAbsolutePath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                long freeMemory = availableBlocks * blockSize;
                long totalMemory = stat.getBlockCount() * blockSize;
                long usedMemory = totalMemory - freeMemory;
                // The long division truncates first, so percent holds a whole number but prints
                // with a decimal, e.g. "42.0%". A zero totalMemory throws ArithmeticException,
                // which the RuntimeException handler logs.
                float percent = 100L * usedMemory / totalMemory;
                internalBar.setVisibility(View.VISIBLE);
                internalBar.setMax(100);
                InternalProgressRunner progressRunner = new InternalProgressRunner(this, (int) percent);
                Thread thread = new Thread(progressRunner);
                thread.start();
                // The runner posts its first updater at once, and that updater soon replaces this
                // text with the integer form, starting from the counter's current value.
                internalPercent.setText(percent + "%");
                internalUsed.setText(formatSize((long) usedMemory));
                internalValue.setText(getString(R.string.total) + formatSize((long) totalMemory) + "\n" +
                                getString(R.string.free) + formatSize((long) freeMemory));
            } catch (NullPointerException e) {
                Log.e("exception", e + "");
            } catch (ActivityNotFoundException e) {
                Log.e("exception", e + "");
            } catch (IllegalArgumentException e) {
                Log.e("exception", e + "");
            } catch (RuntimeException e) {
                Log.e("exception", e + "");
            } catch (Exception e) {
                Log.e("exception", e + "");
            }
        } catch (NullPointerException | SecurityException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (RuntimeException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }
    }

    // Reads the output of "mount" and collects the writable vold mount points
    public static HashSet<String> getMountPoints() {
        // Collected mount paths; the HashSet drops duplicates when the same directory appears on
        // several lines.
        HashSet<String> set = new HashSet<>();
        String sOutput = "";
        try {
            // Runs the mount command with stderr merged into stdout, so any error text is scanned
            // by the same line filter below.
            Process process = new ProcessBuilder()
                    .command("mount")
                    .redirectErrorStream(true)
                    .start();

            // Waits for the process to exit before reading, so the output is read afterwards from
            // the pipe.
            process.waitFor();
            InputStream is = process.getInputStream();

            byte[] buffer = new byte[1024];
            int read;

            // Each 1024-byte chunk is decoded separately with the default charset and appended.
            while ((read = is.read(buffer)) != -1) {
                sOutput = sOutput + new String(buffer, 0, read);
            }

            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (String line : sOutput.split("\n")) {
            // Lines containing "asec" in any case are skipped before matching.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                // The match is case-insensitive and needs "vold", then one of the listed
                // filesystem types, then "rw", in that order anywhere in the line. Example:
                // "/dev/block/vold/public:179,1 /mnt/media_rw/1234-ABCD vfat rw,relatime" matches.
                if (line.matches("(?i).*vold.*(sdfat|vfat|ntfs|exfat|fat16|fat32|ext2|ext3|ext4).*rw.*")) {
                    for (String part : line.split(" ")) {
                        // In that example, the space-separated parts starting with "/" are the
                        // device and the mount path. The device contains "vold" and is dropped,
                        // leaving /mnt/media_rw/1234-ABCD.
                        if (part.startsWith("/")) {
                            if (!part.toLowerCase(Locale.US).contains("vold"))
                                set.add(part);
                        }
                    }
                }
            }
        }
        return set;
    }

    /**
     * Posted on progressHandler by RamProgressRunner. It reads ramProgress when it runs, not when
     * it was posted, so it may show a later step than the one that queued it.
     */
    public final class RamProgressUpdater implements Runnable {
        private final MemoryFragment.RamProgressRunner progressRunner;

        RamProgressUpdater(MemoryFragment.RamProgressRunner runner) {
            progressRunner = runner;
        }

        @Override
        public final void run() {
            try {
                progressRunner.fragment.ramBar.setProgress(progressRunner.fragment.ramProgress);
                progressRunner.fragment.ramPercent.setText(progressRunner.fragment.ramProgress + "%");
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }


    /**
     * Worker-thread loop that raises ramProgress by one every 30 ms until it passes the target,
     * posting a RamProgressUpdater for each step. From 0 to target 61 that is 62 steps, about 1.9
     * s.
     */
    public final class RamProgressRunner implements Runnable {
        private final MemoryFragment fragment;
        private final int target;

        RamProgressRunner(MemoryFragment frag, int usedPerc) {
            fragment = frag;
            target = usedPerc;
        }

        @Override
        public final void run() {
            try {
                // The <= test makes the last posted step equal the target and leaves the counter
                // at target + 1.
                while (fragment.ramProgress <= target) {
                    fragment.progressHandler.post(new MemoryFragment.RamProgressUpdater(this));
                    try {
                        // InterruptedException falls into the final Exception handler below, after
                        // which the loop increments and continues. Interrupting the thread
                        // therefore does not stop it.
                        Thread.sleep(30);
                    } catch (final ActivityNotFoundException e) {
                        Log.e("exception", e + "");
                    } catch (final IllegalStateException e) {
                        Log.e("exception", e + "");
                    } catch (final IllegalArgumentException e) {
                        Log.e("exception", e + "");
                    } catch (final SecurityException e) {
                        Log.e("exception", e + "");
                    } catch (final NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                    fragment.ramProgress++;
                }
            } catch (final ActivityNotFoundException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final IllegalStateException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final IllegalArgumentException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final SecurityException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }

    /**
     * Does the same work as RamProgressUpdater but is reached through a RamProgressReverseRunner.
     */
    public final class RamProgressReverseUpdater implements Runnable {
        private final MemoryFragment.RamProgressReverseRunner progressRunner;

        RamProgressReverseUpdater(MemoryFragment.RamProgressReverseRunner runner) {
            progressRunner = runner;
        }

        @Override
        public final void run() {
            try {
                progressRunner.fragment.ramBar.setProgress(progressRunner.fragment.ramProgress);
                progressRunner.fragment.ramPercent.setText(progressRunner.fragment.ramProgress + "%");
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }

    /**
     * Mirror of RamProgressRunner that lowers ramProgress by one every 30 ms while it is at or
     * above the target. From 62 to target 40 it shows 62 down to 40 and leaves the counter at 39.
     */
    public final class RamProgressReverseRunner implements Runnable {
        private final MemoryFragment fragment;
        private final int target;

        RamProgressReverseRunner(MemoryFragment frag, int usedPerc) {
            fragment = frag;
            target = usedPerc;
        }

        @Override
        public final void run() {
            try {
                while (fragment.ramProgress >= target) {
                    fragment.progressHandler.post(new MemoryFragment.RamProgressReverseUpdater(this));
                    try {
                        Thread.sleep(30);
                    } catch (final ActivityNotFoundException e) {
                        Log.e("exception", e + "");
                    } catch (final IllegalStateException e) {
                        Log.e("exception", e + "");
                    } catch (final IllegalArgumentException e) {
                        Log.e("exception", e + "");
                    } catch (final SecurityException e) {
                        Log.e("exception", e + "");
                    } catch (final NullPointerException e) {
                        Log.e("exception", e + "");
                    } catch (Exception e) {
                        Log.e("exception", e + "");
                    }
                    fragment.ramProgress--;
                }
            } catch (final ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }

    /**
     * Copies externalDataProgress, the counter used only for the /mnt/sdcard fallback, into
     * externalBar and externalPercent.
     */
    public final class ExtDataProgressUpdater implements Runnable {
        private final MemoryFragment.ExtDataProgressRunner progressRunner;

        ExtDataProgressUpdater(MemoryFragment.ExtDataProgressRunner runner) {
            progressRunner = runner;
        }

        @Override
        public final void run() {
            try {
                progressRunner.fragment.externalBar.setProgress(progressRunner.fragment.externalDataProgress);
                progressRunner.fragment.externalPercent.setText(progressRunner.fragment.externalDataProgress + "%");
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }


    /**
     * Steps externalDataProgress up to the percentage computed for /mnt/sdcard. The counter is
     * never reset, so if it is already above the target, the loop body never runs and no updater
     * is posted.
     */
    public final class ExtDataProgressRunner implements Runnable {
        private final MemoryFragment fragment;
        private final int target;

        ExtDataProgressRunner(MemoryFragment frag, int usedPerc) {
            fragment = frag;
            target = usedPerc;
        }

        @Override
        public final void run() {
            try {
                while (fragment.externalDataProgress <= target) {
                    fragment.progressHandler.post(new MemoryFragment.ExtDataProgressUpdater(this));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragment.externalDataProgress++;
                }
            } catch (final ActivityNotFoundException e) {
                Log.e("exception", e + "");
            } catch (final IllegalStateException e) {
                Log.e("exception", e + "");
            } catch (final IllegalArgumentException e) {
                Log.e("exception", e + "");
            } catch (final SecurityException e) {
                Log.e("exception", e + "");
            } catch (final NullPointerException e) {
                Log.e("exception", e + "");
            } catch (final OutOfMemoryError e) {
                Log.e("exception", e + "");
            } catch (Exception e) {
                Log.e("exception", e + "");
            }
        }
    }


    /**
     * Copies externalProgress into the external bar and label for the /mnt/extSdCard fallback.
     */
    public final class ExtMntProgressUpdater implements Runnable {
        private final MemoryFragment.ExtMntProgressRunner progressRunner;

        ExtMntProgressUpdater(MemoryFragment.ExtMntProgressRunner runner) {
            progressRunner = runner;
        }

        @Override
        public final void run() {
            try {
                progressRunner.fragment.externalBar.setProgress(progressRunner.fragment.externalProgress);
                progressRunner.fragment.externalPercent.setText(progressRunner.fragment.externalProgress + "%");
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }


    /**
     * Steps externalProgress toward the /mnt/extSdCard percentage, sharing that counter with
     * ExtStorageProgressRunner.
     */
    public final class ExtMntProgressRunner implements Runnable {
        private final MemoryFragment fragment;
        private final int target;

        ExtMntProgressRunner(MemoryFragment frag, int usedPerc) {
            fragment = frag;
            target = usedPerc;
        }

        @Override
        public final void run() {
            try {
                while (fragment.externalProgress <= target) {
                    fragment.progressHandler.post(new MemoryFragment.ExtMntProgressUpdater(this));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragment.externalProgress++;
                }
            } catch (final ActivityNotFoundException e) {
                Log.e("exception", e + "");
            } catch (final IllegalStateException e) {
                Log.e("exception", e + "");
            } catch (final IllegalArgumentException e) {
                Log.e("exception", e + "");
            } catch (final SecurityException e) {
                Log.e("exception", e + "");
            } catch (final NullPointerException e) {
                Log.e("exception", e + "");
            } catch (final OutOfMemoryError e) {
                Log.e("exception", e + "");
            } catch (Exception e) {
                Log.e("exception", e + "");
            }
        }
    }


    /**
     * Reads externalProgress like ExtMntProgressUpdater but is paired with
     * ExtStorageProgressRunner.
     */
    public final class ExtStorageProgressUpdater implements Runnable {
        private final MemoryFragment.ExtStorageProgressRunner progressRunner;

        ExtStorageProgressUpdater(MemoryFragment.ExtStorageProgressRunner runner) {
            progressRunner = runner;
        }

        @Override
        public final void run() {
            try {
                progressRunner.fragment.externalBar.setProgress(progressRunner.fragment.externalProgress);
                progressRunner.fragment.externalPercent.setText(progressRunner.fragment.externalProgress + "%");
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }


    /**
     * Steps externalProgress toward the percentage of a volume matched under /storage in the
     * mount-point branch of updateStorageInfo, posting an ExtStorageProgressUpdater for each step.
     */
    public final class ExtStorageProgressRunner implements Runnable {
        private final MemoryFragment fragment;
        private final int target;

        ExtStorageProgressRunner(MemoryFragment frag, int usedPerc) {
            fragment = frag;
            target = usedPerc;
        }

        @Override
        public final void run() {
            try {
                while (fragment.externalProgress <= target) {
                    fragment.progressHandler.post(new MemoryFragment.ExtStorageProgressUpdater(this));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragment.externalProgress++;
                }
            } catch (final ActivityNotFoundException e) {
                Log.e("exception", e + "");
            } catch (final IllegalStateException e) {
                Log.e("exception", e + "");
            } catch (final IllegalArgumentException e) {
                Log.e("exception", e + "");
            } catch (final SecurityException e) {
                Log.e("exception", e + "");
            } catch (final NullPointerException e) {
                Log.e("exception", e + "");
            } catch (final OutOfMemoryError e) {
                Log.e("exception", e + "");
            } catch (Exception e) {
                Log.e("exception", e + "");
            }
        }
    }

    /**
     * Copies internalProgress into internalBar and internalPercent, replacing the decimal text set
     * by updateStorageInfo with whole numbers.
     */
    public final class InternalProgressUpdater implements Runnable {
        private final MemoryFragment.InternalProgressRunner progressRunner;

        InternalProgressUpdater(MemoryFragment.InternalProgressRunner runner) {
            progressRunner = runner;
        }

        @Override
        public final void run() {
            try {
                progressRunner.fragment.internalBar.setProgress(progressRunner.fragment.internalProgress);
                progressRunner.fragment.internalPercent.setText(progressRunner.fragment.internalProgress + "%");
            } catch (OutOfMemoryError | SecurityException | IllegalStateException | ActivityNotFoundException | NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }


    /**
     * Steps internalProgress from its current value up to the internal storage percentage, one
     * step every 30 ms. Unlike the external runners, it reports failures through ErrorLogger
     * rather than Log.e.
     */
    public final class InternalProgressRunner implements Runnable {
        private final MemoryFragment fragment;
        private final int target;

        InternalProgressRunner(MemoryFragment frag, int usedPerc) {
            fragment = frag;
            target = usedPerc;
        }

        @Override
        public final void run() {
            try {
                while (fragment.internalProgress <= target) {
                    fragment.progressHandler.post(new MemoryFragment.InternalProgressUpdater(this));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    fragment.internalProgress++;
                }
            } catch (final ActivityNotFoundException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final IllegalStateException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final IllegalArgumentException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final SecurityException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final NullPointerException e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (final OutOfMemoryError e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(), e, "", "exception");
            }
        }
    }
}
