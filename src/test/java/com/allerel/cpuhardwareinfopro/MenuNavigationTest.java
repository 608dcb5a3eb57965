/*
 * Clicks options-menu items through Robolectric's activity shadow and reads the intents they
 * start. Every main-menu item must open its screen and finish the caller. A shared helper checks
 * the exit dialog on three activities: cancel keeps the activity and shows a toast, OK finishes
 * it. The language screen's back and up buttons must both lead back to MainActivity.
 */
package com.allerel.cpuhardwareinfopro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuNavigationTest {

    @Test
    public void mainMenuItemsStartTheirScreensAndFinish() {
        int[] items = {R.id.menu_loc, R.id.menu_apps, R.id.menu_about, R.id.action_report};
        Class<?>[] targets = {LocActivity.class, AppsActivity.class, AboutActivity.class,
                ReportActivity.class};
        for (int i = 0; i < items.length; i++) {
            // A fresh activity is needed for each item, because every click finishes the one it
            // came from.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The assertion needs the activity to report the item as handled.
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void mainExitDialogCancelStaysAndOkFinishes() {
        checkExitDialog(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void languageExitDialogCancelStaysAndOkFinishes() {
        checkExitDialog(Robolectric.buildActivity(LocActivity.class).setup().get());
    }

    @Test
    public void appsExitDialogCancelStaysAndOkFinishes() {
        checkExitDialog(Robolectric.buildActivity(AppsActivity.class).setup().get());
    }

    /**
     * Opens the exit dialog twice, because the first pass dismisses it with cancel before OK can
     * be tried.
     */
    private static void checkExitDialog(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        // Only the most recently shown dialog is read, and the cast expects the androidx
        // AlertDialog type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dismissal and the toast may be posted, so the looper is drained before either is
        // checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals("Thanks for staying!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Reopening creates a new dialog, which becomes the latest one for the OK click.
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing after OK may happen through posted work, hence the idle before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void languageBackAndHomeLeadToMain() {
        LocActivity back = Robolectric.buildActivity(LocActivity.class).setup().get();
        // Back must start MainActivity explicitly, not just finish and reveal whatever was below.
        back.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());

        LocActivity home = Robolectric.buildActivity(LocActivity.class).setup().get();
        // android.R.id.home is the action bar's up button.
        assertTrue(shadowOf(home).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
