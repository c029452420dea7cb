package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmStatic;
import com.ixvonix.lib.AdManager2.AdCallback;
import java.lang.ref.WeakReference;

@Metadata(
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   k = 1,
   d1 = {"\0/\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\r\n\u0002\u0010\u0002\n\u0002\b\b*\u0001\u0006\u0018\0 \u001b2\u00020\u0001:\u0006\u001b\u001c\u001d\u001e\u001f B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0017\u001a\u0004\u0018\u00010\u0001J\u0006\u0010\u0018\u001a\u00020\u0019J\u0006\u0010\u001a\u001a\u00020\u0019R\u0010\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0007R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00030\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\f\u001a\u00020\u000b8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000eR\u001b\u0010\u0011\u001a\u00020\u000b8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u0010\u001a\u0004\b\u0012\u0010\u000eR\u001b\u0010\u0014\u001a\u00020\u000b8FX\u0086\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0016\u0010\u0010\u001a\u0004\b\u0015\u0010\u000e\u00a8\u0006!"},
   d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;", "", "callback", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdCallback;", "(Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdCallback;)V", "adCallback", "com/android/launcher3/util/ad/LockScreenBannerAdLoader$adCallback$1", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$adCallback$1;", "callbackRef", "Ljava/lang/ref/WeakReference;", "currentAdTask", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;", "fbNativeBannerAdTask", "getFbNativeBannerAdTask", "()Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;", "fbNativeBannerAdTask$delegate", "Lkotlin/Lazy;", "nativeAdTask", "getNativeAdTask", "nativeAdTask$delegate", "oxBannerAdTask", "getOxBannerAdTask", "oxBannerAdTask$delegate", "getCachedAd", "loadAd", "", "release", "Companion", "FbNativeBannerAdTask", "LockerAdCallback", "LockerAdTask", "NativeAdTask", "OXAdTask", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class LockerBannerAdLoader {
   private LockerBannerAdLoader.LockerAdTask currentAdTask;
   @NotNull
   private final Lazy nativeAdTask$delegate;
   @NotNull
   private final Lazy fbNativeBannerAdTask$delegate;
   @NotNull
   private final Lazy oxBannerAdTask$delegate;
   private final WeakReference<LockerBannerAdLoader.LockerAdCallback> callbackRef;
   private final AdCallback adCallback;
   private static final String LOG_TAG = "acr";
   static final KProperty[] $$delegatedProperties;
   @NotNull
   private static final OXAdType sOXAdType = new OXAdType("banner", "1000035", "locker_banner_ad");
   public static final int TYPE_NATIVE = 0;
   public static final int TYPE_FB = 1;
   public static final int TYPE_OX_BANNER = 2;
   public static final LockerBannerAdLoader.Companion Companion = new LockerBannerAdLoader.Companion(null);

   @NotNull
   public final LockerBannerAdLoader.LockerAdTask getNativeAdTask() {
      Lazy delegate = this.nativeAdTask$delegate;
      KProperty property = ($$delegatedProperties[0]);
      return (LockerBannerAdLoader.LockerAdTask)delegate.getValue();
   }

   @NotNull
   public final LockerBannerAdLoader.LockerAdTask getFbNativeBannerAdTask() {
      Lazy delegate = this.fbNativeBannerAdTask$delegate;
      KProperty property = ($$delegatedProperties[1]);
      return (LockerBannerAdLoader.LockerAdTask)delegate.getValue();
   }

   @NotNull
   public final LockerBannerAdLoader.LockerAdTask getOxBannerAdTask() {
      Lazy delegate = this.oxBannerAdTask$delegate;
      KProperty property = ($$delegatedProperties[2]);
      return (LockerBannerAdLoader.LockerAdTask)delegate.getValue();
   }

   public final void loadAd() {
      RemoteConfigManager configManager = RemoteConfigManager.getInstance();
      LockerBannerAdLoader.LockerAdTask task;
      switch(configManager.getLockerBannerAdType()) {
      case 1:
         task = this.getFbNativeBannerAdTask();
         break;
      case 2:
         task = this.getOxBannerAdTask();
         break;
      default:
         task = this.getNativeAdTask();
      }

      this.currentAdTask = task;
      LockerBannerAdLoader.LockerAdTask current = this.currentAdTask;
      if(current != null) {
         current.loadAd(this.adCallback);
      }

   }

   @Nullable
   public final Object getCachedAd() {
      Object cachedAd;
      RemoteConfigManager configManager = RemoteConfigManager.getInstance();
      if(configManager.getLockerBannerAdType() != 2) {
         cachedAd = AdManager2.getLockerBannerAd();
      } else {
         // Falls back to the native banner when no OX banner is cached.
         Object oxAd = OXAdManager.INSTANCE.getCachedAd(sOXAdType);
         cachedAd = oxAd;
         if(oxAd == null) {
            cachedAd = AdManager2.getLockerBannerAd();
         }
      }

      return cachedAd;
   }

   public final void release() {
      AdManager2.releaseLockerBanner();
      AdManager2.releaseFbLockerBanner();
   }

   public static final String getLOG_TAG() {
      return LOG_TAG;
   }

   public static final String access$getLOG_TAG$cp() {
      return LOG_TAG;
   }

   @NotNull
   public static final OXAdType access$getSOXAdType$cp() {
      return sOXAdType;
   }

   @NotNull
   public static final WeakReference access$getCallbackRef$p(LockerBannerAdLoader loader) {
      return loader.callbackRef;
   }

   public static final void access$setCurrentAdTask$p(LockerBannerAdLoader loader, @Nullable LockerBannerAdLoader.LockerAdTask task) {
      loader.currentAdTask = task;
   }

   @Nullable
   public static final LockerBannerAdLoader.LockerAdTask access$getCurrentAdTask$p(LockerBannerAdLoader loader) {
      return loader.currentAdTask;
   }

   public LockerBannerAdLoader(@NotNull LockerBannerAdLoader.LockerAdCallback callback) {
      this.nativeAdTask$delegate = LazyKt.lazy(new Function0() {
         @Override
         public Object invoke() {
            return this.newNativeTask();
         }

         @NotNull
         public final LockerBannerAdLoader.NativeAdTask newNativeTask() {
            return new LockerBannerAdLoader.NativeAdTask(LockerBannerAdLoader.this);
         }
      });
      this.fbNativeBannerAdTask$delegate = LazyKt.lazy(new Function0() {
         @Override
         public Object invoke() {
            return this.newFbTask();
         }

         @NotNull
         public final LockerBannerAdLoader.FbNativeBannerAdTask newFbTask() {
            return new LockerBannerAdLoader.FbNativeBannerAdTask(LockerBannerAdLoader.this);
         }
      });
      this.oxBannerAdTask$delegate = LazyKt.lazy(new Function0() {
         @Override
         public Object invoke() {
            return this.newOxTask();
         }

         @NotNull
         public final LockerBannerAdLoader.OXAdTask newOxTask() {
            return new LockerBannerAdLoader.OXAdTask(LockerBannerAdLoader.this);
         }
      });
      this.callbackRef = new WeakReference<>(callback);
      this.adCallback = new AdCallback() {
         @Override
         public void onAdPreloaded() {
            super.onAdPreloaded();
            WeakReference reference = LockerBannerAdLoader.access$getCallbackRef$p(LockerBannerAdLoader.this);
            if(reference != null) {
               LockerBannerAdLoader.LockerAdCallback lockerCallback = (LockerBannerAdLoader.LockerAdCallback)reference.get();
               if(lockerCallback != null) {
                  lockerCallback.onPreloadSuccess();
               }
            }

         }

         // Retries with the current task's backup before reporting the failure.
         @Override
         public void onAdFailed(@NotNull Throwable error) {
            LockerBannerAdLoader.LockerAdTask currentTask = LockerBannerAdLoader.access$getCurrentAdTask$p(LockerBannerAdLoader.this);
            LockerBannerAdLoader.LockerAdTask backup = null;
            if(currentTask != null) {
               backup = currentTask.getBackupTask();
            }

            final LockerBannerAdLoader.LockerAdTask backupTask = backup;
            if(backupTask != null) {
               LockerBannerAdLoader.access$setCurrentAdTask$p(LockerBannerAdLoader.this, backupTask);
               backupTask.loadAd(this);
            } else {
               LockerBannerAdLoader.access$setCurrentAdTask$p(LockerBannerAdLoader.this, null);
               WeakReference reference = LockerBannerAdLoader.access$getCallbackRef$p(LockerBannerAdLoader.this);
               if(reference != null) {
                  LockerBannerAdLoader.LockerAdCallback lockerCallback = (LockerBannerAdLoader.LockerAdCallback)reference.get();
                  if(lockerCallback != null) {
                     lockerCallback.onFail(error);
                  }
               }
            }

         }

         @Override
         public void onAdOpened() {
            WeakReference reference = LockerBannerAdLoader.access$getCallbackRef$p(LockerBannerAdLoader.this);
            if(reference != null) {
               LockerBannerAdLoader.LockerAdCallback lockerCallback = (LockerBannerAdLoader.LockerAdCallback)reference.get();
               if(lockerCallback != null) {
                  lockerCallback.onAdOpened();
               }
            }

         }

         @Override
         public void onAdClicked() {
            WeakReference reference = LockerBannerAdLoader.access$getCallbackRef$p(LockerBannerAdLoader.this);
            if(reference != null) {
               LockerBannerAdLoader.LockerAdCallback lockerCallback = (LockerBannerAdLoader.LockerAdCallback)reference.get();
               if(lockerCallback != null) {
                  lockerCallback.onAdClicked();
               }
            }

         }
      };
   }

   static {
      KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LockerBannerAdLoader.class), "nativeAdTask", "getNativeAdTask()Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LockerBannerAdLoader.class), "fbNativeBannerAdTask", "getFbNativeBannerAdTask()Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(LockerBannerAdLoader.class), "oxBannerAdTask", "getOxBannerAdTask()Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;"))};
      $$delegatedProperties = properties;
   }

   @Metadata(
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0007\u001a\u0004\u0018\u00010\0H&J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH&R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\f"},
      d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;", "", "adLoader", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;", "(Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;)V", "getAdLoader", "()Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public abstract static class LockerAdTask {
      @NotNull
      private final LockerBannerAdLoader adLoader;

      @Nullable
      public abstract LockerBannerAdLoader.LockerAdTask getBackupTask();

      public abstract void loadAd(@NotNull AdCallback adCallback);

      @NotNull
      public final LockerBannerAdLoader getAdLoader() {
         return this.adLoader;
      }

      public LockerAdTask(@NotNull LockerBannerAdLoader adLoader) {
         this.adLoader = adLoader;
      }
   }

   @Metadata(
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n"},
      d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$NativeAdTask;", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;", "(Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;)V", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class NativeAdTask extends LockerBannerAdLoader.LockerAdTask {
      @Override
      public void loadAd(@NotNull AdCallback adCallback) {
         Logger.log(LockerBannerAdLoader.Companion.getLOG_TAG(), "NativeAdTask.loadAd");
         AdManager2.loadLockerBanner(adCallback);
      }

      @Override
      @Nullable
      public LockerBannerAdLoader.LockerAdTask getBackupTask() {
         return null;
      }

      public NativeAdTask(@NotNull LockerBannerAdLoader adLoader) {
         super(adLoader);
      }
   }

   @Metadata(
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n"},
      d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$FbNativeBannerAdTask;", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;", "(Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;)V", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class FbNativeBannerAdTask extends LockerBannerAdLoader.LockerAdTask {
      @Override
      @Nullable
      public LockerBannerAdLoader.LockerAdTask getBackupTask() {
         return this.getAdLoader().getNativeAdTask();
      }

      @Override
      public void loadAd(@NotNull AdCallback adCallback) {
         Logger.log(LockerBannerAdLoader.Companion.getLOG_TAG(), "FbNativeBannerAdTask.loadAd");
         AdManager2.loadFbLockerBanner(adCallback);
      }

      public FbNativeBannerAdTask(@NotNull LockerBannerAdLoader adLoader) {
         super(adLoader);
      }
   }

   @Metadata(
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n"},
      d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$OXAdTask;", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;", "(Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader;)V", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class OXAdTask extends LockerBannerAdLoader.LockerAdTask {
      @Override
      @NotNull
      public LockerBannerAdLoader.LockerAdTask getBackupTask() {
         return this.getAdLoader().getNativeAdTask();
      }

      @Override
      public void loadAd(@NotNull final AdCallback adCallback) {
         Logger.log(LockerBannerAdLoader.Companion.getLOG_TAG(), "OXAdTask.loadAd");
         OXAdManager.INSTANCE.loadAd(LockerBannerAdLoader.Companion.getSOXAdType(), new OXAdRequestCallback(adCallback));
      }

      public OXAdTask(@NotNull LockerBannerAdLoader adLoader) {
         super(adLoader);
      }
   }

   @Metadata(
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u0003\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H&J\b\u0010\u0004\u001a\u00020\u0003H&J\u0010\u0010\u0005\u001a\u00020\u00032\u0006\u0010\u0006\u001a\u00020\u0007H&J\b\u0010\b\u001a\u00020\u0003H&\u00a8\u0006\t"},
      d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$LockerAdCallback;", "", "onAdClicked", "", "onAdOpened", "onFail", "error", "", "onPreloadSuccess", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public interface LockerAdCallback {
      void onAdOpened();

      void onAdClicked();

      void onFail(@NotNull Throwable error);

      void onPreloadSuccess();
   }

   @Metadata(
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      k = 1,
      d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R$\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u00048\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0006\u0010\u0002\u001a\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\nX\u0086T\u00a2\u0006\u0002\n\0R\u0011\u0010\r\u001a\u00020\u000e\u00a2\u0006\b\n\0\u001a\u0004\b\u000f\u0010\u0010\u00a8\u0006\u0011"},
      d2 = {"Lcom/android/launcher3/util/ad/LockScreenBannerAdLoader$Companion;", "", "()V", "LOG_TAG", "", "kotlin.jvm.PlatformType", "LOG_TAG$annotations", "getLOG_TAG", "()Ljava/lang/String;", "TYPE_FB", "", "TYPE_NATIVE", "TYPE_OX_BANNER", "sOXAdType", "Lcom/obtetix/lib/ad/utils/OXAdType;", "getSOXAdType", "()Lcom/obtetix/lib/ad/utils/OXAdType;", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final String getLOG_TAG() {
         return LockerBannerAdLoader.access$getLOG_TAG$cp();
      }

      @NotNull
      public final OXAdType getSOXAdType() {
         return LockerBannerAdLoader.access$getSOXAdType$cp();
      }

      // Carries the annotations declared on LOG_TAG.
      @JvmStatic
      public static void LOG_TAG$annotations() {
      }
   }
}
