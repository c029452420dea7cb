/*
 * Shows search history in a grid RecyclerView with a delete button, and keeps itself hidden
 * whenever the list is empty. initView inflates the layout, gives the list a GridLayoutManager
 * whose column count comes from resources, and binds the delete button's click. Clicks go to a
 * listener that is looked up at click time. The adapter is supplied later through
 * setSearchHistoryContent, and setVisibility consults hasItems each time it is called.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.SearchHistoryAdapter;

public class SearchHistoryView extends FrameLayout {


    @Nullable
    private RecyclerView historyList;
    @Nullable
    private View deleteButton;

    @Nullable
    private OnDeleteClickListener deleteClickListener = null;

    public SearchHistoryView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    /**
     * Any requested visibility is replaced by GONE while hasItems is false; for example,
     * setVisibility(VISIBLE) with an adapter that has 0 items hides the view. Declared final, so
     * subclasses cannot bypass this check.
     */
    @Override
    public final void setVisibility(int visibility) {
        if(hasItems()) {
            super.setVisibility(visibility);
        } else {
            super.setVisibility(GONE);
        }
    }

    /**
     * Returns false when the list view is missing, when no adapter is set, or when the adapter
     * reports 0 items. Setting an adapter does not re-run this check, so visibility only updates
     * on the next setVisibility call.
     */
    public boolean hasItems() {
        if(historyList == null) {
            return false;
        }
        RecyclerView.Adapter adapter = historyList.getAdapter();
        if(adapter == null) {
            return false;
        }
        return adapter.getItemCount() > 0;
    }

    /**
     * The layout manager is set before any adapter arrives. The delete click reads
     * deleteClickListener when tapped, so the listener can be set after construction.
     */
    private void initView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_search_history_view, this);
        historyList = (RecyclerView) findViewById(R.id.search_history_rv);
        deleteButton = findViewById(R.id.search_history_delete_hitArea);

        setupLayoutManager();
        if(deleteButton != null) {
            deleteButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(deleteClickListener != null) {
                        deleteClickListener.onDeleteClicked();
                    }
                }
            });
        }
    }

    public void setDeleteBtnClickListener(@Nullable OnDeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    private void setupLayoutManager() {
        if(historyList == null) {
            return;
        }
        Context context = getContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, getSpanCount());
        historyList.setLayoutManager(gridLayoutManager);
    }

    /**
     * Read from resources on each call, so the column count can differ by configuration.
     */
    public int getSpanCount() {
        return getContext().getResources().getInteger(R.integer.search_history_span);
    }

    /**
     * Replaces any earlier adapter and does nothing if the list view is missing; visibility is not
     * recomputed here.
     */
    public void setSearchHistoryContent(@NonNull SearchHistoryAdapter adapter) {
        if(historyList == null) {
            return;
        }
        historyList.setAdapter(adapter);
    }

    public interface OnDeleteClickListener {
        void onDeleteClicked();
    }
}
