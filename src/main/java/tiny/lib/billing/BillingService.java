/*
 * Runs in-app billing commands against the Market billing service. onStart dispatches each intent
 * action into a request object or a handler, and the static helpers start this service with those
 * actions. Requests wait in pendingRequests until the Market service connects. onServiceConnected
 * then runs them in order, unbinds, and stops the service with the highest start id it saw.
 * Response codes arrive as intents and are routed to the sent request through requestsById.
 */
package tiny.lib.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import tiny.lib.misc.AppContext;
import tiny.lib.misc.utils.IntentUtils;

import unnamed.Log2;
import unnamed.PurchaseInfo;
import unnamed.PurchaseParser;

/**
 * This class handles execution of the commands on the {@link BillingService}. Each of the commands
 * corresponds to one of the request types used in the MarketBillingService protocol.
 */
public class BillingService extends Service implements ServiceConnection {
    /** Requests waiting for the Market billing service to be connected. */
    static LinkedList pendingRequests = new LinkedList();
    /** The service's connection to the Market app.  */
    static IMarketBillingService marketService;
    
    /**
     * Sent requests by request id, waiting for their response code.
     */
    static HashMap requestsById = new HashMap(); 

    /**
     * A weak reference, so the static unbindMarketService can reach the running service without
     * keeping it alive; set in onCreate and cleared in onDestroy.
     */
    private static volatile WeakReference instance = null;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        instance = new WeakReference( this );
        
        if (BillingConfig.DEBUG) Log.i("tinyBilling.svc", "BillingService created");
    }
    
    @Override
    public void onDestroy() {
        instance = null;
        // The binding ends with this service, so the stale interface is dropped.
        marketService = null;
        
        if (BillingConfig.DEBUG) Log.i("tinyBilling.svc", "BillingService destoryed");
        
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent i) {
        // No client binds here; work arrives only through started intents.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Null intents are ignored. Each other action builds a request that carries this start id,
        // which is later used to stop the service.
        if (intent == null) {
            return;
        }
        
        String action = intent.getAction();                        

        if (BillingConfig.DEBUG) Log.i("tinyBilling.svc", "handleCommand(" + action + ") startId=" + startId );
        
        if ("CONFIRM_NOTIFICATION".equals(action)) {
            confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
        } else if ("GET_PURCHASE_INFORMATION".equals(action)) {
            // A single notification id is wrapped into a one-item array.
            String[] notifyIds = new String[] {intent.getStringExtra("notification_id")};
            GetPurchaseInformationRequest request = new GetPurchaseInformationRequest(this, startId, notifyIds);
            request.runRequest();
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            handlePurchaseStateChanged(startId, signedData, signature);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            // A missing id becomes -1, and a missing code becomes RESULT_ERROR. The map entry is
            // removed whether or not a request matched, so an id is answered at most once.
            long requestId = intent.getLongExtra("request_id", -1);
            ResponseCode responseCode = ResponseCode.fromOrdinal(
                    intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal()));
            BillingRequest request = (BillingRequest) requestsById.get(requestId);
            if (request != null) {
            	if (BillingConfig.DEBUG) {
        			Log.d("tinyBilling.svc", request.getClass().getSimpleName() + ": " + responseCode);
            	}
                request.responseCodeReceived(responseCode);
            }
            
            requestsById.remove(requestId);
        } else if("CHECK_BILLING_SUPPORT".equals(action)) {
            String itemType = intent.getStringExtra( "ITEM_TYPE" );
            new CheckBillingSupportedRequest(this, startId, itemType).runRequest();
        } else if("REQUEST_PURCHASE".equals(action)) {
            String productId = intent.getStringExtra( "ITEM_ID" );
            String itemType = intent.getStringExtra( "ITEM_TYPE" );
            String payload = intent.getStringExtra( "DEVELOPER_PAYLOAD" );
            
            new RequestPurchaseRequest(this, productId, itemType, payload).runRequest();
        } else if("RESTORE_TRANSACTIONS".equals( action )) {
            new RestoreTransactionsRequest(this, startId).runRequest();
        }
    }

    
	/**
     * Binds to the MarketBillingService and returns true if the bind succeeded.
     * 
     * @return true if the bind succeeded; false otherwise
     */
    final boolean bindMarketService() {
        try {
            if (BillingConfig.DEBUG) Log.i("tinyBilling.svc", "binding to Market billing service");
            // The result only says the bind was accepted; the connection itself arrives later in
            // onServiceConnected.
            boolean bindResult = bindService(new Intent("com.android.vending.billing.MarketBillingService.BIND"), this,
                    Context.BIND_AUTO_CREATE);
            
            if (bindResult) {
                return true;
            } else {
                Log.e("tinyBilling.svc", "Could not bind to service.");
            }
        } catch (SecurityException e) {
            Log.e("tinyBilling.svc", "Security exception: " + e);
        }
        
        return false;
    }
    
    /**
     * Callers go through startService, so the work runs in onStart on the service.
     */
    protected static void checkBillingSupport(String itemType) {
        AppContext.startService( createActionIntent( 
                        "CHECK_BILLING_SUPPORT" ).putExtra( 
                                "ITEM_TYPE", itemType ) );
    }
    
    protected static void requestPurchase(String productId, String itemType) {
        AppContext.startService( createActionIntent( "REQUEST_PURCHASE" ).putExtra( 
                                    "ITEM_ID", productId ).putExtra( 
                                            "ITEM_TYPE", itemType ).putExtra( 
                                                    "DEVELOPER_PAYLOAD", (String)null ) );
    }
    
    protected static void restoreTransactions(){        
        AppContext.startService( createActionIntent( "RESTORE_TRANSACTIONS" ) );
    }
    
    /**
     * Creates a {@link Intent} used to start the {@link BillingService}.
     *
     * @param action the action to make
     * */
    static Intent createActionIntent(String action) {
        Intent i = IntentUtils.newIntentFor( BillingService.class );
        i.setAction(action);
        return i;
    }
    
    /**
     * Confirms that we've received a purchase notification from Android Market (provided in the
     * intent).
     */
    private boolean confirmNotifications(int startId, String[] notifyIds) {
        return new ConfirmNotificationsRequest(this, startId, notifyIds).runRequest();
    }

    /**
     * A notification has been posted from Android Market telling us that the state of a purchase
     * has changed. The signed data and its signature are parsed by {@link PurchaseParser},
     * each purchase is passed on and its notification id is confirmed.
     */
    private void handlePurchaseStateChanged(int startId, String signedData, String signature) {
    	// Null from the parser stops here, with nothing handled or confirmed.
    	ArrayList<PurchaseInfo> purchases = PurchaseParser.parse(signedData, signature);
        if (purchases == null) {
            return;
        }
        
        ArrayList notifyList = new ArrayList();
        for (PurchaseInfo pi : purchases) {
            // Every purchase goes to PurchaseHandler, but only purchases that have an id are
            // confirmed.
            if (pi.notificationId != null) {
                notifyList.add(pi.notificationId);
            }
            PurchaseHandler.onPurchase( pi );
        }
        if (!notifyList.isEmpty()) {
            String[] notifyIds = (String[]) notifyList.toArray(new String[notifyList.size()]);
            confirmNotifications(startId, notifyIds);
        }
    }

    /**
     * This is called when we are connected to the MarketBillingService.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        
    	if (BillingConfig.DEBUG) Log.d("tinyBilling.svc", "Billing service connected");

        // Takes the first pending request without removing it, and removes it only after it ran. A
        // failed request therefore stays at the head, and the service rebinds and returns, leaving
        // the queue for the next connection.
        marketService = IMarketBillingService.Stub.asInterface(service);
        
    	int unboundStartId = -1;
    	
        for (;;) {
            BillingRequest r = (BillingRequest) pendingRequests.peek();
            if (r == null) {
                break;
            }
            
            if (r.runIfConnected()) {
            	pendingRequests.remove();

            	// The stop id is the largest start or last start id among the requests that ran.
            	// For example, requests with start ids 3 and 5, the latter with last start id 6,
            	// give 6.
            	if (unboundStartId < r.getStartId())
        			unboundStartId = r.getStartId();
            	if (unboundStartId < r.getLastStartId()) {
            		unboundStartId = r.getLastStartId();
            	}
            } else {
                bindMarketService();
                return;
            }
        }
        
        if (BillingConfig.DEBUG) Log.i("tinyBilling.svc", "stopping service, startId: " + unboundStartId);
        
        // When nothing ran, the service stays bound and does not stop.
        if (unboundStartId < 0) {
        	return;
        }
        
    	if (marketService != null) {
    		// Errors from unbinding are ignored.
    		try { unbindService( this ); } catch (Exception e) {}
    		marketService = null;
    	}
    	
    	if (unboundStartId >= 0) {
    		// stopSelfResult stops the service only when this id is its most recent start, so a
    		// newer start keeps it running.
    		stopSelfResult(unboundStartId);
    	}
    }
    
    /**
     * This is called when we are disconnected from the MarketBillingService.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.w("tinyBilling.svc", "Billing service disconnected");
        // Clearing the interface makes later requests wait for a new connection.
        marketService = null;
    }

	/**
	 * Unbinds only when the service instance is still alive and connected; an
	 * IllegalArgumentException from unbinding is logged.
	 */
	static void unbindMarketService() {
		WeakReference i = BillingService.instance;
		final tiny.lib.billing.BillingService svc = i != null ? (tiny.lib.billing.BillingService) i.get() : null;
		    	
    	if (BillingConfig.DEBUG) Log.d("tinyBilling.svc", "unbind request");
    	
        if ( svc != null  ) {
        	try {
        		if (marketService != null) {
        			svc.unbindService( svc );
        		}
        		if (BillingConfig.DEBUG) Log.d("tinyBilling.svc", "service unbinded");
        	} catch (IllegalArgumentException e) {
        		Log2.e("unbind failed", e);
        	}
        }
	}
}
