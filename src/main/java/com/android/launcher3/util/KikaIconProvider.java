/*
 * Supplies launcher icons by first looking up a bundled icon resource for the activity's component
 * and only falling back to the base provider's icon when none is mapped.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.launcher3.LauncherApplication;
import com.ixvonix.lib.ActivityInfoCompat;
import com.ixvonix.lib.AppIconResource;
import com.ixvonix.lib.AppIconResourceManager;
import com.ixvonix.lib.BaseIconProvider;

/**
 * Prefers a bundled icon resource for the activity, falling back to the default icon.
 */
public class KikaIconProvider extends BaseIconProvider {
    /**
     * The context is not used; icons are resolved through the application instance instead.
     */
    public KikaIconProvider(Context context) {
    }

    @Override
    public Drawable getIcon(ActivityInfoCompat activityInfo, int dpi) {
        AppIconResource appIconResource = AppIconResourceManager.getInstance().getIconResource(activityInfo.getComponentName());
        if (appIconResource != null) {
            int defaultIconRes = appIconResource.getDefaultIconRes();
            // Android resource ids are positive, so 0 or a negative value means no bundled icon
            // and falls through to the default.
            if (defaultIconRes > 0) {
                return LauncherApplication.getInstance().getResources().getDrawable(defaultIconRes);
            }
        }
        return super.getIcon(activityInfo, dpi);
    }
}
