/*
 * Caches the title, icon and check box of one popup menu row, found by the platform ids that
 * MenuAdapter.getView assigns when it builds the row.
 */
package com.pelmetix.lib.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ExViewHolder;

class ActionBarPopupMenu$MenuAdapter$Holder extends ExViewHolder {
	
	public TextView titleView;
	public ImageView iconView;
	public CheckBox checkView;
	
	public ActionBarPopupMenu$MenuAdapter$Holder(View v) {
		super(v);
		titleView = (TextView) findView(android.R.id.text1);
		iconView = (ImageView) findView(android.R.id.icon);
		checkView = (CheckBox) findView(android.R.id.checkbox);
	}
	
}
