/*
 * Shows a grid of theme cards fetched by a key from the fragment arguments, counts which cards the
 * user has seen, and opens detail or category screens on taps. ThemeCenterBuilder writes every
 * setting into the argument Bundle, and onViewCreated reads them, builds the grid and adapter,
 * then starts fetchLayoutList. Its success path, applyLayoutList, drops items whose packages are
 * installed and fills both the entries list and the adapter. Scrolling feeds
 * reportVisibleExposures, whose batches return through exposureCallback into exposureCounts, and
 * an idle scroll refreshes which visible cards play preview GIFs. Counts returned by a launched
 * category screen are merged into the same map under exposureLock.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.activities.MLCategoryThemesActivity;
import com.obtetix.lib.kika.model.LayoutItem;
import com.obtetix.lib.kika.model.LayoutList;
import com.obtetix.lib.kika.model.ResultData;
import com.obtetix.lib.kika.request.RequestManager;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;
import com.obtetix.lib.nxn.widget.MNXNUltimateRecyclerView;
import com.obtetix.lib.ui.LauncherDetailActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import rx.functions.Action1;

public class ThemeCenterFragment extends BaseThemeFragment implements EntryCardAdapter.EntryClickListener {

    /**
     * Argument keys written by ThemeCenterBuilder.build and read back in onViewCreated and the
     * argument getters.
     */
    public static final String BG_COLOR_KEY = "KEY_BG_COLOR";
    public static final String PREVIEW_GIF_COUNT_KEY = "KEY_PREVIEW_GIF_COUNT";
    public static final String CARD_WIDTH_KEY = "KEY_CARD_WIDTH";
    public static final String CARD_HEIGHT_KEY = "KEY_CARD_HEIGHT";
    public static final String CARD_RADIUS_KEY = "KEY_CARD_RADIUS";
    public static final String FETCH_KEY_ARG = "KEY_FETCH_KEY";

    protected static final String UTM_SOURCE_KEY = "KEY_UTM_SOURCE";

    protected static final String MEDIUM_KEY = "KEY_MEDIUM";
    protected static final String CAMPAIGN_REF_KEY = "KEY_CAMPAIGN_REF";
    protected static final String THEME_CENTER_NAME = "ThemeCenter";

    /**
     * Request code for category screens started from onEntryClick; onActivityResult merges
     * returned counts only for results with this code.
     */
    private static final int ACTIVITY_REQUEST_CODE = 1001;

    /**
     * Created in onCreate and released in onDestroy; it is null before onCreate, so each method
     * that touches it checks for null first.
     */
    private ExposureTracker exposureTracker;
    /**
     * Exposure count per source key, then per item key, e.g. {s: {a: 2}}. Both exposureCallback
     * and mergeExposureCounts write it while holding exposureLock.
     */
    private final Map<String, Map<String, Integer>> exposureCounts = new HashMap<>();
    private final Object exposureLock = new Object();

    protected int cardHeight = 0;
    protected int cardWidth = 0;
    protected int cardRadius = 0;
    /**
     * Integer.MAX_VALUE in the arguments means keep this value. Any other stored color replaces
     * it, including 0 from a builder whose setBgColor was never called.
     */
    protected int bgColor = Integer.MAX_VALUE;
    /**
     * Caps how many visible cards get a preview GIF at once; onViewCreated overwrites it from the
     * arguments.
     */
    protected int previewGifCount = 3;
    /**
     * Visible range seen by the last run of updatePreviewGifs, used to skip an unchanged range; -1
     * forces the next run to recompute.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;

    private RecyclerView.LayoutManager layoutManager;
    private CardGridAdapter cardAdapter;
    /**
     * Kept in step with the adapter, since applyLayoutList and removeEntry change both together.
     * Positions from the layout manager are used as indexes into it.
     */
    private List<MNXNLayoutItemEntry> entries = new LinkedList<>();

    /**
     * Called synchronously from notifyEntryViewed and notifyItemViewed, each time receiving the
     * inherited bypassData as the extra.
     */
    public interface ThemeItemListener {
        void onEntryViewed(MNXNLayoutItemEntry entry, Parcelable extra);

        void onItemViewed(MNXNLayoutItemEntry entry, MNXNItem item, Parcelable extra);
    }

    /**
     * Uses the builder defaults: the ApiConstants fetch key, GIF count 0 and background color 0.
     */
    public static ThemeCenterFragment newInstance() {
        return new ThemeCenterBuilder().build();
    }

    public static ThemeCenterFragment newInstance(@ColorInt int bgColor) {
        return newInstance(bgColor, false);
    }

    public static ThemeCenterFragment newInstance(@ColorInt int bgColor, boolean showAll) {
        return newInstance(bgColor, showAll, null);
    }

    public static ThemeCenterFragment newInstance(@ColorInt int bgColor, boolean showAll, String utmSource) {
        return new ThemeCenterBuilder().setBgColor(bgColor).setShowAll(showAll).setUtmSource(utmSource).build();
    }

    @NonNull
    private final List<ThemeItemListener> itemListeners = new CopyOnWriteArrayList<>();

    public void addItemListener(@NonNull ThemeItemListener itemListener) {
        synchronized (itemListeners) {
            itemListeners.add(itemListener);
        }
    }

    /**
     * Called from onEntryClick; null listeners are skipped.
     */
    protected void notifyEntryViewed(MNXNLayoutItemEntry entry) {
        synchronized (itemListeners) {
            for (ThemeItemListener listener : itemListeners) {
                if (listener != null) {
                    listener.onEntryViewed(entry, bypassData);
                }
            }
        }
    }

    /**
     * Called from onItemClick before its null checks, so listeners hear of a click even when no
     * detail screen opens.
     */
    protected void notifyItemViewed(MNXNLayoutItemEntry entry, MNXNItem item) {
        synchronized (itemListeners) {
            for (ThemeItemListener listener : itemListeners) {
                if (listener != null) {
                    listener.onItemViewed(entry, item, bypassData);
                }
            }
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mnxn_fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The span count comes from a resource, so it can differ per screen configuration;
        // applyLayoutList later reads it back from the layout manager.
        int spanCount = getResources().getInteger(R.integer.recycler_view_grid_layout_manager_locker_span_count);
        ultimateRecyclerView = (MNXNUltimateRecyclerView) view.findViewById(R.id.recycler_view);
        // Arguments are read before the adapter is created, so the card sizes reach it.
        String key = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            int color = bundle.getInt(BG_COLOR_KEY);
            if (color != Integer.MAX_VALUE) {
                bgColor = color;
            }
            // Read without a default, so a missing key yields 0, which makes updatePreviewGifs
            // return at once.
            previewGifCount = bundle.getInt(PREVIEW_GIF_COUNT_KEY);
            int cardWidth = bundle.getInt(CARD_WIDTH_KEY, 0);
            int cardHeight = bundle.getInt(CARD_HEIGHT_KEY, 0);
            // Width and height replace the defaults only together: 300 by 0 keeps both at 0.
            if (cardWidth > 0 && cardHeight > 0) {
                this.cardWidth = cardWidth;
                this.cardHeight = cardHeight;
            }
            int radius = bundle.getInt(CARD_RADIUS_KEY, 0);
            // A radius of 0 or less keeps the current value.
            if (radius > 0) {
                cardRadius = radius;
            }
            // A null or empty key means nothing is fetched below, and the loading view stays
            // shown.
            key = bundle.getString(FETCH_KEY_ARG);
        }
        layoutManager = new GridLayoutManager(getActivity(), spanCount);
        cardAdapter = createCardAdapter(spanCount);
        cardAdapter.setEntryClickListener(this);
        ultimateRecyclerView.setLayoutManager(layoutManager);
        ultimateRecyclerView.setAdapter(cardAdapter);
        RecyclerView recyclerView = ultimateRecyclerView.getRecyclerView();
        if (recyclerView != null) {
            // Scroll events drive both exposure reporting and GIF preview updates.
            recyclerView.addOnScrollListener(createScrollListener());
        }
        ultimateRecyclerView.showLoading();
        // Positions the adapter marks single-span fill one column; any other position takes the
        // whole row, e.g. all 3 columns when the span count is 3.
        if (layoutManager instanceof GridLayoutManager && cardAdapter != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (cardAdapter.isSingleSpan(position)) {
                        return 1;
                    } else {
                        return ((GridLayoutManager) layoutManager).getSpanCount();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(key)) {
            fetchLayoutList(key);
        }
    }

    @NonNull
    protected CardGridAdapter createCardAdapter(int spanCount) {
        return new CardGridAdapter(getContext(), spanCount, cardWidth, cardHeight, cardRadius);
    }

    // Counts exposures per source key and item key.
    private Action1<ExposureTracker.ExposureBatch> exposureCallback = new Action1<ExposureTracker.ExposureBatch>() {
        @Override
        public void call(ExposureTracker.ExposureBatch batch) {
            handleExposureBatch(batch);
        }

        // Each exposure adds one to its source and item count. Two exposures of item a under
        // source s, in one batch or in several, give {s: {a: 2}}. The lock is taken per exposure
        // because mergeExposureCounts writes the same maps.
        public void handleExposureBatch(ExposureTracker.ExposureBatch batch) {
            if (batch == null) {
                return;
            }
            for (ExposureTracker.Exposure exposure : batch.getExposures()) {
                Map<String, Integer> itemCounts;
                int count = 0;
                synchronized (exposureLock) {
                    if (exposureCounts.containsKey(exposure.sourceKey)) {
                        itemCounts = exposureCounts.get(exposure.sourceKey);
                    } else {
                        itemCounts = new HashMap<>();
                        exposureCounts.put(exposure.sourceKey, itemCounts);
                    }
                    if (itemCounts.containsKey(exposure.itemKey)) {
                        count = itemCounts.get(exposure.itemKey);
                    }
                    itemCounts.put(exposure.itemKey, count + 1);
                }
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with a duration of 1000 ms, exposureCallback and null. It is resumed here only
        // when the fragment is already visible, because setUserVisibleHint calls made before
        // onCreate found no tracker.
        exposureTracker = new ExposureTracker(TimeUnit.SECONDS.toMillis(1), exposureCallback, null);

        if (getUserVisibleHint()) {
            exposureTracker.resume();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreate the tracker is null, so only super stores the hint, and onCreate later
        // resumes the tracker from it.
        if (exposureTracker != null) {
            if (isVisibleToUser) {
                exposureTracker.resume();
            } else {
                exposureTracker.pause();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        if (exposureTracker != null) {
            exposureTracker.release();
        }
        super.onDestroy();
    }

    /**
     * Reports the completely visible cards as one batch of exposures. GridLayoutManager is a
     * LinearLayoutManager, so the grid passes the instanceof check. A range outside entries
     * reports nothing, such as -1 when no card is fully visible.
     */
    private void reportVisibleExposures() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (exposureTracker == null) {
            return;
        }
        if (entries == null || entries.isEmpty()) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = this.layoutManager;
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (firstPosition >= 0 && lastPosition >= firstPosition && lastPosition < entries.size()) {
                List<ExposureTracker.Exposure> exposureList = new ArrayList<>();
                for (; firstPosition <= lastPosition; firstPosition++) {
                    MNXNLayoutItemEntry entry = entries.get(firstPosition);
                    String source = null;
                    String item = null;
                    // Only entries of type 10001 with exactly one item qualify: the entry key
                    // becomes the source and the item key the item.
                    if (entry != null && entry.getType() == 10001) {
                        source = entry.getKey();
                        List<MNXNItem> items = entry.getItems();
                        if (items != null && items.size() == 1) {
                            MNXNItem mnxnItem = items.get(0);
                            if (mnxnItem != null) {
                                item = mnxnItem.key;
                            }
                        }
                    }
                    // Both keys must be non-empty; entries of other types leave them null and are
                    // skipped.
                    if (!(TextUtils.isEmpty(source) || TextUtils.isEmpty(item))) {
                        exposureList.add(new ExposureTracker.Exposure(firstPosition, item, source));
                    }
                }
                if (!exposureList.isEmpty()) {
                    exposureTracker.report(new ExposureTracker.ExposureBatch(exposureList));
                }
            }
        }
    }

    /**
     * Returns the live map that exposureCallback and mergeExposureCounts update.
     */
    public Map<String, Map<String, Integer>> getExposureCounts() {
        return exposureCounts;
    }

    private RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                reportVisibleExposures();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // GIF previews refresh only when scrolling stops, while exposures are reported on
                // every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePreviewGifs();
                }
            }
        };
    }

    /**
     * The error view's retry calls this again with the same key. The last argument to
     * requestLayoutList is ten minutes in milliseconds (600000).
     */
    private void fetchLayoutList(@Nullable final String fetchKey) {
        LayoutRequestService.getInstance().requestLayoutList(fetchKey, new RequestManager.Callback<ResultData<LayoutList>>() {
            @Override
            public void onSuccess(Response<ResultData<LayoutList>> response, ResultData<LayoutList> data) {
                // Each callback first checks isFragmentActive, so a response that arrives after
                // the fragment is gone touches no views.
                if (!isFragmentActive()) {
                    return;
                }
                // A null or empty list shows the empty-data message instead of calling
                // applyLayoutList.
                if (data == null || data.data == null || data.data.layoutList == null ||
                        data.data.layoutList.size() == 0) {
                    showMessage(getResources().getString(R.string.empty_data));
                    return;
                }
                applyLayoutList(data.data.layoutList);
            }

            @Override
            public void onError(Response<ResultData<LayoutList>> response, RequestManager.Error error, String errorMessage) {
                // super runs before the activity check, so the base handling happens even for an
                // inactive fragment.
                super.onError(response, error, errorMessage);
                if (!isFragmentActive()) {
                    return;
                }
                showError(errorMessage);
            }

            @Override
            public void onFailure(Response<ResultData<LayoutList>> response, String errorMessage) {
                super.onFailure(response, errorMessage);
                if (!isFragmentActive()) {
                    return;
                }
                showError(errorMessage);
            }

            @Override
            public void onNetworkError(IOException exception) {
                super.onNetworkError(exception);
                if (!isFragmentActive()) {
                    return;
                }
                showError(getString(R.string.connection_error_network));
            }

            private void showError(String message) {
                ultimateRecyclerView.showError(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fetchLayoutList(fetchKey);
                    }
                });
            }
        }, TimeUnit.MINUTES.toMillis(10));
    }

    /**
     * Synchronized on the fragment, so two deliveries cannot interleave the clearing and refilling
     * of entries.
     */
    protected synchronized void applyLayoutList(List<LayoutItem> layoutItems) {
        if (layoutItems == null || layoutItems.size() == 0) {
            if (getContext() != null) {
                showMessage(getString(R.string.empty_data));
            }
            return;
        }
        // entries is cleared before the adapter check, so without an adapter the fragment keeps an
        // empty list.
        entries.clear();
        if (cardAdapter == null) {
            return;
        }
        List<MNXNLayoutItem> appLayoutItems = LayoutItemMapper.toAppLayoutItems(layoutItems);
        // Drop items whose package is already installed.
        for (MNXNLayoutItem mnxnLayoutItem : appLayoutItems) {
            if (mnxnLayoutItem == null || mnxnLayoutItem.items == null || mnxnLayoutItem.items.size() <= 0) {
                continue;
            }
            // Installed items are gathered first and removed after the loop, because removing from
            // a list while a for-each loop iterates it can throw ConcurrentModificationException.
            List<MNXNItem> removeItems = new ArrayList<>();
            for (MNXNItem item : mnxnLayoutItem.items) {
                if (InstalledPackageChecker.isInstalled(LauncherApplication.getAppContext(), item.pkgName)) {
                    removeItems.add(item);
                }
            }
            mnxnLayoutItem.items.removeAll(removeItems);
        }
        RecyclerView.LayoutManager manager = ultimateRecyclerView.getLayoutManager();
        // EntryListBuilder receives the grid's current span count and the group name themegroup.
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        List<MNXNLayoutItemEntry> allEntries = EntryListBuilder.build(appLayoutItems, spanCount, "themegroup");
        entries.addAll(allEntries);
        // The list is empty when every item was dropped as installed or the builder produced
        // nothing.
        if (entries.size() == 0) {
            showMessage(getString(R.string.no_more_data));
        } else {
            cardAdapter.setEntries(allEntries);
            // Deferred with postToUi instead of running here, so the GIF choice happens on a later
            // UI pass after setEntries returns.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    updatePreviewGifs();
                }
            });
        }
    }

    @Override
    public void onItemClick(EntryCardAdapter adapter, View view, MNXNLayoutItemEntry entry, MNXNItem item, int position) {
        notifyItemViewed(entry, item);
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // UTM source, medium and campaign ref come from the arguments, and any of them may be
        // null.
        String utmSource = getUtmSource();
        String medium = getMedium();
        String referrer = getCampaignRef();
        LauncherDetailActivity.Builder builder = new LauncherDetailActivity.Builder().setLauncher(LayoutItemMapper.toDetailItem(item)).setUtmSource(utmSource).setMedium(medium).setCampaignRef(referrer);
        Intent intent = builder.build(context);
        // Bypass data is attached only when both its key and data are set; the key is also listed
        // under extra_by_pass_data_key_list.
        if (!TextUtils.isEmpty(bypassKey) && bypassData != null) {
            ArrayList<String> keyList = new ArrayList<>();
            keyList.add(bypassKey);
            intent.putStringArrayListExtra("extra_by_pass_data_key_list", keyList);
            intent.putExtra(bypassKey, bypassData);
        }
        context.startActivity(intent);
        // After launching, the clicked entry leaves the grid and its first item is marked clicked.
        removeEntry(entry);
    }

    @Override
    public void onItemExposed(EntryCardAdapter adapter, View view, MNXNLayoutItemEntry entry, MNXNItem item, int position) {

    }

    @Override
    public void onEntryClick(EntryCardAdapter adapter, View view, MNXNLayoutItemEntry entry, int position) {
        String url = entry.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        Context context = getContext();
        Intent intent = null;
        if (scheme.equals("app")) {
            List<String> segList = uri.getPathSegments();
            if (segList.size() == 0) {
                return;
            }
            if (segList.get(0).equalsIgnoreCase("categories") && entry.getType() == 2) {
                intent = MLCategoryThemesActivity.createIntent(context, entry.getKey(), entry.getTitle(), 0, 0, cardRadius);
            }
        }
        // Listeners are told even when no intent was built, but not when the URL or its scheme is
        // empty.
        notifyEntryViewed(entry);
        if (intent != null) {
            if (!TextUtils.isEmpty(bypassKey) && bypassData != null) {
                ArrayList<String> keyList = new ArrayList<>();
                keyList.add(bypassKey);
                intent.putStringArrayListExtra("extra_by_pass_data_key_list", keyList);
                intent.putExtra(bypassKey, bypassData);
            }
            // Retry without the action if the first launch fails.
            try {
                // Started for a result so that onActivityResult can merge the exposure counts the
                // screen returns.
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
            } catch (Exception e) {
                intent.setAction(null);
                try {
                    startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
                } catch (Exception e2) {

                }
            }
        }
    }

    protected void removeEntry(MNXNLayoutItemEntry entry) {
        if (entry == null) {
            return;
        }
        // Marks the first item's key in GifPreviewCache, so the entry must hold at least one item.
        GifPreviewCache.markClicked(entry.getItems().get(0).key);
        entries.remove(entry);
        cardAdapter.removeEntry(entry);
        // Resetting the remembered range makes updatePreviewGifs recompute even when the positions
        // match, since different entries now sit under them.
        firstVisiblePosition = -1;
        lastVisiblePosition = -1;
        updatePreviewGifs();
    }

    /**
     * Returns null when there are no arguments or the key is absent. Builder-made fragments always
     * hold the key, though its value may be null; getMedium and getCampaignRef work the same way.
     */
    protected String getUtmSource() {
        String utmSource = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(UTM_SOURCE_KEY)) {
            utmSource = bundle.getString(UTM_SOURCE_KEY);
        }
        return utmSource;
    }

    protected String getMedium() {
        String medium = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(MEDIUM_KEY)) {
            medium = bundle.getString(MEDIUM_KEY);
        }
        return medium;
    }

    protected String getCampaignRef() {
        String ref = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey(CAMPAIGN_REF_KEY)) {
            ref = bundle.getString(CAMPAIGN_REF_KEY);
        }
        return ref;
    }

    /**
     * Chooses which completely visible cards show a preview GIF, in position order and up to
     * previewGifCount. A card qualifies when it is a single-item entry with a non-empty GIF URL
     * that GifPreviewCache allows. With a count of 3 and qualifying positions 1, 2, 5 and 6 in
     * view, the set is {1, 2, 5} and the loop stops.
     */
    protected void updatePreviewGifs() {
        if (previewGifCount <= 0) {
            return;
        }
        if (layoutManager == null || cardAdapter == null) {
            return;
        }
        if (entries == null) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            int first = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            int last = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            if ((firstVisiblePosition == first && lastVisiblePosition == last)) {
                return;
            }
            Set<MNXNLayoutItemEntry> set = new HashSet<>();
            for (int i = first; i <= last; i++) {
                // Negative positions, as returned when no card is fully visible, are skipped; a
                // position past the end of the list stops the loop.
                if (i >= 0 && i < entries.size()) {
                    MNXNLayoutItemEntry entry = entries.get(i);
                    List<MNXNItem> items = (entry != null ? entry.getItems() : null);
                    MNXNItem item = (items != null && items.size() == 1 ? items.get(0) : null);
                    if (item != null && !TextUtils.isEmpty(item.imgPreviewGif) && GifPreviewCache.shouldPreview(item.key)) {
                        set.add(entry);
                    }
                    if (set.size() >= previewGifCount) {
                        break;
                    }
                } else if (i >= entries.size()) {
                    break;
                }
            }
            // The adapter gets the chosen set even when it is empty. The range is stored
            // afterwards, so the next call with the same range is skipped.
            cardAdapter.setGifPreviewEntries(set);
            firstVisiblePosition = first;
            lastVisiblePosition = last;
        }
    }

    /**
     * Collects settings and writes every one into the argument Bundle, null strings included,
     * under the keys that onViewCreated and the argument getters read.
     */
    public static class ThemeCenterBuilder {
        private int bgColor;
        private boolean showAll = false;
        private String utmSource = null;
        private int previewGifCount = 0;
        private String campaignRef = null;
        private String medium = null;
        private int cardRadius = 0;
        private int cardWidth = 0;
        private int cardHeight = 0;
        /**
         * Defaults to the theme center key; setting it to null or empty means onViewCreated
         * fetches nothing.
         */
        private String fetchKey = ApiConstants.THEME_CENTER_FETCH_KEY;

        public ThemeCenterBuilder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public ThemeCenterBuilder setShowAll(boolean showAll) {
            this.showAll = showAll;
            return this;
        }

        public ThemeCenterBuilder setUtmSource(String utmSource) {
            this.utmSource = utmSource;
            return this;
        }

        public ThemeCenterBuilder setMedium(String medium) {
            this.medium = medium;
            return this;
        }

        public ThemeCenterBuilder setPreviewGifCount(int previewGifCount) {
            this.previewGifCount = previewGifCount;
            return this;
        }

        public ThemeCenterBuilder setCampaignRef(String campaignRef) {
            this.campaignRef = campaignRef;
            return this;
        }

        public ThemeCenterBuilder setCardSize(int cardWidth, int cardHeight, int cardRadius) {
            this.cardWidth = cardWidth;
            this.cardHeight = cardHeight;
            this.cardRadius = cardRadius;
            return this;
        }

        public ThemeCenterBuilder setFetchKey(String fetchKey) {
            this.fetchKey = fetchKey;
            return this;
        }

        public ThemeCenterFragment build() {
            ThemeCenterFragment fragment = new ThemeCenterFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(BG_COLOR_KEY, bgColor);
            bundle.putString(UTM_SOURCE_KEY, utmSource);
            bundle.putInt(PREVIEW_GIF_COUNT_KEY, previewGifCount);
            bundle.putString(CAMPAIGN_REF_KEY, campaignRef);
            bundle.putInt(CARD_HEIGHT_KEY, cardHeight);
            bundle.putInt(CARD_WIDTH_KEY, cardWidth);
            bundle.putInt(CARD_RADIUS_KEY, cardRadius);
            bundle.putString(FETCH_KEY_ARG, fetchKey);
            bundle.putString(MEDIUM_KEY, medium);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the request code used in onEntryClick, with RESULT_OK and data, are
        // used, and the extra must be a HashMap to be merged.
        if (requestCode == ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Serializable serializable = data.getSerializableExtra("KEY_RESULT_DATA_KEY_BOUND_VIEW");
            if (serializable instanceof HashMap) {
                mergeExposureCounts((HashMap<String, HashMap<String, Integer>>) serializable);
            }
        }
    }

    // Adds exposure counts returned by the launched screen to the local counts.
    private void mergeExposureCounts(@NonNull HashMap<String, HashMap<String, Integer>> counts) {
        for (Map.Entry<String, HashMap<String, Integer>> sourceCounts : counts.entrySet()) {
            String source = sourceCounts.getKey();
            // Empty source keys are skipped, and so are null or empty item maps.
            if (TextUtils.isEmpty(source)) {
                continue;
            }
            Map<String, Integer> itemInfos = sourceCounts.getValue();
            if (itemInfos == null || itemInfos.size() == 0) {
                continue;
            }
            synchronized (exposureLock) {
                Map<String, Integer> existInfos;
                if (exposureCounts.containsKey(source)) {
                    existInfos = exposureCounts.get(source);
                } else {
                    existInfos = new HashMap<>();
                    exposureCounts.put(source, existInfos);
                }
                // Counts add rather than replace: local {s: {a: 2}} merged with {s: {a: 3, b: 1}}
                // gives {s: {a: 5, b: 1}}. Empty item keys are skipped.
                for (String itemKey : itemInfos.keySet()) {
                    if (TextUtils.isEmpty(itemKey)) {
                        continue;
                    }
                    int existCount = (existInfos.containsKey(itemKey) ? existInfos.get(itemKey) : 0);
                    int newCount = (itemInfos.containsKey(itemKey) ? itemInfos.get(itemKey) : 0);
                    existInfos.put(itemKey, existCount + newCount);
                }
            }
        }
    }
}
