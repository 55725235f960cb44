/*
 * Stand-in for the store app's in-app billing service (in-app billing API version 3, the interface
 * the store's "com.android.vending.billing.InAppBillingService.BIND" service hands out). There is
 * no store here: asInterface() answers every binder (Robolectric connects a bound service no app
 * provides with a null one) with one in-process store. That store sells nothing and owns nothing:
 * a buy request is answered "item unavailable", the list of owned products stays empty. Only a
 * test's own call to Stub.markPurchased (nothing in src/main calls it) may add an owned product.
 * Only the members the program calls.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface IInAppBillingService extends IInterface {

	int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		static final int RESULT_OK = 0;
		static final int RESULT_BILLING_UNAVAILABLE = 3;
		static final int RESULT_ITEM_UNAVAILABLE = 4;
		static final int RESULT_ITEM_ALREADY_OWNED = 7;

		private static final Stub STORE = new Stub() {
		};

		/** package name -> owned product ids; filled only by markPurchased */
		private static final LinkedHashMap<String, ArrayList<String>> owned = new LinkedHashMap<String, ArrayList<String>>();

		public static IInAppBillingService asInterface(IBinder obj) {
			// Unlike the platform's Stub, which gives null for a null binder and otherwise wraps
			// the binder in a proxy, every binder here, null included, gets the one shared
			// in-process store.
			return STORE;
		}

		/** For tests only: records that the given package owns the given in-app product. */
		public static synchronized void markPurchased(String packageName, String sku) {
			ArrayList<String> list = owned.get(packageName);
			if (list == null) {
				owned.put(packageName, list = new ArrayList<String>());
			}
			if (!list.contains(sku)) {
				list.add(sku);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
		}

		@Override
		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle result = new Bundle();
			if (isBillingSupported(apiVersion, packageName, type) != RESULT_OK) {
				result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
				return result;
			}
			ArrayList<String> list = owned.get(packageName);
			result.putInt("RESPONSE_CODE", RESULT_OK);
			result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", list != null ? new ArrayList<String>(list) : new ArrayList<String>());
			return result;
		}

		@Override
		public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle result = new Bundle();
			ArrayList<String> list = owned.get(packageName);
			if (isBillingSupported(apiVersion, packageName, type) != RESULT_OK) {
				result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
			} else if (list != null && list.contains(sku)) {
				result.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
			} else {
				// nothing is for sale here, so no BUY_INTENT is ever handed out
				result.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
			}
			return result;
		}
	}
}
