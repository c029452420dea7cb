package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import rx.SingleSubscriber;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001d\n\0\n\u0002\u0018\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0004*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0010\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006H\u0016J\u0017\u0010\u0007\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0002H\u0016\u00a2\u0006\u0002\u0010\t\u00a8\u0006\n", d2 = {"com/android/launcher3/launchscreen/greeting/GreetingItemSaver$imageDownloadTarget$1$onResourceReady$2", "Lrx/SingleSubscriber;", "", "onError", "", "error", "", "onSuccess", "result", "(Ljava/lang/Boolean;)V", "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class ImageSaveSubscriber extends SingleSubscriber {
    ImageSaveSubscriber() {
    }

    @Override
    public void onSuccess(Object o) {
        handleResult((Boolean) o);
    }

    public void handleResult(@Nullable Boolean result) {
    }

    @Override
    public void onError(@NotNull Throwable error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
    }
}
