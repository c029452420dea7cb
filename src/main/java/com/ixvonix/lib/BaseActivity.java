package com.ixvonix.lib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the app's screens. Each screen names its page (and sub-page) for analytics; the page is
 * recorded as shown each time the screen resumes. Back goes through {@link #handleBack(boolean)}.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** The screen's purchases of the remove-ads products. */
    protected Billing billing;
    /** The product whose purchase the screen started last, until its result is logged. */
    @Nullable
    protected String pendingSku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billing = new Billing(this);
    }

    /** Hears how a purchase that this screen started ended; null where nothing is sold. */
    @Nullable
    protected Billing.PurchaseListener getPurchaseListener() {
        return null;
    }

    /**
     * Starts buying {@code sku} of {@code type} ("subs"). A purchase that went through switches the
     * ads off before the screen's listener hears of it.
     */
    protected void launchPurchase(String sku, String type) {
        pendingSku = sku;
        billing.launchPurchase(this, sku, type, new Billing.PurchaseListener() {
            @Override
            public void onSuccess() {
                CallbackHub.getInstance().disable();
                Billing.PurchaseListener listener = getPurchaseListener();
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int reason) {
                Billing.PurchaseListener listener = getPurchaseListener();
                if (listener != null) {
                    listener.onFailure(reason);
                }
            }
        });
    }

    /** The page name that this screen's analytics events carry. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** The part of the page now shown, or null. */
    public String getSubPageName() {
        return null;
    }

    /** Extra parameters of the page's show event, or null. */
    protected HashMap<String, String> getKoalaExtra() {
        return null;
    }

    /** Where this screen was started from: the intent's "start_from" extra, or null. */
    public String getStartFrom() {
        return getIntent().getStringExtra("start_from");
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
        HashMap<String, String> extra = getKoalaExtra();
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        String subPage = getSubPageName();
        AnalyticsHelper.trackEventAndFlush(this, getPageName(), TextUtils.isEmpty(subPage) ? "" : subPage, "show", params);
    }

    /** Whether back may close this screen. */
    protected boolean isCancelable() {
        return true;
    }

    protected void handleBackPressed() {
        handleBack(isCancelable());
    }

    /** Closes the screen as back does, when allowed. */
    protected void handleBack(boolean allowBack) {
        if (allowBack) {
            super.onBackPressed();
        }
    }
}
