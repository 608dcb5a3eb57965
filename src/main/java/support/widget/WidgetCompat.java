/*
 * Static wrappers, each passing one call to a platform method from API 23 or later, with no
 * version check or fallback of their own.
 */
package support.widget;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.Gravity;

public final class WidgetCompat {

    public static Object getAppOpsManager(Context context) {
        // The Class overload returns the service already typed as AppOpsManager, which is widened
        // to Object here.
        return context.getSystemService(AppOpsManager.class);
    }

    public static void centerLayer(LayerDrawable layerDrawable) {
        // Layer index 1 is the second layer, so the drawable must hold at least two layers.
        // setLayerSize below uses the same index.
        layerDrawable.setLayerGravity(1, Gravity.CENTER);
    }

    public static void setLayerSize(LayerDrawable layerDrawable, int width, int height) {
        layerDrawable.setLayerSize(1, width, height);
    }

    /**
     * The added spacing is passed first and the multiplier second, matching the builder's own
     * parameter order.
     */
    public static void setBuilderLineSpacing(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void setBuilderHyphenation(StaticLayout.Builder builder, int usageMode) {
        builder.setHyphenationFrequency(usageMode);
    }

    public static void setBuilderAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void setBuilderEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static void setBuilderIncludePad(StaticLayout.Builder bld, boolean pad) {
        bld.setIncludePad(pad);
    }
}
