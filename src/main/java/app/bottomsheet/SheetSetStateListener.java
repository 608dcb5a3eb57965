package app.bottomsheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import i0.m_2;

/**
 * Forwards the state fixed at construction to the behavior's C method. It always reports the event
 * as handled.
 */
public final class SheetSetStateListener implements m_2 {

    public final BottomSheetBehavior behavior;
    public final int state;

    public SheetSetStateListener(BottomSheetBehavior bottomSheetBehavior, int i) {
        behavior = bottomSheetBehavior;
        state = i;
    }

    @Override // i0.m_2
    public final boolean a(View view) {
        this.behavior.C(this.state);
        return true;
    }
}
