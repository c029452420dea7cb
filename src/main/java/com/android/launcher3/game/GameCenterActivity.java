/*
 * Hosts a GameCenterFragment and drives its loading through the GameDataManager singleton.
 * onCreate inflates the page, builds a shared empty and error view, installs the fragment, and
 * registers this activity as the manager's callback before asking it to load. The callback results
 * switch the fragment between content and error, and toggle the progress bar and the empty layout
 * inside the shared view. A retry button in that view shows progress again and calls refreshData,
 * which subclasses can override to reload in their own way.
 */
package com.android.launcher3.game;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.GameCenterFragment;
import com.ixvonix.lib.GameDataManager;

public class GameCenterActivity extends BaseActivity implements GameDataManager.Callback
{
    protected Fragment  contentFragment;
    @Nullable
    protected View      emptyView = null;
    /**
     * These ids are looked up by setViewVisibility inside emptyView, not in the activity layout.
     */
    @IdRes
    protected final int progressBarId;
    @IdRes
    protected final int emptyLayoutId;

    //region BaseActivity

    @Override
    @NonNull
    public String getPageName()
    {
        return "GameCenterActivity";
    }

    @Override
    @Nullable
    public String getSubPageName()
    {
        return null;
    }

    //endregion

    //region Activity

    public GameCenterActivity()
    {
        progressBarId = R.id.progress_bar;
        emptyLayoutId = R.id.empty_layout_empty;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_center);
        // Built before the fragment, so that getContentFragment, through the cache in
        // createEmptyView, hands the fragment this same view that later visibility changes act on.
        emptyView = createEmptyView();
        showContentFragment();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //endregion

    //region GameDataManager.Callback

    @Override
    public void onDataLoaded()
    {
        // Casts the content fragment to GameCenterFragment. A subclass that supplies another
        // fragment type has to avoid these callbacks, as one does by overriding initData.
        GameCenterFragment fragment = (GameCenterFragment) getContentFragment();
        fragment.showContent();
        setViewVisibility(progressBarId, false);
        setViewVisibility(emptyLayoutId, false);
    }

    @Override
    public void onDataLoadFailed()
    {
        setViewVisibility(progressBarId, false);
        setViewVisibility(emptyLayoutId, true);
        GameCenterFragment fragment = (GameCenterFragment) getContentFragment();
        fragment.showError();
    }

    //endregion

    //region Methods

    protected void initData()
    {
        // Registered before loadData so that the result of this load reaches onDataLoaded or
        // onDataLoadFailed.
        GameDataManager.getInstance().setCallback(this);
        GameDataManager.getInstance().loadData();
    }

    protected void showContentFragment()
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.content, getContentFragment()).commit();
    }

    protected void setViewVisibility(@IdRes int viewId, boolean visible)
    {
        // Does nothing when the shared view is missing or lacks the id, so callers need no null
        // checks.
        if (emptyView == null)
        {
            return;
        }

        View view = emptyView.findViewById(viewId);

        if (view == null)
        {
            return;
        }

        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public Fragment getContentFragment()
    {
        // Created lazily. The first call also gives the fragment its empty view, which after
        // onCreate is the cached shared view.
        if (contentFragment == null)
        {
            contentFragment = new GameCenterFragment();
            ((GameCenterFragment) contentFragment).setEmptyView(createEmptyView());
        }
        return contentFragment;
    }

    public void refreshData()
    {
        GameDataManager.getInstance().loadData();
    }

    //endregion

    //region Private methods

    @NonNull
    protected View createEmptyView()
    {
        // Inflated once and cached in emptyView, so later calls return the same instance.
        if (emptyView == null)
        {
            View view = LayoutInflater.from(this)
                                      .inflate(R.layout.empty_view_empty, null);
            View view_empty_button = view.findViewById(R.id.empty_btn_empty);
            setViewVisibility(R.id.progress_bar, false);
            setViewVisibility(R.id.empty_layout_empty, true);
            if (view_empty_button != null)
            {
                view_empty_button.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Retry shows the progress bar, hides the empty layout and reloads through
                        // refreshData, which runs a subclass override when there is one.
                        setViewVisibility(R.id.progress_bar, true);
                        setViewVisibility(R.id.empty_layout_empty, false);
                        refreshData();
                    }
                });
            }
            emptyView = view;
        }
        return emptyView;
    }

    //endregion
}
