package com.ixvonix.lib;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0019\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016J\b\u0010\u0006\u001a\u00020\u0003H\u0016\u00a8\u0006\u0007", d2 = {"com/android/launcher3/util/ad/AllAppsBannerAdLoader$OXAdTask$loadAd$1", "Lcom/obtetix/lib/ad/utils/OXAdManager$OXRequestCallback;", "onFail", "", "error", "", "onSuccess", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class OXAdTaskCallback implements OXAdManager.OXRequestCallback {
    final AdHelper.LoadAdCallback adCallback;

    OXAdTaskCallback(AdHelper.LoadAdCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void onAdImpression() {
        ((OXAdManager.OXRequestCallback.DefaultImpls) null).onAdImpression(this);
    }

    @Override
    public void onAdClick() {
        ((OXAdManager.OXRequestCallback.DefaultImpls) null).onAdClick(this);
    }

    @Override
    public void onSuccess() {
        this.adCallback.onAdPreloaded();
    }

    @Override
    public void onFail(@NotNull Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "error");
        this.adCallback.onAdFailed(th);
    }
}
