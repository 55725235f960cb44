/*
 * Lets the user pick any subset of a fixed colour list in a grid dialog and stores the picks as
 * one joined string. The selected set holds the current picks: restoreSelection fills it from a
 * stored string, grid taps and the select-all icon edit it while the dialog is open, a positive
 * close joins and persists it, and cancel reloads the persisted value. The row widget is handed
 * the same set to draw on each bind.
 */
package com.pelmetix.widgets.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.pelmetix.lib.preference.PreferenceDialogHelper;
import com.pelmetix.lib.utils.AttributeReader;
import com.pelmetix.lib.utils.AttributeReader2;
import com.pelmetix.lib.utils.DeviceUtils;
import com.pelmetix.lib.utils.DimenUtils;
import com.pelmetix.lib.utils.ViewUtils;
import com.pelmetix.widgets.WidgetConstants;
import com.pelmetix.widgets.WidgetIds;
import com.pelmetix.widgets.WidgetLayouts;
import com.pelmetix.widgets.preference.widgets.MultiColorView;

import java.util.HashSet;

import tiny.lib.misc.utils.IntArrayUtils;
import tiny.lib.misc.utils.StringUtils;

public class ColorMultiChoicePreference extends DialogPreference 
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	ColorAdapter adapter;
	
	GridView gridView;
	MultiColorView colorView;
	ImageView selectAllView;
	private Button positiveButton;
	Context context;
	int accentColor;
	
	/**
	 * Boxed Integer colours in a HashSet, so insertion order is lost and the stored string's order
	 * can differ from the entries order.
	 */
	HashSet selected = new HashSet();
	/**
	 * Allowed colours, set only when the entries attribute is an integer-array reference;
	 * otherwise null.
	 */
	int[] colorValues;
	
	// Forces full alpha on the given color.
	static int makeOpaque(int color) {
		// ORing sets the top byte: 0x00336699 becomes 0xff336699.
		return 0xff000000 | color;
	}
	
	public ColorMultiChoicePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(WidgetLayouts.colorMultiChoiceDialog);
		setWidgetLayoutResource(WidgetLayouts.colorMultiChoiceWidget);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		AttributeReader2 c = AttributeReader.create(context, attrs);
		colorValues = c.getIntArray2("entries");
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		context = view.getContext();
		accentColor = DimenUtils.getAccentColor(context);
		adapter = new ColorAdapter(this);
		gridView = (GridView) view.findViewById(WidgetIds.colorGrid);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Large screens get 6 columns, others 4.
		gridView.setNumColumns(DeviceUtils.isLargeScreen() ? 6 : 4);
	}
	
	@Override
	protected void onBindView(View v) {
		super.onBindView(v);
		colorView = (MultiColorView) v.findViewById(WidgetIds.multiColorView);
		colorView.setColors(selected);
	}
	
	@Override
	protected void showDialog(Bundle state) {
		super.showDialog(state);
		PreferenceDialogHelper.from(getPreferenceManager()).setDialogShowing(this, true);
		// The select-all icon is looked up in the dialog's title area; when it is missing,
		// select-all is unavailable.
		selectAllView = ViewUtils.obtainImageView(gridView.getRootView(), 
				WidgetIds.titleFrame, WidgetConstants.selectAll);
		if (selectAllView != null)
			selectAllView.setOnClickListener(this);
		// Cleared so the next lookup fetches the button of this dialog, not one shown earlier.
		positiveButton = null;
	}
	
	private void setPositiveEnabled(boolean enabled) {
		// Fetched on first use, because the button exists only once the dialog is shown.
		if (positiveButton == null) {
			AlertDialog dialog = (AlertDialog) getDialog();
			if (dialog != null)
				positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		}
		if (positiveButton != null)
			positiveButton.setEnabled(enabled);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// The set is copied into an int array for joining; its iteration order decides the
			// stored order.
			int size = selected.size();
			Object[] array = selected.toArray();
			int[] result = new int[size];
			for (int i = 0; i < size; i++)
				result[i] = (Integer) array[i];
			String value = IntArrayUtils.join(result);
			if (callChangeListener(value)) {
				if (shouldPersist()) {
					persistString(value);
				}
				notifyChanged();
			}
		} else {
			// Cancel discards in-dialog edits by reloading the last persisted value, or the empty
			// string if none.
			restoreSelection(getPersistedString(""));
		}
		PreferenceDialogHelper.from(getPreferenceManager()).setDialogShowing(this, false);
	}
	
	private void restoreSelection(String value) {
		// Clearing first makes the set match the parsed value exactly.
		selected.clear();
		int[] result = IntArrayUtils.parse(StringUtils.isEmpty(value) ?
				null : value, this.colorValues);
		for (int i = 0; i < result.length; i++)
			selected.add(result[i]);
	}
	
	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		if (restorePersistedValue) {
			restoreSelection(getPersistedString((String) defaultValue));
		} else {
			restoreSelection((String) defaultValue);
		}
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
	    String value = a.getString(index);
	    // A missing default becomes the empty string, so onSetInitialValue gets a string from
	    // here.
	    return value == null ? "" : value;
	}
	
	@Override
	public void onClick(View v) {
		if (selectAllView == v) {
			// Acts as a toggle: with all 8 of 8 colours picked it clears them and disables OK;
			// with 3 of 8 it picks all 8 and enables OK.
			if (selected.size() == colorValues.length) {
				selected.clear();
				setPositiveEnabled(false);
			} else {
				selected.clear();
				for (int i = 0; i < colorValues.length; i++)
					selected.add(colorValues[i]);
				setPositiveEnabled(true);
			}
			// The whole grid redraws from the new set, whereas a single tap updates only the
			// tapped cell.
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ColorMultiChoicePreference$Holder holder =
				(ColorMultiChoicePreference$Holder) ColorMultiChoicePreference$Holder.fromView(view);
		int color = adapter.getColor(position);
		if (selected.contains(color)) {
			selected.remove(color);
		} else {
			selected.add(color);
		}
		holder.setCheckedState(selected.contains(color));
		// OK stays enabled only while at least one colour is picked, so removing the last pick
		// disables it.
		setPositiveEnabled(selected.size() > 0);
	}

}
