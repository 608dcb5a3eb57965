/*
 * Checks the rate and WhatsApp-share menu actions of MainActivity by controlling which activities
 * the shadow package manager can resolve. With checkActivities on, an intent that nothing resolves
 * is not recorded as started, so each step registers exactly the handlers it needs and then reads
 * the recorded intent or dialog. Rating opens the market URI when a market app resolves it and the
 * store web page otherwise. Sharing shows a dialog until a WhatsApp package with a send activity
 * exists.
 */
package app.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class RateShareActionsTest {

    /**
     * The market link for this app's package. It resolves only after a "market" handler is
     * registered.
     */
    private static final String MARKET = "market://details?id=com.allerel.cpuhardwareinfopro";
    private static final String WEB =
            "http://play.google.com/store/apps/details?id=com.allerel.cpuhardwareinfopro";

    /**
     * Builds a handler that the package manager can return, with the given package and an activity
     * named after it plus ".Main".
     */
    private static ResolveInfo handler(String pkg) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        return info;
    }

    @Test
    public void rateUsesWebPageWithoutMarketAppAndMarketWithIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Makes starting an unresolvable intent fail instead of being recorded, so the app has to
        // pick a link that some activity handles.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), handler("browser"));

        // Only the web page resolves at this point, so the web URL is the one started.
        shadowOf(activity).clickMenuItem(R.id.action_rateapp);
        assertEquals(WEB, shadowOf(activity).getNextStartedActivity().getDataString());

        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET)), handler("market"));
        // A second menu id also rates; with a market handler now present, it starts ACTION_VIEW on
        // the market URI.
        shadowOf(activity).clickMenuItem(R.id.menu_rate);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(MARKET, started.getDataString());
    }

    @Test
    public void whatsAppShareShowsDialogWhenMissingAndSendsWhenInstalled() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).checkActivities(true);

        shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
        ShadowLooper.idleMainLooper();
        // No share intent is started while WhatsApp is missing; a dialog is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("WhatsApp not installed", ((TextView) dialog.findViewById(
                androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.dismiss();

        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.installPackage(whatsApp);
        ComponentName picker = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        pm.addActivityIfNotPresent(picker);
        // The filter needs CATEGORY_DEFAULT because implicit activity starts only match activities
        // that declare it, and its text/plain type matches the share intent's type.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        pm.addIntentFilterForActivity(picker, send);

        shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        // The share intent is addressed to the WhatsApp package itself rather than to any text
        // handler.
        assertEquals("com.whatsapp", started.getPackage());
        assertEquals("text/plain", started.getType());
    }
}
