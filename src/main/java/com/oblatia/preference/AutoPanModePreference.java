/*
 * Stores an auto-pan mode as an enum ordinal and disables the preferences that depend on it when
 * the mode is system panning or disabled. Every value change re-sends that decision to the
 * dependents.
 */
package com.oblatia.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmetix.lib.preference.EnumPreference;

import unnamed.PanMode;
import unnamed.PrefDefaults;
import unnamed.PrefKey;

public class AutoPanModePreference extends EnumPreference {

	public AutoPanModePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setValue(context.getResources().getInteger(PrefDefaults.DEFAULT_VALUE));
		setTitle(PrefKey.AUTO_PAN_MODE_TITLE);
		setSummary(PrefKey.AUTO_PAN_MODE_SUMMARY);
	}
	
	
	@Override
	public boolean shouldDisableDependents() { // disable dependents when System panning or Disabled is set
		int v = getValue();
		// The stored int is compared with enum ordinals, so stored values must follow PanMode's
		// declaration order; any other mode defers to the base rule.
		boolean disable =  v == PanMode.System.ordinal() || v == PanMode.Disabled.ordinal();
		return disable || super.shouldDisableDependents();
	}
	
	@Override
	public final void onValueChanged(int vnew) { // reevaluate dependents when value changes
		super.onValueChanged(vnew);
		notifyDependencyChange(shouldDisableDependents());
	}
	

}
