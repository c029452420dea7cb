package com.ixvonix.lib;

import kotlin.Metadata;
@Metadata(k = 2, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\n\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\"\u0016\u0010\0\u001a\n \u0002*\u0004\u0018\u00010\u00010\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0003", d2 = {"LOG_TAG", "", "kotlin.jvm.PlatformType", "app_release"})
public final class AdLoaderLog {
    private static final String logTag = RecommendAdLoader.class.getSimpleName();

    public static final String getLogTag() {
        return logTag;
    }
}
