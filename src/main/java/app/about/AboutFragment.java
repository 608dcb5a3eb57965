/*
 * Builds the about screen: it inflates the layout, makes the rate button and the logo buzz for 50
 * ms when tapped, and starts a logo zoom and two text fade-ins as soon as the view is created. The
 * rate button hands off to RateShareActions.openMarketPage, and any exception that reaches this
 * listener is logged through ErrorLogger rather than thrown. The fade loops run on two background
 * threads and post each alpha change through a Handler, so the view calls run on the handler's
 * thread. Both threads read and increment the same val counter.
 */
package app.about;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.allerel.cpuhardwareinfopro.R;

import util.ErrorLogger;

/**
 * Fragment that shows the about page with a rate button.
 * This page also has a scaling animation on the app logo and fading text.
 */
public class AboutFragment extends Fragment {

    public Button rateButton;

    public Vibrator vibrator;
    public ImageView logo;
    public TextView appname;
    public TextView tag;
    /**
     * Shared counter for both fade threads. Each loop step posts the current value as an alpha and
     * then adds one, and a loop ends once the value passes 255. Because both threads add to it,
     * each thread also sees the steps the other one makes.
     */
    public int val = 0;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment. The
     * fade threads post their setAlpha calls here, so the views are changed on that thread and not
     * on the worker thread.
     */
    public final Handler handler = new Handler();
    public final Handler handler2 = new Handler();
    public ObjectAnimator animScaleX;
    public ObjectAnimator animScaleY;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_us, container, false);

        logo = (ImageView) view.findViewById(R.id.imgLogo);
        appname = (TextView) view.findViewById(R.id.app_name);
        tag = (TextView) view.findViewById(R.id.app_tag);

        rateButton = (Button) view.findViewById(R.id.btnrate5);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                vibrator.vibrate(50);
                try {
                    // openMarketPage catches most of its own failures, but its web fallback call
                    // sits outside its try. An ActivityNotFoundException from that call is caught
                    // and logged here.
                    RateShareActions.openMarketPage(getActivity());
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException
                        | SecurityException | NullPointerException e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                } catch (Exception e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                }
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                vibrator.vibrate(50);
            }
        });

        // scale up the logo
        try {
            // With a single value, ofFloat animates from the logo's current scale to 2.5, so a
            // logo at normal size grows to 2.5 times over 4000 ms. X and Y are started back to
            // back with equal durations, so they stay in step.
            animScaleX = ObjectAnimator.ofFloat(logo, "scaleX", 2.5f);
            animScaleY = ObjectAnimator.ofFloat(logo, "scaleY", 2.5f);
            animScaleX.setDuration(4000);
            animScaleY.setDuration(4000);
            animScaleX.start();
            animScaleY.start();
        } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException
                | SecurityException | NullPointerException e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        } catch (Exception e) {
            ErrorLogger.logException(new StringBuilder(), e, "", "exception");
        }

        // fading
        appname.setVisibility(View.VISIBLE);
        // Worker for the app name fade. It posts setAlpha(val), sleeps 1500 ms and then
        // increments, until val exceeds 255. An interrupt during the sleep only prints a trace,
        // and the loop goes on.
        Thread thread = new Thread(new Runnable() {

            @Override
            public final void run() {
                try {
                    while (val <= 255) {
                        handler.post(new Runnable() {

                            @TargetApi(11)
                            @Override
                            public final void run() {
                                // Reads val when the posted runnable runs, not when it was posted,
                                // so the applied value can already include later increments from
                                // either thread.
                                appname.setAlpha(val);
                            }
                        });
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //increment the value.
                        val = val + 1;
                    }
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException
                        | SecurityException | NullPointerException e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                } catch (Exception e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                }
            }
        });
        thread.start();

        tag.setVisibility(View.VISIBLE);
        // Same loop for the tag, with a 3000 ms sleep and its own handler. Because it shares val,
        // it also stops once the combined increments push val past 255.
        Thread thread2 = new Thread(new Runnable() {

            @Override
            public final void run() {
                try {
                    while (val <= 255) {
                        handler2.post(new Runnable() {

                            @TargetApi(11)
                            @Override
                            public final void run() {
                                tag.setAlpha(val);
                            }
                        });
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //increment the value.
                        val = val + 1;
                    }
                } catch (ActivityNotFoundException | IllegalStateException | IllegalArgumentException
                        | SecurityException | NullPointerException e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                } catch (Exception e) {
                    ErrorLogger.logException(new StringBuilder(), e, "", "exception");
                }
            }
        });
        thread2.start();
        return view;
    }

}
