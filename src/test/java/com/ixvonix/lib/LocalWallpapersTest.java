/*
 * Covers the local wallpapers page of the theme center. It opens the "MINE" page, finds
 * LocalWallpaperFragment and checks its grid starts empty. The add button launches an
 * ACTION_GET_CONTENT picker; a result holding a freshly written PNG starts
 * UploadWallpaperActivity, and building that activity adds the wallpaper. The grid then shows its
 * name and preview, and its content cache holds one file. A long press shows a delete button that
 * empties the grid and removes that directory. A second test rebinds one adapter row to check that
 * the preview is cleared.
 */
package com.ixvonix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.ThemeCenterActivity;
import com.android.launcher3.wallpapers.UploadWallpaperActivity;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** "Mine" lists the local wallpapers, adds a picked picture and deletes a wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class LocalWallpapersTest {
    @Rule
    public final ServerRule server = new ServerRule();

    /** The repository lives as long as the process, which outlives each test's app. */
    @Before
    public void forgetTheLists() {
        // Clears DisplacementWallpaperManager's static lists and loading flag, so the grid loads
        // again in this test rather than keeping data from an earlier one.
        for (String field : new String[]{"localDatabase", "serverList"}) {
            ReflectionHelpers.setStaticField(DisplacementWallpaperManager.class, field, null);
        }
        ReflectionHelpers.setStaticField(DisplacementWallpaperManager.class, "loading", false);
    }

    @Test
    public void aPickedPictureIsAddedAndALongPressDeletesIt() throws Exception {
        // EXTRA_PAGE "MINE" makes the theme center open on the local page.
        ThemeCenterActivity center = Robolectric.buildActivity(ThemeCenterActivity.class,
                new Intent(LauncherApplication.getAppContext(), ThemeCenterActivity.class)
                        .putExtra(ThemeCenterActivity.EXTRA_PAGE, "MINE")).setup().get();
        // Idled so the page's fragments are attached before the lookup.
        ShadowLooper.idleMainLooper();
        Fragment mine = center.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        LocalWallpaperFragment local = null;
        // If no child is a LocalWallpaperFragment, local stays null and the test fails with a
        // NullPointerException below.
        for (Fragment page : mine.getChildFragmentManager().getFragments()) {
            if (page instanceof LocalWallpaperFragment) {
                local = (LocalWallpaperFragment) page;
            }
        }
        RecyclerView grid = local.getView().findViewById(R.id.local_grid_view);
        assertEquals(0, grid.getAdapter().getItemCount());

        // the add button asks for the picker (storage is granted), whose result opens the upload
        shadowOf(center.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        local.getView().findViewById(R.id.btn_add).performClick();
        // The request is taken from the for-result queue, because receiveResult needs that same
        // intent to route the reply.
        Intent picker = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picture = new File(center.getCacheDir(), "beach.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 4x4 PNG is written, so the upload has a decodable picture.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri as data, as a picker would return.
        shadowOf(center).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent upload = shadowOf(center).getNextStartedActivity();
        assertEquals(UploadWallpaperActivity.class.getName(), upload.getComponent().getClassName());
        // The upload only runs once its activity is built.
        Robolectric.buildActivity(UploadWallpaperActivity.class, upload).setup();
        awaitItems(grid, 1);
        View item = grid.getChildAt(0);
        assertEquals("beach.png", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        // The preview loads asynchronously, so the test waits for a drawable.
        ServerRule.await(() -> ((ImageView) item.findViewById(R.id.iv_preview)).getDrawable() != null);
        DisplacementWallpaperBase added = DisplacementWallpaperManager.INSTANCE.getWallpapers().get(0);
        File content = new File(added.getContentCacheDir(center));
        // The added wallpaper's content cache directory must hold exactly one file.
        assertEquals(1, content.list().length);

        // a long press shows the delete button, which removes the wallpaper and its files
        item.performLongClick();
        ShadowLooper.idleMainLooper();
        // The row is looked up again after idling instead of reusing item, because the long press
        // can rebind the grid.
        View delete = grid.getChildAt(0).findViewById(R.id.delete_local_btn_container);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        awaitItems(grid, 0);
        // Deleting must remove the whole content directory, not just the grid row.
        assertFalse(content.exists());
    }

    @Test
    public void aRowReboundToAnItemWithoutThumbnailShowsNoPicture() throws Exception {
        File picture = new File(LauncherApplication.getAppContext().getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The second wallpaper, "b", has no thumbnail set.
        DisplacementWallpaperBase withThumb = new DisplacementWallpaperBase("a");
        withThumb.setThumb(picture.getPath());
        WallpaperGridAdapter adapter = new WallpaperGridAdapter();
        adapter.setItems(Arrays.asList(withThumb, new DisplacementWallpaperBase("b")));
        WallpaperGridAdapter.ItemViewHolder row = adapter.inflateViewHolder(new FrameLayout(LauncherApplication.getAppContext()), 0);
        // Measuring and laying out at 200 pixels wide gives the preview a non-zero size before
        // binding.
        row.itemView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.itemView.layout(0, 0, 200, row.itemView.getMeasuredHeight());
        ImageView preview = row.itemView.findViewById(R.id.iv_preview);
        adapter.bindItem(row, 0);
        // Loading the thumbnail is asynchronous, so the test waits for the first bind's drawable.
        ServerRule.await(() -> preview.getDrawable() != null);
        adapter.bindItem(row, 1);
        // Checked with no wait: rebinding the row to an item with no thumbnail must clear the old
        // picture at once.
        assertNull(preview.getDrawable());
    }

    private static void awaitItems(RecyclerView grid, int count) throws Exception {
        // Waits for both the adapter count and the laid-out children, since children can lag
        // behind a change in the data.
        ServerRule.await(() -> grid.getAdapter().getItemCount() == count && grid.getChildCount() == count);
    }
}
