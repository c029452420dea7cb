package com.ixvonix.lib;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n¢\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/android/launcher3/util/ad/PerformanceAdLoader$FBAdTask;", "invoke"})
final class FBAdTaskInitializer extends Lambda implements Function0 {
    public static final FBAdTaskInitializer INSTANCE = new FBAdTaskInitializer();

    @NotNull
    public final PerformanceAdLoader.FBAdTask createFBTask() {
        return new PerformanceAdLoader.FBAdTask();
    }

    FBAdTaskInitializer() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createFBTask();
    }
}
