/*
 * Scroller that remembers whether its current motion came from fling, and that reports zero
 * velocity on old platforms.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.Scroller;

public final class CompatScroller extends Scroller {
	
	private boolean flinging;
	
	public CompatScroller(final Context context) {
		super(context);
	}
	
	public final float getCurrVelocity() {
		// Scroller.getCurrVelocity exists only from API 14.
		return Build.VERSION.SDK_INT >= 14 ? super.getCurrVelocity() : 0.0f;
	}
	
	@Override
	public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY) {
		flinging = true;
		super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
	}
	
	@Override
	public final boolean computeScrollOffset() {
		final boolean result = super.computeScrollOffset();
		if ( !result ) {
			// A finished computation ends any fling.
			flinging = false;
		}
		return result;
	}
	
	public final boolean isFlinging() {
		// The flag is also cleared here once the scroller is finished, even if computeScrollOffset
		// was never called.
		return flinging && (flinging = !isFinished());
	}
}
