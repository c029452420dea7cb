// Stand-in for Google Play Billing: a small billing client of its own making, over a fixed product table.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A billing client. Products and prices come from its own table; answers come on the main looper.
 * Nothing is ever paid for: a purchase flow ends as cancelled by the user and no purchase is owned.
 */
public final class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ITEM_UNAVAILABLE = 4;

    /** sku, type, price in micros, currency. */
    private static final String[][] PRODUCTS = {
            {"3_days_free", "subs", "2990000", "USD"},
            {"6_month", "subs", "9990000", "USD"},
            {"yearly_pay", "subs", "14990000", "USD"},
    };

    /** Empty: nothing here or in the app fills it; only a test class of this package may. */
    static final Set<String> paid = Collections.synchronizedSet(new HashSet<String>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Answers the details of the asked products that the table holds. */
    public void querySkuDetails(List<String> skus, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (skus.contains(product[0])) {
                details.add(new SkuDetails(product[0], Long.parseLong(product[2]), product[3]));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(OK, details);
            }
        });
    }

    /** Starts buying a product of the given type; the listener hears how it ended. */
    public void launchBillingFlow(Activity activity, final String sku, String type) {
        final int code;
        final List<Purchase> purchases = new ArrayList<>();
        if (!isProduct(sku, type)) {
            code = ITEM_UNAVAILABLE;
        } else if (isPaid(sku)) {
            code = OK;
            purchases.add(new Purchase(sku));
        } else {
            code = USER_CANCELED;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(code, purchases);
            }
        });
    }

    /** The purchases owned. */
    public List<Purchase> queryPurchases() {
        List<Purchase> purchases = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            if (isPaid(product[0])) {
                purchases.add(new Purchase(product[0]));
            }
        }
        return purchases;
    }

    private static boolean isProduct(String sku, String type) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(sku) && product[1].equals(type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPaid(String sku) {
        return paid.contains(sku);
    }

    /** Hears how a purchase flow ended. */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
    }

    /** Hears the details of the asked products. */
    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(int responseCode, List<SkuDetails> details);
    }

    /** A product's price. */
    public static final class SkuDetails {
        private final String sku;
        private final long priceAmountMicros;
        private final String priceCurrencyCode;

        SkuDetails(String sku, long priceAmountMicros, String priceCurrencyCode) {
            this.sku = sku;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getSku() {
            return sku;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }
    }

    /** A product owned. */
    public static final class Purchase {
        private final String sku;

        Purchase(String sku) {
            this.sku = sku;
        }

        public String getSku() {
            return sku;
        }
    }
}
