package unnamed;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.oblatia.wallpapers.base.App;

import java.util.HashSet;

/**
 * Item shown in preferences header menu and in weather settings
 * This item needs PRO version to activate
 */
public final class AutoLocationPreference extends Preference implements LockableItem, VisibilityAware {

	/**
	 * Change state listener
	 */
	private PurchaseStateListener changeListener;

	/**
	 * Click handler
	 */
	private PurchaseClickHandler clickHandler;

	/**
	 * True when this preference is managed by another one
	 */
	private boolean managed;

	/**
	 * String keys of products which need to be purchased to activate location
	 */
	private final HashSet keys = new HashSet();

	/**
	 * True when this preference cannot be modified
	 */
	private boolean locked;

	/**
	 * Forced off state of this preference
	 */
	private boolean forcedOff;

	/**
	 * String key of product which needs to be purchased to activate location
	 */
	String key;

	/**
	 * Let's receive product information callback
	 */
	private final BillingActivity callback = new AutoLocationCallback(this);

	/**
	 * Application settings
	 */
	private AppBase settings;

	/**
	 * Construct preference with given context
	 *
	 * @param context Parent context to share resources with
	 */
	public AutoLocationPreference(Context context) {
		super(context);
		settings = App.getSettings();
		refreshState_();
	}

	/**
	 * Construct preference from XML; attribute productId names the product to purchase
	 *
	 * @param context Parent context to share resources with
	 * @param attrs   Attributes of the preference
	 */
	public AutoLocationPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		settings = App.getSettings();
		key = AttributeHelper.createReader(context, attrs, "http://schemas.android.com/apk/lib/com.pelmetix.lib").getString("productId");
		if (key != null) {
			keys.add(key);
		}
		refreshState_();
	}

	/**
	 * Use supplied listener to notify about state changes
	 *
	 * @param changeListener New change listener
	 */
	public final void setChangeListener(PurchaseStateListener changeListener) {
		this.changeListener = changeListener;
	}

	/**
	 * Use supplied handler as click handler
	 *
	 * @param handler New click handler
	 */
	public final void setClickHandler(PurchaseClickHandler handler) {
		clickHandler = handler;
	}

	/**
	 * Update state
	 */
	private void refreshState_() {
		// A locked or managed preference keeps its current forcedOff value.
		if (locked || managed) return;
		// An empty key set counts as not purchased. Every key must be purchased for the result to
		// be true.
		boolean result = !keys.isEmpty();
		for (Object key1 : keys) {
			if (!BillingManager.isProductPurchased((String) key1)) {
				result = false;
				break;
			}
		}

		if (!result) {
			// The returned value is discarded.
			AppBase.isPro();
		}

		// Purchasing all keys sets forcedOff, which hides the item and disables it through
		// isLocked.
		forcedOff = result;
	}

	@Override
	protected final void onClick() {
		if (null != clickHandler) {
			if (clickHandler.handleClick()) {
				return;
			}
		}
		// Reached when no handler is set or the handler declines the click.
		BillingManager.startPurchaseActivity(key);
	}

	@Override
	protected final void onAttachedToHierarchy(PreferenceManager preferenceManager) {
		super.onAttachedToHierarchy(preferenceManager);
		// Managed instances never register with billing; onPrepareForRemoval unregisters under the
		// same condition.
		if (!managed) {
			BillingManager.registerActivity(callback);
			Boolean support = BillingManager.checkInappSupported();
			// Only an explicit FALSE disables the preference; a null result, meaning unknown,
			// leaves it enabled.
			if (support == Boolean.FALSE) {
				setEnabled(false);
			}
			setAutoLocation(BillingManager.isPurchased() && BillingManager.isProductPurchased(key));
		}
	}

	@Override
	protected final void onPrepareForRemoval() {
		super.onPrepareForRemoval();
		if (!managed) {
			BillingManager.unregisterActivity(callback);
		}
	}

	@Override
	public final boolean isEnabled() {
		return super.isEnabled() && !isLocked();
	}

	/**
	 * Called when pro state value is updated
	 *
	 * @param value New value
	 */
	void setAutoLocation(boolean value) {
		// The value passed in is stored as locked. Only an unlock recomputes forcedOff, because
		// refreshState_ does nothing while locked.
		locked = value;
		if (!value) {
			refreshState_();
		}
		notifyChanged();
		if (null != changeListener) {
			changeListener.onPurchaseStateChanged(value);
		}
	}

	@Override
	public final boolean isLocked() {
		// isEnabled and isVisible both rely on this check.
		return locked || managed || forcedOff;
	}

	/**
	 * True once the product is bought
	 */
	public final boolean isPurchased() {
		return isLocked();
	}

	@Override
	public final boolean isPending() {
		return false;
	}

	@Override
	public final boolean isVisible() {
		return !isLocked();
	}
}
