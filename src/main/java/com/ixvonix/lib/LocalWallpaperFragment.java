/*
 * Shows the locally stored displacement wallpapers in a three-column grid and drives their
 * preview, download, delete and upload flows. The data comes from the DisplacementWallpaperManager
 * singleton. refreshList copies its list into the adapter on view creation, on resume and on each
 * change notice from the listener, which is registered between onCreateView and onDestroyView. A
 * tap previews a ready wallpaper, or starts a download and records pendingPath so the
 * content-ready notice can open the preview later. The add button asks for storage permission,
 * picks an image, then hands its Uri to the upload screen.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.wallpapers.PreviewWallpaperActivity;
import com.android.launcher3.wallpapers.UploadWallpaperActivity;
import com.launcher.themes.livewallpaper.R;

import java.util.List;

public class LocalWallpaperFragment extends Fragment {
    /**
     * Null until onViewCreated, so each method that may run earlier, or on the background
     * executor, checks it first.
     */
    private WallpaperGridAdapter gridAdapter;
    /**
     * Distinct request codes let onRequestPermissionsResult and onActivityResult ignore replies
     * that belong to other requests.
     */
    private final int permissionRequestCode = 101;
    private final int pickRequestCode = 102;
    @NonNull
    private final BackgroundExecutor executor = new BackgroundExecutor();
    /**
     * Built once in the constructor, so the same instance is passed to both addListener and
     * removeListener.
     */
    private DisplacementWallpaperManager.WallpaperListener repositoryListener;
    // Wallpaper to preview once its content is ready
    private String pendingPath;

    public LocalWallpaperFragment() {
        repositoryListener = new DisplacementWallpaperManager.WallpaperListener() {
            @Override
            public void onWallpapersChanged() {
                refreshList();
            }

            @Override
            public void onResourceStateChanged(@NotNull String path, DisplacementResourceType type) {
                super.onResourceStateChanged(path, type);
                // Only content readiness matters here; other resource types and any state other
                // than Ready are ignored.
                if (type != DisplacementResourceType.CONTENT) return;
                DisplacementWallpaperResourceState state = DisplacementWallpaperManager.INSTANCE.getContentStatus(path);
                if (state != DisplacementWallpaperResourceState.Ready) return;
                // Opens the preview only for the last unready wallpaper that was tapped, then
                // clears pendingPath so a later ready notice for the same path does not open it
                // again.
                if (path.equals(pendingPath)) {
                    openPreview(path);
                    pendingPath = null;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and removed in onDestroyView, so change notices arrive only while this
        // view exists.
        DisplacementWallpaperManager.INSTANCE.addListener(repositoryListener);
        return inflater.inflate(R.layout.fragment_local_wallpaper, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DisplacementWallpaperManager.INSTANCE.removeListener(repositoryListener);
    }

    /**
     * Hides any delete button currently shown by flushing the adapter's pending set on the
     * background executor; called on every scroll state change.
     */
    public void reloadItems() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (gridAdapter != null) {
                    gridAdapter.flushPending();
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridAdapter = new WallpaperGridAdapter();
        gridAdapter.setListener(new WallpaperGridAdapter.Listener() {
            @Override
            public void onItemClick(@NonNull DisplacementWallpaperBase item) {
                // The item id serves as the path key the manager uses for content status, download
                // and delete.
                final DisplacementWallpaperResourceState state = DisplacementWallpaperManager.INSTANCE.getContentStatus(item.getId());
                if (state == DisplacementWallpaperResourceState.Ready) {
                    openPreview(item.getId());
                } else {
                    // Only one pending preview is kept: tapping another unready item replaces it,
                    // so only the latest tap opens once its content is ready.
                    pendingPath = item.getId();
                    DisplacementWallpaperManager.INSTANCE.download(item.getId());
                }
            }

            @Override
            public void onItemLongClick(@NonNull DisplacementWallpaperBase item) {
                if (gridAdapter != null) {
                    // Shows this item's delete button, hiding any other one, and logs that the
                    // remove option was shown.
                    gridAdapter.markPending(item);
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    builder.put("name", item.getId());
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "MineWallpaperFragment", "remove", "show", builder);
                }
            }

            @Override
            public void onItemDelete(@NonNull DisplacementWallpaperBase item) {
                if (gridAdapter != null) {
                    // Hides the delete button before the item leaves the list.
                    gridAdapter.flushPending();
                }
                // If the deleted wallpaper is the one currently set, the default wallpaper is
                // applied before the manager deletes it.
                if (isCurrentWallpaper(item.getId())) {
                    WallpaperUtils.setDefaultWallpaper();
                }
                DisplacementWallpaperManager.INSTANCE.delete(item.getId());
                // Rebuilds the grid from the manager so the removed item disappears.
                refreshList();
                EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                builder.put("name", item.getId());
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "MineWallpaperFragment", "remove", "click", builder);
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.local_grid_view);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start of a drag, hides a shown delete
                // button.
                reloadItems();
            }
        });
        FloatingActionButton floatingActionButton = (FloatingActionButton) view.findViewById(R.id.btn_add);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Runnable launches the picker; permissionRequestCode is passed so the answer
                // to a permission prompt is matched in onRequestPermissionsResult.
                PermissionRequester.requestStoragePermission(LocalWallpaperFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        launchPicker();
                    }
                }, permissionRequestCode);
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "MineWallpaperFragment", "upload", "click", null);
            }
        });
        refreshList();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    private boolean isCurrentWallpaper(@NonNull String id) {
        return id.equals(MiscPrefs.getInstance().getCurrentDisplacementWallpaper());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            // Rechecks the permission directly rather than reading grantResults, then logs grant
            // or deny.
            if (PermissionRequester.hasStoragePermission(LauncherApplication.getInstance())) {
                launchPicker();
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "MineWallpaperFragment", "permissionStorage", "grant", null);
            }else {
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "MineWallpaperFragment", "permissionStorage", "deny", null);
            }
        }
    }

    private void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // setAction replaces ACTION_PICK, so the intent that is sent is ACTION_GET_CONTENT for any
        // image type.
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results for other request codes. A null Uri, or a null
        // context when the fragment is detached, starts nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            Uri imageUri = data.getData();
            Context context = getContext();
            if (context != null && imageUri != null) {
                startActivity(UploadWallpaperActivity.createIntent(context, imageUri));
            }
        }
    }

    public void refreshList() {
        List<DisplacementWallpaperBase> items = DisplacementWallpaperManager.INSTANCE.getWallpapers();
        // A null list from the manager leaves the grid as it was.
        if (gridAdapter != null && items != null) {
            gridAdapter.setItems(items);
        }
    }

    private void openPreview(String id) {
        Context context = getContext();
        // Skips opening when the fragment is detached, for example when content becomes ready
        // after the user has left the screen.
        if (context == null) return;
        startActivity(PreviewWallpaperActivity.createIntent(context, id));
    }
}
