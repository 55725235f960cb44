/*
 * Keeps the check mark and swatch image of one colour grid cell; setCheckedState shows the mark
 * when checked and uses GONE to drop it from layout when not.
 */
package com.pelmetix.widgets.preference;

import android.view.View;
import android.widget.ImageView;

import com.pelmetix.widgets.WidgetIds;

import unnamed.ExViewHolder;

class ColorMultiChoicePreference$Holder extends ExViewHolder {
	
	ImageView checkView;
	ImageView colorView;
	
	public ColorMultiChoicePreference$Holder(View v) {
		super(v);
		checkView = (ImageView) findView(WidgetIds.colorCheck);
		colorView = (ImageView) findView(WidgetIds.colorSwatch);
	}
	
	public final void setCheckedState(boolean checked) {
		checkView.setVisibility(checked ? View.VISIBLE : View.GONE);
	}
	
}
