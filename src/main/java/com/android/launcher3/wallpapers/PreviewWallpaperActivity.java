package com.android.launcher3.wallpapers;

import android.content.Context;
import android.content.Intent;

import com.ixvonix.lib.BaseActivity;

/**
 * The preview screen of a displacement wallpaper, by id. Its screen belongs to the wallpapers area;
 * here it has only its intent.
 */
public class PreviewWallpaperActivity extends BaseActivity {
    public static final String EXTRA_WALLPAPER_ID = "extra_wallpaper_id";

    public static Intent createIntent(Context context, String id) {
        return new Intent(context, PreviewWallpaperActivity.class).putExtra(EXTRA_WALLPAPER_ID, id);
    }
}
