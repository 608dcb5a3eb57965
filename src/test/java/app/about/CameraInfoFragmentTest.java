/*
 * Robolectric tests of the camera tab. @Before registers a back camera with flash, focus and zoom
 * parameters and a front camera without flash. The tests open page 6 with or without CAMERA and
 * check the rows, a full stop-and-start cycle, the fallbacks when flash modes and zoom are absent,
 * and the permission dialog's OK and Cancel paths.
 */
package app.about;

import static android.Manifest.permission.CAMERA;
import static app.about.AboutTabs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import com.allerel.cpuhardwareinfopro.MainActivity;
import com.allerel.cpuhardwareinfopro.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraInfoFragmentTest {

    @Before
    public void cameras() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // 4000x3000 is 12,000,000 pixels, the 12.0 MP the tab shows.
        Camera.Parameters back = addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, "4000x3000,1920x1080");
        shadowOf(back).setSupportedFlashModes("off", "on", "torch");
        shadowOf(back).setSupportedFocusModes("auto", "continuous-picture");
        back.set("zoom-supported", "true");
        // Ratios are in percent, so the largest, 400, shows as 4.0x.
        back.set("zoom-ratios", "100,200,400");
        // A front camera without flash: no flash mode and no supported flash modes.
        Camera.Parameters front = addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, "2592x1944");
        // With both keys removed, the front camera reads "No" for flash and "None" for modes,
        // though the device flash feature is declared.
        front.remove("flash-mode");
        front.remove("flash-mode-values");
    }

    /**
     * Registers a camera with the given id and facing and sets its picture sizes, focal length and
     * preview sizes; every camera gets the same two preview sizes.
     */
    public static Camera.Parameters addCamera(int id, int facing, String pictureSizes) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        ShadowCamera.addCameraInfo(id, info);
        Camera.Parameters parameters = Camera.open(id).getParameters(); // kept per camera id
        parameters.set("picture-size-values", pictureSizes);
        parameters.set("focal-length", "4.2");
        parameters.set("preview-size-values", "1280x720,640x480");
        return parameters;
    }

    @Test
    public void withCameraPermissionShowsMegapixelsAndModesOfBothCameras() {
        // launch() grants CAMERA, and page 6 is CameraInfoFragment's position.
        assertShowsCameras(open(launch(), 6, CameraInfoFragment.class));
    }

    @Test
    public void stopAndStartListsEachSizeOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        CameraInfoFragment f = open(controller.get(), 6, CameraInfoFragment.class);
        // Runs the activity through a full stop and restart after the tab has filled its rows.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        // Each size appears once with a trailing newline, so filling the rows again on start must
        // not append to the old text.
        assertEquals("4000x3000\n1920x1080\n", text(f, R.id.textCamImgFormat));
        assertEquals("1280x720\n640x480\n", text(f, R.id.textCamVidFormat));
        assertEquals("2592x1944\n", text(f, R.id.textCamFrontImgFormat));
        assertEquals("1280x720\n640x480\n", text(f, R.id.textCamFrontVidFormat));
    }

    @Test
    public void backCameraWithoutFlashOrZoomStillListsItsPreviewSizes() {
        // Opening camera 0 again before launch returns the parameters kept from @Before, so these
        // edits reach the tab.
        Camera.Parameters back = Camera.open(0).getParameters();
        back.remove("flash-mode-values");
        back.set("zoom-supported", "false");
        back.remove("zoom-ratios");
        CameraInfoFragment f = open(launch(), 6, CameraInfoFragment.class);
        // Without flash-mode-values the modes read "None".
        assertEquals("None", text(f, R.id.textCamFlashModes));
        assertEquals("No", text(f, R.id.textCamZoom));
        assertEquals("1280x720\n640x480\n", text(f, R.id.textCamVidFormat));
    }

    private static void assertShowsCameras(CameraInfoFragment f) {
        assertEquals("12.0 MP", text(f, R.id.textCamResolution)); // 12,000,000 / 1,000,000
        assertEquals("Yes", text(f, R.id.textCamFlash));
        assertEquals("[off, on, torch]", text(f, R.id.textCamFlashModes));
        assertEquals("[auto, continuous-picture]", text(f, R.id.textCamFocusModes));
        assertEquals("Yes", text(f, R.id.textCamZoom));
        // 400 / 100 = 4.0.
        assertEquals("4.0x", text(f, R.id.textCamZoomVal));
        assertEquals("5.0 MP", text(f, R.id.textCamFrontResolution)); // 5,038,848 / 1,000,000
        assertEquals("No", text(f, R.id.textCamFrontFlash));
        assertEquals("None", text(f, R.id.textCamFrontFlashModes));
    }

    @Test
    public void withoutPermissionOkRequestsItAndGrantFillsRowsDenialOrCancelFinishes() {
        // launch(CAMERA) denies the permission, so the rows stay empty until the dialog is
        // answered.
        CameraInfoFragment f = open(launch(CAMERA), 6, CameraInfoFragment.class);
        assertEquals("", text(f, R.id.textCamResolution));
        // OK on the dialog makes the app request CAMERA.
        click(android.R.id.button1);
        // Granted in the shadow before the result arrives, so the app's own permission check
        // agrees with the result delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertArrayEquals(new String[] {CAMERA}, answer(f.requireActivity(), PackageManager.PERMISSION_GRANTED));
        assertShowsCameras(f);
        // A grant keeps the activity open.
        assertFalse(f.requireActivity().isFinishing());

        f = open(launch(CAMERA), 6, CameraInfoFragment.class);
        click(android.R.id.button1);
        answer(f.requireActivity(), PackageManager.PERMISSION_DENIED);
        // A denial finishes the activity.
        assertTrue(f.requireActivity().isFinishing());

        f = open(launch(CAMERA), 6, CameraInfoFragment.class);
        click(android.R.id.button2);
        // Cancel finishes the activity without any permission request having been made.
        assertNull(shadowOf(f.requireActivity()).getLastRequestedPermission());
        assertTrue(f.requireActivity().isFinishing());
    }
}
