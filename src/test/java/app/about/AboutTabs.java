/*
 * Helpers shared by the tab tests, used in order: launch starts MainActivity with chosen
 * permissions, open moves the pager and returns the shown fragment, and text reads a TextView. For
 * permission dialogs, click presses a button and answer feeds a result back to the activity.
 */
package app.about;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Launches MainActivity (phone and camera permissions granted unless denied) and opens tabs. */
final class AboutTabs {
    private AboutTabs() {}

    /**
     * Grants come before denials, so a permission passed in denied overrides the default grant;
     * for example, launch(CAMERA) leaves only READ_PHONE_STATE granted.
     */
    static MainActivity launch(String... denied) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(denied);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains work the activity posted during setup before returning it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Switches without smooth scrolling, so the page changes at once.
     */
    static <T extends Fragment> T open(MainActivity activity, int page, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Requires a live view, so a fragment of the requested type whose view was destroyed
            // is skipped.
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown on page " + page);
    }

    static String text(Fragment fragment, int id) {
        // requireView throws when the fragment has no view, and the id must name a TextView.
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    /** Clicks a button (android.R.id.button1 = OK, button2 = Cancel) of the dialog on screen. */
    static Dialog click(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog was already dismissed.
        assertTrue(dialog.isShowing());
        dialog.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Answers the activity's last permission request (asked with code 1) as the system would. */
    static String[] answer(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Keeps the low 16 bits, where the fragment's own request code sits when the activity
        // packs more bits above it.
        assertEquals(1, request.requestCode & 0xffff);
        // Sends a single result value, matching the one permission the tabs request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        return request.requestedPermissions;
    }
}
