/*
 * Decides when a rate-us dialog may appear and runs it from creation to dismissal. An automatic
 * request, made on leaving all apps, must pass a remote-configured delay since first launch and
 * the persisted shown flag, and may be postponed a day when ads are enabled. A request from the
 * settings feedback item skips those checks. The dialog holds five tagged star views and is queued
 * through LauncherDialogController. When shown, a hand image sweeps across the stars, and a touch
 * on the row takes over and picks a rating. Submit sends five stars to the store listing and any
 * other pick to the feedback screen. All state lives on one shared instance, so only one dialog is
 * tracked at a time.
 */
package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.settings.FeedbackActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class RateUsManager {

    /**
     * Taps on the main image needed before the token is copied; showDialog resets the count for
     * each new dialog.
     */
    private static final int CLICK_THRESHOLD = 10;

    /**
     * Created eagerly and never replaced, so every field below is shared by all callers.
     */
    private static final RateUsManager INSTANCE = new RateUsManager();

    /**
     * In-memory copy of the persisted "rate_us_dialog_showed" flag. Once true, automatic requests
     * stop, but forced requests still show the dialog.
     */
    private boolean rateUsShown;

    /**
     * The dialog last created, whether queued or showing; null after dismissal or a back-key
     * cancel. createDialog dismisses the previous one before replacing it.
     */
    private CleanWindowDialog dialog;

    /**
     * Number of star views built by populateStars. It matches the five-star check on submit and
     * the emoji mapping.
     */
    private final int maxStars;
    /**
     * Weak references keep the singleton from holding the dialog's views alive; every reader must
     * handle a cleared reference.
     */
    @Nullable
    private WeakReference<ViewGroup> starsContainerRef;
    /**
     * Set to null when the hand animation ends or is cancelled, so moveHandDown and
     * startSlideAnimation do nothing until a new dialog view is inflated.
     */
    @Nullable
    private WeakReference<ImageView> handViewRef;
    /**
     * Sent as the "reason" parameter of the show event, or as an empty string when null.
     */
    private Reason reason;
    /**
     * Star index from 1 to 5 recorded by bindDescription; -1 until the user picks a star. Only
     * touch picks set it; the hand animation does not.
     */
    private int selectedStars;

    /**
     * Lets cancelAnimation reach the running sweep without the singleton holding it strongly.
     */
    @Nullable
    private WeakReference<AnimatorSet> animatorSetRef;

    private int clickCount;

    /**
     * Key inside the first element of the "data" array of the remote auto-show config; its value
     * is read as a string of hours.
     */
    public static final String AUTO_RATE_DELAY_KEY = "auto_rate_us_delay_time";
    public static final String DATA_KEY = "data";
    /**
     * Used when the config is absent or cannot be parsed.
     */
    public static final int DEFAULT_DELAY_HOURS = 24;

    /**
     * What triggered the dialog; the value string is what analytics receives.
     */
    enum Reason {
        SETTING_FEEDBACK_ITEM("setting_feedback_item_clicked"),
        RECOMMEND_FEEDBACK_ITEM("recommend_feedback_item_clicked"),
        LEAVE_ALL_APPS("leave_all_apps"),
        ;

        private String value;

        Reason(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }

    /**
     * Private so INSTANCE is the only object. It starts with nothing shown, no dialog and no star
     * selected.
     */
    private RateUsManager() {
        rateUsShown = false;
        dialog = null;

        maxStars = 5;
        starsContainerRef = null;
        handViewRef = null;

        reason = null;
        selectedStars = -1;

        animatorSetRef = null;
        clickCount = 0;
    }

    public static RateUsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Passes the in-memory value as the default, so the flag is kept as it is when the preferences
     * cannot be reached.
     */
    public void restoreShownState() {
        rateUsShown = loadBoolean("rate_us_dialog_showed", rateUsShown);
    }

    /**
     * Returns false at once while all apps is still visible or while the delay has not passed.
     * Otherwise it returns whatever the non-forced path of tryShowRateUs returns.
     */
    public boolean tryShowOnLeaveAllApps(@NonNull Launcher launcher) {
        if (launcher.isAllAppsVisible()) {
            return false;
        }

        if (!isDelayPassed()) {
            return false;
        }

        reason = Reason.LEAVE_ALL_APPS;
        boolean fromClick = false;
        return tryShowRateUs(launcher, fromClick);
    }

    /**
     * The reason is recorded even when remote config has the dialog switched off. When it is on,
     * the request is forced, so the shown flag and the ad postponement are skipped.
     */
    public void onSettingFeedbackClicked(@NonNull Activity activity) {
        reason = Reason.SETTING_FEEDBACK_ITEM;
        if (RemoteConfigManager.getInstance().isRateUsDialogEnabled()) {
            boolean fromClick = true;
            tryShowRateUs(activity, fromClick);
        }
    }

    /**
     * Analytics are logged only when a tracked dialog was actually dismissed.
     */
    public void reportSystemHomeClick() {
        boolean dismissed = dismissDialog();
        if (dismissed) {
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                      "rate_us_dialog",
                      "btn_system_home",
                      "click",
                      null);
        }
    }


    /**
     * Expects a config shaped like {"data":[{"auto_rate_us_delay_time":"48"}]}. A missing key, a
     * bad JSON string, or a number that is not a JSON string fails the String cast, and every such
     * failure falls back to 24 hours.
     */
    private boolean isDelayPassed() {
        String delayJson = RemoteConfigManager.getInstance().getRateUsDialogAutoShowConfig();
        int delayHour=DEFAULT_DELAY_HOURS;
        try{
            JSONObject jsonObject = new JSONObject(delayJson);
            JSONArray jarray = jsonObject.getJSONArray(DATA_KEY);
            JSONObject obj=(JSONObject)jarray.get(0);
            delayHour=Integer.parseInt((String)obj.get(AUTO_RATE_DELAY_KEY));
        }catch (Exception e){ 
            //default to 24h if error
            delayHour=DEFAULT_DELAY_HOURS;
        }
        // A zero or negative delay means the dialog may appear right away.
        if (delayHour<=0){
            return true;
        }
        MiscPrefs prefs = MiscPrefs.getInstance();
        long firstLaunchTime = prefs.getFirstLaunchTime();
        // The comparison is strict. With a 24-hour delay, an elapsed time of exactly 24 hours
        // still returns false, while 30 hours returns true.
        return (System.currentTimeMillis() - firstLaunchTime) > TimeUnit.HOURS.toMillis(delayHour);
    }

    /**
     * Only a live Activity can host the dialog. Other contexts and finishing activities are
     * ignored without any signal to the caller.
     */
    private void showDialog(@Nullable Context context) {
        if (!(context instanceof Activity) || ((Activity)context).isFinishing()) {
            return;
        }
        createDialog((Activity) context);
        if(dialog != null){
            clickCount = 0;
            // The dialog is queued, not shown directly; the show listener does the animation and
            // the marking once it actually appears.
            LauncherDialogController.COMPANION.getInstance().scheduleDialogToShow(dialog);
        }
    }

    /**
     * If inflation returns null, the field still refers to the previous dialog. The old dialog is
     * dismissed only after the new one is fully configured.
     */
    private void createDialog(@Nullable Activity activity) {
        View dialogView = inflateDialogView(activity);
        if(dialogView == null){
            return;
        }
        CleanWindowDialog newDialog = CleanWindowDialogFactory.create(activity);
        newDialog.setGuideType(GuideType.RateUs);
        newDialog.setContentView(dialogView);
        // Outside taps do not close it, but the back key does, and that goes through the cancel
        // listener below.
        newDialog.setCanceledOnTouchOutside(false);
        newDialog.setCancelable(true);

        newDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The hand is lowered before the sweep starts. markShown runs only here, so a
                // dialog that was queued but never displayed does not count as shown.
                RateUsManager.this.moveHandDown();
                RateUsManager.this.startSlideAnimation();
                RateUsManager.this.markShown();
                String reasonValue = RateUsManager.this.reason != null ?RateUsManager.this.reason.getValue() : "";
                EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                params.put("reason", reasonValue);
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                        "rate_us_dialog","",
                        "show",
                        params);

            }
        });

        newDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The field is cleared only if it still refers to this dialog, so cancelling an
                // older replaced dialog keeps the current one tracked.
                if (RateUsManager.this.dialog == dialogInterface) {
                    RateUsManager.this.dialog = null;
                }
                RateUsManager.this.cancelAnimation();
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                        "rate_us_dialog",
                        "btn_system_back",
                        "click",
                        null);
            }
        });

        // dismissDialog sets the field to null, and the new dialog is assigned right after.
        dismissDialog();
        dialog = newDialog;
    }

    /**
     * Reads the reference and clears it first. Each touch on the star row calls this, and repeat
     * calls then do nothing.
     */
    private void cancelAnimation() {
        AnimatorSet animatorSet = animatorSetRef != null ? animatorSetRef.get() : null;

        animatorSetRef = null;

        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet.end();
        }
    }

    /**
     * Unselects every star view; used between and after sweeps.
     */
    private void resetStarSelection() {
        ViewGroup container = starsContainerRef != null ? starsContainerRef.get() : null;
        if (container == null) {
            return;
        }

        for (int i = 0; i < container.getChildCount(); i++) {
            View view = container.getChildAt(i);
            if (view != null && view.isSelected()) {
                view.setSelected(false);
            }
        }
    }

    /**
     * Needs both the row and the hand. Any earlier sweep is cancelled and the stars cleared before
     * a new one begins.
     */
    private void startSlideAnimation() {
        ViewGroup container = starsContainerRef != null ? starsContainerRef.get() : null;
        if (container == null) {
            return;
        }

        ImageView handView = handViewRef != null ? handViewRef.get() : null;
        if (handView == null) {
            return;
        }

        cancelAnimation();
        resetStarSelection();

        ViewGroup starsContainer = container;
        ImageView hand = handView;

        // Slide the hand across the stars, highlighting the star under it
        ObjectAnimator handAnimator = ObjectAnimator.ofFloat(handView, "translationX", starsContainer.getWidth());
        // A repeat count of 1 makes two 1500 ms sweeps toward the row's width. onAnimationRepeat
        // clears the stars between them.
        handAnimator.setRepeatCount(1);
        handAnimator.setDuration(1500);
        handAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The star under the hand's x position, and every lower star, is selected. Title,
                // description, emoji and selectedStars are left alone, so the sweep is only
                // visual.
                float x = hand.getX();
                View touchedView = findStarAt((int) x, starsContainer);
                if (touchedView != null) {
                    RateUsStarItem starItem = getStarItem(touchedView);
                    updateStarSelection(starItem, starsContainer);
                }
            }
        });

        handAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the sweep the stars are cleared, the hand is hidden, and its reference is
                // dropped, so the sweep cannot run again for this dialog.
                RateUsManager.this.resetStarSelection();
                hand.setVisibility(View.GONE);
                RateUsManager.this.handViewRef = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Same cleanup as the end, so a touch that cancels the sweep also hides the hand.
                RateUsManager.this.resetStarSelection();
                hand.setVisibility(View.GONE);
                RateUsManager.this.handViewRef = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                RateUsManager.this.resetStarSelection();
            }

        });

        // Wrapping the animator in a set gives cancelAnimation a single handle to stop it.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSetRef = new WeakReference<>(animatorSet);
        animatorSet.play(handAnimator);
        animatorSet.start();
    }

    /**
     * Moves the hand down by half the star row's height, for example 60 px for a 120 px row. It is
     * called from onShow, when the views have been laid out.
     */
    private void moveHandDown() {
        ViewGroup container = starsContainerRef != null ? starsContainerRef.get() : null;
        if (container == null) {
            return;
        }

        ImageView handView = handViewRef != null ? handViewRef.get() : null;
        if (handView == null) {
            return;
        }

        handView.setY(handView.getY() + container.getHeight() / 2f);
    }

    @Nullable
    private View inflateStarView(@NonNull LayoutInflater inflater) {
        // Inflated without a parent; populateStars supplies the layout params when it adds the
        // view.
        return inflater.inflate(R.layout.view_rate_us_star, null);
    }

    /**
     * Returns null only for a null context. Besides inflating, it wires the submit and close
     * controls and stores the hand reference; initViews stores the row reference.
     */
    @Nullable
    private View inflateDialogView(@Nullable final Context context) {
        if (context == null) {
            return null;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View dialogView = layoutInflater.inflate(R.layout.dialog_rate_us, null);
        View closeHitArea = dialogView.findViewById(R.id.rate_us_close_btn_hit_area);
        View closeImg = dialogView.findViewById(R.id.rate_us_close_btn_img);
        ImageView handView = (ImageView) dialogView.findViewById(R.id.rate_us_hand);
        View submitBtnView = dialogView.findViewById(R.id.submit);

        initViews(dialogView, context);

        if (submitBtnView != null) {
            // Submit starts disabled. highlightStar enables it on the first touch pick, so a click
            // follows a pick that has set selectedStars.
            submitBtnView.setEnabled(false);
            submitBtnView.setSelected(false);
            submitBtnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a five-star pick goes to the store; picks of 1 to 4 open the in-app
                    // feedback screen.
                    if (selectedStars == 5) {
                        openStoreListing(view.getContext());
                    } else {
                        openFeedback(view.getContext());
                    }

                    EventParams.EventParamsBuilder params = new EventParams.EventParamsBuilder();
                    params.put("star_count", String.valueOf(selectedStars));

                    // The submit event is logged only if this click actually dismissed the tracked
                    // dialog.
                    boolean dismissed = dismissDialog();
                    if (dismissed) {
                        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                                "rate_us_dialog",
                                "submit",
                                "click",
                                params);
                    }
                }
            });
        }

        if (closeImg != null) {
            // Returning false passes touches on; closing is handled by the separate hit-area view
            // below.
            closeImg.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // don't intercept the event here
                    return false;
                }
            });
        }

        if (closeHitArea != null) {
            closeHitArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean dismissed = RateUsManager.this.dismissDialog();
                    if (dismissed) {
                        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                                "rate_us_dialog",
                                "back",
                                "click",
                                null);
                    }
                }
            });
        }

        // Stored even when the lookup found nothing; readers check for null.
        handViewRef = new WeakReference<>(handView);

        return dialogView;
    }

    /**
     * The row reference replaces the previous dialog's, even when the lookup returns null.
     */
    private void initViews(@NonNull View dialogView, @NonNull Context context) {
        ViewGroup starsContainer = (ViewGroup) dialogView.findViewById(R.id.rate_us_stars_container);
        starsContainerRef = new WeakReference<>(starsContainer);

        if (starsContainer != null) {
            final AppCompatImageView mainImg = (AppCompatImageView) dialogView.findViewById(R.id.rate_us_main_img);
            final TextView titleView = (TextView) dialogView.findViewById(R.id.rate_us_title);
            final TextView descView = (TextView) dialogView.findViewById(R.id.rate_us_description);
            final View submitBtn = dialogView.findViewById(R.id.submit);

            // Any touch on the row stops the demo sweep before the user's own pick is handled.
            starsContainer.setOnTouchListener(new View.OnTouchListener() {

                // The star under the previous event, so moving within one star does not rebind the
                // texts on every move.
                WeakReference<View> lastStar = null;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    RateUsManager.this.cancelAnimation();

                    ImageView handView = RateUsManager.this.handViewRef != null ? RateUsManager.this.handViewRef.get() : null;

                    if (handView != null) {
                        handView.clearAnimation();
                    }

                    ViewGroup starsContainer = RateUsManager.this.starsContainerRef != null ? RateUsManager.this.starsContainerRef.get() : null;
                    if (starsContainer == null) {
                        // Returning false leaves the event unconsumed once the row is gone.
                        return false;
                    }

                    boolean consumed = false;
                    View lastView;
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            View downView = RateUsManager.this.findStarAt((int) motionEvent.getX(), starsContainer);
                            if (downView != null) {
                                highlightStar(downView, starsContainer);
                            }

                            // Stored even when the finger is between stars (null), so moving onto
                            // any star afterwards rebinds it.
                            lastStar = new WeakReference<>(downView);
                            // Consuming DOWN is what makes the row receive the following MOVE
                            // events.
                            consumed = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            lastView = lastStar != null ? lastStar.get() : null;
                            View currentView = RateUsManager.this.findStarAt((int) motionEvent.getX(), starsContainer);
                            if (currentView != null && lastView != currentView) {
                                highlightStar(currentView, starsContainer);
                            }

                            lastStar = new WeakReference<>(currentView);
                            consumed = true;
                            break;
                        // Lifting the finger keeps the last pick; nothing is reset here.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                        default:
                            break;
                    }

                    return consumed;
                }

                // Binds a picked star in full: it highlights the star and all lower ones, shows
                // its title, description and emoji, records selectedStars through bindDescription,
                // and enables submit.
                private void highlightStar(@NonNull View view, @NonNull ViewGroup container) {
                    RateUsStarItem starItem = RateUsManager.this.getStarItem(view);
                    RateUsManager.this.updateStarSelection(starItem, container);
                    RateUsManager.this.bindTitle(titleView, starItem);
                    RateUsManager.this.bindDescription(descView, starItem);
                    RateUsManager.this.bindEmoji(mainImg, starItem);
                    if (submitBtn != null) {
                        if (!submitBtn.isSelected()) {
                            submitBtn.setSelected(true);
                        }

                        if (!submitBtn.isEnabled()) {
                            submitBtn.setEnabled(true);
                        }
                    }
                }
            });

            mainImg.setOnClickListener(new View.OnClickListener() {
                // tapping the image repeatedly copies the cloud messaging token to the clipboard
                @Override public void onClick(View v){
                    // Counts every tap on this dialog's image. From the tenth tap on, each further
                    // tap copies again.
                    clickCount++;
                    if(clickCount >= CLICK_THRESHOLD){
                        Context context = v!= null? v.getContext():null;
                        try {
                            if (context != null) {
                                String token = FirebaseInstanceId.getInstance().getToken();
                                ClipboardManager clipBoard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clip = ClipData.newPlainText("" , token);

                                if (clipBoard != null) {
                                    clipBoard.setPrimaryClip(clip);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Clears any children from the layout so the row holds only the generated stars.
            starsContainer.removeAllViews();

            populateStars(starsContainer, context);
        }
    }

    /**
     * Builds maxStars views, each tagged with a RateUsStarItem. Texts are taken from the string
     * arrays by position, and a shorter array leaves the remaining stars without text; with a
     * three-item title array, stars 4 and 5 get null titles.
     */
    private void populateStars(@NonNull ViewGroup starsContainer, @NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        Resources res = context.getResources();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same margin on both sides spaces the stars evenly.
        layoutParams.leftMargin = res.getDimensionPixelSize(R.dimen.rate_us_star_margin);
        layoutParams.rightMargin = layoutParams.leftMargin;

        String[] starTitleAry = res.getStringArray(R.array.rate_us_title_ary);
        String[] starDescAry = res.getStringArray(R.array.rate_us_description_ary);
        int index = 0;
        for (int i = 0; i < maxStars; ++i) {
            View view = inflateStarView(inflater);
            if (view != null) {
                String title = null;
                String starDesc = null;

                if (index >= 0) {
                    if (index < starTitleAry.length) {
                        title = starTitleAry[index];
                    }

                    if (index < starDescAry.length) {
                        starDesc = starDescAry[index];
                    }
                }

                // index advances only for views that were added, so texts follow the order of the
                // stars actually in the row.
                ++index;

                RateUsStarItem starItem = new RateUsStarItem();
                // 1-based index, so the leftmost star means one star.
                starItem.starIndex = i + 1;
                starItem.title = title;
                starItem.description = starDesc;
                view.setTag(starItem);

                starsContainer.addView(view, layoutParams);
            }
        }
    }

    /**
     * A null item clears the title.
     */
    private void bindTitle(@Nullable TextView titleView, @Nullable RateUsStarItem item) {
        String title = item != null ? item.title : null;
        setTextSafe(titleView, title);
    }

    private void bindDescription(@Nullable TextView descTxtView, @Nullable RateUsStarItem item) {
        String desc = null;

        if (item != null) {
            desc = item.description;
            // This is the value that submit reads to choose between the store and feedback.
            selectedStars = item.starIndex; // keep record
        }

        setTextSafe(descTxtView, desc);
    }

    /**
     * Maps the star count to its emoji; any value outside 1 to 5 falls back to the five-star
     * image.
     */
    private void bindEmoji(@Nullable AppCompatImageView emoji, @Nullable RateUsStarItem item) {
        if (emoji == null || item == null) {
            return;
        }

        int starIndex = item.starIndex;

        if (starIndex == 5) {
            emoji.setImageResource(R.drawable.rate_us_emoji_five_star);
        } else if (starIndex == 4) {
            emoji.setImageResource(R.drawable.rate_us_emoji_four_star);
        } else if (starIndex == 3) {
            emoji.setImageResource(R.drawable.rate_us_emoji_three_star);
        } else if (starIndex == 2) {
            emoji.setImageResource(R.drawable.rate_us_emoji_two_star);
        } else if (starIndex == 1) {
            emoji.setImageResource(R.drawable.rate_us_emoji_one_star);
        } else {
            emoji.setImageResource(R.drawable.rate_us_emoji_five_star);
        }
    }

    /**
     * A missing view is skipped; a null text empties the view.
     */
    private void setTextSafe(@Nullable TextView txtView, @Nullable String title) {
        if (txtView != null) {
            txtView.setText(title);
        }
    }

    // Stars sit in one row, so only the x coordinate is tested
    @Nullable
    private View findStarAt(int x, @NonNull ViewGroup starsContainer) {
        // Returns the first star whose hit rect spans x; passing frame.top as y makes the vertical
        // test always pass for a non-empty rect. Rect.contains excludes the right edge, so with
        // stars at [0,100) and [120,220), x = 110 lies in the margin and returns null.
        for (int i = 0, count = starsContainer.getChildCount(); i < count; ++i) {
            View view = starsContainer.getChildAt(i);
            Rect frame = new Rect();
            view.getHitRect(frame);

            if (frame.contains(x, frame.top)) {
                return view;
            }
        }

        return null;
    }

    /**
     * Returns null for a null view or for a tag that is not a star item.
     */
    private RateUsStarItem getStarItem(@Nullable View view) {
        RateUsStarItem item = null;

        Object star = view!= null ? view.getTag() : null;
        if (star instanceof RateUsStarItem) {
            item = (RateUsStarItem) star;
        }

        return item;
    }

    /**
     * Selects every star at or below the chosen index. Choosing 3 selects stars 1 to 3 and clears
     * 4 and 5; a null item leaves the row unchanged.
     */
    private void updateStarSelection(@Nullable RateUsStarItem starItem, @NonNull ViewGroup starsContainer) {
        if (starItem == null) {
            return;
        }

        for (int i = 0, count = starsContainer.getChildCount(); i < count; ++i) {
            View view = starsContainer.getChildAt(i);

            if (view != null) {
                Object item =  view.getTag();
                boolean shouldHighlight = item instanceof  RateUsStarItem && ((RateUsStarItem) item).starIndex <= starItem.starIndex;
                if (view.isSelected() != shouldHighlight) {
                    view.setSelected(shouldHighlight);
                }
            }
        }
    }

    /**
     * Tries the store app through a market URI, and falls back to the web listing if starting it
     * throws. The fallback start is not guarded.
     */
    private void openStoreListing(@Nullable Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            boolean flagEnabled = LauncherFeatureFlags.FLAG_ENABLED;
            // The listing opens as its own document and task and is not kept in the history.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                context.startActivity(intent);
            } catch (Exception e) {
                // no store app: open the web listing instead
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * A non-Activity context needs NEW_TASK to start an activity.
     */
    private void openFeedback(@Nullable Context context) {
        if (context != null) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens a chooser for an email to the support address with the subject from resources and an
     * empty body.
     */
    @Deprecated
    private void sendSupportEmail(@Nullable Context context) {
        if (context == null) {
            return;
        }

        Resources res = context.getResources();

        String emailAddress = res.getString(R.string.rate_us_support_email_address);
        String subject = res.getString(R.string.rate_us_support_email_subject);

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");

        email.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, "");

        context.startActivity(Intent.createChooser(email, ""));
    }

    /**
     * Returns true only when a tracked dialog was dismissed, which callers use to decide whether
     * to log.
     */
    private boolean dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            return true;
        }

        return false;
    }

    /**
     * Acts only when the tracked dialog's owner is this exact activity instance; otherwise the
     * dialog is left alone.
     */
    public boolean dismissDialogFor(@NonNull Activity owner) {
        if (dialog != null && owner == dialog.getOwnerActivity()) {
            dialog.dismiss();
            dialog = null;
            return true;
        }

        return false;
    }

    private boolean isRateUsShown() {
        return rateUsShown;
    }

    /**
     * Because the stored value is always true and is written only when absent, the flag never
     * returns to false through this code.
     */
    private void markShown() {
        rateUsShown = true;

        putBooleanIfAbsent("rate_us_dialog_showed", true);
    }

    /**
     * Does nothing when the key already exists or the preferences cannot be reached; apply writes
     * asynchronously.
     */
    private void putBooleanIfAbsent(@NonNull String key, boolean defValue) {
        LauncherApplication launcherApp = LauncherApplication.getInstance();
        if (launcherApp != null) {
            SharedPreferences prefs = LauncherFeatureFlags.getPreferences(launcherApp);
            if (prefs != null && !prefs.contains(key)) {
                prefs.edit().putBoolean(key, defValue).apply();
            }
        }
    }

    /**
     * Falls back to defValue when the application or its preferences are not available.
     */
    private boolean loadBoolean(@NonNull String key, boolean defValue) {
        LauncherApplication launcherApp = LauncherApplication.getInstance();
        if (launcherApp != null) {
            SharedPreferences prefs = LauncherFeatureFlags.getPreferences(launcherApp);
            if (prefs != null) {
                return prefs.getBoolean(key, defValue);
            }
        }

        return defValue;
    }

    /**
     * Forced requests always call showDialog and return true, even if showDialog ignores a
     * finishing activity. Non-forced requests act only if the dialog was never shown, and return
     * false in every case. With ads enabled, the first such call stores a time one day ahead and
     * shows nothing. Later calls show the dialog once that time is reached: a time stored on day D
     * at 10:00 blocks a call on D+1 at 09:00 and allows one at 10:30.
     */
    private boolean tryShowRateUs(@Nullable Activity context, boolean forceShow) {
        if (context == null) {
            return false;
        }

        if (forceShow) {
            showDialog(context);
            return true;
        }

        if (!isRateUsShown()) {

            boolean isAdAvailable = LauncherApplication.getInstance().isAnyAdEnabled();
            if (isAdAvailable) {
                MiscPrefs miscPrefs = MiscPrefs.getInstance();
                long rateUsTime = miscPrefs.getShowRateUsTime();
                if (rateUsTime <= 0) {
                    // first time: postpone the dialog by one day
                    Calendar calendar = Calendar.getInstance();

                    // Adding one DATE keeps the clock time, giving the same time on the next day.
                    calendar.add(Calendar.DATE, 1);
                    long value = calendar.getTimeInMillis();
                    miscPrefs.setShowRateUsTime(value);
                } else {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime >= rateUsTime) {
                        showDialog(context);
                    }
                }
            } else {
                showDialog(context);
            }
        }

        return false;
    }
}
