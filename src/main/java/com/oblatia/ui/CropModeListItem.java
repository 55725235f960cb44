/*
 * A list row with a label and an overlay image. It implements Checkable so a single-choice list
 * can mark it, and the checked flag is mirrored into the overlay's selected state.
 */
package com.oblatia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetix.widgets.OverlayImageView;

import unnamed.ViewIds;

public class CropModeListItem extends FrameLayout implements Checkable {

	public CropModeListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextView label;
	public OverlayImageView overlay;
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		label=(TextView)findViewById(ViewIds.label);
		overlay=(OverlayImageView)findViewById(ViewIds.overlay);
		// Stops the overlay from copying the row's drawable state, so only setChecked drives its
		// look.
		overlay.setDuplicateParentStateEnabled(false);
	}

	private boolean checked;
	@Override
	public void setChecked(boolean checked) {
		this.checked=checked;
		overlay.setSelected(checked);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

}
