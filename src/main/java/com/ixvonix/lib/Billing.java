package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's purchases of the remove-ads subscriptions, over the platform billing client: the products
 * with their prices, the purchase flow, and whether a product is owned.
 */
public class Billing {
    /** The products on sale: the remove-ads subscriptions. */
    public static final List<String> SKUS =
            Collections.unmodifiableList(Arrays.asList("3_days_free", "6_month", "yearly_pay"));

    /** A product and its price. */
    public static class Product {
        @NonNull
        public final String sku;
        public final float price;
        @NonNull
        public final String currency;

        public Product(@NonNull String sku, float price, @NonNull String currency) {
            this.sku = sku;
            this.price = price;
            this.currency = currency;
        }
    }

    /** Receives the products loaded. */
    public interface ProductsCallback {
        void onProductsLoaded(@NonNull List<Product> products);
    }

    /** Hears how a purchase ended: bought, or failed with the billing response code. */
    public interface PurchaseListener {
        void onSuccess();

        void onFailure(int reason);
    }

    private final BillingClient client;
    @Nullable
    private PurchaseListener purchaseListener;

    public Billing(@NonNull Context context) {
        client = new BillingClient(context.getApplicationContext(), new BillingClient.PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<BillingClient.Purchase> purchases) {
                PurchaseListener listener = purchaseListener;
                purchaseListener = null;
                if (listener == null) {
                    return;
                }
                if (responseCode == BillingClient.OK) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(responseCode);
                }
            }
        });
    }

    /** Loads the products on sale with their prices. */
    public void loadProducts(@NonNull final ProductsCallback callback) {
        client.querySkuDetails(SKUS, new BillingClient.SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<BillingClient.SkuDetails> details) {
                List<Product> products = new ArrayList<>();
                for (BillingClient.SkuDetails detail : details) {
                    products.add(new Product(detail.getSku(), detail.getPriceAmountMicros() / 1e6f,
                            detail.getPriceCurrencyCode()));
                }
                callback.onProductsLoaded(products);
            }
        });
    }

    /** Starts buying {@code sku} of the given type ("subs"); {@code listener} hears how it ended. */
    public void launchPurchase(@NonNull Activity activity, @NonNull String sku, @NonNull String type,
            @Nullable PurchaseListener listener) {
        purchaseListener = listener;
        client.launchBillingFlow(activity, sku, type);
    }

    /** Whether {@code sku} is owned. */
    public boolean hasPurchased(@NonNull String sku) {
        for (BillingClient.Purchase purchase : client.queryPurchases()) {
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }
}
