package com.ixvonix.lib;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.annotations.NotNull;
@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002", d2 = {"<anonymous>", "Lcom/android/launcher3/util/ad/RecommendAdLoader$ExchangeAdTask;", "invoke"})
final class ExchangeAdTaskProvider extends Lambda<RecommendAdLoader.ExchangeAdTask> implements Function0<RecommendAdLoader.ExchangeAdTask> {
    public static final ExchangeAdTaskProvider INSTANCE = new ExchangeAdTaskProvider();

    ExchangeAdTaskProvider() {
        super(0);
    }

    @Override
    @NotNull
    public final RecommendAdLoader.ExchangeAdTask invoke() {
        return new RecommendAdLoader.ExchangeAdTask(RecommendAdLoader.instance);
    }
}
