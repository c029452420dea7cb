package com.ixvonix.lib;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
@Metadata(
   k = 1,
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\u00020\u0001:\u0001\u000fB\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\n\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0014J\b\u0010\r\u001a\u00020\u000eH\u0014R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u0010",
   d2 = {"Lcom/android/launcher3/util/ad/CMGameInterstitialAdLoader;", "Lcom/android/launcher3/util/ad/AbsAdLoader;", "adId", "", "forceShowAd", "", "(Ljava/lang/String;Z)V", "getAdId", "()Ljava/lang/String;", "getForceShowAd", "()Z", "getCachedAd", "", "getLoadAdTask", "Lcom/android/launcher3/util/ad/AbsAdLoader$LoadAdTask;", "AdMobTask", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class CMGameInterstitialAdLoader extends AbsAdLoader {
   @NotNull
    private final String adId;
   private final boolean forceShowAd;

   @Override
   @NotNull
   protected LoadAdTask getLoadAdTask() {
      return (LoadAdTask)(new CMGameInterstitialAdLoader.AdMobTask(this.adId, this.forceShowAd));
   }

   @Override
   @Nullable
   protected Object getCachedAd() {
      return AdHelperX.Loader.getAdmobAd(this.adId);
   }

   @NotNull
    public final String getAdId() {
      return this.adId;
   }

   public final boolean getForceShowAd() {
      return this.forceShowAd;
   }

   public CMGameInterstitialAdLoader(@NotNull String adId, boolean forceShowAd) {
      Intrinsics.checkParameterIsNotNull(adId, "adId");
      this.adId = adId;
      this.forceShowAd = forceShowAd;
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J\b\u0010\u000b\u001a\u00020\u0003H\u0016J\n\u0010\f\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0010H\u0016R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\bR\u0011\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u0011",
      d2 = {"Lcom/android/launcher3/util/ad/CMGameInterstitialAdLoader$AdMobTask;", "Lcom/android/launcher3/util/ad/AbsAdLoader$LoadAdTask;", "adId", "", "forceShowAd", "", "(Ljava/lang/String;Z)V", "getAdId", "()Ljava/lang/String;", "getForceShowAd", "()Z", "getAdUnitId", "getSpareTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/ad/AdHelperX$AdCallback;", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public  static final class AdMobTask implements LoadAdTask {
      @NotNull
      private final String adId;
      private final boolean forceShowAd;

      @Override
      public void loadAd(@NotNull AdHelperX.AdCallback adCallback) {
         Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
         AdHelperX.Loader.loadAdmobAd(this.adId, "cm_game_interstitial_ad", 3, adCallback, this.forceShowAd);
      }

      @Override
      @Nullable
      public LoadAdTask getSpareTask() {
         return null;
      }

      @Override
      @NotNull
       public String getAdUnitId() {
         return this.adId;
      }

      @NotNull
       public final String getAdId() {
         return this.adId;
      }

      public final boolean getForceShowAd() {
         return this.forceShowAd;
      }

      public AdMobTask(@NotNull String adId, boolean forceShowAd) {
         Intrinsics.checkParameterIsNotNull(adId, "adId");
         this.adId = adId;
         this.forceShowAd = forceShowAd;
      }
   }
}
