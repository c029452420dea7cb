/*
 * Reads the wallpaper id from the intent, registers with the wallpaper manager, asks it for the
 * wallpaper list and calls showOrDownload. That method runs again on every list change and on each
 * content state change for this id. The downloadRequested and shown flags let it be called
 * repeatedly without starting a second download or loading twice. While resumed, rotation readings
 * are posted to the parallax view; on destroy the manager listener is removed and the layer
 * bitmaps are released.
 */
package com.android.launcher3.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.android.launcher3.widget.ParallaxView;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.DisplacementResourceType;
import com.ixvonix.lib.DisplacementWallpaperManager;
import com.ixvonix.lib.DisplacementWallpaperResourceState;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.SensorDataListener;
import com.ixvonix.lib.SensorDataManager;
import com.launcher.themes.livewallpaper.R;

/**
 * The preview of a displacement wallpaper, by id: the layers of its content, moving with the device's
 * tilt. Content that isn't there yet is downloaded and unpacked first. Apply makes it the current
 * displacement wallpaper.
 */
public class PreviewWallpaperActivity extends BaseActivity {
    public static final String EXTRA_WALLPAPER_ID = "extra_wallpaper_id";

    private final DisplacementWallpaperManager repository = DisplacementWallpaperManager.INSTANCE;
    private String id;
    private ParallaxView parallaxView;
    private boolean downloadRequested;
    private boolean shown;

    private final DisplacementWallpaperManager.WallpaperListener listener = new DisplacementWallpaperManager.WallpaperListener() {
        @Override
        public void onWallpapersChanged() {
            showOrDownload();
        }

        @Override
        public void onResourceStateChanged(@NonNull String changed, @NonNull DisplacementResourceType type) {
            // Events for other wallpaper ids or other resource types are ignored.
            if (changed.equals(id) && type == DisplacementResourceType.CONTENT) {
                showOrDownload();
            }
        }
    };

    private final SensorDataListener sensorListener = new SensorDataListener() {
        @Override
        public void onSensorDataChanged(SensorType type, final float[] values) {
            // The update is posted so the view is changed on its own thread whatever thread the
            // sensor callback runs on; values[1] drives pitch and values[2] roll.
            parallaxView.post(new Runnable() {
                @Override
                public void run() {
                    parallaxView.setCurrentPitchAngle(values[1]);
                    parallaxView.setCurrentRollAngle(values[2]);
                    parallaxView.invalidate();
                }
            });
        }
    };

    public static Intent createIntent(Context context, String id) {
        return new Intent(context, PreviewWallpaperActivity.class).putExtra(EXTRA_WALLPAPER_ID, id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_wallpaper);
        id = getIntent().getStringExtra(EXTRA_WALLPAPER_ID);
        parallaxView = findViewById(R.id.parallax_view);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is enabled in onLoaded, after the content has been shown, and stores
                // this wallpaper's content cache directory as the current one.
                MiscPrefs.getInstance().setCurrentDisplacementWallpaper(id,
                        repository.getWallpaper(id).getContentCacheDir(PreviewWallpaperActivity.this));
                finish();
            }
        });
        repository.addListener(listener);
        // Any resulting list change comes back through onWallpapersChanged and runs showOrDownload
        // again.
        repository.getWallpapers(false);
        // Called directly too, for content that is already Ready or None when the screen opens.
        showOrDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The sensor manager singleton can be null, and then the preview simply does not move.
        if (SensorDataManager.getInstance() != null) {
            SensorDataManager.getInstance().registerListener(SensorDataListener.SensorType.ROTATION, sensorListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (SensorDataManager.getInstance() != null) {
            SensorDataManager.getInstance().unregisterListener(SensorDataListener.SensorType.ROTATION, sensorListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops callbacks into this destroyed activity; release recycles the
        // loaded layer bitmaps.
        repository.removeListener(listener);
        parallaxView.release();
    }

    /**
     * Shows the content once it is Ready; starts its download (once) while it is None. A download
     * that failed leaves it None again: the screen says so and closes.
     */
    private void showOrDownload() {
        DisplacementWallpaperResourceState state = repository.getContentStatus(id);
        // The first None with a known wallpaper entry starts the download; with no entry for the
        // id nothing starts, and a later list change tries again.
        if (state == DisplacementWallpaperResourceState.None && !downloadRequested && repository.getWallpaper(id) != null) {
            downloadRequested = true;
            repository.download(id);
        } else if (state == DisplacementWallpaperResourceState.None && downloadRequested && !isFinishing()) {
            Toast.makeText(this, R.string.wallpaper_download_fail, Toast.LENGTH_SHORT).show();
            finish();
        } else if (state == DisplacementWallpaperResourceState.Ready && !shown) {
            shown = true;
            parallaxView.load(repository.getWallpaper(id).getContentCacheDir(this), new ParallaxView.OnLoadListener() {
                @Override
                public void onLoaded() {
                    // Reached only when at least one layer decoded, since ParallaxView.load calls
                    // back only for a non-empty layer list.
                    parallaxView.setVisibility(View.VISIBLE);
                    findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    findViewById(R.id.btn_apply).setEnabled(true);
                }
            });
        }
    }
}
