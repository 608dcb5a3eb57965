/*
 * Shows camera details on an Android screen through the legacy android.hardware.Camera API,
 * writing them into the text views the fragment keeps as fields. onCreateView binds those views
 * and sets the flash line, then onStart reads the back and front cameras. On API 23 and later the
 * reads run only once the camera permission is granted: otherwise a dialog asks for it, OK starts
 * a permission request whose answer arrives in onRequestPermissionsResult, and Cancel or a denial
 * finishes the host activity. Each camera reader fills its views as a side effect and returns the
 * largest picture size in megapixels. Exceptions are logged, not rethrown, so a failed read leaves
 * views unset.
 */
package app.about;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CameraInfoFragment extends Fragment {

    /**
     * These views are assigned only in onCreateView, so every method that writes to them must run
     * after onCreateView.
     */
    public TextView backResolution, frontResolution, backFlash, frontFlash, backFlashModes, frontFlashModes, backFocalLength, frontFocalLength,backZoom, backZoomValue, backFocusModes, frontFocusModes,backImgFormat,backVidFormat,frontImgFormat, frontVidFormat;

    /**
     * Runs after onCreateView in the fragment lifecycle, so the view fields are already bound
     * here. It runs each time the fragment starts, so the dialog comes back on every return while
     * the permission is still missing.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // checkSelfPermission exists only from API 23, hence the version gate around this
            // branch.
            int hasCameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.CAMERA);
            // Holds the permissions still missing, here either nothing or just CAMERA; an empty
            // list means no dialog is shown.
            List<String> permissions = new ArrayList<String>();
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.CAMERA);
            } else {

                try {


                    // The back read runs first and fills the back detail views before the
                    // resolution line is written; a failure in it skips the front read, since both
                    // share one try.
                    float backMP = getBackCameraMegapixels();
                    // String.format with no locale uses the default locale, so 12.0 may appear as
                    // 12,0; a return of -1 appears as -1.0 MP, meaning no camera of that facing
                    // was read.
                    backResolution.setText(String.format("%.1f", backMP) + " MP");
                    float frontMp = getFrontCameraMegapixels();
                    frontResolution.setText(String.format("%.1f", frontMp) + " MP");
                } catch (SecurityException | IllegalArgumentException  | android.content.ActivityNotFoundException | NullPointerException  e) {
                    ErrorLogger.logException(new StringBuilder(""),
                            e, "", "exception");
                } catch (RuntimeException e) {
                    ErrorLogger.logException(new StringBuilder(""),
                            e, "", "exception");
                } catch (Exception e) {
                    ErrorLogger.logException(new StringBuilder(""),
                            e, "", "exception");
                }

            }

            if (!permissions.isEmpty()) {
                // Captured by the OK listener below, which sends these permissions in its request.
                final List<String> finalPerm = permissions;
                AlertDialog.Builder dialogBuilder
                        = new AlertDialog.Builder(getActivity());
                dialogBuilder.setTitle("Permission Needed");
                dialogBuilder.setMessage(
                        "Please click on ALLOW on two permissions => Phone and Camera to view the details.");
                // OK only starts the system permission prompt; the user's answer comes back
                // through onRequestPermissionsResult, not through this listener.
                DialogInterface.OnClickListener dialogClickListener
                        = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Repeats the API 23 check that the enclosing branch has already
                            // passed.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // Accepting requests the pending permissions with request code 1.
                                requestPermissions(finalPerm.toArray(
                                        new String[finalPerm.size()]), 1);
                            }
                        } catch (OutOfMemoryError |SecurityException |  IllegalStateException | android.content.ActivityNotFoundException | NullPointerException e) {
                            Log.e("exception", new StringBuilder().append(e).append("").toString());
                        } catch (RuntimeException e) {
                            Log.e("exception", new StringBuilder().append(e).append("").toString());
                        } catch (Exception e) {
                            Log.e("exception", new StringBuilder().append(e).append("").toString());
                        }
                    }
                };
                dialogBuilder.setPositiveButton(android.R.string.ok, dialogClickListener);
                // Cancel finishes the whole host activity rather than just closing the dialog, so
                // declining leaves this screen.
                DialogInterface.OnClickListener declineClickListener
                        = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            getActivity().finish();
                        } catch (OutOfMemoryError |SecurityException |  IllegalStateException | android.content.ActivityNotFoundException | NullPointerException e) {
                            ErrorLogger.logException(new StringBuilder(""),
                                    e, "", "exception");
                        } catch (RuntimeException e) {
                            ErrorLogger.logException(new StringBuilder(""),
                                    e, "", "exception");
                        } catch (Exception e) {
                            ErrorLogger.logException(new StringBuilder(""),
                                    e, "", "exception");
                        }
                    }
                };
                dialogBuilder.setNegativeButton(android.R.string.cancel, declineClickListener);
                AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            }
        } else {
            // Below API 23 permissions are granted at install time, so the cameras are read
            // without a check.
            try {


                float backMP = getBackCameraMegapixels();
                backResolution.setText(String.format("%.1f", backMP) + " MP");
                float frontMp = getFrontCameraMegapixels();
                frontResolution.setText(String.format("%.1f", frontMp) + " MP");
            } catch (SecurityException | IllegalArgumentException  | android.content.ActivityNotFoundException | NullPointerException  e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            }
        }
    }

    /**
     * Opens each back-facing camera in turn and fills the back views from it. It returns the
     * largest picture size seen across all of them in megapixels, or -1 when none was read. With
     * several back cameras, the views end up holding the last camera read, because they are
     * cleared per camera, while MP and pixelCount carry over, so the return is the maximum over
     * all of them.
     */
    public final float getBackCameraMegapixels() {
        float MP = -1;
        long pixelCount = -1;
        // Camera IDs run from 0 to this count minus 1; a count of zero skips the loop and returns
        // -1.
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i += 1) {
            // The try wraps one camera, so a camera that fails to open or answer is logged and the
            // loop goes on with the next ID.
            try {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_BACK) {
                    continue;
                }

                // Camera.open throws a RuntimeException when the camera cannot be connected, for
                // example while another client holds it; the catches below log it.
                android.hardware.Camera cam = android.hardware.Camera.open(i);
                android.hardware.Camera.Parameters par = cam.getParameters();
                // The back lists are cleared before appending, so a repeated read replaces them
                // rather than adding to them.
                backImgFormat.setText("");
                backVidFormat.setText("");
                for (int j = 0; j < par.getSupportedPictureSizes().size(); j++) {
                    long pixelCountTemp = par.getSupportedPictureSizes().get(j).width * par.getSupportedPictureSizes().get(j).height;
                    // Strict greater-than keeps the first of equally large sizes; pixelCount
                    // starts at -1, so the first size always replaces it.
                    if (pixelCountTemp > pixelCount) {
                        // Megapixels divide by 1,000,000: a 4000x3000 size gives 12,000,000 /
                        // 1,000,000 = 12.0, shown as "12.0 MP".
                        MP = pixelCountTemp / 1000000f;
                        pixelCount = pixelCountTemp;
                    }
                    // Each supported size goes on its own line, such as 4000x3000, whether or not
                    // it is the largest.
                    backImgFormat.append(Long.toString(par.getSupportedPictureSizes().get(j).width) + "x" + Long.toString(par.getSupportedPictureSizes().get(j).height) + "\n");
                }


                backFocalLength.setText(Float.toString(par.getFocalLength()) + " mm");
                // Shows only whether zoom is supported; the maximum ratio is filled in below.
                if (par.isZoomSupported()){
                    backZoom.setText("Yes");
                }else {
                    backZoom.setText("No");
                }
                List<String> focusModes = par.getSupportedFocusModes();
                // Shown as the list's toString, for example [auto, infinity].
                backFocusModes.setText(focusModes.toString());
                List<String> flashModes = par.getSupportedFlashModes();
                // Null without flash support, shown as "None" as for the front camera.
                backFlashModes.setText(flashModes == null ? "None" : flashModes.toString());
                List<Integer> zoomRatios = par.getZoomRatios();
                double max;
                // Zoom ratios are in hundredths and ascending, so the last entry is the maximum:
                // 400 becomes 4.0x. Without zoom support the list is null and no value is shown.
                if (zoomRatios != null) {
                    max = Double.parseDouble(String.valueOf(zoomRatios.get(zoomRatios.size() - 1)));
                    max = max / 100;
                    backZoomValue.setText(Double.toString(max) + "x");
                }


                // The preview sizes sit in their own try so that a failure here is logged and
                // still reaches cam.release below.
                try {
                    List<android.hardware.Camera.Size> previewSizes = cam.getParameters().getSupportedPreviewSizes();
                    Vector newPreviewSizes = new Vector();

                    // r is the display's height over its width in the current orientation: a
                    // 1920x1080 landscape display gives r = 0.5625.
                    double r = Double.valueOf(getActivity().getWindowManager().getDefaultDisplay().getHeight())
                            / Double.valueOf(getActivity().getWindowManager().getDefaultDisplay().getWidth());


                    for (int j = 0; j < previewSizes.size(); j++) {
                        Double cc = Double.valueOf(previewSizes.get(j).height) / Double.valueOf(previewSizes.get(j).width);


                        // A preview size passes when its height-to-width ratio is within 0.15 of
                        // r: with r = 0.5625, 1280x720 gives 0.5625 and passes, while 640x480
                        // gives 0.75, a gap of 0.1875, and fails.
                        if (Math.abs(r - cc) < 0.15) {

                            newPreviewSizes.add(previewSizes.get(j));
                            Log.e("Width ", "" + previewSizes.get(j));


                        }


                        // Every preview size is appended, whether or not it passed the ratio test.
                        backVidFormat.append(previewSizes.get(j).width + "x" + previewSizes.get(j).height + "\n");

                    }
                } catch (Exception exp) {
                    Log.e("exception", exp + "");
                }


                // Frees the camera so the next open, in this loop, in the front reader or in
                // another app, can connect, as only one client may hold a camera at a time.
                cam.release();


            } catch (SecurityException | IllegalArgumentException | android.content.ActivityNotFoundException | NullPointerException  e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            }
        }
        return MP;
    }

    /**
     * Same scan as the back reader, but for front-facing cameras and without the zoom fields. It
     * also writes the camera's current flash mode to frontFlash, while backFlash is set in
     * onCreateView from the device feature. Returns the largest front picture size in megapixels,
     * or -1 when none was read.
     */
    public final float getFrontCameraMegapixels() {
        float MP = -1;
        long pixelCount = -1;
        int numberOfCameras = android.hardware.Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i += 1) {
            try {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    continue;
                }


                android.hardware.Camera cam = android.hardware.Camera.open(i);
                android.hardware.Camera.Parameters par = cam.getParameters();
                frontImgFormat.setText("");
                frontVidFormat.setText("");
                for (int j = 0; j < par.getSupportedPictureSizes().size(); j++) {
                    long pixelCountTemp = par.getSupportedPictureSizes().get(j).width * par.getSupportedPictureSizes().get(j).height;
                    if (pixelCountTemp > pixelCount) {
                        MP = pixelCountTemp / 1000000f;
                        pixelCount = pixelCountTemp;
                    }
                    frontImgFormat.append(Long.toString(par.getSupportedPictureSizes().get(j).width) + "x" + Long.toString(par.getSupportedPictureSizes().get(j).height) + "\n");
                }
                try {
                    // getFlashMode gives the mode currently set rather than the supported list;
                    // null, or any exception, is shown as No.
                    String flashMode = par.getFlashMode();
                    if (flashMode == null) {
                        flashMode = "No";
                    }
                    frontFlash.setText(flashMode);
                } catch (NullPointerException exp) {
                    Log.e("exception", exp + "");
                    frontFlash.setText("No");
                } catch (Exception exp) {
                    Log.e("exception", exp + "");
                    frontFlash.setText("No");
                }
                frontFocalLength.setText(Float.toString(par.getFocalLength()) + " mm");
                List<String> focusModes = par.getSupportedFocusModes();
                frontFocusModes.setText(focusModes.toString());
                try {
                    // A null list throws when toString is called and lands in the catch, which
                    // shows None.
                    List<String> flashModes = par.getSupportedFlashModes();
                    frontFlashModes.setText(flashModes.toString());
                } catch (Exception exp) {
                    Log.e("exception", exp + "");
                    frontFlashModes.setText("None");
                }

                List<android.hardware.Camera.Size> previewSizes = cam.getParameters().getSupportedPreviewSizes();
                Vector newPreviewSizes = new Vector();
                try {
                    double r = Double.valueOf(getActivity().getWindowManager().getDefaultDisplay().getHeight())
                            / Double.valueOf(getActivity().getWindowManager().getDefaultDisplay().getWidth());

                    for (int j = 0; j < previewSizes.size(); j++) {
                        Double cc = Double.valueOf(previewSizes.get(j).height) / Double.valueOf(previewSizes.get(j).width);

                        // The same 0.15 ratio test as in the back reader, against the display's
                        // height over width.
                        if (Math.abs(r - cc) < 0.15) {

                            newPreviewSizes.add(previewSizes.get(j));
                            Log.e("Width ", "" + previewSizes.get(j));

                        }

                        frontVidFormat.append(previewSizes.get(j).width + "x" + previewSizes.get(j).height + "\n");

                    }
                } catch (Exception exp) {
                    Log.e("exception", exp + "");
                }

                // Releases the front camera so it can be opened again on a later read.
                cam.release();
            } catch (SecurityException | IllegalArgumentException | android.content.ActivityNotFoundException | NullPointerException  e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            } catch (RuntimeException e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            } catch (Exception e) {
                ErrorLogger.logException(new StringBuilder(""),
                        e, "", "exception");
            }
        }
        return MP;
    }


    /**
     * Handles only request code 1, the code the dialog's OK button sends. permissions and
     * grantResult are parallel arrays, and both are empty when the request is interrupted, in
     * which case the loop does nothing. Each granted entry runs a full read of both cameras, and a
     * denied entry finishes the host activity.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                    // With only CAMERA requested, this read runs once; the same steps as onStart
                    // fill the resolution lines and the detail views.
                    try {
                        float backMP = getBackCameraMegapixels();
                        backResolution.setText(String.format("%.1f", backMP) + " MP");
                        float frontMp = getFrontCameraMegapixels();
                        frontResolution.setText(String.format("%.1f", frontMp) + " MP");

                        System.out.println("Permissions --> " + ("Permission Granted: " + permissions[i]));
                    } catch (SecurityException | IllegalArgumentException  | android.content.ActivityNotFoundException | NullPointerException  e) {
                        ErrorLogger.logException(new StringBuilder(""),
                                e, "", "exception");
                    } catch (RuntimeException e) {
                        ErrorLogger.logException(new StringBuilder(""),
                                e, "", "exception");
                    } catch (Exception e) {
                        ErrorLogger.logException(new StringBuilder(""),
                                e, "", "exception");
                    }

                } else if (grantResult[i] == PackageManager.PERMISSION_DENIED) {
                    // A denial closes the host activity, matching the dialog's Cancel button.
                    getActivity().finish();
                    System.out.println("Permissions --> " + ("Permission Denied: " + permissions[i]));
                }
            }
        }
    }

    /**
     * Inflates the layout without attaching it, as the fragment's container adds the returned view
     * itself. It binds all sixteen view fields, which every later writer relies on.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cam, container, false);
        backResolution = view.findViewById(R.id.textCamResolution);
        backFlash = view.findViewById(R.id.textCamFlash);
        backFlashModes = view.findViewById(R.id.textCamFlashModes);
        backFocalLength = view.findViewById(R.id.textCamFocalLength);
        frontResolution = view.findViewById(R.id.textCamFrontResolution);
        frontFlash = view.findViewById(R.id.textCamFrontFlash);
        frontFlashModes = view.findViewById(R.id.textCamFrontFlashModes);
        frontFocalLength = view.findViewById(R.id.textCamFrontFocalLength);
        frontFocusModes = view.findViewById(R.id.textCamFrontFocusModes);
        backZoom = view.findViewById(R.id.textCamZoom);
        backZoomValue = view.findViewById(R.id.textCamZoomVal);
        backFocusModes = view.findViewById(R.id.textCamFocusModes);
        backImgFormat = view.findViewById(R.id.textCamImgFormat);
        backVidFormat = view.findViewById(R.id.textCamVidFormat);
        frontImgFormat = view.findViewById(R.id.textCamFrontImgFormat);
        frontVidFormat = view.findViewById(R.id.textCamFrontVidFormat);

        // Whether the device has any camera flash comes from the package manager feature rather
        // than from an opened camera, so this line needs no camera permission and is set before
        // any read.
        if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            backFlash.setText("Yes");
        } else {
            backFlash.setText("No");
        }




        return view;
    }
}
