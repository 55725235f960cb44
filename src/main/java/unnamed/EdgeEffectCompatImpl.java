/*
 * Implements EdgeEffectImpl over platform EdgeEffect objects. It creates CompatEdgeEffect
 * instances and casts each Object argument back before delegating. onPull, onRelease and onAbsorb
 * always return true. draw returns the platform result, which is true while more frames are
 * needed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

final class EdgeEffectCompatImpl implements EdgeEffectImpl {
	
	public Object create(Context context) { 
		return new CompatEdgeEffect(context); 
	}
	
	public void setSize(Object edgeEffect, int width, int height) {
		final EdgeEffect eg = (EdgeEffect) edgeEffect;
		eg.setSize(width, height);
	}
	
	public boolean isFinished(Object edgeEffect) {
		final EdgeEffect eg = (EdgeEffect) edgeEffect;
		return eg.isFinished();
	}
	
	public boolean onPull(Object edgeEffect, float deltaDistance) {
		final EdgeEffect eg = (EdgeEffect) edgeEffect;
		eg.onPull(deltaDistance);
		return true;
	}
	
	public boolean onRelease(Object edgeEffect) {
		final EdgeEffect eg = (EdgeEffect) edgeEffect;
		eg.onRelease();
		return true;
	}
	
	public boolean onAbsorb(Object edgeEffect, int velocity) {
		final EdgeEffect eg = (EdgeEffect) edgeEffect;
		eg.onAbsorb(velocity);
		return true;
	}
	
	public boolean draw(Object edgeEffect, Canvas canvas) {
		final EdgeEffect eg = (EdgeEffect) edgeEffect;
		return eg.draw(canvas);
	}
	
	public boolean isAnimating(Object edgeEffect) {
		// The cast requires an object made by create; a plain EdgeEffect would throw
		// ClassCastException here.
		final CompatEdgeEffect eg = (CompatEdgeEffect) edgeEffect;
		return eg.isAnimating();
	}
}
