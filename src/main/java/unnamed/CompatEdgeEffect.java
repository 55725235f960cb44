/*
 * Tracks whether the glow is playing an absorbed fling: onAbsorb sets the flag, and finish, onPull
 * and onRelease clear it.
 */
package unnamed;

import android.content.Context;
import android.widget.EdgeEffect;

/**
 * EdgeEffect that remembers whether it is still animating an absorbed fling.
 */
 final class CompatEdgeEffect extends EdgeEffect {
	
	private boolean absorbing;
	
	public CompatEdgeEffect(Context context) {
		super(context);
	}
	
	@Override
	public final void onAbsorb(int velocity) {
		absorbing = true;
		super.onAbsorb(velocity);
	}
	
	@Override
	public final void finish() {
		absorbing = false;
		super.finish();
	}
	
	@Override
	public final void onPull(float deltaDistance) {
		absorbing = false;
		super.onPull(deltaDistance);
	}
	
	@Override
	public final void onRelease() {
		absorbing = false;
		super.onRelease();
	}

	public final boolean isAnimating() {
		// The flag is also cleared once the effect has finished, so true means an absorb is still
		// running.
		return absorbing && (absorbing = !isFinished());
	}
}
