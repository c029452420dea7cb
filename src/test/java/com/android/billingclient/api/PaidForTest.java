package com.android.billingclient.api;

/** Lets a test mark a product of the billing stand-in as paid for, and take that back. */
public final class PaidForTest {
    private PaidForTest() {
    }

    public static void setPaid(String sku, boolean paid) {
        if (paid) {
            BillingClient.paid.add(sku);
        } else {
            BillingClient.paid.remove(sku);
        }
    }
}
