/*
 * Shrinks Glide's memory cache and bitmap pool on devices with less than 3 GB of total RAM,
 * scaling Glide's computed default sizes by the ratio of total memory to 3 GB. Devices at or above
 * that limit keep Glide's defaults.
 */
package com.android.launcher3.util;

import android.app.ActivityManager;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.ixvonix.lib.Logger;

public class GlideMemoryModule implements GlideModule {
    private static final String TAG = GlideMemoryModule.class.getSimpleName();
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // 1024 cubed is 1073741824, which still fits in an int, so the product does not
            // overflow before it is widened to long.
            final long G = 1024 * 1024 * 1024;
            final double threshold = 3.0 * G;
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            if (memoryInfo.totalMem < threshold) {
                MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator(context);
                int oldMemSize = memorySizeCalculator.getMemoryCacheSize();
                int oldPoolSize = memorySizeCalculator.getBitmapPoolSize();
                // Example: with 2 GB total and a 90 MB default cache, the new size is 90 MB × 2/3
                // = 60 MB. The long product stays far from overflow for realistic sizes before the
                // double division.
                int memCacheSize = (int) (oldMemSize * memoryInfo.totalMem / threshold);
                int pollCacheSize = (int) (oldPoolSize * memoryInfo.totalMem / threshold);
                builder.setMemoryCache(new LruResourceCache(memCacheSize));
                builder.setBitmapPool(new LruBitmapPool(pollCacheSize));
            }
            // Integer division truncates, so a device with 2.8 GB is logged as 2 GB.
            Logger.log(TAG, "device mem: " + memoryInfo.totalMem / G + " GB");
            Logger.log(TAG, "threshold mem: " + threshold / G + " GB");
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
