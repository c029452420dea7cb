/*
 * Decides the outcome of a lucky-box wheel spin and keeps one recommended launcher theme ready for
 * the special-gift outcome. The wheel is split into equal sectors, and their count comes from
 * resources. A resource array lists which sector positions are special. ifGetSpecialGift maps a
 * final rotation to those sectors, and getRandomSpecialGiftDegree builds a rotation that lands on
 * one. prepareRecommendTheme clears the shared state and fetches a recommendation and then its
 * theme detail. On success the theme is stored, the ready flag is set, weakly held listeners are
 * notified and the preview image is preloaded. All state is static, so every caller through
 * INSTANCE sees the same theme and flag.
 */
package com.ixvonix.lib;

import android.content.res.Resources;
import android.text.TextUtils;

import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.Launcher;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

public final class LuckyBoxHelper {

    public static final LuckyBoxHelper INSTANCE = new LuckyBoxHelper();

    /**
     * Set false by prepareRecommendTheme and becomes true only when a theme detail reply carries
     * data.
     */
    private static boolean recommendThemeReady;

    /**
     * Starts as an empty Launcher and prepareRecommendTheme resets it to one, so readers get a
     * non-null value unless the setter is passed null.
     */
    private static com.obtetix.lib.kika.model.Launcher recommendLauncherTheme = new Launcher();

    /**
     * Listeners are held weakly, so registering one does not keep it alive; collected entries are
     * pruned in notifyRecommendThemeUpdate.
     */
    private static final java.util.List<java.lang.ref.WeakReference<RecommendThemeUpdateListener>> recommendThemeListeners = new ArrayList<>();

    private LuckyBoxHelper() {
        super();

    }

    public final void setMRecommendThemeReady(final boolean ready) {
        recommendThemeReady = ready;
    }

    public final boolean getMRecommendThemeReady() {
        return recommendThemeReady;
    }

    public final void setMRecommendLauncherTheme(final com.obtetix.lib.kika.model.Launcher theme) {
        recommendLauncherTheme = theme;
    }

    public final com.obtetix.lib.kika.model.Launcher getMRecommendLauncherTheme() {
        return recommendLauncherTheme;
    }

    /**
     * A special sector wins the recommended theme; any other stop falls back to an ad.
     */
    public final LuckyBoxResult getLuckyBoxResult(float degree) {
        return ifGetSpecialGift(degree) ? LuckyBoxResult.RECOMMEND_THEME : LuckyBoxResult.AD;
    }

    // A special position covers the sector of one gift angle centred on pos * giftAngle.
    public final boolean ifGetSpecialGift(float degree) {
        int giftCount = getGiftCount();
        int[] specialPos = getSpecialPos();
        float giftAngle = getGiftAngle(giftCount);
        float halfAngle = giftAngle / 2;
        float fullCircle = 360;
        // Folds the rotation into a single turn, e.g. 750 becomes 30.
        float angle = degree % fullCircle;
        for (int pos : specialPos) {
            // Position 0 straddles the 0 degree mark, so it is matched on both sides of the wrap:
            // with 8 gifts (45 degrees each) that is angles up to 22.5 or above 337.5.
            if (pos == 0 && (angle <= halfAngle || angle > fullCircle - halfAngle)) {
                return true;
            }
            // Other positions cover the half-open range ((pos-1)*giftAngle + half, pos*giftAngle +
            // half]; with 8 gifts, pos 1 covers (22.5, 67.5], so 750 degrees (30) hits it.
            if (angle > (pos - 1) * giftAngle + halfAngle && angle <= pos * giftAngle + halfAngle) {
                return true;
            }
        }
        return false;
    }

    // Picks a random special position and returns the rotation that stops a little before it.
    public final float getRandomSpecialGiftDegree(float startDegree, int rotate_degree_base) {
        int giftCount = getGiftCount();
        int[] specialPos = getSpecialPos();
        float giftAngle = getGiftAngle(giftCount);
        // Seeded with the current time, so two calls in the same millisecond make the same choice.
        Random random = new Random(System.currentTimeMillis());
        int index = random.nextInt(specialPos.length);
        float endDegree = startDegree + rotate_degree_base;
        // A random back-off below a quarter sector keeps the stop inside the chosen sector;
        // nextInt throws if giftAngle / 4 truncates to 0, which happens with more than 90 gifts.
        int offset = random.nextInt((int) (giftAngle / 4));
        // Rounds endDegree down to a whole turn, then adds the sector centre minus the offset.
        // Example: start 100, base 1440, 8 gifts, pos 2, offset 5 gives 1540 - 100 + 85 = 1525,
        // which ifGetSpecialGift folds to 85, inside (67.5, 112.5].
        return endDegree - endDegree % 360 + (specialPos[index] * giftAngle - offset);
    }

    private final int getGiftCount() {
        LauncherApplication application = LauncherApplication.getInstance();
        return application.getResources().getInteger(R.integer.lucky_box_gift_count);
    }

    private final int[] getSpecialPos() {
        LauncherApplication application = LauncherApplication.getInstance();
        // Each index is picked with equal odds in getRandomSpecialGiftDegree, so a repeated
        // position is chosen more often; an empty array makes nextInt(0) throw there.
        int[] intArray = application.getResources().getIntArray(R.array.lucky_box_special_gift);
        return intArray;
    }

    private final float getGiftAngle(int giftCount) {
        return 360.0F / giftCount;
    }

    public final void registerRecommendThemeUpdateListener(final RecommendThemeUpdateListener listener) {
        // Duplicate registrations are kept, and each one is notified.
        recommendThemeListeners.add(new WeakReference<>(listener));
    }

    // Notifies live listeners and drops the ones that have been collected.
    public final void notifyRecommendThemeUpdate(final com.obtetix.lib.kika.model.Launcher launcher) {
        Iterator<WeakReference<RecommendThemeUpdateListener>> iterator = recommendThemeListeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<RecommendThemeUpdateListener> reference = iterator.next();
            RecommendThemeUpdateListener listener;
            // A null entry is treated like a collected one and removed.
            if (reference != null) {
                listener = reference.get();
            } else {
                listener = null;
            }
            if (listener != null) {
                listener.onRecommendThemeUpdated(launcher);
                continue;
            }
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list.
            iterator.remove();
        }
    }

    public final void prepareRecommendTheme() {
        // Clearing first means the getters report not ready with an empty theme until the new
        // fetch succeeds; a failed or empty fetch leaves things that way.
        recommendThemeReady = false;
        recommendLauncherTheme = new Launcher();
        // Only the first recommendation returned is followed up with a detail request.
        RecommendRepository.INSTANCE.fetchThemes(1,
                new RecommendRepository.Callback<ArrayList<Recommend>>() {
                    @Override
                    public void onSuccess(ArrayList<Recommend> result) {
                        if (!result.isEmpty()) {
                            LuckyBoxHelper.INSTANCE.fetchRecommendThemeDetail(result.get(0).key);
                        }
                    }

                    @Override
                    public void onFail(Throwable error) {
                    }
                });
    }

    public final void fetchRecommendThemeDetail(final java.lang.String key) {
        // A null or empty key stops here and leaves the ready flag false.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        RequestManager.getInstance().getService().fetchLauncherByKey(key)
                .enqueue(new RequestManager.Callback<ResultData<Launcher>>() {
                    @Override
                    public void onSuccess(Response<ResultData<Launcher>> response, ResultData<Launcher> result) {
                        // A reply without a theme leaves the ready flag false and notifies no one.
                        if (result == null || result.data == null) {
                            return;
                        }
                        // Theme and flag are set before listeners run, so a listener reading the
                        // getters sees the new state.
                        LuckyBoxHelper.INSTANCE.setMRecommendLauncherTheme(result.data);
                        LuckyBoxHelper.INSTANCE.setMRecommendThemeReady(true);
                        LuckyBoxHelper.INSTANCE.notifyRecommendThemeUpdate(LuckyBoxHelper.INSTANCE.getMRecommendLauncherTheme());
                        // Preloading is skipped when the theme has no preview URL.
                        if (!TextUtils.isEmpty(LuckyBoxHelper.INSTANCE.getMRecommendLauncherTheme().preview)) {
                            LauncherApplication application = LauncherApplication.getInstance();
                            Resources resources = application.getResources();
                            // Warm the image cache with the preview at its display size.
                            Glide.with(LauncherApplication.getInstance())
                                    .load(LuckyBoxHelper.INSTANCE.getMRecommendLauncherTheme().preview)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop()
                                    .preload(resources.getDimensionPixelSize(R.dimen.lucky_box_recommend_theme_preview_width),
                                            resources.getDimensionPixelSize(R.dimen.lucky_box_recommend_theme_preview_height));
                        }
                    }
                });
    }

    /**
     * Outcome of a spin, as chosen by getLuckyBoxResult from the final wheel angle.
     */
    public static enum LuckyBoxResult {

        RECOMMEND_THEME,
        AD;

        LuckyBoxResult() {
        }
    }

    /**
     * Called with the stored theme each time a theme detail fetch succeeds.
     */
    public static abstract interface RecommendThemeUpdateListener {

        public abstract void onRecommendThemeUpdated(
                com.obtetix.lib.kika.model.Launcher launcher);
    }
}
