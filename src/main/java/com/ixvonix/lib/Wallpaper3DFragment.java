/*
 * Shows 3D wallpapers in a grid, fetches each visible item's preview resource, and tilts loaded
 * previews with rotation-sensor data. The repository listener and the sensor listener feed the
 * view holders through the shared holders set. Binding a row asks prepareWallpaper to download or
 * prepare that item's resource. When a resource reports Ready, the row is re-bound and its
 * parallax preview loads. Locked items go through a rewarded-ad unlock flow: a timed wait for an
 * ad, an unlock dialog, then onUnlockResult. The repository listener is added in onStart and
 * removed in onStop; the sensor listener follows user visibility.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.launcher3.FullScreenAdActivity;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.settings.RemoveAdsActivity;
import com.android.launcher3.wallpapers.PreviewWallpaperActivity;
import com.android.launcher3.widget.ParallaxView;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Wallpaper3DFragment extends Fragment {
    public static final int ORIGIN_TYPE_1 = 1;
    public static final int ORIGIN_TYPE_2 = 2;
    public static final int ORIGIN_TYPE_3 = 3;

    /**
     * Unlock failures since the last resume or success; reaching this count unlocks the item
     * anyway.
     */
    private static final int MAX_UNLOCK_FAIL_COUNT = 3;

    /**
     * Argument keys written by newInstance(CardConfig, String) and read back by initArguments when
     * the view is created.
     */
    private static final String KEY_START_FROM = "key_start_from";
    private static final String KEY_CARD_HEIGHT = "key_card_height";
    private static final String KEY_CARD_WIDTH = "key_card_width";
    private static final String KEY_CARD_RADIUS = "key_card_radius";
    private static final String KEY_CARD_BG_COLOR = "key_card_bg_color";
    private static final String KEY_CARD_ELEVATION = "key_card_elevation";
    private static final String KEY_CARD_MARGIN = "key_card_margin";
    private static final String KEY_GRID_SPAN_COUNT = "key_grid_span_count";
    private static final String KEY_FRAGMENT_BG_COLOR = "key_fragment_bg_color";

    /**
     * Used when no span count was passed or it is zero or negative, as with the no-argument
     * newInstance.
     */
    private static final int DEFAULT_SPAN_COUNT = 3;

    /**
     * Total time the unlock flow waits for an ad after a locked item is tapped, before deciding in
     * onFinish.
     */
    private static final long AD_TIMEOUT_MILLIS = 7000;

    private int cardHeight;
    private int cardWidth;
    private int cardRadius;
    private int cardBgColor;
    private int cardElevation;
    private int cardMargin;
    private int gridSpanCount;
    private String startFrom;

    /**
     * Every holder ever created is added here and stays until onDestroy, recycled or not; sensor
     * updates and content-state updates iterate over it.
     */
    private HashSet<WallpaperHolder> holders = new HashSet<>();
    private View errorView;
    /**
     * Set by showUnlockDialog from createUnlockDialog's result and cleared when the dialog's
     * positive button is pressed.
     */
    private CleanWindowDialog unlockDialog;
    private int failCount = 0;

    /**
     * Card and grid appearance settings; newInstance copies each field into the fragment
     * arguments. A zero size, radius, elevation or margin leaves the layout's own value in place.
     */
    public static class CardConfig {
        int cardHeight;
        int cardWidth;
        int cardRadius;
        int cardBgColor;
        int cardElevation;
        int cardMargin;
        int spanCount;
        int fragmentBgColor;

        /**
         * build returns the builder's own instance, so setters called after build change that same
         * config. Colors not set stay 0, which is fully transparent.
         */
        public static class CardConfigBuilder {
            private CardConfig config = new CardConfig();

            public CardConfigBuilder setSize(int cardHeight, int cardWidth) {
                config.cardHeight = cardHeight;
                config.cardWidth = cardWidth;
                return this;
            }

            public CardConfigBuilder setRadius(int radius) {
                config.cardRadius = radius;
                return this;
            }

            public CardConfigBuilder setBgColor(@ColorInt int bgColor) {
                config.cardBgColor = bgColor;
                return this;
            }

            public CardConfigBuilder setElevation(int elevation) {
                config.cardElevation = elevation;
                return this;
            }

            public CardConfigBuilder setSpanCount(int spanCount) {
                config.spanCount = spanCount;
                return this;
            }

            public CardConfigBuilder setMargin(int margin) {
                config.cardMargin = margin;
                return this;
            }

            public CardConfigBuilder setFragmentBgColor(@ColorInt int fragmentBgColor) {
                config.fragmentBgColor = fragmentBgColor;
                return this;
            }

            public CardConfig build() {
                return config;
            }
        }
    }

    /**
     * With no arguments, initArguments reads nothing: the span count falls back to 3 and the card
     * color keeps its field default of 0.
     */
    public static Wallpaper3DFragment newInstance() {
        Wallpaper3DFragment fragment = new Wallpaper3DFragment();
        return fragment;
    }

    /**
     * Stores every config value in the arguments Bundle, which the framework keeps across fragment
     * recreation. Every key is always written, so the fragment background is always applied even
     * when it was never set, since the default 0 is transparent.
     */
    public static Wallpaper3DFragment newInstance(@NonNull CardConfig config, String startFrom) {
        Wallpaper3DFragment fragment = new Wallpaper3DFragment();
        Bundle extras = new Bundle();
        extras.putInt(KEY_CARD_HEIGHT, config.cardHeight);
        extras.putInt(KEY_CARD_WIDTH, config.cardWidth);
        extras.putInt(KEY_CARD_RADIUS, config.cardRadius);
        extras.putInt(KEY_CARD_BG_COLOR, config.cardBgColor);
        extras.putInt(KEY_CARD_ELEVATION, config.cardElevation);
        extras.putInt(KEY_GRID_SPAN_COUNT, config.spanCount);
        extras.putInt(KEY_CARD_MARGIN, config.cardMargin);
        extras.putInt(KEY_FRAGMENT_BG_COLOR, config.fragmentBgColor);
        extras.putString(KEY_START_FROM, startFrom);
        fragment.setArguments(extras);
        return fragment;
    }

    private RecyclerView recyclerView;

    @Nullable
    private WallpaperAdapter adapter;

    @Nullable
    private GridLayoutManager layoutManager;

    /**
     * Registered in onStart and removed in onStop, so repository changes only reach a started
     * fragment.
     */
    private WallpaperRepository.WallpaperListener downloadListener = new WallpaperRepository.WallpaperListener() {
        @Override
        public void onWallpapersChanged() {
            Wallpaper3DFragment.this.refreshWallpapers();
        }

        @Override
        public void onResourceStateChanged(@NotNull String jsonKey, final DisplacementResourceType category) {
            // Holders only exist after the grid has created rows, so events that arrive earlier
            // are dropped.
            if (holders == null || holders.size() == 0) {
                return;
            }

            if (adapter == null) {
                return;
            }

            // A content event only updates the download-state icon on rows whose current item has
            // this id. Any other category is treated as a preview-resource event, which causes a
            // re-bind below.
            if (category == DisplacementResourceType.CONTENT) {
                for (WallpaperHolder holder : holders) {
                    if (holder.item == null) {
                        continue;
                    }
                    if (holder.item.getId().equals(jsonKey)) {
                        holder.updateState(WallpaperRepository.INSTANCE.getContentStatus(jsonKey));
                    }
                }
            } else {
                // Re-binding the row lets bind see Ready and load the parallax preview.
                // preloadItemAt then re-checks that the row is on screen.
                if (WallpaperRepository.INSTANCE.getResourceStatus(jsonKey) == DisplacementWallpaperResourceState.Ready) {
                    DisplacementWallpaperBase item = WallpaperRepository.INSTANCE.getWallpaper(jsonKey);
                    int position = adapter.indexOf(item);
                    if (position >= 0) {
                        adapter.notifyItemChanged(position);
                        preloadItemAt(position);
                    }
                }
            }

            // Runs for any event on this id, so the toast appears whenever the content status
            // happens to be Downloaded at that moment, not only on the transition.
            if (isResumed() && WallpaperRepository.INSTANCE.getContentStatus(jsonKey) == DisplacementWallpaperResourceState.Downloaded) {
                Toast.makeText(getContext(), getString(R.string.dowload_wallpaper_success), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Rotation events update the pitch and roll of every known holder's parallax view, recycled
     * rows included. The update is posted to the main looper so the views are only touched on the
     * UI thread.
     */
    private SensorDataListener sensorListener = new SensorDataListener() {
        @Override
        public void onSensorDataChanged(@NonNull SensorDataListener.SensorType type, @Nullable final float[] values) {
            if (layoutManager == null) {
                return;
            }
            // Indices 1 and 2 are read as pitch and roll, so at least three values are required; a
            // two-element array is ignored.
            if (values == null || values.length <= 2) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (WallpaperHolder holder : holders) {
                        if (holder == null) {
                            continue;
                        }
                        holder.parallaxView.setCurrentPitchAngle(values[1]);
                        holder.parallaxView.setCurrentRollAngle(values[2]);
                        holder.parallaxView.invalidate();
                    }
                }
            });
        }
    };

    /**
     * Called by the adapter on every bind, so each row that comes on screen may start a resource
     * download or preparation.
     */
    private OnItemSelectedListener itemSelectListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(DisplacementWallpaperBase item) {
            onItemBound(item);
        }
    };

    /**
     * Read once when the fragment is constructed; when false, rows show only static thumbnails and
     * no resources are fetched.
     */
    private boolean parallaxEnabled = RemoteConfigManager.getInstance().isShow3dWallpaperPreview();
    /**
     * Tracks the pager hint and the grid's scroll state; both gate preloading, so resources are
     * fetched only for an idle, visible page.
     */
    private boolean visibleToUser = false;
    private boolean scrolling = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper_3d, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the list on every start so changes made while stopped, such as unlocks in the
        // preview screen, are shown.
        WallpaperRepository.INSTANCE.addListener(downloadListener);
        refreshWallpapers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new failure count and requests a fresh rewarded ad.
        failCount = 0;
        if (getActivity() == null) {
            return;
        }
        loadRewardedAd();
        AdManager.getInstance().onResume(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        WallpaperRepository.INSTANCE.removeListener(downloadListener);
    }

    /**
     * Removes the rotation listener, releases every holder's parallax view, bound or not, and
     * empties holders so sensor posts already queued find nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SensorDataManager sensorManager = SensorDataManager.getInstance();
        if (sensorManager != null) {
            sensorManager.unregisterListener(SensorDataListener.SensorType.ROTATION, sensorListener);
        }
        for (WallpaperHolder holder : holders) {
            holder.parallaxView.release();
        }
        holders.clear();
        if (getActivity() == null) {
            return;
        }
        AdManager.getInstance().onDestroy(getActivity());
        AdManager.getInstance().setRewardedVideoAdListener((Activity) getActivity(), (RewardedVideoAdListener) null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() == null) {
            return;
        }
        AdManager.getInstance().onPause(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments(view);
        initRecyclerView(view);
        initErrorView(view);
    }

    /**
     * Visibility controls the rotation listener, so only the page shown in a pager gets sensor
     * data; onDestroy removes it too. This can run before the view exists; preloadVisibleItems
     * then returns because layoutManager is null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        if (visibleToUser) {
            SensorDataManager instance = SensorDataManager.getInstance();
            if (instance != null) {
                instance.registerListener(SensorDataListener.SensorType.ROTATION, sensorListener);
            }
            preloadVisibleItems();
        } else {
            SensorDataManager instance = SensorDataManager.getInstance();
            if (instance != null) {
                instance.unregisterListener(SensorDataListener.SensorType.ROTATION, sensorListener);
            }
        }
    }

    /**
     * Shows the loading state first, then either the grid or the retry message. If the repository
     * list is null or empty, the grid is hidden and the error message with its retry button is
     * shown.
     */
    private void refreshWallpapers() {
        showLoading();
        List<DisplacementWallpaperBase> wallpapers = WallpaperRepository.INSTANCE.getWallpapers(true);
        if (wallpapers == null || wallpapers.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            showErrorMessage();
            return;
        }

        // The adapter is created in onViewCreated, which precedes onStart, so this only stops a
        // refresh that runs before the view exists.
        if (adapter == null) {
            return;
        }
        adapter.setItems(wallpapers);
        recyclerView.setVisibility(View.VISIBLE);
        hideErrorView();
    }

    private void initArguments(@NonNull View view) {
        Bundle extras = getArguments();
        if (extras != null) {
            cardHeight = extras.getInt(KEY_CARD_HEIGHT);
            cardWidth = extras.getInt(KEY_CARD_WIDTH);
            cardRadius = extras.getInt(KEY_CARD_RADIUS);
            // White is used only when the key is absent, which newInstance(config) never allows,
            // so the configured value, even 0, is what applies.
            cardBgColor = extras.getInt(KEY_CARD_BG_COLOR, Color.WHITE);
            cardElevation = extras.getInt(KEY_CARD_ELEVATION);
            cardMargin = extras.getInt(KEY_CARD_MARGIN);
            gridSpanCount = extras.getInt(KEY_GRID_SPAN_COUNT);
            startFrom = extras.getString(KEY_START_FROM);

            if (extras.containsKey(KEY_FRAGMENT_BG_COLOR)) {
                view.setBackgroundColor(extras.getInt(KEY_FRAGMENT_BG_COLOR, Color.TRANSPARENT));
            }
        }

        // The subscribe button and lock icons are both shown only while CallbackHub reports
        // enabled.
        if (CallbackHub.getInstance().isEnabled()) {
            FloatingActionButton btnSub = (FloatingActionButton) view.findViewById(R.id.btn_subscribe);
            btnSub.setVisibility(View.VISIBLE);
            btnSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().startActivity(RemoveAdsActivity.createIntent(getActivity(), "Wallpaper3DFragment"));
                }
            });
        }
    }

    private void initRecyclerView(@NonNull View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        adapter = new WallpaperAdapter();
        adapter.setListener(itemSelectListener);
        recyclerView.setAdapter(adapter);

        // Also replaces a negative span count, which GridLayoutManager would not accept.
        if (gridSpanCount <= 0) {
            gridSpanCount = DEFAULT_SPAN_COUNT;
        }
        layoutManager = new GridLayoutManager(getActivity(), gridSpanCount);
        recyclerView.setLayoutManager(layoutManager);

        // While a scroll is in progress, binding does not prefetch. When scrolling stops, the rows
        // left on screen are prefetched in one pass.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    preloadVisibleItems();
                } else {
                    scrolling = true;
                }
            }
        });
    }

    /**
     * With an empty grid both positions are -1 (NO_POSITION), so the loop runs once with -1.
     * preloadItemAt then gets null from getItem and does nothing.
     */
    private void preloadVisibleItems() {
        if (layoutManager == null) {
            return;
        }
        if (!visibleToUser) {
            return;
        }
        if (scrolling) {
            return;
        }

        int startRow = layoutManager.findFirstVisibleItemPosition();
        int endRow = layoutManager.findLastVisibleItemPosition();
        for (int i = startRow; i <= endRow; i++) {
            preloadItemAt(i);
        }
    }

    /**
     * Repeats the visibility and scroll checks because the repository listener calls this directly
     * with any adapter position.
     */
    private void preloadItemAt(int position) {
        if (layoutManager == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (!visibleToUser) {
            return;
        }
        if (scrolling) {
            return;
        }

        // Positions outside the visible range are skipped. For example, with rows 3 to 11 on
        // screen, a Ready event for position 20 only re-binds it and fetches nothing.
        int startRow = layoutManager.findFirstVisibleItemPosition();
        int endRow = layoutManager.findLastVisibleItemPosition();
        if (position < startRow || position > endRow) {
            return;
        }

        DisplacementWallpaperBase item = adapter.getItem(position);
        if (item != null) {
            prepareWallpaper(item);
        }
    }

    /**
     * Binding during a scroll fetches nothing; the idle callback of the scroll listener covers the
     * rows that remain visible.
     */
    private void onItemBound(DisplacementWallpaperBase item) {
        if (scrolling) {
            return;
        }
        prepareWallpaper(item);
    }

    /**
     * Starts the next step for one item's preview resource: Downloaded moves on to preparation,
     * None starts a download. Other states, such as Downloading or Ready, are left alone. Ready is
     * reported back through downloadListener.
     */
    private void prepareWallpaper(DisplacementWallpaperBase item) {
        if (item == null) {
            return;
        }
        if (!parallaxEnabled) {
            return;
        }
        String jsonKey = item.getId();
        DisplacementWallpaperResourceState status = WallpaperRepository.INSTANCE.getResourceStatus(jsonKey);
        if (status == DisplacementWallpaperResourceState.Downloaded) {
            WallpaperRepository.INSTANCE.prepareResource(jsonKey);
        } else if (status == DisplacementWallpaperResourceState.None) {
            WallpaperRepository.INSTANCE.downloadResource(jsonKey);
        }
    }

    /**
     * The error view holds both the progress bar and the retry message; showLoading and
     * showErrorMessage switch between them.
     */
    private void initErrorView(@NonNull View view) {
        errorView = view.findViewById(R.id.error_view);
        ((Button) errorView.findViewById(R.id.btn_retry)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWallpapers();
            }
        });
    }

    /**
     * Also used as the waiting overlay while the unlock flow looks for an ad; the ad timer hides
     * it again.
     */
    private void showLoading() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
            errorView.findViewById(R.id.layout_msg).setVisibility(View.GONE);
        }
    }

    private void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    private void showErrorMessage() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            errorView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
            errorView.findViewById(R.id.layout_msg).setVisibility(View.VISIBLE);
        }
    }

    private void openPreview(@NonNull DisplacementWallpaperBase item) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = PreviewWallpaperActivity.createIntent(context, item.getId());
        startActivity(intent);
    }

    /**
     * Requested on every resume and again after each failed or unfinished unlock, so an ad is
     * ready for the next attempt.
     */
    private void loadRewardedAd() {
        if (getActivity() == null) {
            return;
        }
        AdManager.getInstance().loadRewardedVideoAd(getActivity(), "YOUR_REWARDED_AD_UNIT_ID");
    }

    public interface OnItemSelectedListener {
        void onItemSelected(DisplacementWallpaperBase item);
    }

    /**
     * Holds the item list and wires rows to the fragment: created holders join the shared holders
     * set, and each bind notifies the listener.
     */
    public class WallpaperAdapter extends RecyclerView.Adapter {
        /**
         * Guards the item list for the count, replace and lookup methods below.
         */
        private final Object lock = new Object();
        private List<DisplacementWallpaperBase> items = new ArrayList<>();
        private OnItemSelectedListener listener;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindHolder((WallpaperHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            recycleHolder((WallpaperHolder) holder);
        }

        public void setListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        @NonNull
        public WallpaperHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            // Card styling comes from the fragment's argument fields. Each positive value
            // overrides the layout, except the background color, which is always applied.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_wallpaper_3d_item, parent, false);

            if (cardMargin > 0) {
                view.setPadding(cardMargin, cardMargin, cardMargin, cardMargin);
            }
            CardView cardView = (CardView) view.findViewById(R.id.card_view);
            cardView.setCardBackgroundColor(cardBgColor);
            if (cardHeight > 0 && cardWidth > 0) {
                ViewGroup.LayoutParams params = cardView.getLayoutParams();
                params.width = cardWidth;
                params.height = cardHeight;
                cardView.setLayoutParams(params);
            }
            if (cardElevation > 0) {
                cardView.setCardElevation(cardElevation);
            }
            if (cardRadius > 0) {
                cardView.setRadius(cardRadius);
            }
            WallpaperHolder holder = new WallpaperHolder(view);
            // Registering here gives sensor and state updates access to every row, including ones
            // that are off screen or recycled.
            holders.add(holder);
            return holder;
        }

        /**
         * A null item, which happens when the position is out of range, leaves the holder showing
         * whatever it held before.
         */
        public void bindHolder(@NonNull WallpaperHolder holder, int position) {
            DisplacementWallpaperBase item = getItem(position);
            if (item == null) {
                return;
            }
            holder.bind(item);
            if (listener != null) {
                listener.onItemSelected(item);
            }
        }

        public void recycleHolder(@NonNull WallpaperHolder holder) {
            super.onViewRecycled(holder);
            holder.recycle();
        }

        @Override
        public int getItemCount() {
            synchronized (lock) {
                return items.size();
            }
        }

        /**
         * The incoming list is copied into the adapter's own list, so later changes to the
         * caller's list are not seen.
         */
        public void setItems(@NonNull List<DisplacementWallpaperBase> items) {
            synchronized (lock) {
                this.items.clear();
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Returns null instead of throwing for positions outside 0 to size-1, including the -1
         * (NO_POSITION) that the layout manager reports.
         */
        @Nullable
        public DisplacementWallpaperBase getItem(int position) {
            synchronized (lock) {
                if (items == null) {
                    return null;
                }
                if (position < 0 || position >= items.size()) {
                    return null;
                }
                return items.get(position);
            }
        }

        /**
         * Relies on the item type's equals. Returns -1 when the item is not in the list or is
         * null.
         */
        public int indexOf(DisplacementWallpaperBase item) {
            if (item == null) {
                return -1;
            }

            if (items == null) {
                return -1;
            }
            return items.indexOf(item);
        }
    }

    /**
     * One grid cell. It shows either a parallax preview or a static thumbnail, plus a
     * download-state icon and a lock icon. A tap opens the preview or starts the unlock flow.
     */
    public class WallpaperHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private DisplacementWallpaperBase item;
        private ParallaxView parallaxView;
        private ImageView thumbnail;
        private ImageView stateIcon;
        private ImageView lockIcon;

        WallpaperHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            parallaxView = (ParallaxView) v.findViewById(R.id.parallax_view);
            thumbnail = (ImageView) v.findViewById(R.id.iv_static_thumbnail);
            stateIcon = (ImageView) v.findViewById(R.id.iv_res_state);
            lockIcon = (ImageView) v.findViewById(R.id.iv_lock);
        }

        /**
         * The item is stored before the context check, so clicks and state updates still work on a
         * row whose images were not loaded.
         */
        public void bind(@NonNull DisplacementWallpaperBase item) {
            this.item = item;
            Context context = getContext();
            if (context == null) {
                return;
            }
            // Both views start hidden. The parallax view appears only in onLoaded once its files
            // are read, and the thumbnail is used in every other state.
            if (parallaxEnabled) {
                thumbnail.setVisibility(View.GONE);
                parallaxView.setVisibility(View.GONE);
                DisplacementWallpaperResourceState status = WallpaperRepository.INSTANCE.getResourceStatus(WallpaperHolder.this.item.getId());
                if (status == DisplacementWallpaperResourceState.Ready) {
                    parallaxView.load(item.getPreviewCacheDir(context), new ParallaxView.OnLoadListener() {
                        @Override
                        public void onLoaded() {
                            parallaxView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    thumbnail.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(item.getThumb())
                            .centerCrop()
                            .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                            .error(com.obtetix.lib.cw.R.color.image_place_holder)
                            .into(thumbnail);
                }
            } else {
                thumbnail.setVisibility(View.VISIBLE);
                parallaxView.setVisibility(View.GONE);
                Glide.with(context)
                        .load(item.getThumb())
                        .centerCrop()
                        .placeholder(com.obtetix.lib.cw.R.color.image_place_holder)
                        .error(com.obtetix.lib.cw.R.color.image_place_holder)
                        .into(thumbnail);
            }
            // Runs on every bind so that a reused holder drops the icons left from its previous
            // item.
            updateState(WallpaperRepository.INSTANCE.getContentStatus(item.getId()));
        }

        /**
         * Ready and Downloaded share the done icon, and Downloading runs the icon's frame
         * animation. Any other state hides the icon and stops an animation left running.
         */
        public void updateState(@NonNull DisplacementWallpaperResourceState status) {
            if (status == DisplacementWallpaperResourceState.Ready || status == DisplacementWallpaperResourceState.Downloaded) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_downloaded);
            } else if (status == DisplacementWallpaperResourceState.Downloading) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.ic_downloading);
                Drawable drawable = stateIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            } else {
                stateIcon.setVisibility(View.GONE);
                Drawable drawable = stateIcon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
            }

            // Reads the repository's current copy rather than the held item, so the icon reflects
            // unlocks made since binding. If the id is unknown, the lock icon keeps its previous
            // visibility.
            DisplacementWallpaperBase refItem = WallpaperRepository.INSTANCE.getWallpaper(item.getId());
            if (refItem != null) {
                if (refItem.getLockType() == LockType.NONE || refItem.getLockType() == LockType.USER_UNLOCKED
                        || !CallbackHub.getInstance().isEnabled()) {
                    lockIcon.setVisibility(View.GONE);
                } else {
                    lockIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Cancels the thumbnail request and releases the preview. The holder stays in the holders
         * set, so sensor updates still reach it.
         */
        public void recycle() {
            if (thumbnail != null) {
                Glide.clear(thumbnail);
            }
            if (parallaxView != null) {
                parallaxView.release();
            }
        }

        @Override
        public void onClick(View v) {
            Context context = getContext();

            DisplacementWallpaperBase refItem = WallpaperRepository.INSTANCE.getWallpaper(item.getId());
            if (context != null && refItem != null) {
                // Unlocked items open the preview right away. Locked items go through the ad flow
                // only while CallbackHub is enabled; otherwise they open directly.
                if (refItem.getLockType() == LockType.NONE || refItem.getLockType() == LockType.USER_UNLOCKED) {
                    Intent intent = PreviewWallpaperActivity.createIntent(context, item.getId());
                    startActivity(intent);
                } else {
                    if (CallbackHub.getInstance().isEnabled()) {
                        // When no rewarded ad is loaded, a spare ad is requested too, and onFinish
                        // accepts either one.
                        if (!AdManager.getInstance().isRewardedVideoAdLoaded(getActivity())) {
                            AdManager2.loadWallpaperPreviewSpare(new AdManager2.AdCallback(), true);
                        }
                        // Wait for an ad to become available before offering the unlock dialog
                        CountDownTimer countDownTimer = new CountDownTimer(AD_TIMEOUT_MILLIS, 700) {
                            // Checks about every 700 ms during the 7-second wait. The first tick
                            // that finds a rewarded ad shows the dialog, hides the overlay and
                            // cancels the timer, so onFinish does not run. Ticks while the
                            // fragment is not resumed do nothing.
                            @Override
                            public void onTick(long l) {
                                if (Wallpaper3DFragment.this.getActivity() == null) {
                                    return;
                                }
                                if (!Wallpaper3DFragment.this.isResumed()) {
                                    return;
                                }
                                if (Wallpaper3DFragment.this.getActivity() == null) {
                                    return;
                                }
                                if (AdManager.getInstance().isRewardedVideoAdLoaded(getActivity())) {
                                    showUnlockDialog();
                                    hideErrorView();
                                    cancel();
                                }
                            }

                            // After the full 7 seconds, either ad type being ready shows the
                            // dialog. Otherwise the tap counts as one failure without opening the
                            // preview, which may trigger the unlock after three failures.
                            @Override
                            public void onFinish() {
                                if (Wallpaper3DFragment.this.getActivity() != null
                                        && Wallpaper3DFragment.this.isResumed()
                                        && (AdManager.getInstance().isRewardedVideoAdLoaded(getActivity())
                                        || AdManager2.isAdLoaded("ADMOB_WALLPAPER_PREVIEW_SPARE_ID"))) {
                                    showUnlockDialog();
                                } else {
                                    onUnlockResult(false, false);
                                }
                                hideErrorView();
                                cancel();
                            }
                        };
                        countDownTimer.start();

                        // Shows the progress overlay while the timer waits; onTick or onFinish
                        // hides it.
                        showLoading();
                    } else {
                        Intent intent = PreviewWallpaperActivity.createIntent(context, item.getId());
                        startActivity(intent);
                    }
                }
            }

            // The click is logged whenever the repository knows the item, whatever path was taken
            // above; "from" is added only when a start source was passed.
            if (refItem != null) {
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.put("name", item.getId());
                if (!TextUtils.isEmpty(startFrom)) {
                    builder.put("from", startFrom);
                }
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(),
                        "Wallpaper3DFragment",
                        "wallpaper",
                        "click",
                        builder);
            }
        }

        /**
         * Registers a rewarded-ad listener for this holder's item, then hands the dialog to the
         * launcher's dialog controller, which schedules it rather than showing it at once. A later
         * call replaces the listener, and onDestroy clears it.
         */
        private void showUnlockDialog() {

            if (Wallpaper3DFragment.this.getActivity() == null) {
                return;
            }
            AdManager.getInstance().setRewardedVideoAdListener(Wallpaper3DFragment.this.getActivity(), new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                // onRewarded runs onUnlockResult without the preview. If the item is unlocked when
                // the ad closes, the preview opens here. A close without an unlock only requests a
                // new ad and counts no failure.
                @Override
                public void onRewardedVideoAdClosed() {
                    DisplacementWallpaperBase refItem = WallpaperRepository.INSTANCE.getWallpaper(item.getId());
                    if (refItem != null) {
                        if (refItem.getLockType() == LockType.NONE || refItem.getLockType() == LockType.USER_UNLOCKED) {
                            onUnlockResult(true, true);
                        } else {
                            loadRewardedAd();
                        }
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    onUnlockResult(true, false);
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

            });
            unlockDialog = createUnlockDialog();
            if (unlockDialog != null) {
                LauncherDialogController.COMPANION.getInstance().scheduleDialogToShow(unlockDialog);
            }
        }

        /**
         * Returns null without an activity. The local variable shadows the field, so the button
         * handler below reads the field that showUnlockDialog assigns from this result.
         */
        private CleanWindowDialog createUnlockDialog() {
            final Activity activity = getActivity();
            if (activity == null) {
                return null;
            }
            View unlockView = LayoutInflater.from(activity).inflate(R.layout.dialog_unlock, null);
            View positiveBtn = unlockView.findViewById(R.id.positive_button);
            if (positiveBtn != null) {
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A loaded rewarded ad is shown and its outcome arrives through the
                        // listener set in showUnlockDialog. Otherwise the spare ad unlocks the
                        // item and opens the preview before it is shown, and with neither ad the
                        // tap is a failure that would open the preview.
                        if (AdManager.getInstance().isRewardedVideoAdLoaded(activity)) {
                            AdManager.getInstance().showRewardedVideoAd(getActivity());
                        } else if (AdManager2.isAdLoaded("ADMOB_WALLPAPER_PREVIEW_SPARE_ID")) {
                            onUnlockResult(true, true);
                            AdManager.getInstance().showAd(Wallpaper3DFragment.this.getActivity(),
                                    "ADMOB_WALLPAPER_PREVIEW_SPARE_ID",
                                    FullScreenAdActivity.createIntent(activity, "ADMOB_WALLPAPER_PREVIEW_SPARE_ID"),
                                    false);
                        } else {
                            onUnlockResult(false, true);
                        }
                        // Dismissed in every branch, so each press of the positive button ends
                        // this dialog.
                        if (unlockDialog != null) {
                            unlockDialog.dismiss();
                            unlockDialog = null;
                        }
                    }
                });
            }
            CleanWindowDialog unlockDialog = CleanWindowDialogFactory.create(activity);
            unlockDialog.setGuideType(GuideType.Unlock3DWallpaper);
            unlockDialog.setContentView(unlockView);
            return unlockDialog;
        }

        /**
         * On success, resets the failure count, unlocks the item in the repository and refreshes
         * the grid so its lock icon disappears. When asked, it also opens the preview.
         */
        private void onUnlockResult(boolean success, boolean openPreview) {
            if (success) {
                failCount = 0;
                WallpaperRepository.INSTANCE.unlock(item.getId());
                refreshWallpapers();
                if (openPreview) {
                    if (getActivity() == null) {
                        return;
                    }
                    Intent previewIntent = PreviewWallpaperActivity.createIntent(getActivity(), item.getId());
                    startActivity(previewIntent);
                }
            } else {
                // For example, three failed tries in a row: the first two request a new ad and
                // show a toast, and the third resets the count and recurses as a success with the
                // same preview choice.
                failCount++;
                // Unlock anyway after repeated failures
                if (failCount >= MAX_UNLOCK_FAIL_COUNT) {
                    failCount = 0;
                    onUnlockResult(true, openPreview);
                } else {
                    loadRewardedAd();
                    if (isResumed()) {
                        Toast.makeText(getActivity(), R.string.unlock_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
