/*
 * A dialog preference that stores an int index into its entries. Every change goes through
 * setValue, whether it comes from the dialog, initial setup, a preferences reload or restored
 * instance state. setValue persists the value each time and notifies only when it differs.
 */
package com.pelmetix.lib.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import unnamed.EnumPreferenceClickListener;
import unnamed.EnumPreferenceSavedStateCreator;
import unnamed.SharedPreferencesReceiver;

/**
 * A list preference that keeps the index of the chosen entry (android:entries) as an int.
 */
public class EnumPreference extends DialogPreference implements SharedPreferencesReceiver {
	private CharSequence[] entries;
	private int value;
	/**
	 * Starts at -1 and is reset to the current value each time the dialog opens. The click
	 * listener is given this preference, and onDialogClosed reads this index.
	 */
	public int clickedEntryIndex = -1;

	public EnumPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		final TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.entries });
		// Null when the xml gives no android:entries.
		entries = a.getTextArray(0);
		a.recycle();
	}

	public final CharSequence[] getEntries() {
		return entries;
	}

	public final void setEntries(CharSequence[] entries) {
		this.entries = entries;
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		final boolean changed = this.value != value;
		this.value = value;
		// persistInt is called even for an unchanged value, but setting 2 twice fires
		// onValueChanged only once.
		persistInt(value);
		if (changed) {
			onValueChanged(value);
			notifyChanged();
		}
	}

	/**
	 * Called after the value changed.
	 */
	public void onValueChanged(int value) {
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
		// Seeding the choice with the current value means closing without a tap keeps it.
		clickedEntryIndex = value;
		// A tap on an item chooses it; there is no OK button.
		builder.setSingleChoiceItems(entries, value, new EnumPreferenceClickListener(this));
		builder.setPositiveButton(null, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// A negative index, or a refusal from the change listener, leaves the value as it is.
		if (positiveResult && clickedEntryIndex >= 0 && callChangeListener(clickedEntryIndex)) {
			setValue(clickedEntryIndex);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// A missing default attribute reads as 0, the first entry.
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the persisted int is used, with the current value as fallback; otherwise
		// the xml default applies. If nothing is stored and value is 0, it stays 0 and nothing is
		// notified.
		setValue(restoreValue ? getPersistedInt(value) : (Integer) defaultValue);
	}

	@Override
	public void onPreferencesLoaded(SharedPreferences prefs) {
		setValue(prefs.getInt(getKey(), value));
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// A persistent preference gets its value back from storage, so only a non-persistent one
		// carries it in the saved state.
		if (isPersistent()) {
			return superState;
		}
		final SavedState state = new SavedState(superState);
		state.value = value;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only states created by this class carry a value; any other state is passed to the
		// superclass unchanged.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			super.onRestoreInstanceState(state);
			return;
		}
		final SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		// Going through setValue means the restored value is persisted and notified like any other
		// change.
		setValue(myState.value);
	}

	/**
	 * The parcel holds the superclass state followed by one int, and the reading constructor must
	 * follow writeToParcel's order.
	 */
	public static class SavedState extends BaseSavedState {
		int value;

		public SavedState(Parcel source) {
			super(source);
			value = source.readInt();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(value);
		}

		public static final Parcelable.Creator CREATOR = new EnumPreferenceSavedStateCreator();
	}
}
