/*
 * Stand-in for the GL UI toolkit's canvas (com.oblatia.egl.ui), which is missing: the real one draws
 * with OpenGL ES. This one takes the calls the crop view makes and draws nothing; its GL is a GL11
 * whose calls do nothing.
 */
package com.oblatia.egl.ui;

import android.graphics.RectF;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

public class GlCanvas {
	private static final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					return null;
				}
			});

	public GL11 getGl() {
		return gl;
	}

	public void reset() {
	}

	public void setMode(int mode) {
	}

	public void save() {
	}

	public void restore() {
	}

	public void translate(float x, float y) {
	}

	public void setAlpha(float alpha) {
	}

	public void drawVertices(FloatBuffer vertices, GlPaint paint) {
	}

	public void drawLine(float x1, float y1, float x2, float y2, GlPaint paint) {
	}

	public void drawRect(RectF rect, GlPaint paint) {
	}

	public void fillRect(RectF rect, int color) {
	}

	public void fillRect(float left, float top, float right, float bottom, int color) {
	}
}
