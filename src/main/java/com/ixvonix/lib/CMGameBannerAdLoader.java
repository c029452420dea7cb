package com.ixvonix.lib;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
@Metadata(
   k = 1,
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 \b2\u00020\u0001:\u0002\u0007\bB\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u0003\u001a\u0004\u0018\u00010\u0004H\u0014J\b\u0010\u0005\u001a\u00020\u0006H\u0014\u00a8\u0006\t",
   d2 = {"Lcom/android/launcher3/util/ad/CMGameBannerAdLoader;", "Lcom/android/launcher3/util/ad/AbsAdLoader;", "()V", "getCachedAd", "", "getLoadAdTask", "Lcom/android/launcher3/util/ad/AbsAdLoader$LoadAdTask;", "AdMobTask", "Companion", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class CMGameBannerAdLoader extends AbsAdLoader {
   @NotNull
    public static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
   public static final CMGameBannerAdLoader.Companion Companion = new CMGameBannerAdLoader.Companion(null);

   @Override
   @NotNull
   protected LoadAdTask getLoadAdTask() {
      return (LoadAdTask)(new AdMobTask());
   }

   @Override
   @Nullable
   protected Object getCachedAd() {
      return AdHelperX.Loader.getAdmobAd(AD_UNIT_ID);
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0003\u001a\u00020\u0004H\u0016J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n",
      d2 = {"Lcom/android/launcher3/util/ad/CMGameBannerAdLoader$AdMobTask;", "Lcom/android/launcher3/util/ad/AbsAdLoader$LoadAdTask;", "()V", "getAdUnitId", "", "getSpareTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/ad/AdHelperX$AdCallback;", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class AdMobTask implements LoadAdTask {
      @Override
      public void loadAd(@NotNull AdHelperX.AdCallback adCallback) {
         Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
         AdHelperX.Loader.loadAdmobAd(CMGameBannerAdLoader.AD_UNIT_ID, "cm_game_banner_ad", 3, adCallback);
      }

      @Override
      @Nullable
      public LoadAdTask getSpareTask() {
         return null;
      }

      @Override
      @NotNull
       public String getAdUnitId() {
         return CMGameBannerAdLoader.AD_UNIT_ID;
      }
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005",
      d2 = {"Lcom/android/launcher3/util/ad/CMGameBannerAdLoader$Companion;", "", "()V", "AD_ID", "", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }
}
