/*
 * Stand-in for Google Play's in-app billing service (IInAppBillingService, billing API 3): a small
 * working replacement that answers a purchase request with the service's response codes. Nothing
 * is ever paid here: every purchase answers USER_CANCELED (unpaid), unless a test has itself
 * called payFor(sku) first; each such payment pays for one purchase of that product.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public final class InAppBillingStandIn {

    /** BILLING_RESPONSE_RESULT_OK: the purchase went through. */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /** BILLING_RESPONSE_RESULT_USER_CANCELED: nothing was paid. */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    /** Payments made by tests and not used yet, per product id. */
    private static final Map<String, Integer> payments = new HashMap<String, Integer>();

    private InAppBillingStandIn() {
    }

    /** Buys one sku of the given type ("inapp" or "subs"): OK only when a payment for it is waiting. */
    public static synchronized int purchase(String sku, String type) {
        Integer paid = payments.get(sku);
        if (paid == null || paid == 0) {
            return BILLING_RESPONSE_RESULT_USER_CANCELED;
        }
        payments.put(sku, paid - 1);
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** For tests only: pays for the next purchase of sku. */
    public static synchronized void payFor(String sku) {
        Integer paid = payments.get(sku);
        payments.put(sku, paid == null ? 1 : paid + 1);
    }
}
