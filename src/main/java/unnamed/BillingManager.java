/*
 * Keeps in-app billing state in static fields around one binding to the store's billing service.
 * bind() connects asynchronously. onServiceConnected then runs refresh(), which asks whether
 * billing is supported and what is owned and hands the answers to setSupported and setOwned; only
 * after that does it start the purchases queued in pendingFlows. supported and owned stay null
 * until the first answer, which lets callers tell "not known yet" from false or empty. Listeners
 * hear only real changes, while queued queryInapp callbacks are answered on every setOwned.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashSet;

import tiny.lib.billing.BillingV3PurchaseActivity;

/**
 * In-app billing front end (store billing API 3). Binds the store's billing service, keeps whether
 * in-app billing is supported and which products this install owns, tells the registered
 * listeners about changes, and starts purchases through the purchase screen.
 */
public final class BillingManager {

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final int RESULT_OK = 0;
	static final int RESULT_ITEM_ALREADY_OWNED = 7;

	private static boolean debug;
	private static IInAppBillingService service;
	/**
	 * True from a successful bindService until onServiceConnected. While it is set, bind() returns
	 * at once, so only one connection is ever pending.
	 */
	private static boolean binding;

	/** null until the store has answered */
	private static Boolean supported;

	/** owned product ids; null until the store has answered */
	private static HashSet<String> owned;

	private static final ArrayList<BillingActivity> listeners = new ArrayList<BillingActivity>();
	private static final ArrayList<PurchasesCallback> pendingCallbacks = new ArrayList<PurchasesCallback>();
	private static final ArrayList<PurchaseFlow> pendingFlows = new ArrayList<PurchaseFlow>();

	private static final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			binding = false;
			service = IInAppBillingService.Stub.asInterface(binder);
			if (debug) {
				TinyLog.logDebugFormatted("billing service connected: %s", name);
			}
			// Runs before the queued purchases start, so listeners already have the support state
			// and the owned set.
			refresh();
			// Copied and cleared before the loop, so anything added to pendingFlows during buy()
			// does not disturb the iteration.
			ArrayList<PurchaseFlow> flows = new ArrayList<PurchaseFlow>(pendingFlows);
			pendingFlows.clear();
			for (PurchaseFlow flow : flows) {
				flow.buy(service);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the binder is dropped; supported and owned keep their last values, and the next
			// checkInappSupported or start() binds again.
			service = null;
		}
	};

	private BillingManager() {
	}

	public static void setDebug(boolean value) {
		debug = value;
	}

	/**
	 * Asks the store again whether in-app billing is supported and which products are owned.
	 * Returns null while the store's service is still being bound, then the last answer.
	 */
	public static Boolean checkInappSupported() {
		// When bindService fails, bind() sets supported to false synchronously, so false is
		// returned at once instead of null.
		if (service == null) {
			bind();
		} else {
			refresh();
		}
		return supported;
	}

	/** True when some product is owned. */
	public static boolean isPurchased() {
		return owned != null && !owned.isEmpty();
	}

	public static boolean isProductPurchased(String productId) {
		return owned != null && owned.contains(productId);
	}

	/** The product id is the string resource resId. */
	public static boolean isResourceProductPurchased(int resId) {
		return isProductPurchased(ExFactory.getContext().getString(resId));
	}

	/**
	 * Whether some in-app product is owned: null while the store has not answered yet; callback (if
	 * not null) then gets the answer once it comes.
	 */
	public static Boolean queryInapp(PurchasesCallback callback) {
		// Once the set is known, the callback is neither queued nor called; the answer is only the
		// return value.
		if (owned != null) {
			return Boolean.valueOf(!owned.isEmpty());
		}
		if (callback != null) {
			pendingCallbacks.add(callback);
		}
		checkInappSupported();
		return null;
	}

	public static void registerActivity(BillingActivity listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void unregisterActivity(BillingActivity listener) {
		listeners.remove(listener);
	}

	/** Opens the purchase screen for an in-app product. */
	public static void startPurchaseActivity(String productId) {
		Context context = ExFactory.getContext();
		Intent intent = new Intent(context, BillingV3PurchaseActivity.class);
		intent.putExtra("product", ITEM_TYPE_INAPP);
		intent.putExtra("sku", productId);
		intent.putExtra("payload", "");
		// NEW_TASK is needed because this context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * A purchase of sku (of item type product) run from activity, which gets the store's result in
	 * its onActivityResult.
	 */
	public static PurchaseFlow purchase(Activity activity, String product, String sku, String payload) {
		return new PurchaseFlow(activity, product, sku, payload);
	}

	static void start(PurchaseFlow flow) {
		if (service != null) {
			flow.buy(service);
		} else {
			pendingFlows.add(flow);
			bind();
		}
	}

	/** Tells the listeners how a purchase of productId ended. */
	static void onPurchaseResult(String productId, PurchaseState state) {
		// Iterates a copy, so a listener may unregister itself inside the callback.
		for (BillingActivity listener : new ArrayList<BillingActivity>(listeners)) {
			listener.onProductState(productId, state, false);
		}
	}

	private static void bind() {
		if (binding) {
			return;
		}
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// bindService returns false when no service answers the intent; true means only that the
		// connection is pending.
		binding = ExFactory.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
		if (!binding) {
			// no store on this device
			setSupported(false);
			// An empty set, rather than null, marks the question answered, so waiting queryInapp
			// callbacks get false.
			setOwned(new HashSet<String>());
			ArrayList<PurchaseFlow> flows = new ArrayList<PurchaseFlow>(pendingFlows);
			pendingFlows.clear();
			for (PurchaseFlow flow : flows) {
				flow.buy(null);
			}
		}
	}

	private static void refresh() {
		String packageName = ExFactory.getContext().getPackageName();
		try {
			boolean value = service.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP) == RESULT_OK;
			setSupported(value);
			if (!value) {
				setOwned(new HashSet<String>());
				return;
			}
			Bundle purchases = service.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
			// On any other code, owned keeps its old value and pendingCallbacks stay queued for a
			// later answer.
			if (purchases.getInt("RESPONSE_CODE") == RESULT_OK) {
				setOwned(new HashSet<String>(purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")));
			}
		} catch (RemoteException e) {
			TinyLog.logThrowable("billing service failed", e);
			service = null;
		}
	}

	private static void setSupported(boolean value) {
		// Fires on the first answer or on a real change: null to false notifies, then false to
		// false does not.
		if (supported == null || supported.booleanValue() != value) {
			supported = Boolean.valueOf(value);
			for (BillingActivity listener : new ArrayList<BillingActivity>(listeners)) {
				listener.onSupportChanged(value);
			}
		}
	}

	private static void setOwned(HashSet<String> products) {
		HashSet<String> before = owned;
		owned = products;
		// A first answer always notifies, even when it is empty, because before is null; equal
		// sets notify nothing.
		if (before == null || !before.equals(products)) {
			ArrayList<BillingActivity> copy = new ArrayList<BillingActivity>(listeners);
			for (String productId : products) {
				// Only newly owned ids are reported, with restored true; ids that vanished get
				// only refresh(). Example: before {a}, now {a, b} gives one call, for b.
				if (before == null || !before.contains(productId)) {
					for (BillingActivity listener : copy) {
						listener.onProductState(productId, PurchaseState.PURCHASED, true);
					}
				}
			}
			for (BillingActivity listener : copy) {
				listener.refresh();
			}
		}
		// Runs on every call, changed or not, and answers whether any product is owned.
		ArrayList<PurchasesCallback> callbacks = new ArrayList<PurchasesCallback>(pendingCallbacks);
		pendingCallbacks.clear();
		for (PurchasesCallback callback : callbacks) {
			callback.onResult(!products.isEmpty());
		}
	}
}
