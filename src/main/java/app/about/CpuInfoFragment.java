/*
 * Fills a CPU information screen from Build fields, /proc/cpuinfo, /proc/stat and the per-core
 * cpufreq files under /sys/devices/system/cpu. onCreateView inflates the layout, binds the
 * TextView fields, writes placeholder text, parses cpuinfo lines, and then runs the four loaders
 * in a fixed order. The clock text depends on that order: loadMinFrequencies replaces it with "min
 * MHz - " and loadMaxFrequencies appends the maximum to it. getCoreCount bounds every per-core
 * loop and is called again on each iteration. Failures are logged or printed, and a view keeps
 * whatever text it held when reading stopped.
 */
package app.about;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Pattern;

import util.ErrorLogger;

public class CpuInfoFragment extends Fragment {

    /**
     * Starts as "32-bit" and becomes "64-bit" when the primary ABI contains "64" or any cpuinfo
     * line contains "aarch64"; it is read once, after the cpuinfo pass, for the board label.
     */
    public String bitness = "32-bit";

    public TextView architectureView;
    public TextView boardView;
    public TextView chipsetView;
    public TextView clockView;
    public TextView instructionView;
    public TextView seriaView;
    public TextView featureView;
    public TextView coreView;

    /**
     * cpuNumView and cpuValView are filled in parallel, one line per core, so line n of each
     * belongs to the same core.
     */
    public TextView cpuNumView;
    public TextView cpuValView;
    public TextView processNumView;
    public TextView processBlockView;

    /**
     * Reads each core's cpuinfo_max_freq in kHz but writes only the last core's value, appending
     * it to the prefix left by loadMinFrequencies, e.g. "300 MHz - " plus 2016000 / 1000 gives
     * "300 MHz - 2016 MHz". If the last core has no such file, nothing is appended.
     */
    public final void loadMaxFrequencies(){
        String[] maxFrequency = new String[getCoreCount()];

        for (int i = 0; i < getCoreCount(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_max_freq");
            // A core without a cpufreq directory is skipped without any message.
            if (f.exists()) {
                int freq = 0;
                String maxFreqFileNmae = "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_max_freq";

                try {
                    BufferedReader maxFreqReader = new BufferedReader(new FileReader(new File(maxFreqFileNmae)));
                    while (true) {
                        String maxFreqLine = maxFreqReader.readLine();
                        if (maxFreqLine == null) {
                            break;
                        } else {
                            maxFrequency[i] = maxFreqLine;
                            // Integer division truncates, so 1804800 kHz shows as 1804 MHz; a
                            // non-numeric line throws NumberFormatException, which the
                            // IllegalArgumentException handler logs.
                            freq = Integer.valueOf(maxFreqLine) / 1000;
                            if(i == getCoreCount() - 1) {
                                clockView.append(freq + " MHz");
                            }
                        }
                    }
                    maxFreqReader.close();
                }catch (IOException e){
                    e.printStackTrace();
                } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e2) {
                    StringBuilder sb = new StringBuilder();
                    ErrorLogger.logException(sb, e2, "", "exception");
                } catch (RuntimeException e3) {
                    StringBuilder sb = new StringBuilder();
                    ErrorLogger.logException(sb, e3, "", "exception");
                } catch (Exception e4) {
                    StringBuilder sb2 = new StringBuilder();
                    ErrorLogger.logException(sb2, e4, "", "exception");
                }
            }
        }
    }

    /**
     * Only core 0's minimum is used; setText replaces any earlier clock text, and the trailing " -
     * " is left for the maximum to follow.
     */
    public final void loadMinFrequencies(){
        String[] minFrequency = new String[getCoreCount()];

        for (int i = 0; i < getCoreCount(); i++) {
            File f = new File("/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_min_freq");
            if (f.exists()) {
                int freq = 0;
                String minFreqFileNmae = "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/cpuinfo_min_freq";

                try {
                    BufferedReader minFreqReader = new BufferedReader(new FileReader(new File(minFreqFileNmae)));
                    while (true) {
                        String minFreqLine = minFreqReader.readLine();
                        if (minFreqLine == null) {
                            break;
                        } else {
                            minFrequency[i] = minFreqLine;
                            freq = Integer.valueOf(minFreqLine) / 1000;
                            if(i == 0) {
                                clockView.setText(freq + " MHz - ");
                            }
                        }
                    }
                    minFreqReader.close();
                }catch (IOException e){
                    e.printStackTrace();
                } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e2) {
                    StringBuilder sb = new StringBuilder();
                    ErrorLogger.logException(sb, e2, "", "exception");
                } catch (RuntimeException e3) {
                    StringBuilder sb = new StringBuilder();
                    ErrorLogger.logException(sb, e3, "", "exception");
                } catch (Exception e4) {
                    StringBuilder sb2 = new StringBuilder();
                    ErrorLogger.logException(sb2, e4, "", "exception");
                }
            }
        }
    }

    /**
     * Lists each core's current scaling frequency. Core 0 resets both columns with setText, and
     * later cores append a newline-prefixed row, e.g. "CPU 0\nCPU 1" beside "1200 MHz\n1800 MHz".
     * If core 0 has no file, the later rows are appended to whatever text the views already held.
     */
    public final void loadCurrentFrequencies() {
        String[] curFrequency = new String[getCoreCount()];

        for (int i = 0; i < getCoreCount(); i++) {
            // The try sits inside the loop, so a failure on one core is logged and the loop moves
            // on to the next core.
            try {
                File f = new File("/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/scaling_cur_freq");
                if (f.exists()) {
                    int freq = 0;
                    String curFreqFileName = "/sys/devices/system/cpu/cpu" + String.valueOf(i) + "/cpufreq/scaling_cur_freq";

                    BufferedReader curFreqReader = new BufferedReader(new FileReader(new File(curFreqFileName)));
                    while (true) {
                        String curFreqLine = curFreqReader.readLine();
                        if (curFreqLine == null) {
                            break;
                        } else {
                            curFrequency[i] = curFreqLine;
                            freq = Integer.valueOf(curFreqLine) / 1000;
                            if(i == 0) {
                                cpuNumView.setText("CPU " + i);
                                cpuValView.setText(freq + " MHz");
                            }else {
                                cpuNumView.append("\nCPU " + i);
                                cpuValView.append("\n" + freq + " MHz");
                            }
                        }
                    }
                    curFreqReader.close();
                }
            }catch (IOException e){
                e.printStackTrace();
            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e2) {
                StringBuilder sb = new StringBuilder();
                ErrorLogger.logException(sb, e2, "", "exception");
            } catch (RuntimeException e3) {
                StringBuilder sb = new StringBuilder();
                ErrorLogger.logException(sb, e3, "", "exception");
            } catch (Exception e4) {
                StringBuilder sb2 = new StringBuilder();
                ErrorLogger.logException(sb2, e4, "", "exception");
            }
        }
    }

    /**
     * Shows the procs_running and procs_blocked counts from /proc/stat. The first line is the
     * aggregate "cpu" line; its first three numbers are parsed, so a non-numeric field there
     * throws before any count is shown. An empty file yields a null line, and the resulting
     * NullPointerException is caught and logged.
     */
    public final void loadProcStats(){

        String load = "";
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            load = reader.readLine();

            // Splitting on " +" collapses the double space after "cpu", so toks[0] is "cpu" and
            // the numbers start at index 1.
            String[] toks = load.split(" +");

            String run;

            @SuppressWarnings("unused")
            Long idle1 = Long.parseLong(toks[1]);
            @SuppressWarnings("unused")
            Long cpu1 = Long.parseLong(toks[2]);
            @SuppressWarnings("unused")
            Long cpu2 = Long.parseLong(toks[3]);

            // Scans every remaining line; "procs_running 3" splits into ["procs_running", "3"],
            // and "3" is shown.
            while((load = reader.readLine()) != null) {
                if(load.contains("procs_running")){
                    run = load;
                    String[] toks2 = run.split(" +");
                    String process = toks2[1];
                    processNumView.setText(process);
                }
                if(load.contains("procs_blocked")){
                    String last = load;
                    String[] toks3 = last.split(" +");
                    String blocked = toks3[1];
                    processBlockView.setText(blocked);
                }

            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e2) {
            StringBuilder sb = new StringBuilder();
            ErrorLogger.logException(sb, e2, "", "exception");
        } catch (RuntimeException e3) {
            StringBuilder sb = new StringBuilder();
            ErrorLogger.logException(sb, e3, "", "exception");
        } catch (Exception e4) {
            StringBuilder sb2 = new StringBuilder();
            ErrorLogger.logException(sb2, e4, "", "exception");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        final View rootView = inflater.inflate(R.layout.fragment_cpu, container, false);
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        coreView = (TextView) rootView.findViewById(R.id.textCpuCore);
        architectureView = (TextView) rootView.findViewById(R.id.textCpuArchitecture);
        boardView = (TextView) rootView.findViewById(R.id.textCpuBoard);
        chipsetView = (TextView) rootView.findViewById(R.id.textCpuChipset);
        clockView = (TextView) rootView.findViewById(R.id.textCpuClock);
        instructionView = (TextView) rootView.findViewById(R.id.textCpuInstruction);
        featureView = (TextView) rootView.findViewById(R.id.textCpuFeatures);
        seriaView = (TextView) rootView.findViewById(R.id.textCpuSerial);

        cpuNumView = (TextView) rootView.findViewById(R.id.textCpuNum);
        cpuValView = (TextView) rootView.findViewById(R.id.textCpuVal);
        processNumView = (TextView) rootView.findViewById(R.id.textCpuProcessNum);
        processBlockView = (TextView) rootView.findViewById(R.id.textCpuProcessBlock);

        // These placeholders remain when cpuinfo has no matching line or cannot be read.
        chipsetView.setText(getString(R.string.unKnown));
        architectureView.setText(getString(R.string.unKnown));
        seriaView.setText(getString(R.string.unKnown));
        coreView.setText("" + getCoreCount());

        // An ABI such as "arm64-v8a" or "x86_64" sets the 64-bit state and a fixed architecture
        // label, which a later "Processor" line in cpuinfo overrides.
        if (Build.CPU_ABI.contains("64")) {
            bitness = "64-bit";
            architectureView.setText("AArch64 Processor rev (aarch64)");
        }

        File cpuFile = new File("/proc/cpuinfo");
        if (cpuFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(cpuFile))) {
                while (true) {
                    String mLine = reader.readLine();
                    if (mLine != null) {
                        // contains is a case-sensitive substring test, so "Processor\t: ..."
                        // matches but the lowercase "processor\t: 0" lines do not.
                        if (mLine.contains("Processor")) {
                            // The +2 skips the colon and one space: "Features\t: fp asimd" gives
                            // "fp asimd". A line ending at the colon throws out of range, the
                            // remaining lines are not read, and the reader is still closed.
                            String arch = mLine.substring(mLine.indexOf(":") + 2, mLine.length());
                            architectureView.setText(arch);
                        }
                        if (mLine.contains("Features")){
                            String features = mLine.substring(mLine.indexOf(":") + 2, mLine.length());
                            featureView.setText(features);
                        }

                        // The else branch runs for every line without "Hardware". On a board named
                        // with "universal" or "exynos", a Hardware value therefore survives only
                        // if no later line lacks "Hardware".
                        if (mLine.contains("Hardware")) {
                            String chip = mLine.substring(mLine.indexOf(":") + 2, mLine.length());
                            chipsetView.setText(chip);

                        } else if (Build.BOARD.contains("universal") | Build.BOARD.contains("exynos")) {
                            String exynos = Build.BOARD;
                            // Keeps only the digits, so a board such as "universal8895" shows as
                            // "EXYNOS8895".
                            exynos = exynos.replaceAll("[^0-9]", "");
                            chipsetView.setText("EXYNOS" + exynos);
                        }

                        if (mLine.contains("Serial")) {
                            String serial = mLine.substring(mLine.indexOf(":") + 2, mLine.length());
                            seriaView.setText(serial);
                        }

                        // The 64-bit state can still change during the loop, because the board
                        // label below is written only after every line has been read.
                        if (mLine.contains("aarch64")) {
                            bitness = "64-bit";
                        }


                    } else {
                        break;
                    }
                }
            } catch (IOException | SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
                StringBuilder sb = new StringBuilder();
                ErrorLogger.logException(sb, e, "", "exception");
            } catch (RuntimeException e2) {
                StringBuilder sb = new StringBuilder();
                ErrorLogger.logException(sb, e2, "", "exception");
            } catch (Exception e3) {
                StringBuilder sb2 = new StringBuilder();
                ErrorLogger.logException(sb2, e3, "", "exception");
            }
        }

        // Written after the cpuinfo pass so that both the ABI check and the "aarch64" scan can set
        // the bracketed bitness.
        boardView.setText(Build.BOARD + " [" + bitness + "]");
        instructionView.setText(Build.CPU_ABI + ", " + Build.CPU_ABI2);

        // Min must run before max, because max appends to the text that min sets.
        loadCurrentFrequencies();
        loadMinFrequencies();
        loadMaxFrequencies();
        loadProcStats();

        return rootView;
    }

    /**
     * Counts entries in /sys/devices/system/cpu whose whole name matches "cpu" followed by digits.
     * Pattern.matches needs a full match, so "cpufreq" and "cpuidle" are excluded, and cpu0
     * through cpu7 give 8. If listFiles returns null for an unreadable directory, the
     * NullPointerException is swallowed and the count falls back to 1.
     */
    public static int getCoreCount() {
        try {
            class CpuDirFilter implements FileFilter {
                @Override
                public boolean accept(File file) {
                    if (Pattern.matches("cpu[0-9]+", file.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            // The empty catch lets any failure reach the fallback of 1, so the per-core loops
            // still run for core 0.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter()).length;	} catch (Exception c) {
        }
        return 1;
    }

}
