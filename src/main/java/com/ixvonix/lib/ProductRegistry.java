package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The remove-ads products as last loaded, by sku, so a screen shows their prices before it loads them anew. */
public final class ProductRegistry {
    private static final ProductRegistry INSTANCE = new ProductRegistry();

    private final Map<String, Billing.Product> products = new HashMap<>();

    public static ProductRegistry getInstance() {
        return INSTANCE;
    }

    /** The products on sale, in the order of preference. */
    public static List<String> getSkus() {
        return Billing.SKUS;
    }

    @Nullable
    public synchronized Billing.Product getProduct(String sku) {
        return products.get(sku);
    }

    /** Replaces the products with those loaded; null entries are skipped. */
    public synchronized void setProducts(@NonNull List<Billing.Product> loaded) {
        products.clear();
        for (Billing.Product product : loaded) {
            if (product != null) {
                products.put(product.sku, product);
            }
        }
    }
}
