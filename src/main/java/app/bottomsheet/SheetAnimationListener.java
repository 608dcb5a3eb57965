package app.bottomsheet;

import android.animation.ValueAnimator;

import c2.MaterialShapeDrawable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Pushes each animated value into the drawable's interpolation and redraws. Frames whose value is
 * unchanged cause no redraw.
 */
public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        behavior = bottomSheetBehavior;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values. Any other value type throws ClassCastException
        // here.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        MaterialShapeDrawable materialShapeDrawable = this.behavior.h;
        // When the behavior holds no drawable, the frame is ignored.
        if (materialShapeDrawable != null) {
            MaterialShapeDrawable.MaterialShapeDrawableState materialShapeDrawableState = materialShapeDrawable.drawableState;
            if (materialShapeDrawableState.interpolation != floatValue) {
                materialShapeDrawableState.interpolation = floatValue;
                materialShapeDrawable.pathDirty = true;
                materialShapeDrawable.invalidateSelf();
            }
        }
    }
}
