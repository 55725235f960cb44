package unnamed;

import android.content.Context;
import android.graphics.Canvas;

// Operations on an EdgeEffect that is passed around as a plain Object.
interface EdgeEffectImpl {
	/**
	 * Returns the opaque effect object that every other method here expects to be handed back.
	 */
	public Object create(Context context);
	public void setSize(Object edgeEffect, int width, int height);
	public boolean isFinished(Object edgeEffect);
	public boolean onPull(Object edgeEffect, float deltaDistance);
	public boolean onAbsorb(Object edgeEffect, int velocity);
	public boolean draw(Object edgeEffect, Canvas canvas);
	public boolean onRelease(Object edgeEffect);
	public boolean isAnimating(Object edgeEffect);
}
