/*
 * Shows screen and graphics details. onCreateView fills the size, resolution, refresh rate,
 * density and pixel density rows from the default display, shows the OpenGL ES version the
 * activity manager reports, then adds a GLSurfaceView that uses this fragment as its renderer.
 * When that surface is created, onSurfaceCreated runs on the GL thread, reads the vendor, renderer
 * and version strings, appends them to glInfo, and posts a task to the UI thread that shows them
 * and hides the surface. glInfo and the text views must exist before that callback, so
 * onCreateView sets them before adding the surface.
 */
package app.about;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Point;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import util.ErrorLogger;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DisplayFragment extends Fragment implements GLSurfaceView.Renderer {
    
    /**
     * Row views bound in onCreateView; the vendor, GPU and OpenGL rows are written later by the
     * task onSurfaceCreated posts.
     */
    public TextView displaySizeText, displayResolutionText, displayRefreshText, displayDensityText, displayPixelText, displayVendorText, displayGpuText, displayOpenGlText, displayGlVersionText;
    
    
    /**
     * Nothing is drawn: the surface exists only to obtain a GL context for the string queries, so
     * this and onSurfaceChanged stay empty.
     */
    @Override
    public final void onDrawFrame(GL10 gl) {
    
    }
    
    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
    
    }
    /**
     * Created in onCreateView with the GLES version line, then extended on the GL thread with
     * vendor, renderer and version lines.
     */
    public StringBuilder glInfo;
    /**
     * Gives the renderer a context, and is hidden once the strings are read.
     */
    public GLSurfaceView glSurfaceView;
    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread with a current context, where glGetString returns values; views
        // cannot be touched from this thread.
        final String vendor = gl.glGetString(GLES10.GL_VENDOR);
        final String renderer = gl.glGetString(GLES10.GL_RENDERER);
        final String version = gl.glGetString( GLES10.GL_VERSION );
    
        glInfo.append("Vendor ");
        glInfo.append(gl.glGetString(GL10.GL_VENDOR)).append("\n");
        glInfo.append("RENDERER ");
        glInfo.append(gl.glGetString(GL10.GL_RENDERER)).append("\n");
        glInfo.append("VERSION ");
        glInfo.append(gl.glGetString(GL10.GL_VERSION)).append("\n");
    
        // View updates must run on the UI thread, so they are posted; the final locals carry the
        // strings across threads.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public final void run(){
                try{
                    displayVendorText.setText(vendor);
                    displayGpuText.setText(renderer);
                    displayOpenGlText.setText( version );
                    // GONE removes the surface from layout as well as from view, so it takes no
                    // space once the strings are shown.
                    glSurfaceView.setVisibility(View.GONE);
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException | SecurityException | NullPointerException e) {
                    ErrorLogger.logException(new StringBuilder(), e,"","exception");
                }catch (Exception e) {
                    ErrorLogger.logException(new StringBuilder(), e,"","exception");
                }
            }
        });
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        View view     = inflater.inflate( R.layout.fragment_display, container, false );
        displaySizeText = (TextView) view.findViewById(R.id.textDisplaySize);
        displayResolutionText= (TextView) view.findViewById(R.id.textDisplayResolution);
        displayRefreshText= (TextView) view.findViewById(R.id.textDisplayRefresh);
        displayPixelText= (TextView) view.findViewById(R.id.textDisplayPixel);
        displayDensityText= (TextView) view.findViewById(R.id.textDisplayDensity);
        displayVendorText= (TextView) view.findViewById(R.id.textDisplaygVendor);
        displayGpuText= (TextView) view.findViewById(R.id.textDisplaygGpu);
        displayOpenGlText= (TextView) view.findViewById(R.id.textDisplaygOpengl);
        displayGlVersionText= (TextView) view.findViewById(R.id.textDisplaygVersion);
        
        Activity context = getActivity();
        try {
            WindowManager wm = context.getWindowManager();
            Display display = wm.getDefaultDisplay();
            float refreshRate = display.getRefreshRate();
            
            DisplayMetrics metrics = new DisplayMetrics();
            // These metrics may leave out system decorations; they serve as the size when
            // getRealSize cannot be called.
            display.getMetrics(metrics);
            int realWidth = metrics.widthPixels;
            int realHeight = metrics.heightPixels;
            // Prefer the full physical size when the display exposes it
            try {
                Point size = new Point();
                // Looked up by reflection; any failure is swallowed, and realWidth and realHeight
                // keep the metric values.
                Method getRealSize = Display.class.getMethod("getRealSize", Point.class);
                getRealSize.invoke(display, size);
                realWidth = size.x;
                realHeight = size.y;
            } catch (Exception e) {}
    
            // Get width and height in pixels
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int widthPixels  = displayMetrics.widthPixels;
            int heightPixels = displayMetrics.heightPixels;
            double x, y;
            int dpi = displayMetrics.densityDpi;
            // An int divided by a float gives a float, so no fraction is lost to integer division.
            x = Math.pow(realWidth/displayMetrics.xdpi, 2);
            y = Math.pow(realHeight/displayMetrics.ydpi, 2);
            // Diagonal in inches by Pythagoras: 1080 x 2340 pixels at 400 dpi both ways give 2.7
            // and 5.85 inches, and sqrt(7.29 + 34.2225) is about 6.44, shown as 6.4.
            double screenInches = Math.sqrt(x+y);
            Float pixelsX = displayMetrics.xdpi;
            Float pixelsY = displayMetrics.ydpi;
            
            // %.1f follows the default locale, so the decimal separator may be a comma.
            displaySizeText.setText(String.format("%.1f", screenInches) + getString(R.string.inch));
            // Resolution comes from the metrics rather than the real size, so it can differ from
            // the size used for the diagonal.
            displayResolutionText.setText(widthPixels + " x " + heightPixels + getString(R.string.pixel));
            displayRefreshText.setText(String.format("%.1f", refreshRate) + " Hz");
            displayDensityText.setText(dpi + " dpi");
            displayPixelText.setText("x: " + String.format("%.1f", pixelsX) + "\ny: " + String.format("%.1f", pixelsY));
        }
        catch (NullPointerException e){
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        } catch (IllegalStateException e){
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        } catch (SecurityException e){
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        } catch (RuntimeException e){
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        } catch (Exception e){
            ErrorLogger.logException(new StringBuilder(), e,"","exception");
        } catch (Throwable e) {
            // Even non-Exception throwables are only logged here, and the GL part below still
            // runs.
            Log.e("exception",""+ e);
            e.printStackTrace();
        }
        
        
        ActivityManager am = (ActivityManager) getActivity().getSystemService( Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // Set before the surface is added, since onSurfaceCreated appends to it from the GL
        // thread.
        glInfo = new StringBuilder();
        glInfo.append("GL version: ").append(info.getGlEsVersion()).append("\n");
        displayGlVersionText.setText(glInfo.toString());
        
        // The surface goes into the same parent as the GL version row.
        glSurfaceView = new GLSurfaceView(getActivity());
        // setRenderer starts the GL thread; onSurfaceCreated follows once the surface is attached
        // to a window.
        glSurfaceView.setRenderer(this);
        ((ViewGroup) (displayGlVersionText.getParent())).addView(glSurfaceView);
        
        return view;
    }
}
