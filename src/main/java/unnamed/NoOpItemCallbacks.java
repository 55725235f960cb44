package unnamed;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Edge-effect implementation that does nothing: no object is created, it always reports ready, and
 * every other query returns false.
 */
final class NoOpItemCallbacks implements EdgeEffectImpl {

    @Override
    public final Object create(Context context) {
        return null;
    }

    @Override
    public final void onSizeChanged(Object self, int width, int height) { }

    @Override
    public final boolean isReady(Object self) {
        return true;
    }

    @Override
    public final boolean onScroll(Object self, float delta) {
        return false;
    }

    @Override
    public final boolean isDragging(Object self) {
        return false;
    }

    @Override
    public final boolean isVisibleAt(Object self, int y) {
        return false;
    }

    @Override
    public final boolean draw(Object self, Canvas canvas) {
        return false;
    }

    @Override
    public final boolean isSelected(Object self) {
        return false;
    }

}
