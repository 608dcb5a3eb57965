package app.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.ripple.RippleDrawableCompat;
import com.google.android.material.ripple.RippleUtils;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.Shapeable;
import com.allerel.cpuhardwareinfopro.R;

/**
 * Builds a MaterialButton's background from a surface-colored layer, a tinted shape layer and a
 * ripple. All three share one shape model and are inset by the four inset fields.
 */
public final class ButtonBackgroundHelper {

    public static final boolean isApi21;

    public static final boolean isApi21To22;

    public final MaterialButton button;

    public int insetBottom;

    public int insetLeft;

    public int insetRight;

    public int insetTop;

    public PorterDuff.Mode backgroundTintMode;

    public ColorStateList backgroundTint;

    public int cornerRadius;

    public LayerDrawable layerDrawable;

    public Drawable rippleMask;

    public boolean useSurfaceColor;

    public int elevation;

    public int strokeWidth;

    public boolean pendingLayout;

    public ColorStateList strokeColor;

    public ShapeAppearanceModel shapeAppearance;

    public ColorStateList rippleColor;

    public boolean drawTintedBackground = false;

    public boolean checkableFlag = true;

    public boolean checkable = false;

    static {
        // Computed once at class load from the running SDK level.
        int sdkInt = Build.VERSION.SDK_INT;
        isApi21 = sdkInt >= 21;
        isApi21To22 = sdkInt >= 21 && sdkInt <= 22;
    }

    public ButtonBackgroundHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns the ripple layer. It is index 2 in the three-layer list used before API 21,
     * otherwise index 1, the RippleDrawable's mask. Returns null with fewer than two layers.
     */
    public final Shapeable getStrokeShape() {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return (Shapeable) (this.layerDrawable.getNumberOfLayers() > 2 ? this.layerDrawable.getDrawable(2) : this.layerDrawable.getDrawable(1));
    }

    /**
     * On API 21+ the shapes sit in a LayerDrawable inside the ripple's InsetDrawable, so layer 0
     * is unwrapped first. Index 0 is the surface layer and index 1 the tinted layer.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean surface) {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        LayerDrawable layerDrawable2 = this.layerDrawable;
        if (isApi21) {
            layerDrawable2 = (LayerDrawable) ((InsetDrawable) layerDrawable2.getDrawable(0)).getDrawable();
        }
        return (MaterialShapeDrawable) layerDrawable2.getDrawable(!surface ? 1 : 0);
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        // On API 21–22 the background is rebuilt rather than changed in place. Padding is saved
        // and restored around the rebuild so installing the new background cannot alter it.
        if (isApi21To22 && !this.pendingLayout) {
            MaterialButton materialButton = this.button;
            int paddingStart = ViewCompat.getPaddingStart(materialButton);
            int paddingTop = materialButton.getPaddingTop();
            int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
            int paddingBottom = materialButton.getPaddingBottom();
            updateBackground();
            ViewCompat.setPaddingRelative(materialButton, paddingStart, paddingTop, paddingEnd, paddingBottom);
            return;
        }
        // Otherwise each existing layer takes the new model in place.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getStrokeShape() != null) {
            getStrokeShape().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Shifts padding by the change in each inset so content keeps its place. Example: paddingTop
     * 10 with insetTop going from 4 to 6 gives 12.
     */
    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        int i3;
        int i4;
        int i5;
        MaterialButton materialButton = this.button;
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();
        i3 = this.insetTop;
        i4 = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        // While pendingLayout is set, only the stored insets and the padding change. The
        // background is not rebuilt.
        if (!this.pendingLayout) {
            updateBackground();
        }
        i5 = paddingTop + newInsetTop;
        ViewCompat.setPaddingRelative(materialButton, paddingStart, i5 - i3, paddingEnd, paddingBottom + newInsetBottom - i4);
    }

    /**
     * Replaces the whole background and resets layerDrawable and rippleMask. Layer order, bottom
     * to top, is the surface layer, the tinted layer, then the ripple.
     */
    public final void updateBackground() {
        Drawable insetDrawable;
        MaterialShapeDrawable materialShapeDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        materialShapeDrawable.initializeElevationOverlay(materialButton.getContext());
        DrawableCompat.setTintList(materialShapeDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(materialShapeDrawable, mode);
        }
        float f1 = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        materialShapeDrawable.setStrokeWidth(f1);
        // setStrokeColor is an identity compare. Only a different ColorStateList instance
        // triggers onStateChange.
        materialShapeDrawable.setStrokeColor(colorStateList);
        MaterialShapeDrawable materialShapeDrawable2 = new MaterialShapeDrawable(this.shapeAppearance);
        // The fill is transparent. The stroke is colorSurface when useSurfaceColor is set,
        // otherwise 0.
        materialShapeDrawable2.setTint(0);
        float f2 = this.strokeWidth;
        int iResolveColor = this.useSurfaceColor ? MaterialColors.getColor(materialButton, R.attr.colorSurface) : 0;
        materialShapeDrawable2.setStrokeWidth(f2);
        materialShapeDrawable2.setStrokeColor(ColorStateList.valueOf(iResolveColor));
        if (isApi21) {
            MaterialShapeDrawable materialShapeDrawable3 = new MaterialShapeDrawable(this.shapeAppearance);
            this.rippleMask = materialShapeDrawable3;
            DrawableCompat.setTint(materialShapeDrawable3, -1);
            // On API 21+ the RippleDrawable itself becomes layerDrawable. The inset content is its
            // first layer and rippleMask its mask.
            RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
            this.layerDrawable = rippleDrawable;
            insetDrawable = rippleDrawable;
        } else {
            // Before API 21 the ripple is a third layer on top, and the whole list is inset.
            this.rippleMask = new RippleDrawableCompat(this.shapeAppearance);
            DrawableCompat.setTintList(this.rippleMask, RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{materialShapeDrawable2, materialShapeDrawable, this.rippleMask});
            this.layerDrawable = layerDrawable;
            insetDrawable = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        materialButton.setBackgroundDrawable(insetDrawable);
        // This is read back through getShapeDrawable, so it depends on layerDrawable having been
        // assigned above.
        MaterialShapeDrawable materialShapeDrawableRealPreviousDrawableLayer = getShapeDrawable(false);
        if (materialShapeDrawableRealPreviousDrawableLayer != null) {
            materialShapeDrawableRealPreviousDrawableLayer.setElevation(this.elevation);
            materialShapeDrawableRealPreviousDrawableLayer.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Reapplies stroke values to the existing layers without rebuilding. It does nothing before
     * the first updateBackground. The surface layer is updated only when the tinted layer exists.
     */
    public final void updateTintColors() {
        MaterialShapeDrawable materialShapeDrawableShapeDrawable = getShapeDrawable(false);
        MaterialShapeDrawable shapeDrawable = getShapeDrawable(true);
        if (materialShapeDrawableShapeDrawable != null) {
            float f1 = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            materialShapeDrawableShapeDrawable.setStrokeWidth(f1);
            materialShapeDrawableShapeDrawable.setStrokeColor(colorStateList);
            if (shapeDrawable != null) {
                float f2 = this.strokeWidth;
                int iResolveColor = this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : 0;
                shapeDrawable.setStrokeWidth(f2);
                shapeDrawable.setStrokeColor(ColorStateList.valueOf(iResolveColor));
            }
        }
    }
}
