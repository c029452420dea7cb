/*
 * Splits the apps of the latest search results into pages for a ViewPager: sideways pages hold
 * columns times rows icons each, while in the downward orientation one page holds every app inside
 * a ScrollView. Any change to results, layout, padding or orientation ends in
 * notifyDataSetChanged, which also tells the registered listeners. Because getItemPosition reports
 * every page as gone, the pager then rebuilds all pages through instantiateItem. Cell sizes come
 * from the constructor and from updateLayout.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;

/**
 * The search results as pages of app icons for a ViewPager. Sideways, each page is a grid of
 * columns by rows; downwards, one page scrolls through them all. An icon is tagged with its app,
 * launches it on a tap (the click listener) and is picked up on a long press.
 */
public class AppsGridAdapter extends PagerAdapter {

    /** Told whenever the pages change. */
    public interface DataChangedListener {
        void onDataChanged();
    }

    private final Launcher launcher;
    private final View.OnTouchListener touchListener;
    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final ArrayList<DataChangedListener> listeners = new ArrayList<>();
    private final Rect revealPadding = new Rect();
    private final Rect contentPadding = new Rect();
    /**
     * The cell size of each icon; updateLayout replaces this object but keeps the height it had.
     */
    private GridMeasurements measurements = new GridMeasurements();
    private OrientationManager.Orientation orientation;
    private int columns = 1;
    private int rows = 1;
    /**
     * The scroll view of the last downward page built, kept so that reset can scroll it back to
     * the top.
     */
    private ScrollView verticalPage;

    /** The cell starts at the given size, the size of an app icon. */
    public AppsGridAdapter(Context context, Launcher launcher, View.OnTouchListener touchListener,
            View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
            int cellHeight, int cellWidth) {
        this.launcher = launcher;
        this.touchListener = touchListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        measurements.cellHeight = cellHeight;
        measurements.cellWidth = cellWidth;
        orientation = OrientationManager.getInstance().getOrientation(context);
    }

    /** Shows the search adapter's results. */
    public void bindSearchAdapter(Context context, SearchAdapter adapter) {
        apps.clear();
        for (SearchItem item : adapter.getResults()) {
            apps.add(item.appInfo);
        }
        notifyDataSetChanged();
    }

    /** Back to the top of the downward page. */
    public void reset() {
        if (verticalPage != null) {
            verticalPage.scrollTo(0, 0);
        }
    }

    public void resetItems(Context context) {
        apps.clear();
        notifyDataSetChanged();
    }

    /** Builds the pages again, as new. */
    public void refreshPages() {
        notifyDataSetChanged();
    }

    public void setOrientation(Context context, OrientationManager.Orientation orientation, SearchAdapter adapter) {
        this.orientation = orientation;
        bindSearchAdapter(context, adapter);
    }

    /** A grid of columns by rows of cells, each as wide as the profile's cell. */
    public void updateLayout(Context context, DeviceProfile profile, int columns, int rows, GridMeasurements measurements) {
        // The caller's measurements object becomes this adapter's own. It is changed in place: its
        // width is taken from the profile and its height is carried over from the old object.
        measurements.cellWidth = profile.cellWidthPx;
        measurements.cellHeight = this.measurements.cellHeight;
        this.measurements = measurements;
        // At least one column and one row, so a sideways page never holds zero apps and getCount
        // never divides by zero.
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        notifyDataSetChanged();
    }

    public int getSideMargin(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.all_apps_search_grid_side_margin);
    }

    /** The padding of the backdrop; pages keep clear of its top and bottom. */
    public void setRevealPadding(Context context, Rect padding) {
        revealPadding.set(padding);
        notifyDataSetChanged();
    }

    public void setContentPadding(Context context, int left, int top, int right, int bottom) {
        contentPadding.set(left, top, right, bottom);
        notifyDataSetChanged();
    }

    public void addDataChangedListener(DataChangedListener listener) {
        listeners.add(listener);
    }

    public void removeDataChangedListener(DataChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Iterates over a copy, so a listener may add or remove itself while it is being told
        // without breaking the loop.
        for (DataChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDataChanged();
        }
    }

    private boolean isVertical() {
        return orientation == OrientationManager.Orientation.VERTICAL;
    }

    private int getAppsPerPage() {
        // Downward, one page holds all apps; the floor of 1 keeps an empty list from giving a zero
        // divisor.
        return isVertical() ? Math.max(1, apps.size()) : columns * rows;
    }

    @Override
    public int getCount() {
        // Rounds up: 10 apps at 4 columns by 2 rows (8 per page) give (10 + 7) / 8 = 2 pages, and
        // no apps give 0 pages in either orientation.
        return (apps.size() + getAppsPerPage() - 1) / getAppsPerPage();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(launcher);
        LinearLayout grid = new LinearLayout(launcher);
        grid.setOrientation(LinearLayout.VERTICAL);
        // Top and bottom add the backdrop's padding to the content padding, so the icons stay
        // clear of the backdrop.
        grid.setPadding(contentPadding.left, revealPadding.top + contentPadding.top,
                contentPadding.right, revealPadding.bottom + contentPadding.bottom);
        // The page's slice of apps: with 8 per page, 4 columns and 10 apps, page 1 runs from index
        // 8 up to 10 and makes one row of two icons.
        int end = Math.min(apps.size(), (position + 1) * getAppsPerPage());
        // Rows are filled a columns' worth at a time in both orientations, so a downward page of
        // 10 apps at 4 columns gets rows of 4, 4 and 2.
        for (int first = position * getAppsPerPage(); first < end; first += columns) {
            LinearLayout row = new LinearLayout(launcher);
            for (int i = first; i < Math.min(end, first + columns); i++) {
                BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.all_apps_icon, row, false);
                icon.applyFromApplicationInfo(apps.get(i));
                icon.setOnTouchListener(touchListener);
                icon.setOnClickListener(clickListener);
                icon.setOnLongClickListener(longClickListener);
                row.addView(icon, new LinearLayout.LayoutParams(measurements.cellWidth, measurements.cellHeight));
            }
            grid.addView(row);
        }
        View page = grid;
        // Downward, the whole grid is wrapped in a new scroll view, which replaces the one that
        // reset scrolls.
        if (isVertical()) {
            verticalPage = new ScrollView(launcher);
            verticalPage.addView(grid);
            page = verticalPage;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
