/*
 * Runs one purchase inside onCreate and finishes in the same call, so it never shows a screen of
 * its own. The caller gets the outcome from both the result code and the "response_code" extra.
 * Its own SKU and product type come back with them, so it can match the answer to the request.
 */
package com.telvefen.android.inappbiling3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingStandIn;

/**
 * Buys one product through the in-app billing service and answers at once. Extras in: "SKU_ID",
 * "SKU_TYPE" ("inapp"/"subs") and "PRODUCT_TYPE" (int). The result carries the same three extras
 * and "response_code": RESULT_OK with 50006 when the purchase is paid, otherwise RESULT_CANCELED
 * with 50001.
 */
public class InAppPurchaseActivity extends Activity {

    private static final int RESPONSE_PURCHASED = 50006;
    private static final int RESPONSE_NOT_PURCHASED = 50001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String skuId = getIntent().getStringExtra("SKU_ID");
        String skuType = getIntent().getStringExtra("SKU_TYPE");
        // 0 when the caller leaves the extra out; it is only echoed back and plays no part in the
        // purchase.
        int productType = getIntent().getIntExtra("PRODUCT_TYPE", 0);

        // A missing SKU id counts as not paid without calling the billing service, and any billing
        // reply other than its OK code also counts as not paid.
        boolean paid = skuId != null
                && InAppBillingStandIn.purchase(skuId, skuType) == InAppBillingStandIn.BILLING_RESPONSE_RESULT_OK;

        Intent result = new Intent();
        result.putExtra("SKU_ID", skuId);
        result.putExtra("SKU_TYPE", skuType);
        result.putExtra("PRODUCT_TYPE", productType);
        result.putExtra("response_code", paid ? RESPONSE_PURCHASED : RESPONSE_NOT_PURCHASED);
        setResult(paid ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }
}
