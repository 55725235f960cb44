/*
 * Holds the crop rectangle and the image bounds it must stay inside, both in the view's scaled
 * image coordinates, and draws the overlay with OpenGL stencil passes. CropImageView calls init
 * with the unscaled image rect, then setScale to fit, and writes the drag fields directly from its
 * touch handler. Each move, resize, pinch or aspect change builds a candidate rect and passes it
 * to constrainRect, which clamps it and stores it in cropRect. aspectRatio keeps the shape during
 * edits, while fixedRatio, set from a target size, limits the rect through maxSize and sets
 * cropWidth.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.oblatia.egl.ui.GlCanvas;
import com.oblatia.egl.ui.GlPaint;
import com.oblatia.egl.ui.GlSprite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

final class CropState
{

    GlPaint borderPaint;
    GlPaint guidePaint;
    
	/**
	 * Scratch rects rebuilt by draw each frame: innerInsetRect is cropRect inset by 2 px, and
	 * innerRect and outerRect are scaled copies of it.
	 */
	RectF innerRect;
    RectF outerRect;
    RectF innerInsetRect;
    
    /**
     * Handle tolerance in dp, converted to minSize in pixels.
     */
    private int handleSize;
    GlSprite horizontalHandle;

    GlSprite verticalHandle;

    /**
     * Pivot of the last setScale call; getVisibleRect divides the scale out about this point.
     */
    PointF scaleCenter;

    final CropImageView owner;

    /**
     * Area the crop must stay inside, scaled with the image; init requires its unscaled form to
     * start at 0,0.
     */
    RectF bounds;

    RectF cropRect;

    /**
     * dragStart and cropRectStart hold the touch point and rect at the start of a drag or pinch.
     * dragOffset is the current touch in crop coordinates. tempRect is the candidate rect handed
     * to constrainRect.
     */
    PointF dragStart;
    RectF cropRectStart;
    PointF dragOffset;
    RectF tempRect;

    /**
     * Largest rect of fixedRatio that fits in bounds; it is set only when fixedRatio is positive
     * and is scaled by setScale.
     */
    PointF maxSize;
    /**
     * Width divided by height kept while editing; zero or less means free.
     */
    float aspectRatio;
    /**
     * Ratio from setTargetSize; -1 means none.
     */
    float fixedRatio;

    int dragMode;
    
    /**
     * Pixel tolerance around the edges; constrainRect rejects rects under four times this in
     * either dimension.
     */
    public int minSize;
    
    float scale;
    private float density;
    
    /**
     * Crop width
     */
    float cropWidth;
    
    /**
     * Crop height
     */
    float cropHeight;
    
    float targetWidth;
    
    float targetHeight;
    
    /**
     * True to crop free aspect
     */
    boolean freeAspect;
    
    /**
     * Buffer to store vertices before drawing
     */
    FloatBuffer vertexBuffer;    

    /**
     * True if position is dragging
     */
    public static final int FLAG_MOVE = 1 << 0;
    
    /**
     * Left flag
     */
    public static final int FLAG_LEFT = 1 << 1;
    
    /**
     * Right flag
     */
    public static final int FLAG_RIGHT = 1 << 2;
    
    /**
     * Top flag
     */
    public static final int FLAG_TOP = 1 << 5;
    
    /**
     * Bottom flag
     */
    public static final int FLAG_BOTTOM = 1 << 6;

    /**
     * Set only by initPinch; it is outside the resize mask, so drag code treats it as neither move
     * nor resize.
     */
    public static final int FLAG_PINCH = 1 << 7;

    public static final int FLAG_NONE = 0;

    public static final int FLAG_RESIZE_MASK = FLAG_LEFT | FLAG_RIGHT | FLAG_TOP | FLAG_BOTTOM;
    
    /**
     * Constructor
     * @param owner View that owns this crop state
     */
    public CropState(CropImageView owner)
    {
        this.owner = owner;
        handleSize = 15;
        targetWidth = -1;
        targetHeight = -1;
        bounds = new RectF();
        cropRect = new RectF();
        scaleCenter = new PointF();
        dragStart = new PointF();
        cropRectStart = new RectF();
        fixedRatio = -1.0f;
        dragOffset = new PointF();
        tempRect = new RectF();
        innerRect = new RectF();
        outerRect = new RectF();
        innerInsetRect = new RectF();
        maxSize = new PointF();
        aspectRatio = -1.0f;        
        // Uses handleSize, so that field must be assigned first.
        minSize = ViewUtils.dpToPx(handleSize);
        verticalHandle = createHandle(HandleStyles.VERTICAL);
        horizontalHandle = createHandle(HandleStyles.HORIZONTAL);
        
        Resources res = owner.getContext().getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        density = metrics.density;
        scale = 1;
    }
    
    private GlSprite createHandle(int resId)
    {
    	return new GlSprite(this.owner.getContext(), resId);
    }    

    public final void init(RectF cropLimits)
    {
        // The unscaled limits must start at the origin; a left or top beyond 1e-5 throws.
        if (Math.abs(cropLimits.left) > 1e-05 || Math.abs(cropLimits.top) > 1e-05)
        {
            throw new RuntimeException("Limits must be zero based");
        }
        bounds.set(cropLimits);
        setAspectRatio(aspectRatio);
    }    
    
    public final void setAspectRatio(float aspect)
    {
        aspectRatio = aspect;

        float w = bounds.width() * 1.0f;
        float h = bounds.height() * 1.0f;
        
        // For bounds 1000x800 with fixedRatio 1.78, 1000/1.78 = 562 fits in 800, so maxSize is
        // 1000x562.
        if (fixedRatio > 0)
        {
            if (bounds.width() / fixedRatio <= bounds.height())
            {
                maxSize.set(bounds.width(), bounds.width() / fixedRatio);
            }
            else
            {
                maxSize.set(bounds.height() * fixedRatio, bounds.height());
            }
        }

        // Restarts at the origin; the offset at the end centres the rect.
        cropRect.setEmpty();
        
        if (aspect > 0)
        {
            // For bounds 0..1000 x 0..800: aspect 2 gives 500 < 720, so the rect is 1000x500;
            // aspect 1 gives 1000, which is not below 720, so the rect is 800x800.
            if (w / aspect < bounds.bottom * 0.9)
            {
                cropRect.bottom = w / aspect;
                cropRect.right = w;
            }
            else
            {
                cropRect.right = h * aspect;
                cropRect.bottom = h;
            }
        }
        else
        {
            // When fixedRatio is -1, any positive bounds ratio passes, so the crop covers the
            // whole bounds.
            if (bounds.width() / bounds.height() >= fixedRatio)
            {
                cropRect.right = bounds.width();
                cropRect.bottom = bounds.height();
            }
            else
            {
                cropRect.right = maxSize.x;
                cropRect.bottom = maxSize.y;
            }
        }

        constrainRect(cropRect);
        // Shifts by half the gap to bounds.right and bounds.bottom: a right of 800 with
        // bounds.right 1000 moves 100.
        cropRect.offset((bounds.right - cropRect.right) / 2.0f, (bounds.bottom - cropRect.bottom) / 2.0f);
        owner.invalidate();
    }
    
    final boolean hasFlag(int value)
    {
        return ((dragMode & value) != 0);
    }

    final void setScale(float scale, PointF center)
    {
        // Ratio of the new scale to the current one, so calls compose to an absolute scale: going
        // from 1 to 0.5 uses 0.5, and then from 0.5 to 2 uses 4.
        float dz = scale / this.scale;

        CropMath.scaleRect(bounds, dz, center);

        maxSize.x *= dz;
        maxSize.y *= dz;

        CropMath.scaleRect(cropRect, dz, center);

        this.scale = scale;
        // Keeps the caller's PointF itself, not a copy.
        scaleCenter = center;
    }

    final void initPinch()
    {
        cropRectStart.set(cropRect);
        dragMode = FLAG_PINCH;
        owner.invalidate();
    }

    final void pinch(float d)
    {
        tempRect.set(cropRectStart);

        // Each side grows by d/2.8. For example, d = 140 gives dx = 50 and, at ratio 2, dy = 25,
        // so the rect gains 100 in width and 50 in height. A negative d shrinks it.
        float dx = d / 1.4f;
        dx = dx / 2;

        float ratio = aspectRatio;
        if (ratio <= 0)
        {
            ratio = cropRect.width() / cropRect.height();
        }

        float dy = dx / ratio;
        tempRect.inset(-dx, -dy);
        constrainRect(tempRect);
        owner.invalidate();
    }

    final void constrainRect(RectF r)
    {
        // Too-small candidates are dropped, so cropRect keeps its last accepted value; with
        // minSize 40, anything under 160 px in either dimension is dropped.
        if (r.width() < minSize * 4 || r.height() < minSize * 4)
        {
            return;
        }

        // Trims the right edge to the bounds width and, with an aspect set, recomputes the other
        // side.
        if (r.width() > bounds.width())
        {
            r.right -= r.width() - bounds.width();

            if (aspectRatio > 0)
            {
                r.bottom = r.top + (r.width() / aspectRatio);
            }
        }

        if (r.height() > bounds.height())
        {
            r.bottom -= r.height() - bounds.height();

            if (aspectRatio > 0)
            {
                r.right = r.left + (r.height() * aspectRatio);
            }
        }

        if (fixedRatio > 0)
        {
            float currentRatio = r.width() / r.height();

            if (cropRectStart.isEmpty())
            {
                cropRectStart.set(r);
            }

            // Only a rect narrower than fixedRatio is corrected, and only for edge drags. With
            // ratio 2 and a 300x200 rect dragged by its left edge, the height becomes 150, capped
            // by maxSize.
            if (currentRatio < fixedRatio)
            {
                float startHeight = r.height();
                float fixedWidth = startHeight * fixedRatio;
                float fixedHeight = r.width() / fixedRatio;

                if ((dragMode & (FLAG_LEFT | FLAG_RIGHT)) != 0)
                {
                    if (fixedHeight > maxSize.y)
                    {
                        r.right = r.left + maxSize.x;
                        fixedHeight = maxSize.y;
                    }

                    r.bottom = r.top + fixedHeight;
                }

                if ((dragMode & (FLAG_TOP | FLAG_BOTTOM)) != 0)
                {
                    if (fixedWidth > maxSize.x)
                    {
                        r.bottom = r.top + maxSize.y;
                        fixedWidth = maxSize.x;
                    }

                    r.right = r.left + fixedWidth;
                }
                currentRatio = r.width() / r.height();
            }
            // The result is used by draw as the horizontal guide factor; 1 when the ratio matches.
            cropWidth = fixedRatio / currentRatio;
        }

        // Shifts the rect back inside bounds without resizing; the width and height were already
        // capped above.
        if (r.left < bounds.left)
        {
            r.offset(bounds.left - r.left, 0);
        }

        if (r.right > bounds.right)
        {
            r.offset(bounds.right - r.right, 0);
        }

        if (r.top < bounds.top)
        {
            r.offset(0, bounds.top - r.top);
        }

        if (r.bottom > bounds.bottom)
        {
            r.offset(0, bounds.bottom - r.bottom);
        }

        cropRect.set(r);
    }
    
    public void draw(GlCanvas canvas)
    {
		// True for any drag or pinch, which draws the handles fully opaque.
		boolean isDraggingCropRect = dragMode != 0;
    	
    	if (borderPaint == null)
		{
			borderPaint = new GlPaint();
			borderPaint.color = 0xFF00FF00;
			borderPaint.setStrokeWidth(2);
		}

		if (guidePaint == null)
		{
			guidePaint = new GlPaint(borderPaint);
			guidePaint.setStrokeWidth(1);
			guidePaint.color = 0xA000FF00;
		}

		GL11 gl = canvas.getGl();

		innerInsetRect.set(cropRect);
		innerInsetRect.inset(2, 2);

		innerRect.set(innerInsetRect);
		outerRect.set(innerInsetRect);

		// Guides are drawn only when both factors are positive.
		if (cropWidth > 1e-5 && cropHeight > 1e-5)
		{
			CropMath.scaleRectAboutCenter(innerRect, cropWidth, cropHeight);
			
			// Cross-divides, so the inner width is compared with the crop height and the inner
			// height with the crop width.
			float snappedCropWidth = innerRect.width() / cropRect.height();
			float snappedCropHeight = innerRect.height() / cropRect.width();

			if (snappedCropHeight <= 1 && snappedCropWidth <= 1 && !freeAspect)
			{
				CropMath.scaleRectAboutCenter(outerRect, snappedCropHeight, snappedCropWidth);

				CropState.beginStencilWrite(gl);
				FloatBuffer v = vertexBuffer;
				if (v == null)
				{
					// 160 bytes is 40 floats, that is 20 x,y points. It is allocated once and
					// reused.
					v = ByteBuffer.allocateDirect(4 * 5 * 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
				}
				v.position(0);
				// The points trace the outline joining innerRect's left and right sides to
				// outerRect's top, bottom and outer sides.
				v.put(innerRect.right);
				v.put(innerRect.top);

				v.put(innerRect.right);
				v.put(outerRect.top);

				v.put(innerRect.right);
				v.put(outerRect.top);

				v.put(outerRect.right);
				v.put(outerRect.top);

				v.put(outerRect.right);
				v.put(outerRect.top);

				v.put(outerRect.right);
				v.put(outerRect.bottom);

				v.put(outerRect.right);
				v.put(outerRect.bottom);

				v.put(innerRect.right);
				v.put(outerRect.bottom);

				v.put(innerRect.right);
				v.put(outerRect.bottom);

				v.put(innerRect.right);
				v.put(innerRect.bottom);

				v.put(innerRect.left);
				v.put(innerRect.bottom);

				v.put(innerRect.left);
				v.put(outerRect.bottom);

				v.put(innerRect.left);
				v.put(outerRect.bottom);

				v.put(outerRect.left);
				v.put(outerRect.bottom);

				v.put(outerRect.left);
				v.put(outerRect.bottom);

				v.put(outerRect.left);
				v.put(outerRect.top);

				v.put(outerRect.left);
				v.put(outerRect.top);

				v.put(innerRect.left);
				v.put(outerRect.top);

				v.put(innerRect.left);
				v.put(outerRect.top);

				v.put(innerRect.left);
				v.put(innerRect.top);

				v.position(0);
				vertexBuffer = v;
				canvas.drawVertices(vertexBuffer, borderPaint);
				// When ScreenUtils reports landscape, the lines run across the top and bottom;
				// otherwise they run down the left and right.
				boolean portrait = ScreenUtils.isLandscape(ExFactory.getAppContext());
				float left = innerRect.left;
				float top = outerRect.top;

				float right = innerRect.right;
				float bottom = outerRect.bottom;
				if (portrait)
				{
					canvas.drawLine(left, top, right, top, borderPaint);
					canvas.drawLine(left, bottom, right, bottom, borderPaint);
				}
				else
				{
					canvas.drawLine(left, top, left, bottom, borderPaint);
					canvas.drawLine(right, top, right, bottom, borderPaint);
				}
				// While the stencil is being written, filling with colour 0 marks these areas so
				// the next fill skips them.
				canvas.fillRect(innerRect, 0);
				canvas.fillRect(outerRect, 0);

				CropState.beginStencilTest(gl);
				canvas.fillRect(innerInsetRect, 0x40000000);
				CropState.endStencil(gl);
			}
			else
			{
				CropState.beginStencilWrite(gl);

				canvas.drawRect(innerRect, borderPaint);
				canvas.fillRect(innerRect, 0);

				CropState.beginStencilTest(gl);
				canvas.fillRect(innerInsetRect, 0x40000000);
				CropState.endStencil(gl);
			}
		}

		// dim everything outside the crop rectangle
		CropState.beginStencilWrite(gl);
		// Marks innerInsetRect so the dimming fill, bounds plus 2 px on each side, skips the crop
		// interior.
		canvas.fillRect(innerInsetRect, 0);
		canvas.drawRect(innerInsetRect, borderPaint);

		CropState.beginStencilTest(gl);
		canvas.fillRect(bounds.left - 2, bounds.top - 2, bounds.right + 2, bounds.bottom + 2, 0x80000000);
		CropState.endStencil(gl);

		// One handle at the midpoint of each edge: horizontal sprites on the top and bottom,
		// vertical sprites on the left and right.
		CropState.drawHandle(isDraggingCropRect, horizontalHandle, canvas, cropRect.left, cropRect.top + 2, cropRect.right, cropRect.top);				
		CropState.drawHandle(isDraggingCropRect, horizontalHandle, canvas, cropRect.left, cropRect.bottom - 2, cropRect.right, cropRect.bottom);
		CropState.drawHandle(isDraggingCropRect, verticalHandle, canvas, cropRect.left, cropRect.top, cropRect.left + 2, cropRect.bottom);		
		CropState.drawHandle(isDraggingCropRect, verticalHandle, canvas, cropRect.right, cropRect.top, cropRect.right - 2, cropRect.bottom);
    }    
    
	/**
	 * Centres the sprite on the box's midpoint; for a box from 100 to 500 and a sprite 40 wide, x
	 * = 300 - 20 = 280. The alpha is 1.0 while dragging and 0.6 otherwise.
	 */
	static void drawHandle(boolean isDraggingCropRect, GlSprite handle, GlCanvas canvas, float left, float top, float right, float bottom)
	{
		float w = handle.getWidth();
		float h = handle.getHeight();
		canvas.save();
		canvas.translate(left + ((right - left) / 2) - (w / 2), top + ((bottom - top) / 2) - (h / 2));
		canvas.setAlpha(isDraggingCropRect ? 0.4f + 0.6f : 0.6f);
		handle.draw(canvas);
		canvas.restore();
	}    
    
	/**
	 * Clears the stencil and writes 1 wherever the following draws pass.
	 */
	static void beginStencilWrite(GL11 gl)
	{
		gl.glEnable(GL11.GL_STENCIL_TEST);
		gl.glClear(GL11.GL_STENCIL_BUFFER_BIT);
		gl.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE);
		gl.glStencilFunc(GL11.GL_ALWAYS, 1, 1);
	}

	/**
	 * Later draws appear only where the stencil is not 1, and the stencil is left unchanged.
	 */
	static void beginStencilTest(GL11 gl)
	{
		gl.glEnable(GL11.GL_STENCIL_TEST);
		gl.glStencilFunc(GL11.GL_NOTEQUAL, 1, 1);
		gl.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_KEEP);
	}

	static void endStencil(GL11 gl)
	{
		gl.glDisable(GL11.GL_STENCIL_TEST);
	}    
}
