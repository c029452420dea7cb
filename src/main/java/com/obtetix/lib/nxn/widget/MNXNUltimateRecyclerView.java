/*
 * Wraps a RecyclerView in a frame with a centred progress spinner and a centred message panel,
 * which holds a text and a retry button, and keeps one of the three visible at a time. Callers
 * switch state with showLoading, showEmpty and showError. The list comes back on its own through
 * the observer registered in setAdapter. All three children share one FrameLayout, so visibility
 * alone decides which one the user sees.
 */
package com.obtetix.lib.nxn.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/**
 * A list with its states: loading, the list once its adapter holds items, a message in place of
 * the list, or an error message with a retry button.
 */
public class MNXNUltimateRecyclerView extends FrameLayout {
    private final RecyclerView recyclerView;
    private final ProgressBar progressBar;
    private final LinearLayout messageView;
    private final TextView messageText;
    private final Button retryButton;

    /**
     * Children are added as list, spinner, then panel, so later ones draw on top. The constructor
     * ends by showing the list, so a new view shows an empty list, not the spinner, until
     * showLoading is called.
     */
    public MNXNUltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageText = new TextView(context);
        retryButton = new Button(context);
        retryButton.setText(R.string.retry);
        messageView.addView(messageText);
        messageView.addView(retryButton);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        show(recyclerView);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Sets the adapter; the list shows whenever the adapter gets items. */
    public void setAdapter(final RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        // Only onChanged is overridden, so the list comes back after notifyDataSetChanged but not
        // after range notifications such as notifyItemInserted. The adapter must not be null,
        // since it is used directly.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A change that leaves zero items keeps whatever state is showing; callers must
                // call showEmpty themselves.
                if (adapter.getItemCount() > 0) {
                    show(recyclerView);
                }
            }
        });
    }

    public void showLoading() {
        show(progressBar);
    }

    public void showEmpty(String message) {
        messageText.setText(message);
        // One panel serves both states: the retry button is hidden for an empty list and shown,
        // with the given listener, for an error.
        retryButton.setVisibility(GONE);
        show(messageView);
    }

    public void showError(String message, OnClickListener retry) {
        messageText.setText(message);
        retryButton.setVisibility(VISIBLE);
        retryButton.setOnClickListener(retry);
        show(messageView);
    }

    /**
     * Every child's visibility is set on each call, not just the new one, so one view stays
     * visible whatever the state was before.
     */
    private void show(View view) {
        recyclerView.setVisibility(view == recyclerView ? VISIBLE : GONE);
        progressBar.setVisibility(view == progressBar ? VISIBLE : GONE);
        messageView.setVisibility(view == messageView ? VISIBLE : GONE);
    }
}
