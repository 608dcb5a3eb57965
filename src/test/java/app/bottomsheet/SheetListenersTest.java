/*
 * Checks two bottom-sheet helpers against a real BottomSheetBehavior in a CoordinatorLayout.
 * SheetSetStateListener moves the sheet to a state, and SheetAnimationListener feeds an animator's
 * value into the sheet background. The sheet must be laid out first, so the test idles the looper
 * and confirms the behavior reports collapsed before sending the command.
 */
package app.bottomsheet;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SheetListenersTest {
    @Test
    public void commandSettlesStateAndAnimatorDrivesInterpolation() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The Material bottom-sheet style makes the behavior give the sheet a
        // MaterialShapeDrawable background, which the interpolation check reads later.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .setStyleAttribute("@style/Widget.MaterialComponents.BottomSheet").build();
        BottomSheetBehavior<FrameLayout> behavior = new BottomSheetBehavior<>(activity, attrs);
        // A peek of 100 is below the sheet height of 300, so the collapsed and expanded positions
        // differ.
        behavior.setPeekHeight(100);
        CoordinatorLayout root = new CoordinatorLayout(activity);
        FrameLayout sheet = new FrameLayout(activity);
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 300);
        lp.setBehavior(behavior);
        root.addView(sheet, lp);
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.getState());

        // perform returns true when it handles the command; the move animates, so two seconds of
        // looper time let it settle.
        assertTrue(new SheetSetStateListener(behavior, BottomSheetBehavior.STATE_EXPANDED).perform(sheet, null));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.getState());
        // Expanded shows the whole 300-pixel sheet at the bottom of the root, so its top is the
        // root height minus 300.
        assertEquals(root.getHeight() - 300, sheet.getTop());

        MaterialShapeDrawable background = (MaterialShapeDrawable) sheet.getBackground();
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        // A null interpolator gives linear timing, so fraction 0.25 of 1 → 0 yields 0.75, which
        // the listener copies into the background's interpolation.
        animator.setInterpolator(null);
        animator.addUpdateListener(new SheetAnimationListener(behavior));
        animator.setCurrentFraction(0.25f);
        assertEquals(0.75f, background.getInterpolation(), 1e-4f);
    }
}
