package app.bottomsheet;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import w1.p_2;

/**
 * Holds a behavior and an enabled flag. Both are fixed at construction.
 */
public final class SheetStateListener implements p_2.a_2 {

    public final BottomSheetBehavior behavior;
    public final boolean enabled;

    public SheetStateListener(BottomSheetBehavior bottomSheetBehavior, boolean enabled) {
        behavior = bottomSheetBehavior;
        this.enabled = enabled;
    }
}
