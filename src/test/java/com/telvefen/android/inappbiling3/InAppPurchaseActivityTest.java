/*
 * Starts InAppPurchaseActivity three times with the same SKU extras and reads the result each run
 * sets: unpaid first, paid once after payFor, then unpaid again.
 */
package com.telvefen.android.inappbiling3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Buying credits (FragmentWaSmart's request 124) through the billing stand-in: unpaid unless the
 * test itself pays, and each payment buys once.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseActivityTest {

    private static final String SKU = "android.test.purchased";

    @Test
    public void purchaseIsUnpaidUnlessPaidForAndEachPaymentBuysOnce() {
        ShadowActivity unpaid = buy();
        // Without a payment the activity cancels and echoes the request's SKU, type and product
        // type beside its response code.
        assertEquals(Activity.RESULT_CANCELED, unpaid.getResultCode());
        Intent data = unpaid.getResultIntent();
        assertEquals(50001, data.getIntExtra("response_code", 0));
        assertEquals(SKU, data.getStringExtra("SKU_ID"));
        assertEquals("inapp", data.getStringExtra("SKU_TYPE"));
        assertEquals(0, data.getIntExtra("PRODUCT_TYPE", -1));

        // payFor allows one purchase; the third buy shows that the second used it up.
        InAppBillingStandIn.payFor(SKU);
        ShadowActivity paid = buy();
        assertEquals(Activity.RESULT_OK, paid.getResultCode());
        assertEquals(50006, paid.getResultIntent().getIntExtra("response_code", 0));

        assertEquals(Activity.RESULT_CANCELED, buy().getResultCode());
    }

    private ShadowActivity buy() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppPurchaseActivity.class);
        intent.putExtra("SKU_ID", SKU);
        intent.putExtra("SKU_TYPE", "inapp");
        intent.putExtra("PRODUCT_TYPE", 0);
        // Only create runs, because the activity must already be finishing inside onCreate for its
        // result to be read here.
        InAppPurchaseActivity activity = Robolectric.buildActivity(InAppPurchaseActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }
}
