/*
 * Each method forwards to one shared EdgeEffectImpl, passing along the opaque effect object that
 * the implementation created. Callers therefore never branch on the API level themselves, and on
 * older devices every call goes to the do-nothing implementation.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

/**
 * Glow at an edge of a scrolling view: an edge effect handled through EdgeEffectImpl, which is a
 * platform EdgeEffect from API 14 on and does nothing before.
 */
public final class EdgeGlow {
	/**
	 * Chosen once, when the class loads, and shared by every instance.
	 */
	private static final EdgeEffectImpl IMPL = Build.VERSION.SDK_INT >= 14 ? new EdgeEffectCompatImpl() : new NoOpItemCallbacks();

	private final Object edgeEffect;

	public EdgeGlow(final Context context) {
		edgeEffect = IMPL.create(context);
	}

	public final void setSize(final int width, final int height) {
		IMPL.setSize(edgeEffect, width, height);
	}

	public final boolean isFinished() {
		return IMPL.isFinished(edgeEffect);
	}

	public final boolean onPull(final float deltaDistance) {
		return IMPL.onPull(edgeEffect, deltaDistance);
	}

	public final boolean onRelease() {
		return IMPL.onRelease(edgeEffect);
	}

	public final boolean absorb(final int velocity) {
		return IMPL.onAbsorb(edgeEffect, velocity);
	}

	public final boolean isActive() {
		return IMPL.isAnimating(edgeEffect);
	}

	public final boolean draw(final Canvas canvas) {
		return IMPL.draw(edgeEffect, canvas);
	}
}
