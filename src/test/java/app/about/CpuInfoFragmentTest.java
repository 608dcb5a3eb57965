/*
 * Checks the CPU tab against the host machine. The test reads the same /sys and /proc files and
 * rebuilds each expected row by the tab's rules, so the expected strings vary with the machine
 * running the tests.
 */
package app.about;

import static app.about.AboutTabs.*;
import static org.junit.Assert.*;
import android.os.Build;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CpuInfoFragmentTest {

    /** Reads the same machine files the tab reads and expects what its parsing rules give. */
    @Test
    public void showsCoresArchitectureFeaturesAndClockFromTheMachine() throws Exception {
        MainActivity activity = launch();
        CpuInfoFragment f = open(activity, 2, CpuInfoFragment.class);

        // Counts directories named cpu followed by digits; if the directory can't be listed the
        // result is null and one core is assumed.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles((dir, name) -> name.matches("cpu[0-9]+"));
        int cores = cpus == null ? 1 : cpus.length;
        boolean bits64 = Build.CPU_ABI.contains("64");
        String unknown = activity.getString(R.string.unKnown);
        // Starting text for a 64-bit ABI, replaced if /proc/cpuinfo has a Processor line.
        String arch = bits64 ? "AArch64 Processor rev (aarch64)" : unknown;
        String features = "";
        String chip = unknown;
        for (String line : Files.readAllLines(Paths.get("/proc/cpuinfo"))) {
            // Takes the text after ": "; for example, "Features\t: fp asimd" gives "fp asimd".
            // With no colon, indexOf is -1 and the substring starts at 1, and Math.min keeps short
            // lines such as an empty one in range.
            String value = line.substring(Math.min(line.length(), line.indexOf(':') + 2));
            // A later matching line overwrites an earlier one, so the last match wins.
            if (line.contains("Processor")) arch = value;
            if (line.contains("Features")) features = value;
            if (line.contains("Hardware")) chip = value;
            // An aarch64 mention anywhere also marks the board as 64-bit.
            bits64 |= line.contains("aarch64");
        }
        assertEquals(String.valueOf(cores), text(f, R.id.textCpuCore));
        assertEquals(arch, text(f, R.id.textCpuArchitecture));
        assertEquals(features, text(f, R.id.textCpuFeatures));
        assertEquals(chip, text(f, R.id.textCpuChipset));
        assertEquals(Build.BOARD + (bits64 ? " [64-bit]" : " [32-bit]"), text(f, R.id.textCpuBoard));
        assertEquals(Build.CPU_ABI + ", " + Build.CPU_ABI2, text(f, R.id.textCpuInstruction));

        // Clock: core 0's minimum, then the last core's maximum, both kHz shown as whole MHz.
        String cpufreq = "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_%s_freq";
        File min = new File(String.format(cpufreq, 0, "min"));
        File max = new File(String.format(cpufreq, cores - 1, "max"));
        // A missing file drops its part; for example, 300000 and 2000000 kHz give "300 MHz - 2000
        // MHz".
        String clock = (min.exists() ? mhz(min) + " MHz - " : "") + (max.exists() ? mhz(max) + " MHz" : "");
        assertEquals(clock, text(f, R.id.textCpuClock));
    }

    private static int mhz(File khz) throws Exception {
        // Reads the first line as kHz; integer division drops any fraction of a MHz.
        return Integer.parseInt(Files.readAllLines(khz.toPath()).get(0).trim()) / 1000;
    }
}
