/*
 * Builds and maintains a MaterialButton's background: a tinted shape layer over a surface stroke
 * layer, with ripple feedback and insets. updateBackground rebuilds the whole stack from the
 * fields and stores the layer list. getShapeDrawable and getMaskDrawable dig layers back out of
 * that list, so setShapeAppearance and updateStroke can change them in place. From API 21 a
 * RippleDrawable wraps an inset two-layer list; on earlier levels an inset wraps a three-layer
 * list that ends in a compat ripple.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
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

public final class ButtonBackgroundHelper {

    /**
     * Chooses the RippleDrawable layout in updateBackground and the extra unwrap step in
     * getShapeDrawable.
     */
    public static final boolean isApi21;

    /**
     * On these levels setShapeAppearance rebuilds the whole background instead of reshaping the
     * existing layers.
     */
    public static final boolean isApi21To22;

    public final MaterialButton button;

    /**
     * The four insets go to the InsetDrawable around the layers. Top and bottom change through
     * updateInsets, which also shifts the padding.
     */
    public int insetBottom;

    public int insetLeft;

    public int insetRight;

    public int insetTop;

    public PorterDuff.Mode backgroundTintMode;

    public ColorStateList backgroundTint;

    public int cornerRadius;

    /**
     * Set by updateBackground: the RippleDrawable from API 21, otherwise the inner three-layer
     * list. It is null before the first build, and the getters then return null.
     */
    public LayerDrawable layerDrawable;

    public Drawable rippleMask;

    public boolean useSurfaceColor;

    public int elevation;

    public int strokeWidth;

    /**
     * While true, updateInsets does not rebuild the background, and setShapeAppearance takes the
     * in-place path even on API 21 and 22.
     */
    public boolean pendingLayout;

    public ColorStateList strokeColor;

    public ShapeAppearanceModel shapeAppearance;

    public ColorStateList rippleColor;

    public boolean drawTintedBackground = false;

    public boolean checkableFlag = true;

    public boolean checkable = false;

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        isApi21 = sdkInt >= Build.VERSION_CODES.LOLLIPOP;
        isApi21To22 = sdkInt >= Build.VERSION_CODES.LOLLIPOP && sdkInt <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public ButtonBackgroundHelper(MaterialButton materialButton, ShapeAppearanceModel shapeAppearanceModel) {
        this.button = materialButton;
        this.shapeAppearance = shapeAppearanceModel;
    }

    /**
     * Returns the ripple mask layer. It is index 2 in the three-layer list used before API 21,
     * otherwise index 1, the RippleDrawable's mask. Returns null with fewer than two layers.
     */
    public final Shapeable getMaskDrawable() {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        return (Shapeable) (layerDrawable.getNumberOfLayers() > 2 ? layerDrawable.getDrawable(2) : layerDrawable.getDrawable(1));
    }

    /**
     * From API 21 the layer list sits inside the InsetDrawable at index 0 of the RippleDrawable,
     * so it is unwrapped first. In the list, index 0 is the surface layer and index 1 the tinted
     * one, so true selects the surface layer.
     */
    public final MaterialShapeDrawable getShapeDrawable(boolean surface) {
        LayerDrawable layerDrawable = this.layerDrawable;
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        if (isApi21) {
            layerDrawable = (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable();
        }
        return (MaterialShapeDrawable) layerDrawable.getDrawable(!surface ? 1 : 0);
    }

    public final void setShapeAppearance(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearance = shapeAppearanceModel;
        // The rebuild installs a new inset background, which can change the button's padding. The
        // padding is therefore saved before the rebuild and restored after it.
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
        // Otherwise each existing layer takes the new model in place, and any layer that is absent
        // is skipped.
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeAppearanceModel);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeAppearanceModel);
        }
    }

    /**
     * Moves the padding by the change in inset, so the content keeps its place inside the inset
     * edge. Example: padding top 10, old inset 4 and new inset 6 give a padding top of 10 + 6 - 4
     * = 12.
     */
    public final void updateInsets(int newInsetTop, int newInsetBottom) {
        MaterialButton materialButton = this.button;
        int paddingStart = ViewCompat.getPaddingStart(materialButton);
        int paddingTop = materialButton.getPaddingTop();
        int paddingEnd = ViewCompat.getPaddingEnd(materialButton);
        int paddingBottom = materialButton.getPaddingBottom();
        // The old insets must be read before the fields are replaced, because the padding change
        // below needs them.
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.pendingLayout) {
            updateBackground();
        }
        ViewCompat.setPaddingRelative(materialButton, paddingStart, paddingTop + newInsetTop - oldInsetTop, paddingEnd, paddingBottom + newInsetBottom - oldInsetBottom);
    }

    /**
     * Rebuilds every layer from the current fields and installs the result as the button
     * background. Each call creates new drawables, so layers fetched before the call are no longer
     * the ones shown.
     */
    public final void updateBackground() {
        Drawable background;
        MaterialShapeDrawable tintedDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        MaterialButton materialButton = this.button;
        tintedDrawable.initializeElevationOverlay(materialButton.getContext());
        DrawableCompat.setTintList(tintedDrawable, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableCompat.setTintMode(tintedDrawable, mode);
        }
        tintedDrawable.setStrokeWidth(this.strokeWidth);
        // setStrokeColor is an identity compare. Only a different ColorStateList instance
        // triggers onStateChange.
        tintedDrawable.setStrokeColor(this.strokeColor);
        MaterialShapeDrawable surfaceDrawable = new MaterialShapeDrawable(this.shapeAppearance);
        // The fill is transparent. The stroke is colorSurface when useSurfaceColor is set,
        // otherwise transparent.
        surfaceDrawable.setTint(Color.TRANSPARENT);
        int surfaceStrokeColor = this.useSurfaceColor ? MaterialColors.getColor(materialButton, R.attr.colorSurface) : Color.TRANSPARENT;
        surfaceDrawable.setStrokeWidth(this.strokeWidth);
        surfaceDrawable.setStrokeColor(ColorStateList.valueOf(surfaceStrokeColor));
        if (isApi21) {
            MaterialShapeDrawable maskDrawable = new MaterialShapeDrawable(this.shapeAppearance);
            this.rippleMask = maskDrawable;
            DrawableCompat.setTint(maskDrawable, Color.WHITE);
            // The list holds the surface layer first and the tinted layer second, the order that
            // getShapeDrawable relies on.
            RippleDrawable rippleDrawable = new RippleDrawable(RippleUtils.sanitizeRippleDrawableColor(this.rippleColor), new InsetDrawable(new LayerDrawable(new Drawable[]{surfaceDrawable, tintedDrawable}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
            this.layerDrawable = rippleDrawable;
            background = rippleDrawable;
        } else {
            // Before API 21 the ripple is a compat drawable drawn as a third layer on top, which
            // getMaskDrawable finds at index 2.
            this.rippleMask = new RippleDrawableCompat(this.shapeAppearance);
            DrawableCompat.setTintList(this.rippleMask, RippleUtils.sanitizeRippleDrawableColor(this.rippleColor));
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{surfaceDrawable, tintedDrawable, this.rippleMask});
            this.layerDrawable = layerDrawable;
            background = new InsetDrawable(layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
        }
        materialButton.setBackgroundDrawable(background);
        // Elevation and the current drawable state are applied after install, so the new tinted
        // layer matches the button's state at once.
        MaterialShapeDrawable tintedLayer = getShapeDrawable(false);
        if (tintedLayer != null) {
            tintedLayer.setElevation(this.elevation);
            tintedLayer.setState(materialButton.getDrawableState());
        }
    }

    /**
     * Applies strokeWidth and strokeColor to the existing layers without a rebuild. The surface
     * layer is only updated when the tinted layer exists.
     */
    public final void updateStroke() {
        MaterialShapeDrawable tintedLayer = getShapeDrawable(false);
        MaterialShapeDrawable surfaceLayer = getShapeDrawable(true);
        if (tintedLayer != null) {
            tintedLayer.setStrokeWidth(this.strokeWidth);
            tintedLayer.setStrokeColor(this.strokeColor);
            if (surfaceLayer != null) {
                int surfaceStrokeColor = this.useSurfaceColor ? MaterialColors.getColor(this.button, R.attr.colorSurface) : Color.TRANSPARENT;
                surfaceLayer.setStrokeWidth(this.strokeWidth);
                surfaceLayer.setStrokeColor(ColorStateList.valueOf(surfaceStrokeColor));
            }
        }
    }
}
