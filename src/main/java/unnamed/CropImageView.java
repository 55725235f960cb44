/*
 * Displays a tiled GL image centred in the view, with a crop overlay the user can move, resize
 * from one edge, or grow and shrink with two fingers. setImage and onLayout both run fitImage,
 * which waits until the image is loaded and the view has a size, then scales the image and the
 * CropState bounds together. onDraw translates by the centring offset, scales the image about its
 * pivot and lets CropState draw over it. onTouchEvent sends pinches to CropState and single-finger
 * drags through its own hit test. getVisibleRect maps the crop back to source-image pixels.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.oblatia.egl.ui.GlCanvas;
import com.oblatia.egl.ui.GlDrawableView;
import com.oblatia.egl.ui.ImageTile;
import com.oblatia.egl.ui.TileImageSource;
import com.pelmetix.lib.utils.HbImage;

/**
 * Responsible for drawing image
 *
 */
public class CropImageView extends GlDrawableView
{
    private static final String TAG = CropImageView.class.getSimpleName();

    /**
     * Crop overlay, created in the constructor and only assigned there, so the null checks on it
     * below always pass.
     */
    private CropState cropState;
    private ImageTile imageDrawable;

    private HbImage image;
    /**
     * Centre of the loaded image; the image and the crop bounds are both scaled about this point.
     */
    private PointF pivot;

    /**
     * Loaded image at the origin in unscaled pixels; onDraw scales a copy of it every frame.
     */
    private RectF imageRect;
	/**
	 * Translation that centres the unscaled image in the view. Touch points subtract it to reach
	 * crop coordinates, and while it is null, before the first fit, crop touches are not handled.
	 */
	private PointF imageOffset;
    private float scale;
    /**
     * Full source-image size, which can differ from the loaded size; getVisibleRect uses the ratio
     * of the two.
     */
    private RectF imageBounds;

    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;

    private float pinchStartDistance;
    /**
     * Minimum finger spacing, in pixels, before a pinch starts.
     */
    private float touchSlop;

    private boolean pinching = false;

    /**
     * Reused each frame so onDraw does not allocate.
     */
    private RectF drawRect = new RectF();

    private Context context;

    /**
     * Constructor
     */
    public CropImageView(Context context)
    {
    	// Must be stored before CropState is built, because the CropState constructor reads
    	// resources through getContext.
    	this.context = context;
		touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
		cropState = new CropState(this);
    }

    public final void setAspectRatio(float ratio)
    {
    	cropState.setAspectRatio(ratio);
    }
    
    protected final Context getContext()
    {
    	return this.context;
    }    

    public final void setImage(HbImage image)
    {
        this.image = image;

        // Released here because fitImage may not be able to run yet; while imageDrawable is null,
        // onDraw draws nothing from the previous image.
        if (imageDrawable != null)
        {
            imageDrawable.release();
            imageDrawable = null;
        }

        fitImage();
        refreshLayout();
        invalidate();
    }

    private void fitImage()
    {
        // Does nothing until the image is loaded and the view has a positive size. Both setImage
        // and onLayout call it, so whichever comes last completes the fit.
        if (image != null && image.isLoaded() && viewWidth > 0 && viewHeight > 0)
        {
            imageBounds = new RectF(0, 0, image.getSourceWidth(), image.getSourceHeight());
            this.imageWidth = image.getLoadedWidth();
            this.imageHeight = image.getLoadedHeight();

            if (this.imageWidth > 0 && this.imageHeight > 0)
            {
                imageRect = new RectF(0, 0, this.imageWidth, this.imageHeight);
                // Integer division, so for an odd size the pivot rounds down.
                pivot = new PointF(this.imageWidth / 2, this.imageHeight / 2);
                // Resets CropState's scale to 1 before init, so the bounds it stores are unscaled
                // and the later setScale multiplies them by the full fit factor.
                setScale(1);
                cropState.init(imageRect);
                if (imageDrawable != null)
                {
                    imageDrawable.release();
                }
                imageDrawable = new TileImageSource(image);

				if (image != null && image.isLoaded() && viewWidth > 0 && viewHeight > 0)
				{
					// Offset for the unscaled image. For example, a 2000x1000 image in a 1080x1920
					// view gives dx = -460 and dy = 460.
					int dx = (viewWidth - this.imageWidth) / 2;
					int dy = (viewHeight - this.imageHeight) / 2;
					imageOffset = new PointF(dx, dy);
					// Leaves minSize of margin. With minSize 40: min(1080/2040, 1920/1040) is
					// about 0.529, and scaling about the pivot (1000, 500) puts the image at
					// 471..1529, which lands at 11..1069 after the -460 offset.
					float scale = Math.min((float) viewWidth / (this.imageWidth + cropState.minSize), (float) viewHeight / (this.imageHeight + cropState.minSize));
					setScale(scale);
				}
            }
        }
    }

    /**
     * Clamped to the range 0.2 to 4: a request of 0.1 becomes 0.2 and a request of 6 becomes 4.
     */
    private void setScale(float scale)
    {
        if (scale < 0.2f)
        {
            scale = 0.2f;
        }
        else if (scale > 4f)
        {
            scale = 4f;
        }

        // CropState works out the ratio from its own previous scale, so it must be updated before
        // this.scale changes.
        cropState.setScale(scale, pivot);
        this.scale = scale;
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Fits again only when the size actually changes, which keeps the user's crop through
        // layout passes that change nothing.
        if (changed || viewWidth != right - left || viewHeight != bottom - top)
        {
            viewWidth = right - left;
            viewHeight = bottom - top;
            fitImage();
        }
    }

    @Override
    protected final void onDraw(GlCanvas canvas)
    {
        super.onDraw(canvas);
        canvas.reset();

        // Copies the fields into locals so the checks and the drawing use the same objects within
        // one frame.
        final HbImage image = this.image;
        final ImageTile imageDrawable = this.imageDrawable;

        if (image != null && image.isLoaded() && imageDrawable != null && imageRect != null && imageOffset != null && pivot != null)
        {
            canvas.setMode(2);
            canvas.translate(imageOffset.x, imageOffset.y);
            // Applies to the image the same scale about pivot that CropState applied to its
            // bounds, so the overlay and the image stay aligned under the translation.
            drawRect.set(imageRect);
            CropMath.scaleRect(drawRect, scale, pivot);
            
			imageDrawable.draw(canvas, (int) drawRect.left, (int) drawRect.top, (int) drawRect.width(), (int) drawRect.height());

			cropState.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        boolean handled;
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        handled = false;

        // look for pinch zoom
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                break;

            // A second finger cancels any single-finger drag. The pinch starts only if the two
            // pointers are farther apart than the touch slop; otherwise the event falls through to
            // the crop module.
            case MotionEvent.ACTION_POINTER_DOWN:
                cropState.dragMode = CropState.FLAG_NONE;
                pinchStartDistance = CropMath.getPinchSpacing(event);
                if (pinchStartDistance > touchSlop)
                {
                    pinching = true;
                    cropState.initPinch();
                    handled = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (pinching)
                {
                    // The spacing change is measured from the pinch start, not from the last move,
                    // and CropState.pinch rebuilds the rect from its saved copy, so moves do not
                    // accumulate.
                    float d = CropMath.getPinchSpacing(event);
					float ds = d - pinchStartDistance;
					
					cropState.pinch(ds);
                    handled = true;
                }
                break;

            // Not marked handled, so the crop module below also sees the release and clears
            // dragMode.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinching = false;
                break;

            // Handled here, so the crop module is skipped. dragMode stays FLAG_PINCH and later
            // single-finger moves are ignored until the final release.
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                handled = true;
                break;
        }

        // let cropping module handle event
        if (!handled)
        {
            if (cropState != null)
            {
                handled = true;
                final PointF imageOffset = this.imageOffset;
                if (imageOffset == null)
                {
                    handled = false;
                }
                else
                {
                    // Undoes the translation that onDraw applies, putting the touch in cropRect's
                    // coordinates.
                    cropState.dragOffset.set(event.getX() - imageOffset.x, event.getY() - imageOffset.y);

                    switch (action)
                    {
                        case MotionEvent.ACTION_DOWN:
                        {
                            PointF point = cropState.dragOffset;
                            RectF rect = cropState.cropRect;

                            // Hit test with minSize tolerance. For cropRect 100..500 x 200..600
                            // with minSize 40, (300,400) moves, (120,400) grabs the left edge and
                            // (50,400) misses.
                            boolean inXRange = CropMath.isInRange(point.x, cropState.minSize, rect.left, rect.right);
                            boolean inYRange = CropMath.isInRange(point.y, cropState.minSize, rect.top, rect.bottom);

                            int mode = CropState.FLAG_NONE;

                            if (inXRange && inYRange)
                            {
                                mode = CropState.FLAG_MOVE;

                                if (CropMath.isNear(point.x, cropState.minSize, rect.left))
                                    mode = mode | CropState.FLAG_LEFT;

                                if (CropMath.isNear(point.x, cropState.minSize, rect.right))
                                    mode = mode | CropState.FLAG_RIGHT;

                                if (CropMath.isNear(point.y, cropState.minSize, rect.top))
                                    mode = mode | CropState.FLAG_TOP;

                                if (CropMath.isNear(point.y, cropState.minSize, rect.bottom))
                                    mode = mode | CropState.FLAG_BOTTOM;

                                // A hit near an edge resizes instead of moving.
                                if ((mode & CropState.FLAG_RESIZE_MASK) != 0)
                                {
                                    mode = (mode & ~CropState.FLAG_MOVE);
                                }
                            }

                            cropState.dragMode = mode;

                            if (cropState.dragMode == CropState.FLAG_NONE)
                            {
                                handled = false;
                            }
                            else
                            {
                                // Snapshot of the touch point and the rect; every later move is
                                // measured against these.
                                cropState.dragStart.set(cropState.dragOffset);
                                cropState.cropRectStart.set(cropState.cropRect);
                                cropState.owner.invalidate();
                            }
                            break;
                        }
                        case MotionEvent.ACTION_MOVE:
                        {
                            if ((cropState.dragMode != CropState.FLAG_NONE) && (cropState.dragMode != CropState.FLAG_PINCH))
                            {
                                // Only one edge is resized, even at a corner: left, right, top and
                                // bottom are checked in that order and the first match wins. Each
                                // move starts again from cropRectStart and applies the total
                                // finger delta.
                                if ((cropState.dragMode & CropState.FLAG_RESIZE_MASK) != 0)
                                {
                                    PointF delta = cropState.dragOffset;
                                    float dx = (delta.x - cropState.dragStart.x);
                                    float dy = (delta.y - cropState.dragStart.y);

                                    cropState.tempRect.set(cropState.cropRectStart);

                                    if ((cropState.dragMode & CropState.FLAG_LEFT) != 0)
                                    {
                                        cropState.tempRect.left += dx;
                                        // Keeps width divided by height equal to aspectRatio. With
                                        // aspect 1.5 and a start of 0..300 x 0..200, dragging left
                                        // by 30 gives a width of 270 and a bottom of 180.
                                        if (cropState.aspectRatio > 0)
                                            cropState.tempRect.bottom = cropState.tempRect.top + (cropState.tempRect.width() / cropState.aspectRatio);
                                    }
                                    else if ((cropState.dragMode & CropState.FLAG_RIGHT) != 0)
                                    {
                                        cropState.tempRect.right += dx;
                                        if (cropState.aspectRatio > 0)
                                            cropState.tempRect.bottom = cropState.tempRect.top + cropState.tempRect.width() / cropState.aspectRatio;
                                    }
                                    else if ((cropState.dragMode & CropState.FLAG_TOP) != 0)
                                    {
                                        cropState.tempRect.top += dy;
                                        if (cropState.aspectRatio > 0)
                                            cropState.tempRect.right = cropState.tempRect.left + (cropState.tempRect.height() * cropState.aspectRatio);
                                    }
                                    else
                                    {
                                        cropState.tempRect.bottom += dy;
                                        if (cropState.aspectRatio > 0)
                                            cropState.tempRect.right = cropState.tempRect.left + cropState.tempRect.height() * cropState.aspectRatio;
                                    }
                                    // constrainRect stores the result in cropRect, or leaves
                                    // cropRect unchanged if the candidate is smaller than four
                                    // minSizes.
                                    cropState.constrainRect(cropState.tempRect);
                                }
                                else if ((cropState.dragMode & CropState.FLAG_MOVE) != 0)
                                {
                                    PointF delta = cropState.dragOffset;
                                    float dx = (delta.x - cropState.dragStart.x);
                                    float dy = (delta.y - cropState.dragStart.y);

                                    cropState.tempRect.set(cropState.cropRectStart);
                                    cropState.tempRect.offset(dx, dy);
                                    cropState.constrainRect(cropState.tempRect);
                                }

                                cropState.owner.invalidate();
                            }
                            else
                            {
                                handled = false;
                            }
                            break;
                        }
                        // Reached only when the pinch above did not start because the fingers were
                        // within the touch slop; the current drag is dropped.
                        case MotionEvent.ACTION_POINTER_DOWN:
                            cropState.dragMode = CropState.FLAG_NONE;
                            cropState.owner.invalidate();
                            handled = false;
                            break;

                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            cropState.dragMode = CropState.FLAG_NONE;
                            cropState.owner.invalidate();
                            handled = true;
                            break;

                        default:
                            handled = false;
                            break;
                    }
                }
            }
        }

        if (!handled)
        {
            super.onTouchEvent(event);
        }
        // Always returns true so the view keeps receiving the rest of the gesture, even when super
        // handled the event.
        return true;
    }

    /**
     * Maps the crop to source-image pixels. For example, with scale 0.5 about (500,250), a
     * displayed left of 300 unscales to 100, and with a loaded width of 1000 and a source width of
     * 4000 that becomes 400. Both rects stay empty until an image is fitted.
     */
    public final void getVisibleRect(Rect texture, Rect geometry)
    {
        if (texture != null)
        {
            texture.setEmpty();
        }

        // geometry must be non-null; texture may be null, and when given it receives the full
        // source bounds.
        geometry.setEmpty();

        if (imageBounds != null && !imageBounds.isEmpty() && cropState != null && imageRect != null && !imageRect.isEmpty())
        {
            if (texture != null)
            {
                imageBounds.round(texture);
            }

            RectF r = new RectF();
            r.set(cropState.cropRect);
            CropMath.scaleRect(r, 1 / cropState.scale, cropState.scaleCenter);
            // Uses the width ratio for both axes.
            CropMath.scaleRect(r, imageBounds.width() / imageRect.width(), null);
            r.intersect(imageBounds);
            r.round(geometry);
        }
    }

    /**
     * Sets the guide proportions that CropState.draw applies and clears any target size. A height
     * below -0.5, for example -1, selects free aspect with cropHeight 1. cropRect is not moved;
     * the view is only redrawn.
     */
    public final void setCropAspect(float width, float height)
    {
        cropState.targetHeight = -1.0f;
        cropState.targetWidth = -1.0f;
        cropState.fixedRatio = -1.0f;

        cropState.cropWidth = width;

        if (height < -0.5)
        {
            cropState.cropHeight = 1;
            cropState.freeAspect = true;
        }
        else
        {
            cropState.cropHeight = height;
            cropState.freeAspect = false;
        }
        cropState.owner.invalidate();
    }

    public final void setTargetSize(float w, float h)
    {
        cropState.targetWidth = w;
        cropState.targetHeight = h;

        // A non-positive width or height is stored but changes nothing else.
        if (cropState.targetWidth <= 0 || cropState.targetHeight <= 0)
        {
            return;
        }
        cropState.freeAspect = true;
        cropState.cropHeight = 1;
        // For example, 1920x1080 gives about 1.78. setAspectRatio then runs again so maxSize and
        // cropRect reflect the new limit.
        cropState.fixedRatio = ((float) cropState.targetWidth) / cropState.targetHeight;
        cropState.setAspectRatio(cropState.aspectRatio);
    }
}
