/*
 * Wraps a view in a FrameLayout that takes over the view's layout params and holds the view as its
 * only child. It saves and restores only the frame's own instance state, so the wrapped view's
 * state is not passed on through it.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class FrameWrapper extends FrameLayout {

    static ViewGroup wrapInFrame(final View root) {
        final FrameWrapper frame = new FrameWrapper(root.getContext());
        final ViewGroup.LayoutParams rootLayout = root.getLayoutParams();
        if (rootLayout != null) {
            frame.setLayoutParams(rootLayout);
        }
        // -1 is MATCH_PARENT for both sides, so root fills the frame, which now carries root's old
        // params.
        root.setLayoutParams(new LayoutParams(-1, -1));
        frame.addView(root);
        return frame;
    }

    public FrameWrapper(final Context context) {
        super(context);
    }

    @Override
    protected final void dispatchSaveInstanceState(final SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected final void dispatchRestoreInstanceState(final SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }
}
