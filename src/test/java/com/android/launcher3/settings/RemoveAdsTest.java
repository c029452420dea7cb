/*
 * Each test builds the remove-ads screen through open() and drives purchases by clicking a plan
 * button. PaidForTest decides whether the billing stub reports a product as paid. lastEvent reads
 * back the newest logged analytics bundle in a category, so the tests can check its result and sku
 * values.
 */
package com.android.launcher3.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;
import android.widget.TextView;

import com.android.billingclient.api.PaidForTest;
import com.android.launcher3.LauncherApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The paywall shows the prices and stays open and unpaid; only a paid purchase closes it. */
@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {

    private RemoveAdsActivity open() {
        RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class,
                RemoveAdsActivity.createIntent(LauncherApplication.getInstance(), "settings")).setup().get();
        // Runs whatever the activity posted to the main thread during setup before the caller
        // asserts on it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsPricesAndStaysOpenWhenThePurchaseIsNotPaid() {
        RemoveAdsActivity activity = open();
        assertEquals("2.99 USD", ((TextView) activity.findViewById(R.id.monthly_price)).getText().toString());
        assertEquals("9.99 USD", ((TextView) activity.findViewById(R.id.half_year_price)).getText().toString());

        activity.findViewById(R.id.btn_yearly).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(activity.isFinishing());
        assertTrue(LauncherApplication.getInstance().isAnyAdEnabled());
        Bundle result = lastEvent("layout_remove_ads");
        assertEquals("fail", result.getString("result"));
        assertEquals("yearly_pay", result.getString("sku"));
    }

    @Test
    public void paidPurchaseSwitchesAdsOffAndCloses() {
        RemoveAdsActivity activity = open();
        PaidForTest.setPaid("6_month", true);
        // The paid flag is reset in finally, so that an exception during the click cannot leave
        // the stub reporting the half-year product as paid for later tests.
        try {
            activity.findViewById(R.id.btn_half_year).performClick();
            ShadowLooper.idleMainLooper();
        } finally {
            PaidForTest.setPaid("6_month", false);
        }

        assertTrue(activity.isFinishing());
        assertFalse(LauncherApplication.getInstance().isAnyAdEnabled());
        assertEquals("success", lastEvent("layout_remove_ads").getString("result"));
    }

    @Test
    public void closesAtOnceWhenAdsAreOff() {
        // Once ads are disabled through the hub, the screen is expected to finish as soon as it is
        // set up.
        com.ixvonix.lib.CallbackHub.getInstance().disable();
        assertTrue(open().isFinishing());
    }

    /**
     * Walks the whole logged list and keeps the last matching bundle, so the newest event in the
     * category wins. It returns null when nothing matches, and the callers' getString would then
     * throw NullPointerException.
     */
    private static Bundle lastEvent(String category) {
        Bundle last = null;
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(LauncherApplication.getInstance()).getLoggedEvents()) {
            if (category.equals(event.first)) {
                last = event.second;
            }
        }
        return last;
    }
}
