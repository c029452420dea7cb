/*
 * Hands out one ViewPropertyAnimatorCompat per view, creating it on first request and reusing it
 * afterwards. The map is created on first use and holds views weakly, so an entry can go once its
 * view is collected.
 */
package com.ixvonix.lib;

import android.view.View;

import java.util.WeakHashMap;

public class PropertyAnimatorCache {
    private static WeakHashMap<View, ViewPropertyAnimatorCompat> cache;

    public static ViewPropertyAnimatorCompat getFor(View target) {
        if(cache == null) {
            cache = new WeakHashMap<>();
        }

        ViewPropertyAnimatorCompat an = cache.get(target);
        if(an != null) {
            return an;
        } else {
            an = new ViewPropertyAnimatorCompat(target);
            cache.put(target, an);
            return an;
        }
    }
}
