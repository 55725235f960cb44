/*
 * Preference that keeps a location as a serialized string and shows its place name, with a mark
 * icon when the location is automatic. A click copies the current selection into savedSelection
 * and opens a LocationDialog. The dialog reports back through onResult, which either persists the
 * accepted location and fires CHANGED_ACTION, or restores the copy. The displayed name comes from
 * getSummary, and a LocationTextUpdater created on first bind refreshes it as a task.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Represents location preference displayed in PreferenceFragment
 */
public class LocationPreference extends Preference implements OnLocationSelectedListener, SharedPreferencesReceiver {

	/**
	 * Action name for notification of location changed
	 */
	public static final String CHANGED_ACTION = LocationPreference.class.getName() + ".changed";

	/**
	 * Text view that holds location name
	 */
	private TextView nameView;

	/**
	 * View that's either displays check mark if location is set to auto, or hidden otherwise
	 */
	private ImageView iconView;

	/**
	 * Location selection dialog
	 */
	private LocationDialog dialog;

	/**
	 * Listener for CHANGED_ACTION
	 */
	private EventListener changeReceiver;

	/**
	 * Updates text view that displays location name
	 */
	private LocationTextUpdater textUpdater;

	/**
	 * Saved selection
	 */
	private GeoLocation savedSelection = new GeoLocation();

	/**
	 * Selected location
	 */
	private GeoLocation selection = new GeoLocation();

	@Override
	public final void onPreferencesLoaded(SharedPreferences sp) {
		// Only persisting preferences read stored values; if the key is absent, the current
		// selection and view stay as they are.
		if (shouldPersist()) {
			String value = sp.getString(getKey(), null);
			if (null != value) {
				selection.parseString(value);
				notifyChanged();
			}
		}
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// When restoring, the persisted string wins and the XML default is used only as its
		// fallback.
		if (restorePersistedValue) {
			selection.parseString(getPersistedString((String) defaultValue));
		} else {
			selection.parseString((String) defaultValue);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		nameView = (TextView) view.findViewById(ViewIds.locationName);
		iconView = (ImageView) view.findViewById(ViewIds.autoIcon);
		nameView.setSelected(true);
		nameView.setText(getSummary(selection));
		// Resource 0 clears the icon, so the mark appears only for an automatic selection.
		iconView.setImageResource(selection.valid ? HandleStyles.autoLocationMark : 0);
		// The updater is built once and resubmitted on every bind to refresh the shown name.
		if (null == textUpdater) {
			textUpdater = new LocationTextUpdater(selection, nameView);
		}
		Threads.submitTask(textUpdater);
	}

	/**
	 * Get location's summary that will be displayed to user
	 *
	 * @param selection Location object
	 * @return Summary value
	 */
	static CharSequence getSummary(GeoLocation selection) {
		CharSequence value;
		// An automatic selection shows the observed stored location's name rather than its own.
		if (selection.valid) {
			value = SettingsObserver.getInstance().getStore().getPlaceName();
		} else {
			value = selection.getPlaceName();
		}

		// An empty name is replaced by the "not set" string, coloured with a fixed ARGB
		// foreground.
		if (StringUtils.isEmpty(value)) {
			SpannableString s = new SpannableString(ExFactory.getString(PrefKey.locationNotSet));
			s.setSpan(new ForegroundColorSpan(0xffd00000), 0, s.length(), 0);
			value = s;
		}

		return value;
	}

	@Override
	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		Events.register(changeReceiver, CHANGED_ACTION);
	}

	@Override
	protected void onClick() {
		// Marks this preference as changing; onResult sends the matching false when the dialog
		// closes.
		PreferenceManagerHelper.getInstance(getPreferenceManager()).notifyPreferenceChanged(this, true);
		// Snapshot taken before the dialog edits anything, so a rejected or vetoed result can roll
		// back.
		savedSelection.copyFromKeepingValid(selection);
		// The dialog is reused until onResult clears it.
		if (null == dialog) {
			dialog = new LocationDialog(PreferenceManagerHelper.getActivityOf(this), this);
			dialog.setListener(this);
		}
		dialog.showWithLocation(selection);
	}

	@Override
	public void onResult(LocationDialog dialog, boolean result) {
		boolean restore = true;
		this.dialog = null;
		if (result) {
			selection.copyFromKeepingValid(dialog.getSelection());
			// A change listener can veto the new value; the selection is then restored from the
			// snapshot.
			if (callChangeListener(selection)) {
				if (shouldPersist()) {
					// The CHANGED_ACTION event fires only after a successful persist, while
					// notifyChanged runs for every accepted value.
					persistString(selection.serialize());
					Events.fire(CHANGED_ACTION, this);
				}
				notifyChanged();
				restore = false;
			}
		}
		if (restore) {
			selection.copyFromKeepingValid(savedSelection);
		}

		PreferenceManagerHelper.getInstance(getPreferenceManager()).notifyPreferenceChanged(this, false);
	}

	/**
	 * Create location preference
	 */
	protected LocationPreference() {
		super(null);
	}
}
