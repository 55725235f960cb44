/*
 * Drives CropState directly, without touch events, on a 400x300 picture. Each test sets an aspect
 * or a ratio, calls init with the bounds, then feeds candidate rectangles through constrainRect,
 * pinch or setScale. It checks the resulting cropRect with a 0.01 px tolerance. fixedRatio is set
 * before init, while setAspectRatio called after init also re-places the existing frame.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTestRunner;

/**
 * The crop frame's rules (CropState, CropMath): where a frame of an aspect goes, how it is kept inside
 * the picture, the screen-ratio limit, pinch and zoom. Bounds are a 400x300 picture; minSize is 15 px
 * (15 dp at mdpi).
 */
@RunWith(AppTestRunner.class)
public class CropFrameTest {
	private CropState state;

	@Before
	public void setUp() {
		// A fresh state per test, so aspect, drag mode and scale never carry over between tests.
		state = new CropState(new CropImageView(RuntimeEnvironment.getApplication()));
	}

	private static void assertRect(float left, float top, float right, float bottom, RectF r) {
		assertEquals("left", left, r.left, 0.01f);
		assertEquals("top", top, r.top, 0.01f);
		assertEquals("right", right, r.right, 0.01f);
		assertEquals("bottom", bottom, r.bottom, 0.01f);
	}

	@Test
	public void frameOfAnAspectIsTheLargestThatFitsCentred() {
		state.setAspectRatio(1f);
		state.init(new RectF(0, 0, 400, 300));
		// Aspect 1 on 400x300: the height limits it to 300x300, centred with (400-300)/2 = 50 px
		// on each side.
		assertRect(50, 0, 350, 300, state.cropRect);

		state.setAspectRatio(2f);
		// Aspect 2: the width limits it to 400x200, with (300-200)/2 = 50 px above and below.
		assertRect(0, 50, 400, 250, state.cropRect);

		// free aspect: the whole picture
		state.setAspectRatio(-1f);
		assertRect(0, 0, 400, 300, state.cropRect);
	}

	@Test
	public void frameStaysInsideThePictureAndAboveItsMinimum() {
		state.setAspectRatio(1f);
		state.init(new RectF(0, 0, 400, 300));

		// moved past the right and top edges: shifted back, size kept
		state.constrainRect(new RectF(200, -40, 500, 260));
		// The 300x300 frame keeps its size: right 500 is shifted by -100 and top -40 by +40,
		// giving 100..400 by 0..300.
		assertRect(100, 0, 400, 300, state.cropRect);

		// narrower than four times minSize: refused, the frame stays
		state.constrainRect(new RectF(10, 10, 10 + 4 * state.minSize - 1, 200));
		assertRect(100, 0, 400, 300, state.cropRect);

		// larger than the picture: cut to it keeping the aspect, then moved inside
		state.constrainRect(new RectF(-50, 0, 550, 600));
		// The 600x600 candidate is cut to the picture's 300 px height, keeping 1:1, and its left
		// edge at -50 is then moved in to 0.
		assertRect(0, 0, 300, 300, state.cropRect);
	}

	@Test
	public void screenRatioLimitsTheFrame() {
		// a target size of 2:1 (setTargetSize) on a 4:3 picture
		state.fixedRatio = 2f;
		state.init(new RectF(0, 0, 400, 300));
		// fixedRatio 2 gives the centred 400x200 frame, and maxSize holds that largest 2:1 size.
		assertRect(0, 50, 400, 250, state.cropRect);
		assertEquals(400f, state.maxSize.x, 0.01f);
		assertEquals(200f, state.maxSize.y, 0.01f);

		// dragging the right edge in makes it narrower than 2:1: the height follows
		state.dragMode = CropState.FLAG_RIGHT;
		state.constrainRect(new RectF(0, 50, 300, 250));
		// A width of 300 at 2:1 needs a height of 150; the top stays at 50, so the bottom becomes
		// 200.
		assertRect(0, 50, 300, 200, state.cropRect);

		// dragging the bottom edge down: the width follows, up to the largest 2:1 frame
		state.dragMode = CropState.FLAG_BOTTOM;
		state.constrainRect(new RectF(0, 50, 300, 300));
		// A height of 250 would need a width of 500; maxSize caps it at 400x200, keeping left and
		// top.
		assertRect(0, 50, 400, 250, state.cropRect);
	}

	@Test
	public void pinchAndZoomScaleTheFrameAboutTheirCentres() {
		state.setAspectRatio(1f);
		state.init(new RectF(0, 0, 400, 300));
		// A 100x100 frame centred on (200,150) is the start of the pinch.
		state.constrainRect(new RectF(150, 100, 250, 200));

		// a 140 px spread grows each side by 50 px, keeping the shape
		state.initPinch();
		state.pinch(140f);
		assertRect(100, 50, 300, 250, state.cropRect);
		assertEquals(CropState.FLAG_PINCH, state.dragMode);

		// zoom x2 about the picture's centre scales the picture and the frame
		PointF pivot = new PointF(200, 150);
		state.setScale(2f, pivot);
		assertRect(-200, -150, 600, 450, state.bounds);
		// Each point moves to pivot + 2*(p - pivot): the frame's left 100 becomes 200+2*(100-200)
		// = 0, its top 50 becomes 150+2*(50-150) = -50, and the bounds' left 0 becomes -200.
		assertRect(0, -50, 400, 350, state.cropRect);

		// the scale is absolute: going back to 1 restores both
		state.setScale(1f, pivot);
		assertRect(0, 0, 400, 300, state.bounds);
		assertRect(100, 50, 300, 250, state.cropRect);
	}
}
