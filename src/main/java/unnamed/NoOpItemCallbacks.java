/*
 * Provides an EdgeEffectImpl whose operations do nothing, for use where no edge-effect object
 * exists. Because create returns null, the other methods may receive a null self, which none of
 * them reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Edge-effect implementation that does nothing: no object is created, it always reports finished, and
 * every other query returns false.
 */
final class NoOpItemCallbacks implements EdgeEffectImpl {

    @Override
    public final Object create(Context context) {
        return null;
    }

    @Override
    public final void setSize(Object self, int width, int height) { }

    @Override
    public final boolean isFinished(Object self) {
        return true;
    }

    @Override
    public final boolean onPull(Object self, float delta) {
        return false;
    }

    @Override
    public final boolean onRelease(Object self) {
        return false;
    }

    @Override
    public final boolean onAbsorb(Object self, int velocity) {
        return false;
    }

    @Override
    public final boolean draw(Object self, Canvas canvas) {
        return false;
    }

    @Override
    public final boolean isAnimating(Object self) {
        return false;
    }

}
