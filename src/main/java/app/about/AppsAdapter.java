/*
 * Turns a list of installed-application records into list rows, each showing label, package name,
 * icon, APK file size and version name. getView fills a row from the package manager and wires two
 * click paths. A click on the row opens a PopupClickListener dialog that carries this adapter and
 * the record, and the row's button goes straight to the system details screen. The popup's
 * listeners later read this adapter's context and package manager. formatFileSize turns the APK
 * byte count into the text shown in each row.
 */
package app.about;

import util.ErrorLogger;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allerel.cpuhardwareinfopro.AppsActivity;
import com.allerel.cpuhardwareinfopro.R;

import java.io.File;
import java.util.List;

public final class AppsAdapter extends ArrayAdapter {
    public final Context context;
    /**
     * getCount and getItem treat a null list as an empty one, with zero rows and a null item.
     */
    public List<ApplicationInfo> apps = null;
    public final PackageManager packageManager;
    /**
     * This field is shared by all rows. A package that cannot be found sets it to "", so its row
     * shows no version.
     */
    public String versionName;

    public AppsAdapter(AppsActivity appsActivity, List list) {
        super(appsActivity, R.layout.apps_list_rows, list);
        this.context = appsActivity;
        this.apps = list;
        this.packageManager = appsActivity.getPackageManager();
    }

    /**
     * Picks the first unit, from TB down to B, that the size reaches and formats size divided by
     * that unit with one decimal in the default locale. For example, 1536 gives 1536 / 1024 = 1.5
     * and so 1.5 KB, while 500 only reaches the last unit and gives 500.0 B.
     */
    public static String formatFileSize(long size) {
        double value;
        long[] units = {1099511627776L, 1073741824, 1048576, 1024, 1};
        String[] unitNames = {"TB", "GB", "MB", "KB", "B"};
        String result = null;
        if (size < 1) {
            try {
                result = String.valueOf(1);
            } catch (IllegalArgumentException unused) {
                Log.e("Invalid file size: ", "" + size);
            }
        }
        for (int i = 0; i < 5; i++) {
            long unit = units[i];
            if (size >= unit) {
                // A unit of 1 skips the division and uses the size as it is.
                if (unit > 1) {
                    value = (double) size / unit;
                } else {
                    value = size;
                }
                return String.format("%.1f %s", Double.valueOf(value), unitNames[i]);
            }
        }
        // Only reached for sizes below 1, where no unit matches and result holds "1" with no unit
        // name.
        return result;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        List<ApplicationInfo> list = this.apps;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        List<ApplicationInfo> list = this.apps;
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // If inflation throws, view stays null. The first findViewById below then throws a
        // NullPointerException, which is caught, so null is returned.
        if (view == null) {
            try {
                view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.apps_list_rows, null);
            } catch (Exception unused) {
            }
        }
        final ApplicationInfo applicationInfo = this.apps.get(position);
        // File.length gives the APK size in bytes. A missing file gives 0, which formatFileSize
        // shows as 1.
        long length = new File(applicationInfo.publicSourceDir).length();
        try {
            LinearLayout row = (LinearLayout) view.findViewById(R.id.linearLayout2);
            TextView appNameText = (TextView) view.findViewById(R.id.app_name);
            TextView packageNameText = (TextView) view.findViewById(R.id.app_paackage);
            ImageView appIconView = (ImageView) view.findViewById(R.id.app_icon);
            Button detailsButton = (Button) view.findViewById(R.id.btnClearCache);
            TextView appSizeText = (TextView) view.findViewById(R.id.app_size);
            try {
                // The shared field is read back for the size text a few steps later in this same
                // call.
                this.versionName = packageManager.getPackageInfo(applicationInfo.packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException unused2) {
                this.versionName = "";
            }
            appNameText.setText(applicationInfo.loadLabel(packageManager));
            packageNameText.setText(applicationInfo.packageName);
            appIconView.setImageDrawable(applicationInfo.loadIcon(packageManager));
            // Example: a 1536-byte APK with version 2.0 shows 1.5 KB | v2.0.
            appSizeText.setText(formatFileSize(length) + " | v" + this.versionName);
            // A new listener is set on every bind, so a reused row's click opens the popup for the
            // record it now shows.
            row.setOnClickListener(new PopupClickListener(this, applicationInfo));
            // Uses the same intent and fallback as AppDetailsListener, but there is no dialog to
            // dismiss.
            detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view2) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + applicationInfo.packageName));
                        AppsAdapter.this.context.startActivity(intent);
                    } catch (ActivityNotFoundException unused3) {
                        AppsAdapter.this.context.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                    }
                }
            });
            return view;
        } catch (OutOfMemoryError e2) {
            ErrorLogger.logException(new StringBuilder(), e2, "", "exception");
            return view;
        } catch (NullPointerException e3) {
            ErrorLogger.logException(new StringBuilder(), e3, "", "exception");
            return view;
        } catch (SecurityException e5) {
            ErrorLogger.logException(new StringBuilder(), e5, "", "exception");
            return view;
        } catch (IllegalStateException e6) {
            ErrorLogger.logException(new StringBuilder(), e6, "", "exception");
            return view;
        } catch (RuntimeException e4) {
            ErrorLogger.logException(new StringBuilder(), e4, "", "exception");
            return view;
        } catch (Exception e7) {
            ErrorLogger.logException(new StringBuilder(), e7, "", "exception");
            return view;
        } catch (Throwable th) {
            Log.e("exception", "" + th);
            th.printStackTrace();
            return view;
        }
    }
}
