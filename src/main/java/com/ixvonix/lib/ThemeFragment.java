/*
 * Builds a three-column grid in code and fills it from LocalThemeLoader when the view is created
 * and on each refresh. The fragment is the adapter's action listener. A tap records the theme's
 * package as applied in LiveWallpaperProvider and redraws the grid. A long press highlights any
 * theme that is not this app's own package. The delete action opens the system uninstall screen
 * for that package. Highlights are cleared before each load result, each apply and each delete.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.themes.model.LocalThemeItem;

import java.util.List;

/**
 * The "mine" tab's theme page: the themes on the device, the applied one marked. A tap applies a
 * theme; a long press offers to delete (uninstall) a theme package.
 */
public class ThemeFragment extends Fragment implements LocalThemeAdapter.OnItemActionListener {
    private final LocalThemeAdapter adapter = new LocalThemeAdapter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        refresh();
        return recyclerView;
    }

    /** Reads the themes on the device again. */
    public void refresh() {
        LocalThemeLoader.load(new LoadCallback<List<LocalThemeItem>>() {
            @Override
            public void onLoaded(List<LocalThemeItem> items) {
                // Drops old highlights first, so none carries over into the newly loaded list.
                adapter.clearHighlights();
                adapter.setItems(items);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed load only logs, and the grid keeps what it showed before.
                Logger.e("ThemeFragment", "Fail to load local themes", throwable);
            }
        });
    }

    @Override
    public void onItemClick(LocalThemeItem item) {
        adapter.clearHighlights();
        LiveWallpaperProvider.getInstance().setAppliedPackage(item.getPackageName());
        // Records this app's own package with SetAsDefaultManager, whichever theme was tapped.
        // This needs the fragment to be attached, because getActivity() must not be null here.
        SetAsDefaultManager.getInstance().recordAppliedTheme(getActivity(), getActivity().getPackageName());
        // Redraws every cell so that the applied mark moves to the newly set package.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemLongClick(LocalThemeItem item) {
        // This app's own package is never highlighted for deletion. With no context attached,
        // nothing happens.
        if (getContext() != null && !getContext().getPackageName().equals(item.getPackageName())) {
            adapter.highlightItem(item);
        }
    }

    @Override
    public void onDeleteClick(LocalThemeItem item) {
        adapter.clearHighlights();
        // The package: URI names the package for ACTION_DELETE, which asks the user to confirm the
        // uninstall. The list is not reloaded here.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + item.getPackageName())));
    }
}
