/*
 * Lists installed apps that have a launcher entry and starts the one the user taps. onCreate binds
 * the header icons, stores the PackageManager, then runs LoadAppsTask, which filters the installed
 * list on a background thread and hands it to the list on the UI thread. The apps field and the
 * adapter share that one filtered list, and onListItemClick relies on this for position lookups.
 * Leaving for another screen starts the target activity and then finishes this one, mostly through
 * the overridden finish that adds a slide-right transition.
 */
package com.allerel.cpuhardwareinfopro;

import util.ErrorLogger;

import android.app.ActivityOptions;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.about.AppsAdapter;
import app.about.RateShareActions;

public class AppsActivity extends ListActivity {
    public static final int defaultIndex = 0;
    public AppsAdapter adapter = null;
    public ImageView appIcon;
    /**
     * Assigned by LoadAppsTask off the UI thread and replaced on every load; null until the first
     * load assigns it.
     */
    public List<ApplicationInfo> apps = null;
    public ImageView likeIcon;
    /**
     * Set in onCreate before the load task starts; filterLaunchable and onListItemClick both query
     * it.
     */
    public PackageManager packageManager = null;
    public ImageView settingsIcon;
    public Vibrator vibrator;
    public ImageView whatsappIcon;
    public final DialogInterface.OnClickListener exitListener;

    public AppsActivity() {
        // One listener serves both exit-dialog buttons and tells them apart by the which code. Any
        // other code does nothing.
        exitListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                AppsActivity activity = AppsActivity.this;
                if (which != DialogInterface.BUTTON_NEGATIVE) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        activity.finish();
                    }
                } else {
                    dialog.cancel();
                    Toast.makeText(activity, activity.getString(R.string.thanksStay), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    /**
     * Declared with raw AsyncTask types, so params and result are plain Objects; the task returns
     * null and passes its output only through the activity's apps and adapter fields.
     */
    public final class LoadAppsTask extends AsyncTask {
        /**
         * Holds the spinner for one load: shown in onPreExecute and dismissed in onPostExecute,
         * both on the UI thread.
         */
        public ProgressDialog progressDialog = null;

        @Override
        public final Object doInBackground(Object[] params) {
            AppsActivity activity = AppsActivity.this;
            // Any exception is swallowed, so apps and adapter keep whatever they held before the
            // failing step, and onPostExecute still runs and sets that adapter.
            try {
                // The result backs both apps and the adapter, so a list position is also an index
                // into apps.
                activity.apps = AppsActivity.filterLaunchable(activity, activity.packageManager.getInstalledApplications(PackageManager.GET_META_DATA));
                activity.adapter = new AppsAdapter(activity, activity.apps);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object result) {
            try {
                AppsActivity activity = AppsActivity.this;
                // Runs on the UI thread, which setListAdapter requires, after doInBackground has
                // assigned the adapter.
                activity.setListAdapter(activity.adapter);
                // dismiss throws IllegalArgumentException once the dialog's window is no longer
                // attached, for example when the activity went away during loading. That case is
                // ignored.
                // progressDialog stays null when showing it failed in onPreExecute.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException illegalArgumentException) {
            }
            super.onPostExecute(result);
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            super.onProgressUpdate(values);
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
        }

        @Override
        public final void onPreExecute() {
            try {
                Context context = AppsActivity.this;
                // ProgressDialog.show creates and displays the dialog in one call; if it throws,
                // the exception is swallowed and the load goes on without a spinner.
                progressDialog = ProgressDialog.show(context, null, context.getString(R.string.loadingApps));
                super.onPreExecute();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Keeps only packages for which the package manager returns a launch intent, in input order;
     * for example three installed apps where one has no launcher entry give a list of two. An
     * exception for one package prints its stack trace and skips only that package. It reads
     * appsActivity.packageManager, so that field must be set first.
     */
    public static ArrayList filterLaunchable(AppsActivity appsActivity, List list) {
        // Throws NullPointerException at once if appsActivity is null.
        appsActivity.getClass();
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ApplicationInfo applicationInfo = (ApplicationInfo) it.next();
            try {
                if (appsActivity.packageManager.getLaunchIntentForPackage(applicationInfo.packageName) != null) {
                    arrayList.add(applicationInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    @Override
    public final void onBackPressed() {
        openActivity(MainActivity.class);
        super.finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every handled item returns true even when its action only logged an exception; unknown
        // ids go to the base class.
        switch (item.getItemId()) {
            case R.id.action_rateapp:
                RateShareActions.openMarketPage(this);
                return true;
            case R.id.action_whatsapp:
                RateShareActions.shareWithWhatsApp(this);
                return true;
            case R.id.menu_about:
                try {
                    // super.finish skips this class's finish override, so no slide-right
                    // transition is set; the slide-left pair comes from the options bundle.
                    startActivity(new Intent(this, AboutActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    super.finish();
                } catch (Exception e) {
                    Log.e("exception", "" + e);
                }
                return true;
            case R.id.menu_exit:
                // The dialog's two buttons share exitListener: OK finishes the activity and Cancel
                // dismisses it with a thank-you toast.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String message = getString(R.string.exitSure);
                builder.setMessage(message);
                builder.setPositiveButton(getString(R.string.btnOk), this.exitListener);
                builder.setNegativeButton(getString(R.string.btnCancel), this.exitListener);
                builder.create().show();
                return true;
            case R.id.menu_loc:
                try {
                    startActivity(new Intent(this, LocActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                    super.finish();
                } catch (Exception e) {
                    Log.e("exception", "" + e);
                }
                return true;
            // Same action as action_rateapp.
            case R.id.menu_rate:
                RateShareActions.openMarketPage(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Starts cls with an explicit intent and closes this activity through the overridden finish,
     * so the slide-right transition applies.
     */
    public final void openActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
    }

    @Override
    public final void finish() {
        // Sets the slide-right pair for the exit that follows; every finish call routed through
        // this class, such as openActivity and the exit dialog's OK, gets it.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Errors from super.onCreate or setContentView are only logged; execution always continues
        // into the view lookups and listener setup below.
        try {
            super.onCreate(bundle);
            setContentView(R.layout.activity_apps);
        } catch (OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e) {
            StringBuilder builder = new StringBuilder("");
            builder.append(e);
            Log.e("exception", builder.toString());
        } catch (RuntimeException e2) {
            StringBuilder builder2 = new StringBuilder("");
            builder2.append(e2);
            Log.e("exception", builder2.toString());
        } catch (Exception e3) {
            StringBuilder builder3 = new StringBuilder("");
            builder3.append(e3);
            Log.e("exception", builder3.toString());
        } catch (Throwable th) {
            Log.e("exception", "" + th);
            th.printStackTrace();
        }
        this.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        this.appIcon = (ImageView) findViewById(R.id.app_icon);
        this.likeIcon = (ImageView) findViewById(R.id.like_icon);
        this.settingsIcon = (ImageView) findViewById(R.id.settings_icon);
        this.whatsappIcon = (ImageView) findViewById(R.id.whatsapp_icon);
        // Tapping the app icon gives 50 ms of vibration, which is the vibrator's only use here,
        // and returns to MainActivity.
        this.appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppsActivity appsActivity = AppsActivity.this;
                appsActivity.vibrator.vibrate(50L);
                appsActivity.openActivity(MainActivity.class);
                // openActivity has already finished this activity through the override; this base
                // call skips it.
                AppsActivity.super.finish();
            }
        });
        this.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    // Any throwable from opening the store page is logged and swallowed, so the
                    // tap leaves the activity running.
                    RateShareActions.openMarketPage(AppsActivity.this);
                } catch (OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e) {
                    StringBuilder builder = new StringBuilder();
                    ErrorLogger.logException(builder, e, "", "exception");
                } catch (RuntimeException e2) {
                    StringBuilder builder2 = new StringBuilder();
                    ErrorLogger.logException(builder2, e2, "", "exception");
                } catch (Exception e3) {
                    StringBuilder builder3 = new StringBuilder();
                    ErrorLogger.logException(builder3, e3, "", "exception");
                } catch (Throwable th) {
                    Log.e("exception", "" + th);
                    th.printStackTrace();
                }
            }
        });
        this.settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppsActivity appsActivity = AppsActivity.this;
                // The settings icon leads to the language screen.
                appsActivity.openActivity(LocActivity.class);
                AppsActivity.super.finish();
            }
        });
        this.whatsappIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                RateShareActions.shareWithWhatsApp(AppsActivity.this);
            }
        });
        // Must be assigned before execute, because doInBackground and filterLaunchable call
        // methods on packageManager.
        this.packageManager = getPackageManager();
        // Each onCreate call, including the ones made from onResume, starts a fresh task that
        // replaces apps and the adapter when it completes.
        new LoadAppsTask().execute();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu, puts the star and WhatsApp icons on the rate and share items, and
        // returns true so it is shown.
        getMenuInflater().inflate(R.menu.menu_apps, menu);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.wapp);
        return true;
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        // position is in the adapter built from apps, so it indexes the same list.
        ApplicationInfo item = this.apps.get(position);
        try {
            // The launch intent is looked up again at tap time instead of being kept from
            // filtering; a null result does nothing.
            Intent launchIntentForPackage = this.packageManager.getLaunchIntentForPackage(item.packageName);
            if (launchIntentForPackage != null) {
                startActivity(launchIntentForPackage);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e2) {
            Toast.makeText(this, e2.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onResume() {
        // Calls onCreate again on every resume, so the layout, listeners and app list are rebuilt
        // and another load task starts each time. Because onResume also follows the first
        // onCreate, the first display starts two loads.
        super.onResume();
        onCreate(null);
    }
}
