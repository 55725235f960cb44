package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Represents custom location selection dialog
 */
public final class LocationDialog extends ExAlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener {

	/**
	 * Currently selected location
	 */
	final GeoLocation selection = new GeoLocation();

	/**
	 * Location that was selected before this dialog started
	 */
	private final GeoLocation savedSelection = new GeoLocation();

	/**
	 * Reference to callback
	 */
	private OnLocationSelectedListener listener;

	/**
	 * Dialog title
	 */
	private CharSequence title;

	/**
	 * Checkbox to enable/disable automatic update of location
	 */
	private CheckBox autoCheckBox;

	/**
	 * Used to show text of current location
	 */
	private TextView addressView;

	/**
	 * Panel that is shown while automatic location is off
	 */
	private View infoView;

	/**
	 * Field to enter search terms
	 */
	private EditText searchEdit;

	/**
	 * List view that holds search results
	 */
	ListView resultList;

	/**
	 * Button that starts location search
	 */
	Button searchButton;

	/**
	 * This view shows that search or place lookup is in progress
	 */
	ProgressBar progressBar;

	/**
	 * Result adapter for result list view
	 */
	PlaceAdapter adapter;

	/**
	 * This view is shown when search didn't return results
	 */
	View emptyView;

	/**
	 * When true, a place was picked from the results and the dialog result is forced to positive
	 */
	boolean changed;

	/**
	 * When true, dialog callback was notified
	 */
	private boolean handled;

	/**
	 * Task that updates currently selected location's name
	 * This task is reused between calls
	 */
	private LocationTextUpdater textUpdater;

	/**
	 * This listener is notified when current location changes
	 */
	private LocationConsumer locationListener;

	/**
	 * Used to open software keyboard
	 */
	InputMethodManager inputMethodManager;

	/**
	 * Construct dialog with specified context
	 *
	 * @param context  Parent context to inflate controls from
	 * @param listener Optional preference to take the dialog title from
	 */
	public LocationDialog(Context context, LocationPreference listener) {
		// Passing false to the base dialog is kept as is; the input method manager is fetched here
		// and fetched again later in toggleKeyboard if it is null at that point.
		super(context, false);
		inputMethodManager = (InputMethodManager) ExFactory.getSystemService(Context.INPUT_METHOD_SERVICE);
		// One listener instance is created per dialog so that the same object is registered in
		// onShow and unregistered in finishWith.
		locationListener = new LocationChangeListener(this);
		if (null != listener) {
			setTitle(listener.getTitle());
		}
	}

	/**
	 * Set new dialog title
	 *
	 * @param title New title
	 */
	@Override
	public void setTitle(CharSequence title) {
		// The title is kept so the provider warning dialog opened from onCheckedChanged can reuse
		// it.
		this.title = title;
		super.setTitle(title);
	}

	/**
	 * Sets new dialog callback
	 *
	 * @param listener New callback
	 */
	public void setListener(OnLocationSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		// The dialog itself handles the OK button, so onClick(DialogInterface, int) receives
		// BUTTON_POSITIVE and marks the result handled.
		setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), this);
	}

	@Override
	protected View createView(Context context) {
		return LayoutInflater.from(context).inflate(
				DrawableResIds.iconThird, null);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking restores the location saved when the dialog opened, but only if that location
		// had a place name; otherwise the current selection stays.
		if (!isChecked) {
			if (null != savedSelection.getPlaceName()) {
				selection.copyFrom(savedSelection);
			}
		} else {
			// Checking copies the automatically tracked location from the settings store.
			selection.copyFrom(SettingsObserver.getInstance().getStore());
		}

		// The valid flag doubles as the "automatic" flag; LocationChangeListener and
		// LocationTextUpdater act only while it is true.
		selection.valid = isChecked;
		if (!isChecked) {
			searchEdit.requestFocus();
			toggleKeyboard(true);
		} else {
			toggleKeyboard(false);
			// Automatic mode needs a location provider; without one the box is unchecked again and
			// the user is warned.
			boolean ok = LocationUpdater.getInstance().hasProvider();
			if (!ok) {
				selection.valid = false;
				// This call re-enters onCheckedChanged with false, which restores the saved
				// selection and opens the keyboard.
				autoCheckBox.setChecked(false);
				final Activity activity = getOwnerActivity();
				final CharSequence warning = getContext().getString(PrefKey.locationProviderDisabled);
				final SpannableString text = new SpannableString(warning);
				text.setSpan(new AbsoluteSizeSpan(16, true), 0, text.length(), 0);
				if (null != activity) {
					// Showing a second dialog can throw if the owner activity is gone; in that
					// case the warning falls back to a toast.
					try {

						final ExAlertDialog dialog = new ExAlertDialog(activity, false);
						dialog.setTitle(title);
						dialog.setMessage(text);
						dialog.setButtonTextRes(BUTTON_NEGATIVE, android.R.string.no);
						dialog.setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.yes), new ProviderPromptClickListener(this, activity));
						dialog.show();
						ok = true;
					} catch (Exception e) {
						ok = false;
					}
				}
				if (!ok) {
					ToastUtils.showToast(text, Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Any other click comes from the auto checkbox, and that click only redraws the controls.
		if (v == searchButton) {
			startSearch();
		} else {
			refreshResults();
		}
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Registration here is balanced by the unregister call in finishWith, which runs once per
		// showing.
		SettingsObserver.getInstance().register(locationListener);
		changed = false;
		autoCheckBox = (CheckBox) findCustomView(ViewIds.autoLocationCheck);
		addressView = (TextView) findCustomView(ViewIds.addressText);
		infoView = findCustomView(ViewIds.autoInfoPanel);
		searchEdit = (EditText) findCustomView(ViewIds.searchEdit);
		resultList = (ListView) findCustomView(ViewIds.resultList);
		searchButton = (Button) findCustomView(ViewIds.searchButton);
		progressBar = (ProgressBar) findCustomView(ViewIds.progress);
		emptyView = findCustomView(android.R.id.empty);
		searchEdit.setOnEditorActionListener(this);
		autoCheckBox.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		// The initial state is set before the change listener is attached, so setting it does not
		// trigger the provider check or copy locations.
		autoCheckBox.setChecked(selection.valid);
		autoCheckBox.setOnCheckedChangeListener(this);
		// This is called after the views are looked up, because refreshResults uses them.
		refreshResults();
	}

	/**
	 * Returns currently selected location
	 *
	 * @return Always non-null object
	 */
	public GeoLocation getSelection() {
		return selection;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The flag is set first so the dismiss that follows a button press does not report a
		// second, negative result.
		handled = true;
		if (which == BUTTON_POSITIVE) {
			finishWith(true);
		} else if (which == BUTTON_NEGATIVE) {
			finishWith(false);
		} else {
			// Neutral or other buttons leave the result unreported, so the later dismiss reports
			// it.
			handled = false;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!handled) {
			handled = true;
			finishWith(false);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (!handled) {
			handled = true;
			finishWith(false);
		}
	}

	/**
	 * Called when dialog closed with specified result
	 *
	 * @param result Contains dialog result
	 */
	private void finishWith(boolean result) {
		SettingsObserver.getInstance().unregister(locationListener);
		// Picking a place forces a positive result even when the dialog closes through dismiss;
		// the flag is then cleared for the next showing.
		result |= changed;
		changed = false;
		if (null != listener) {
			listener.onResult(this, result);
		}
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Show dialog with given location
	 *
	 * @param location Location to show
	 */
	public void showWithLocation(GeoLocation location) {
		// The flag is reset so each showing reports exactly one result.
		handled = false;
		// Both copies keep their own valid flag; savedSelection is what unchecking auto mode
		// restores.
		selection.copyFromKeepingValid(location);
		savedSelection.copyFromKeepingValid(location);
		super.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter is null when the last search returned nothing.
		if (position >= 0 && adapter != null) {
			Place place = adapter.getPlace(position);
			progressBar.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchButton.setEnabled(false);
			// The list and the search button are hidden or disabled until LocationResolveDone runs
			// on the UI thread.
			searchEdit.setText("");
			Threads.submitTask(new LocationResolveTask(this, place));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action key starts a search; returning false lets the system handle other
		// actions.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			return startSearch();
		}
		return false;
	}

	/**
	 * Show or hide software keyboard
	 *
	 * @param visible When true, show keyboard, when false - hide it
	 */
	private void toggleKeyboard(boolean visible) {
		if (null == inputMethodManager) {
			inputMethodManager = (InputMethodManager) ExFactory.getSystemService(Context.INPUT_METHOD_SERVICE);
		}

		if (null == inputMethodManager) {
			return;
		}

		if (visible) {
			inputMethodManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
		} else {
			final IBinder windowToken = searchEdit.getWindowToken();
			// The window token is null when the field is not attached to a window, and then there
			// is nothing to hide.
			if (null != windowToken) {
				inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
			}
		}
	}

	/**
	 * Starts place search
	 *
	 * @return True if search started successfully, false if search terms are incorrect
	 */
	private boolean startSearch() {
		String query = searchEdit.getText().toString();
		// Queries shorter than three characters are ignored, and false is returned so the editor
		// keeps the key event.
		if (!StringUtils.isEmpty(query) && query.length() >= 3) {
			progressBar.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchButton.setEnabled(false);
			toggleKeyboard(false);
			Threads.submitTask(new SearchPlacesTask(this, query));
			return true;
		}

		return false;
	}

	/**
	 * Update dialog controls and text
	 */
	final void refreshResults() {
		// This method is also called from background callbacks after the dialog may have closed;
		// it returns early then, before touching the views.
		if (!isShowing()) {
			return;
		}

		boolean ok = LocationUpdater.getInstance().hasProvider();

		if (!ok) {
			autoCheckBox.setChecked(false);
			selection.valid = false;
		}

		// A disabled checkbox counts as manual mode, so the info panel is shown.
		boolean list = autoCheckBox.isChecked() && autoCheckBox.isEnabled();
		infoView.setVisibility(!list ? View.VISIBLE : View.GONE);
		CharSequence text = LocationPreference.getSummary(selection);
		addressView.setText(text);
		// A single updater is reused; its five-second throttle only works across calls if it is
		// the same instance.
		if (null == textUpdater) {
			textUpdater = new LocationTextUpdater(selection, addressView);
		}
		Threads.submitTask(textUpdater);
	}
}
