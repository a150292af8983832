/*
 * A click listener that does nothing, shared as one instance wherever a button must ignore taps.
 */
package android.bebras.ir.bebras.controller.contest;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
    }
}
