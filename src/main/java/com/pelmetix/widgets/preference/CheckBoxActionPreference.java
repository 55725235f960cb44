/*
 * A checkbox preference whose row is wrapped in an extra layout holding an action icon and an
 * action area. The action runs the held click listener or, without one, opens the
 * DialogPreferenceGroup named by the dependantCategory attribute under this preference's title.
 * The icon is enabled, clickable and drawn in colour only while the action is available; binding,
 * setEnabled, setChecked and setActionEnabled each refresh it, and a shared grayscale filter marks
 * it unavailable.
 */
package com.pelmetix.widgets.preference;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmetix.lib.preference.DialogPreferenceGroup;
import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.lib.utils.AttributeReader2;
import com.pelmetix.lib.utils.ColorMatrixUtils;
import com.pelmetix.lib.utils.DimenUtils;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;

public class CheckBoxActionPreference extends CheckBoxPreference {

	private ImageView iconView;
	
	private int iconResource;
	private String dependantKey;
	private boolean actionEnabled;
	
	private OnPreferenceClickListener clickListener;
	
	private boolean layoutInflated;
	/**
	 * Wrapper built on the first inflation; onCreateView hands it back instead of building another
	 * while it has no parent.
	 */
	private View wrapperView;
	/**
	 * Built once in the static block and shared by all instances.
	 */
	private static ColorFilter disabledFilter;
	
	private int backgroundResource;
	
	static {
		ColorMatrix f = new ColorMatrix();
		ColorMatrixUtils.setGrayscale(f);
		disabledFilter = new ColorMatrixColorFilter(f);
	}
	
	public CheckBoxActionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	public CheckBoxActionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			AttributeReader2 a = AttributeReader.obtain(context, attrs);
			iconResource = a.getResourceId("actionIcon");
			dependantKey = a.getString("dependantCategory");
		}
		// The selectableItemBackground theme attribute only exists from API 11, so older versions
		// use the fixed list selector drawable.
		if (Build.VERSION.SDK_INT < 11) {
			backgroundResource = android.R.drawable.list_selector_background;
		} else {
			backgroundResource = DimenUtils.resolveAttribute(context, android.R.attr.selectableItemBackground);
		}
		// iconView is still null at this point, so this only sets the flag.
		setActionEnabled(true);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		// Reuse is skipped while the wrapper is attached elsewhere, since a view can have only one
		// parent.
		if (wrapperView != null && wrapperView.getParent() == null)
			return wrapperView;
		ViewGroup view = (ViewGroup) super.onCreateView(parent);
		if (!layoutInflated) {
			Context context = parent.getContext();
			// The stock widget frame is detached from the row; removeViewInLayout does so without
			// requesting a layout pass.
			View checkBox = view.findViewById(android.R.id.widget_frame);
			if (checkBox != null)
				((ViewGroup) checkBox.getParent()).removeViewInLayout(checkBox);
			View layout = LayoutInflater.from(context).inflate(
					WidgetLayouts.checkBoxActionPreference,
					parent, false);
			
			ViewGroup checkFrame = (ViewGroup) layout.findViewById(WidgetIds.checkFrame);
			checkFrame.addView(view);
			
			View icon = layout.findViewById(WidgetIds.actionIcon);
			// Padding is saved and restored because setBackgroundResource can replace it with the
			// drawable's own padding.
			int l = icon.getPaddingLeft();
			int t = icon.getPaddingTop();
			int r = icon.getPaddingRight();
			int b = icon.getPaddingBottom();
			icon.setBackgroundResource(backgroundResource);
			icon.setPadding(l, t, r, b);
			
			icon.setOnClickListener(new ActionIconClickListener(this));
			
			View action = layout.findViewById(WidgetIds.actionArea);
			action.setBackgroundResource(backgroundResource);
			action.setOnClickListener(new ActionAreaClickListener(this));
			
			wrapperView = layout;
			return layout;
		}
		return view;
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// Looked up on every bind because the bound view may differ; the stored icon id is applied
		// and availability refreshed.
		iconView = (ImageView) view.findViewById(WidgetIds.actionIcon);
		iconView.setImageResource(iconResource);
		updateIcon();
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateIcon();
	}
	
	/**
	 * Flips the checked state only if the change listener accepts the new value.
	 */
	protected final void toggle() {
		boolean newValue = !isChecked();
		if (callChangeListener(newValue)) {
			setChecked(newValue);
		}
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		updateIcon();
	}
	
	protected void performAction() {
		if (clickListener != null) {
			clickListener.onPreferenceClick(this);
		} else if (dependantKey != null) {
			// If the key finds no preference, or one of another type, the action does nothing.
			Preference next = 
					getPreferenceManager().findPreference(dependantKey);
			if (next instanceof DialogPreferenceGroup) {
				DialogPreferenceGroup list = (DialogPreferenceGroup) next;
				list.setTitle(getTitle());
				list.openDialog();
			}
		}
	}
	
	/**
	 * Stored so the next bind uses it, and applied at once to an icon that is already bound.
	 */
	public final void setIconResource(int resId) {
		iconResource = resId;
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}
	
	public final void setActionEnabled(boolean enabled) {
		actionEnabled = enabled;
		updateIcon();
	}
	
	/**
	 * Needs the action flag, the preference enabled, and a target in the form of a listener or
	 * dependant key; for example, enabled with neither target gives false.
	 */
	protected boolean isActionAvailable() {
		return actionEnabled && isEnabled() && 
				(dependantKey != null || clickListener != null);
	}
	
	public final OnPreferenceClickListener getClickListener() {
		return clickListener;
	}
	
	/**
	 * Does nothing until the first bind sets iconView.
	 */
	private void updateIcon() {
		boolean available = isActionAvailable();
		if (iconView != null) {
			iconView.setEnabled(available);
			iconView.setClickable(available);
			iconView.setFocusable(available);
			if (!available) {
				iconView.setColorFilter(disabledFilter);
			} else {
				iconView.setColorFilter(null);
			}
		}
	}
	
}
