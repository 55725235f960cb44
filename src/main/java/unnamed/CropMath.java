/*
 * Static geometry helpers for the crop view: scaling a rect about a point or about its own centre,
 * measuring two-finger spacing, and hit tests with a tolerance.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

final class CropMath
{
    private CropMath()
    {
    }

    /**
     * Multiplies each edge's distance from the centre by dz. A null centre means the origin: left
     * 10 with dz 2 becomes 20.
     */
    static void scaleRect(RectF r, float dz, PointF center)
    {
		float centerX = 0;
		float centerY = 0;

		if (center != null)
		{
			centerX = center.x;
			centerY = center.y;
		}

		float left = centerX + ((r.left - centerX) * dz);
		float top = centerY + ((r.top - centerY) * dz);
		float right = centerX + ((r.right - centerX) * dz);
		float bottom = centerY + ((r.bottom - centerY) * dz);
		r.set(left, top, right, bottom);
	}

    /**
     * Keeps the centre and scales width and height separately; a rect 100 wide with wRatio 0.5
     * becomes 50 wide on the same centre.
     */
    static void scaleRectAboutCenter(RectF r, float wRatio, float hRatio)
    {
		float w = r.width();
		float h = r.height();
		float cx = r.left + w / 2;
		float cy = r.top + h / 2;
		float pw = w * wRatio;
		float ph = h * hRatio;
		float left = cx - pw / 2;
		float top = cy - ph / 2;
		float right = cx + pw / 2;
		float bottom = cy + ph / 2;
		r.set(left, top, right, bottom);
	}    
    
    /**
     * Distance between pointers 0 and 1, so the event must carry at least two pointers.
     */
    static float getPinchSpacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Both tests are inclusive: the span, or the target, widened by range on each side.
     */
    static boolean isInRange(float value, float range, float start, float end)
    {
        return (value >= start - range && value <= end + range);
    }

    static boolean isNear(float value, float range, float target)
    {
        return (value >= target - range && value <= target + range);
    }
}
