/*
 * Holds a bottom sheet behavior and an enabled flag. It has no methods, so the values are only
 * used by code that reads the fields.
 */
package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateListener {

    public final BottomSheetBehavior behavior;
    public final boolean enabled;

    public SheetStateListener(BottomSheetBehavior bottomSheetBehavior, boolean enabled) {
        behavior = bottomSheetBehavior;
        this.enabled = enabled;
    }
}
