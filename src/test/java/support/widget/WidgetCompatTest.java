/*
 * Checks that the WidgetCompat helpers pass their values to the platform objects. It covers the
 * AppOpsManager lookup, the gravity and size of one LayerDrawable layer, and line spacing and
 * alignment on a StaticLayout.Builder. Each effect is read back from the platform object, not from
 * WidgetCompat.
 */
package support.widget;

import static org.junit.Assert.*;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetCompatTest {
    @Test
    public void platformCallsReachTheirTargets() {
        Context context = RuntimeEnvironment.getApplication();
        // assertSame requires the very instance the context's own service lookup returns.
        assertSame(context.getSystemService(AppOpsManager.class), WidgetCompat.getAppOpsManager(context));

        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(), new ColorDrawable()});
        WidgetCompat.centerLayer(layers);
        WidgetCompat.setLayerSize(layers, 40, 30);
        // centerLayer and setLayerSize are expected to change only layer 1. Layer 0 keeps
        // NO_GRAVITY and width -1, LayerDrawable's unset size.
        assertEquals(Gravity.CENTER, layers.getLayerGravity(1));
        assertEquals(Gravity.NO_GRAVITY, layers.getLayerGravity(0));
        assertEquals(40, layers.getLayerWidth(1));
        assertEquals(30, layers.getLayerHeight(1));
        assertEquals(-1, layers.getLayerWidth(0));

        // Lays out all four characters of "text" in a 50 px width, which is enough to read the
        // settings back through build().
        StaticLayout.Builder builder = StaticLayout.Builder.obtain("text", 0, 4, new TextPaint(), 50);
        WidgetCompat.setBuilderLineSpacing(builder, 4f, 1.5f);
        WidgetCompat.setBuilderAlignment(builder, Layout.Alignment.ALIGN_OPPOSITE);
        StaticLayout layout = builder.build();
        // A delta of 0 demands exact floats, so the values must reach the builder unchanged.
        assertEquals(4f, layout.getSpacingAdd(), 0f);
        assertEquals(1.5f, layout.getSpacingMultiplier(), 0f);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, layout.getAlignment());
    }
}
