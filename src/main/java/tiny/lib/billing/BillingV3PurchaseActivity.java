/*
 * Activity that reads sku, product and payload extras, starts a purchase flow for them through
 * BillingManager, and closes once the flow receives its result.
 */
package tiny.lib.billing;

import android.content.Intent;
import android.os.Bundle;

import unnamed.BillingManager;
import unnamed.ExActivity;
import unnamed.PurchaseFlow;
import unnamed.StringUtils;

public class BillingV3PurchaseActivity extends ExActivity {

    private PurchaseFlow purchaseManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String sku = getStringExtra2("sku");
        String product = getStringExtra2("product");
        String payload = getStringExtra2("payload");

        // Without a product and sku there is nothing to buy, so the activity closes before any
        // purchase flow is created; the payload may be empty.
        if (StringUtils.isEmpty((CharSequence) product) || StringUtils.isEmpty((CharSequence) sku)) {
            //invalid params
            finish();
        } else {
            purchaseManager = BillingManager.purchase(this, product, sku, payload);
            purchaseManager.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        purchaseManager.handleActivityResult(requestCode, resultCode, data);
        finish();
    }
}
