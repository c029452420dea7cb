/*
 * Shows the subscription offers for removing ads, wires three buttons to purchases and reports
 * each step to analytics. Prices come first from the ProductRegistry cache in bindViews. They are
 * refreshed whenever onResume reloads products from billing, which also stores them back in the
 * registry. Purchase outcomes arrive through billingListener: success closes the screen and logs
 * the bought SKU, failure logs the reason, and both clear pendingSku. Every call to finish first
 * starts the optional next intent passed in the extras, and the startFrom extra is attached to
 * click and result events when present. The yearly button is shaken by an AnimatorSet that
 * onDestroy cancels.
 */
package com.android.launcher3.settings;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.Billing;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DeviceIdentifiers;
import com.ixvonix.lib.EventParams.EventParamsBuilder;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.ProductRegistry;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RemoveAdsActivity extends BaseActivity {

    private static final String TAG = Logger.makeTag("RemoveAdsActivity");

    private static final int SHAKE_REPEAT_COUNT     = 3;              // 每组摇摆次数
    private static final long SHAKE_DURATION_MS     = 200;            // 摇摆动画总时长
    private static final long SHAKE_DELAY_MS        = 5 * 1000;       // 每组摇摆的间隔时长
    private static final float SHAKE_DISTANCE       = 5;              // 每次摇摆的距离

    /**
     * Extra key for a parcelable Intent that finish starts; createIntent does not set it, so
     * callers add it to the returned intent themselves.
     */
    public static final String NEXT_INTENT_EXTRA = "next_intent";

    @NonNull
    public static Intent createIntent(Context context, @NonNull String startFrom) {
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context such as the
        // application, and EXCLUDE_FROM_RECENTS keeps the screen out of the recent tasks list. The
        // start_from value is read back in onCreate.
        Intent intent = new Intent(context, RemoveAdsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("start_from", startFrom);
        return intent;
    }

    /**
     * Kept as fields because the product callback in onResume refreshes them after bindViews has
     * run; either may be null if the layout lacks it, which setPriceText tolerates.
     */
    private TextView monthlyPrice;
    private TextView halfYearPrice;

    /**
     * Null when the launching intent had no start_from extra; analytics events then omit the from
     * parameter.
     */
    @Nullable
    private String startFrom = null;
    @Nullable
    private Intent nextIntent = null;

    /**
     * Non-null only between startShakeAnimation and cancelShakeAnimation.
     */
    @Nullable
    private AnimatorSet shakeAnimatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_removeads);
        // Both helpers look views up by id, so they must run after setContentView.
        setupPolicyLinks();
        bindViews();

        // Extras are read after the click listeners exist, which works because the listeners only
        // read startFrom when clicked later.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(NEXT_INTENT_EXTRA)) {
                nextIntent = intent.getParcelableExtra(NEXT_INTENT_EXTRA);
            }
            if (intent.hasExtra("start_from")) {
                startFrom = intent.getStringExtra("start_from");
            }
        }
    }

    /**
     * Every exit through finish, including the cancel button, a successful purchase and onResume
     * when ads are off, starts nextIntent before closing.
     */
    @Override
    public void finish() {
        launchNextIntent();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    private void launchNextIntent() {
        if (nextIntent != null) {
            startActivity(nextIntent);
        }
    }

    /**
     * Each view lookup is null-checked so a layout without one of the buttons still works. Prices
     * shown here come from whatever the registry already holds; if it has no entry for a SKU, the
     * layout's own text stays until onResume loads products.
     */
    private void bindViews() {
        View monthlyBtn = findViewById(R.id.btn_monthly);
        monthlyPrice = (TextView) findViewById(R.id.monthly_price);
        Billing.Product product = ProductRegistry.getInstance().getProduct("3_days_free");
        if (product != null) {
            setPriceText(product.price, product.currency, monthlyPrice);
        }
        if (monthlyBtn != null) {
            monthlyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSubscription("3_days_free", "sub_3_day");
                }
            });
        }

        View btn = findViewById(R.id.btn_yearly);
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSubscription("yearly_pay", "sub_1_year");
                }
            });
            startShakeAnimation(btn);
        }

        View sixMonthBtn = findViewById(R.id.btn_half_year);
        final float normalSize = getResources().getDimension(R.dimen.remove_ad_price_text_size);
        final float smallSize = getResources().getDimension(R.dimen.remove_ad_price_text_size_small);
        this.halfYearPrice = (TextView) findViewById(R.id.half_year_price);
        // The yearly price is not filled from products here or in onResume; only its text size is
        // adjusted below.
        final TextView yearlyPrice = (TextView) findViewById(R.id.yearly_price);
        if (yearlyPrice != null) {
            // Posted so it runs after the first layout pass: before that getLineCount returns 0
            // and the check would always pick the normal size. If the text wraps to two or more
            // lines, the smaller dimension is applied instead.
            yearlyPrice.post(new Runnable() {
                @Override
                public void run() {
                    yearlyPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            yearlyPrice.getLineCount() > 1 ? smallSize : normalSize);
                }
            });
        }
        product = ProductRegistry.getInstance().getProduct("6_month");
        if (product != null) {
            setPriceText(product.price, product.currency, halfYearPrice);
        }
        if (sixMonthBtn != null) {
            sixMonthBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startSubscription("6_month", "sub_6_month");
                }
            });
        }
        View cancelBtn = findViewById(R.id.noads_cancel_iv);
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged before finish, which then launches nextIntent.
                    AnalyticsHelper.logEvent(LauncherApplication.getInstance(), getPageName(), "btn_cancel", "click", null);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so the screen closes as soon as no ad is enabled instead of
        // offering a subscription.
        if (!LauncherApplication.getInstance().isAnyAdEnabled()) {
            finish();
        } else if (billing != null) {
            // Products are reloaded on each resume and stored in the registry for the next
            // bindViews. Null entries are skipped, and only 6_month and 3_days_free are mapped to
            // views; any other SKU, such as yearly_pay, is stored but not displayed.
            billing.loadProducts(new Billing.ProductsCallback() {
                @Override
                public void onProductsLoaded(@NonNull List<Billing.Product> skuList) {
                    ProductRegistry.getInstance().setProducts(skuList);
                    for (Billing.Product product: skuList) {
                        if (product == null) {
                            continue;
                        }
                        if ("6_month".equals(product.sku)) {
                            setPriceText(product.price, product.currency, halfYearPrice);
                        } else if ("3_days_free".equals(product.sku)) {
                            setPriceText(product.price, product.currency, monthlyPrice);
                        }
                    }
                }
            });
        }
    }

    /**
     * The float's shortest decimal text is rounded, not its exact binary value, which for 2.99f
     * (2.99000001...) would round up to 3. 3.0f becomes 3.00 and then "3", and toPlainString keeps 30 from
     * printing as 3E+1. The separator is always '.', whatever the locale.
     */
    private void setPriceText(float price, @NonNull String currency, @Nullable TextView textView) {
        if (textView != null) {
            // round up to two decimals, then drop trailing zeros
            BigDecimal b = new BigDecimal(String.valueOf(price)).setScale(2, RoundingMode.CEILING);
            textView.setText(String.format(Locale.getDefault(), "%s %s",
                    b.stripTrailingZeros().toPlainString(),
                    currency));
        }
    }

    private void startShakeAnimation(@NonNull View v) {
        // Keyframes of +5, -10 and +5 pixels of translationX make one wobble; with a repeat count
        // of 3 the animator plays 4 times, so one burst lasts 4 × 200 = 800 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_X,
                SHAKE_DISTANCE, -SHAKE_DISTANCE * 2, SHAKE_DISTANCE);
        animator.setDuration(SHAKE_DURATION_MS);
        animator.setRepeatCount(SHAKE_REPEAT_COUNT);

        // The clone is taken before the delay is set so the first burst starts at once; played in
        // sequence, the result is a burst, a 5 second pause and a second burst, after which the
        // set ends and does not loop.
        ObjectAnimator next = animator.clone();
        next.setStartDelay(SHAKE_DELAY_MS);

        // Cancelling any earlier set first stops two sets from animating the same view at once.
        cancelShakeAnimation();
        shakeAnimatorSet = new AnimatorSet();
        shakeAnimatorSet.playSequentially(animator, next);
        shakeAnimatorSet.start();
    }

    private void cancelShakeAnimation() {
        // Does nothing when no set is running, so onDestroy can call it even if the yearly button
        // was never found.
        if (shakeAnimatorSet != null) {
            shakeAnimatorSet.cancel();
            shakeAnimatorSet = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the pending delayed burst so it does not start after the activity is gone.
        cancelShakeAnimation();
    }

    @Nullable
    @Override
    protected Billing.PurchaseListener getPurchaseListener() {
        // Returns the listener below, through which purchase results reach this screen.
        return billingListener;
    }

    Billing.PurchaseListener billingListener = new Billing.PurchaseListener() {
        @Override
        public void onSuccess() {
            // Scans the registry SKUs in order and reports the first one billing says is
            // purchased; with several purchases only the earliest in the list is logged. If none
            // is found, the screen stays open and nothing is logged.
            String skuMyPurchased = null;
            if (billing != null) {
                for (final String sku : ProductRegistry.getSkus()) {
                    if (billing.hasPurchased(sku)) {
                        skuMyPurchased = sku;
                        break;
                    }
                }
            }
            // The screen closes on any detected purchase, but the success event is only logged
            // while pendingSku is set; clearing it means a later onSuccess without a new attempt
            // closes the screen without logging again.
            if (!TextUtils.isEmpty(skuMyPurchased)) {
                finish();
                if (!TextUtils.isEmpty(pendingSku)) {
                    EventParamsBuilder builder = new EventParamsBuilder();
                    builder.put("result", "success");
                    if (!TextUtils.isEmpty(startFrom)) {
                        builder.put("from", startFrom);
                    }
                    // Logs the SKU found purchased, which may differ from pendingSku.
                    builder.put("sku", skuMyPurchased);
                    AnalyticsHelper.logEvent(LauncherApplication.getInstance(), getPageName(), "result", "none", builder);
                    pendingSku = null;
                }
            }
        }

        @Override
        public void onFailure(int reason) {
            // Failure always logs, even without pendingSku, with the integer reason sent as its
            // decimal string, e.g. 7 becomes "7"; the screen is not closed here.
            EventParamsBuilder builder = new EventParamsBuilder();
            builder.put("result", "fail");
            if (!TextUtils.isEmpty(startFrom)) {
                builder.put("from", startFrom);
            }
            if (!TextUtils.isEmpty(pendingSku)) {
                builder.put("sku", pendingSku);
            }
            builder.put("reason", reason + "");
            AnalyticsHelper.logEvent(LauncherApplication.getInstance(), getPageName(), "result", "none", builder);
            pendingSku = null;
        }
    };

    /**
     * Builds one line from the string_and_string format holding both link labels and makes each
     * label a clickable span. The policy span assumes the format puts the policy text at offset 0,
     * and the terms span uses the first occurrence of the terms text in the full string.
     */
    private void setupPolicyLinks() {
        TextView textView = (TextView) findViewById(R.id.privacy_policy_and_terms_of_use);
        if (textView == null) {
            return;
        }
        Resources resources = getResources();
        String policyString = resources.getString(R.string.privacy_policy);
        String touString = resources.getString(R.string.terms_of_use);
        String fullText = resources.getString(R.string.string_and_string, policyString, touString);
        final int policyEnd = policyString.length();
        final int touStart = fullText.indexOf(touString);
        final int touEnd = touStart + touString.length();

        // Overriding updateDrawState without calling super drops the default link color, so only
        // an underline marks each link.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Both links open the same intent from openLegalPage; only the logged btn value
                // tells them apart.
                openLegalPage();
                EventParamsBuilder builder = new EventParamsBuilder();
                builder.put("btn", "pp");
                AnalyticsHelper.logEvent(LauncherApplication.getInstance(), getPageName(), "", "click", builder);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                openLegalPage();
                EventParamsBuilder builder = new EventParamsBuilder();
                builder.put("btn", "tou");
                AnalyticsHelper.logEvent(LauncherApplication.getInstance(), getPageName(), "", "click", builder);
            }
        };
        SpannableString spanText = new SpannableString(fullText);
        spanText.setSpan(clickableSpan1, 0, policyEnd, 0);
        spanText.setSpan(clickableSpan2, touStart, touEnd, 0);
        textView.setText(spanText);
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openLegalPage() {
        // createPolicyIntent may return null, in which case a tap on either link only logs the
        // click.
        final Intent intent = DeviceIdentifiers.Companion.createPolicyIntent(getPageName());
        if (null != intent) {
            this.startActivity(intent);
        }
    }

    private void startSubscription(@NonNull String sku, @NonNull String btn) {
        // The purchase outcome is reported later through billingListener; the click event is
        // logged right away, before any result.
        launchPurchase(sku, "subs");
        EventParamsBuilder builder = new EventParamsBuilder();
        builder.put("btn", btn);
        if (!TextUtils.isEmpty(startFrom)) {
            builder.put("from", startFrom);
        }
        AnalyticsHelper.logEvent(LauncherApplication.getInstance(), getPageName(), "", "click", builder);
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }

    @NonNull
    @Override
    public String getPageName() {
        // This fixed name tags every analytics event from this screen and is passed to
        // createPolicyIntent.
        return "layout_remove_ads";
    }
}
