/*
 * Builds a MaterialButton background through ButtonBackgroundHelper and checks its layers and
 * later updates. The helper's public fields are set first, and updateBackground then builds a
 * ripple around an inset layer holding the shape drawables. updateStroke, setShapeAppearance and
 * updateInsets change those same drawables in place, which is why references taken earlier stay
 * valid for the later assertions.
 */
package app.button;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.allerel.cpuhardwareinfopro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ButtonBackgroundHelperTest {
    /**
     * Reads the current insets from the InsetDrawable in layer 0 of the ripple background; its
     * padding equals the inset on each side.
     */
    private static Rect insets(MaterialButton button) {
        Rect r = new Rect();
        ((InsetDrawable) ((RippleDrawable) button.getBackground()).getDrawable(0)).getPadding(r);
        return r;
    }

    @Test
    public void buildsLayersAndUpdatesShapeAndInsets() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MaterialButton button = new MaterialButton(activity);
        activity.setContentView(button);
        ShapeAppearanceModel shape = ShapeAppearanceModel.builder().setAllCornerSizes(12f).build();
        ButtonBackgroundHelper helper = new ButtonBackgroundHelper(button, shape);
        ColorStateList stroke = ColorStateList.valueOf(Color.RED);
        helper.strokeColor = stroke;
        helper.strokeWidth = 3;
        helper.cornerRadius = 12;
        helper.elevation = 5;
        // Adds a surface-colored layer beside the tinted one; getShapeDrawable(true) fetches it
        // below.
        helper.useSurfaceColor = true;
        helper.rippleColor = ColorStateList.valueOf(Color.BLUE);
        helper.insetLeft = 1;
        helper.insetBottom = 4;
        helper.updateBackground();

        RippleDrawable ripple = (RippleDrawable) button.getBackground();
        assertSame(helper.layerDrawable, ripple);
        // Only left 1 and bottom 4 were set, so top and right stay 0.
        assertEquals(new Rect(1, 0, 0, 4), insets(button));
        MaterialShapeDrawable tinted = helper.getShapeDrawable(false);
        assertSame(stroke, tinted.getStrokeColor());
        assertEquals(3f, tinted.getStrokeWidth(), 0f);
        assertEquals(5f, tinted.getElevation(), 0f);
        MaterialShapeDrawable surface = helper.getShapeDrawable(true);
        // The surface layer's stroke uses the theme's colorSurface instead of the given red stroke
        // color.
        assertEquals(MaterialColors.getColor(button, R.attr.colorSurface),
                surface.getStrokeColor().getDefaultColor());
        // The ripple's mask layer is the helper's mask drawable, which carries the original shape.
        assertSame(ripple.findDrawableByLayerId(android.R.id.mask), helper.getMaskDrawable());
        assertSame(shape, helper.getMaskDrawable().getShapeAppearanceModel());

        // Reapplying strokes takes the new width, not the corner radius.
        helper.strokeWidth = 7;
        helper.updateStroke();
        assertEquals(7f, tinted.getStrokeWidth(), 0f);
        assertEquals(7f, surface.getStrokeWidth(), 0f);

        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(30f).build();
        // The one new shape model reaches the tinted, surface and mask layers alike.
        helper.setShapeAppearance(round);
        assertSame(round, tinted.getShapeAppearanceModel());
        assertSame(round, surface.getShapeAppearanceModel());
        assertSame(round, helper.getMaskDrawable().getShapeAppearanceModel());

        // Padding moves by the inset change: top 0 -> 6, bottom 4 -> 1.
        int top = button.getPaddingTop();
        int bottom = button.getPaddingBottom();
        helper.updateInsets(6, 1);
        assertEquals(top + 6, button.getPaddingTop());
        // Bottom 4 -> 1 lowers the padding by 3, and the inset drawable now reports the new top
        // and bottom.
        assertEquals(bottom - 3, button.getPaddingBottom());
        assertEquals(new Rect(1, 6, 0, 1), insets(button));
    }
}
