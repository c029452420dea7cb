package com.android.launcher3.wallpapers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvonix.lib.BaseActivity;

/**
 * The screen that makes a wallpaper of a picked image. Its screen belongs to the wallpapers area;
 * here it has only its intent.
 */
public class UploadWallpaperActivity extends BaseActivity {

    public static Intent createIntent(Context context, Uri image) {
        return new Intent(context, UploadWallpaperActivity.class).setData(image);
    }
}
