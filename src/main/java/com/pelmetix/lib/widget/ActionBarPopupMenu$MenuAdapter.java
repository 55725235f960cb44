/*
 * Adapts a list of MenuItem entries to popup menu rows. getView builds a row in code only when no
 * recycled view is given, tags it with a Holder, and on every call rebinds the title, icon and
 * check state, so a recycled row always reflects its current item. Item ids come from each
 * MenuItem's id field.
 */
package com.pelmetix.lib.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetix.lib.utils.DimenUtils;

import java.util.ArrayList;

import unnamed.ExFactory;
import unnamed.LayoutFactory;
import unnamed.RelativeSpec;

public final class ActionBarPopupMenu$MenuAdapter extends BaseAdapter {
	
	/**
	 * Raw list whose elements are cast to MenuItem in getEntry, so any other element type fails
	 * with ClassCastException.
	 */
	private ArrayList items;
	/**
	 * Resolved from textAppearanceMedium when the first row is built, then reused for every later
	 * row.
	 */
	private int textAppearance;
	/**
	 * Icons are shown only when this is positive, and it is then also each icon's minimum width in
	 * pixels.
	 */
	private int iconWidth;
	
	public ActionBarPopupMenu$MenuAdapter(ArrayList items) {
		this.items = items;
	}
	
	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}
	
	@Override
	public final int getCount() {
		return items.size();
	}
	
	private MenuItem getEntry(int position) {
		return (MenuItem) items.get(position);
	}
	
	@Override
	public final long getItemId(int position) {
		return getEntry(position).id;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			Context context = parent.getContext();
			float density = ExFactory.getResources().
	                	getDisplayMetrics().density;
			// Sizes are dp scaled by density: at density 2, padd is 8 px, the minimum height 90 px
			// and the right padding 16 px.
			int padd = (int) (4 * density);
			
			LinearLayout v = new LinearLayout(context);
			convertView = v;
			
			v.setMinimumHeight((int) (density * 45));
			v.setOrientation(LinearLayout.HORIZONTAL);
			v.setPadding(padd, 0, (int) (8 * density), 0);
			
			// shared by the icon and the check box
			RelativeSpec r = LayoutFactory.create(
					LayoutFactory.WRAP, LayoutFactory.WRAP).gravity(Gravity.CENTER_VERTICAL);
			ImageView icon = new ImageView(context);  
			icon.setId(android.R.id.icon);
			icon.setVisibility(View.GONE);
			v.addView(icon, r.build());

			TextView text = new TextView(context);
			text.setId(android.R.id.text1);
			if (textAppearance == 0)
				textAppearance = DimenUtils.resolveAttribute(context, 
						android.R.attr.textAppearanceMedium);
			text.setTextAppearance(context, textAppearance);
			text.setMaxLines(1);
			text.setPadding(padd, 0, 0, 0);
			
			v.addView(text, LayoutFactory.create(LayoutFactory.FILL, LayoutFactory.WRAP)
					.gravity(Gravity.CENTER_VERTICAL).expand().build());

			CheckBox cb = new CheckBox(context);
			cb.setId(android.R.id.checkbox);
			// The box neither takes focus nor handles taps, so clicks reach the list row; it only
			// mirrors the item's checked state.
			cb.setFocusable(false);
			cb.setClickable(false);
			cb.setVisibility(View.GONE);
			
			v.addView(cb, r.build());
			
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, 
					AbsListView.LayoutParams.WRAP_CONTENT);
			v.setLayoutParams(p);
			
			// Stored as the view's tag only after all three children are added, so the Holder's
			// lookups find them.
			convertView.setTag(new ActionBarPopupMenu$MenuAdapter$Holder(convertView));
		}
		
		ActionBarPopupMenu$MenuAdapter$Holder holder = 
				(ActionBarPopupMenu$MenuAdapter$Holder) ActionBarPopupMenu$MenuAdapter$Holder.fromView(convertView);
		MenuItem item = getEntry(position);
		
		ActionBarPopupMenu$MenuAdapter$Holder.bindText(holder.titleView, item.title);
		
		// Visibility is set in both branches because a recycled row keeps whatever state its
		// previous item left.
		if (iconWidth > 0) {
			holder.iconView.setImageDrawable(item.icon);
			holder.iconView.setMinimumWidth(iconWidth);
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		
		if (item.checkable) {
			// The checked state is read from the wrapped menuItem on each bind.
			holder.checkView.setChecked(item.menuItem.isChecked());
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		return holder.view;
	}
	
}
