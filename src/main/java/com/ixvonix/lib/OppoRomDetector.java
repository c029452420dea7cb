/*
 * Detector for OPPO ROMs: isOppo reports true, and getVersion returns the OPPO version system
 * property memoized per name.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class OppoRomDetector extends RomDetector {
    public static final String OPPO_VERSION_PROP = "ro.build.version.opporom";
    private final Map<String, String> versionCache = new HashMap<>();

    // Reads the OPPO ROM version property once per requested name and caches the result.
    @Override
    @Nullable
    public String getVersion(@NonNull String name) throws Exception {
        String version;
        // Check, read and store happen under one lock, so racing callers read the property once
        // per name.
        synchronized (this.versionCache) {
            // containsKey means a cached null still counts as a hit.
            if (this.versionCache.containsKey(name)) {
                version = (String) this.versionCache.get(name);
                return version;
            }
            version = getSystemProperty(OPPO_VERSION_PROP);
            this.versionCache.put(name, version);
            return version;
        }
    }

    @Override
    public boolean isOppo() {
        return true;
    }
}
