/*
 * Shows operating system details once in onCreateView, read from Build fields, system properties
 * and the static apiLevelNames table. The running API level picks the release name from the table,
 * with UnKnown for any level it lacks. The security patch row falls back to Up to Date when the
 * field is missing, and the build time is formatted from its millisecond value.
 */
package app.about;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SetTextI18n")
public class OsFragment extends Fragment {
    
    /**
     * Bound in onCreateView and written only there.
     */
    public TextView osNameText, osVersionText, osSdkText, osBootloaderText, osKernelText, osKernelVersionText, osDalvikText, osBuildIdText, osFingerprintText, osPatchText, osBuildTimeText;

    @Override
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        
        View view = inflater.inflate(R.layout.fragment_os, container, false);

        osNameText = (TextView) view.findViewById(R.id.textOSName);
        osVersionText = (TextView) view.findViewById(R.id.textOSVersion);
        osSdkText = (TextView) view.findViewById(R.id.textOSSdk);
        osBootloaderText = (TextView) view.findViewById(R.id.textOSBotloader);
        osKernelText = (TextView) view.findViewById(R.id.textOSKernel);
        osKernelVersionText = (TextView) view.findViewById(R.id.textOSKernelVersion);
        osDalvikText = (TextView) view.findViewById(R.id.textOSDalvik);
        osBuildIdText = (TextView) view.findViewById(R.id.textOSBuildid);
        osFingerprintText = (TextView) view.findViewById(R.id.textOSFinger);
        osPatchText = (TextView) view.findViewById(R.id.textOSPatch);
        osBuildTimeText = (TextView) view.findViewById(R.id.textOSBuildTime);

        // Label used when the API level has no table entry, such as any level below 9 or above 35.
        String androidOs = "UnKnown";
            int APIVERSION = Build.VERSION.SDK_INT;

        if (apiLevelNames.containsKey(APIVERSION)) {
            // The map is raw, so get returns Object and needs the cast; the int key autoboxes to
            // Integer, matching the stored keys.
            androidOs = (String) apiLevelNames.get(APIVERSION);
        }
        osNameText.setText(androidOs);
        osVersionText.setText(Build.VERSION.RELEASE);
        osSdkText.setText(Integer.toString(APIVERSION));
        osBootloaderText.setText(Build.BOOTLOADER);
        // The os.name and os.version system properties describe the Linux kernel on Android.
        osKernelText.setText(System.getProperty("os.name"));
        osKernelVersionText.setText(System.getProperty("os.version"));
        osDalvikText.setText(System.getProperty("java.vm.version"));
        osBuildIdText.setText(Build.ID);
        osFingerprintText.setText(Build.FINGERPRINT);
        // SECURITY_PATCH exists only from API 23; on older systems reading it throws
        // NoSuchFieldError, and the row shows Up to Date instead.
        try {
            osPatchText.setText(Build.VERSION.SECURITY_PATCH);
        }catch (NoSuchFieldError e){
            osPatchText.setText("Up to Date");
        }

        // Build.TIME is milliseconds since the epoch; the pattern uses a 24-hour clock and the
        // default time zone, with spaces between year, month and day.
        long time1 = Build.TIME;
        Date date1 = new Date(time1);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
        osBuildTimeText.setText(sdf.format(date1));

        return view;
    }

    /**
     * Maps API level to release name and is filled once at class load, so it is ready before any
     * view is created. Levels 24 and 25 share one label, as do 26 and 27.
     */
    public static final HashMap apiLevelNames = new HashMap<Integer, String>();

    static {
        apiLevelNames.put(9, "Gingerbread");
        apiLevelNames.put(10, "Gingerbread_MR1");
        apiLevelNames.put(11, "Honeycomb");
        apiLevelNames.put(12, "Honeycomb_MR1");
        apiLevelNames.put(13, "Honeycomb_MR2");
        apiLevelNames.put(14, "IceCreamSandwich");
        apiLevelNames.put(15, "IceCreamSandwich_MR1");
        apiLevelNames.put(16, "Jelly Bean");
        apiLevelNames.put(17, "Jelly Bean_MR1");
        apiLevelNames.put(18, "Jelly Bean_MR2");
        apiLevelNames.put(19, "KitKat");
        apiLevelNames.put(20, "KitKat_Watch");
        apiLevelNames.put(21, "Lollipop");
        apiLevelNames.put(22, "Lollipop_MR1");
        apiLevelNames.put(23, "Marshmallow");
        apiLevelNames.put(24, "Nougat");
        apiLevelNames.put(25, "Nougat");
        apiLevelNames.put(26, "Oreo");
        apiLevelNames.put(27, "Oreo");
        apiLevelNames.put(28, "Pie");
        apiLevelNames.put(29, "Android Q (Quince Tart)");
        apiLevelNames.put(30, "Android R (Red Velvet Cake)");
        apiLevelNames.put(31, "Android S (Snow Cone)");
        apiLevelNames.put(32, "Android S (Snow Cone v2)");
        apiLevelNames.put(33, "Android T (Tiramisu)");
        apiLevelNames.put(34, "Android U (Upside Down Cake)");
        apiLevelNames.put(35, "Android V (Vanilla Ice Cream)");
    }

}
