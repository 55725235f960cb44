/*
 * Shows its drawable in grayscale while pressed: each constructor builds one grayscale
 * ColorMatrixColorFilter, and drawableStateChanged applies it when the drawable state includes
 * state_pressed and removes it otherwise.
 */
package com.pelmetix.lib.preference.widget;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageView;

import unnamed.ColorMatrices;

public class SelectableImageView  extends ImageView  {

	private ColorFilter filter ;

	public SelectableImageView(final Context context) {
		super(context);
		setupColorFilter();
	}
	
	public SelectableImageView(final Context context,final AttributeSet attrs) {
		super(context, attrs);
		setupColorFilter();
	}
	
	public SelectableImageView(final Context context, final AttributeSet attrs,final int defStyle) {
		super(context, attrs, defStyle);
		setupColorFilter();
	}
	
	/**
	 * Built once per view and reused on every press, so state changes allocate only the state
	 * array.
	 */
	private void setupColorFilter(){
		ColorMatrix cm = new ColorMatrix();
		ColorMatrices.setGrayscale(cm);	
		ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
		filter = cf;
	}
	
	@Override
	protected void drawableStateChanged() {
	 super.drawableStateChanged();
	 final int[] state = getDrawableState();
	 final boolean pressed = StateSet.stateSetMatches(new int[] { android.R.attr.state_pressed }, state);
	 // A null filter restores the original colours once the press ends.
	 this.setColorFilter(pressed ? filter : null);
	}

}
