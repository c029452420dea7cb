package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import com.ixvonix.lib.AdManager2.AdCallback;
import com.ixvonix.lib.OXAdManager.OXRequestCallback;

@Metadata(
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0\u0019\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002*\u0001\0\b\n\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H\u0016J\b\u0010\u0006\u001a\u00020\u0003H\u0016\u00a8\u0006\u0007"},
   d2 = {"com/android/launcher3/util/ad/LockScreenBannerAdLoader$OXAdTask$loadAd$1", "Lcom/obtetix/lib/ad/utils/OXAdManager$OXRequestCallback;", "onFail", "", "error", "", "onSuccess", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class OXAdRequestCallback implements OXRequestCallback {
   final AdCallback $adCallback;

   @Override
   public void onAdShown() {
      OXRequestCallback.DefaultImpls.onAdShown(this);
   }

   @Override
   public void onAdClicked() {
      OXRequestCallback.DefaultImpls.onAdClicked(this);
   }

   @Override
   public void onSuccess() {
      this.$adCallback.onAdPreloaded();
   }

   @Override
   public void onFail(@NotNull Throwable error) {
      this.$adCallback.onAdFailed(error);
   }

   OXAdRequestCallback(AdCallback adCallback) {
      this.$adCallback = adCallback;
   }
}
