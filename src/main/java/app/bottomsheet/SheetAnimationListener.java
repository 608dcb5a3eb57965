/*
 * Passes each animated value of a ValueAnimator to the bottom sheet's shape drawable as its
 * interpolation. The drawable is looked up by reflection on every frame. A frame is skipped when
 * the field is missing, cannot be read, or holds null.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.reflect.Field;

public final class SheetAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior behavior;

    public SheetAnimationListener(BottomSheetBehavior bottomSheetBehavior) {
        behavior = bottomSheetBehavior;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast throws.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // The behavior keeps its drawable in a private field, read here by reflection.
        MaterialShapeDrawable materialShapeDrawable;
        try {
            Field drawableField = BottomSheetBehavior.class.getDeclaredField("materialShapeDrawable");
            drawableField.setAccessible(true);
            materialShapeDrawable = (MaterialShapeDrawable) drawableField.get(this.behavior);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            materialShapeDrawable = null;
        }
        if (materialShapeDrawable != null) {
            materialShapeDrawable.setInterpolation(floatValue);
        }
    }
}
