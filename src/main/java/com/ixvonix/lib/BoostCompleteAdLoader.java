package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.lang.ref.WeakReference;

@Metadata(
   k = 1,
   mv = {1, 1, 13},
   bv = {1, 0, 3},
   d1 = "\0/\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0002\n\u0002\b\u0006*\u0001\u0006\u0018\0 \u00162\u00020\u0001:\u0004\u0014\u0015\u0016\u0017B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0011\u001a\u00020\u0012J\u0006\u0010\u0013\u001a\u00020\u0012R\u0010\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0007R\u0014\u0010\b\u001a\b\u0012\u0004\u0012\u00020\u00030\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\f\u001a\u00020\u000b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000f\u0010\u0010\u001a\u0004\b\r\u0010\u000e\u00a8\u0006\u0018",
   d2 = {"Lcom/android/launcher3/util/ad/BoostCompleteAdLoader;", "", "callback", "Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdCallback;", "(Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdCallback;)V", "adCallback", "com/android/launcher3/util/ad/BoostCompleteAdLoader$adCallback$1", "Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$adCallback$1;", "callbackRef", "Ljava/lang/ref/WeakReference;", "currentAdTask", "Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdTask;", "nativeAdTask", "getNativeAdTask", "()Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdTask;", "nativeAdTask$delegate", "Lkotlin/Lazy;", "loadAd", "", "release", "BoostCompleteAdCallback", "BoostCompleteAdTask", "Companion", "NativeAdTask", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class BoostCompleteAdLoader {
   private static final String LOG_TAG = "acl";
   private final Lazy nativeAdTask$delegate;
   private final WeakReference<BoostCompleteAdLoader.BoostCompleteAdCallback> callbackRef;
   private BoostCompleteAdLoader.BoostCompleteAdTask currentAdTask;
   private final AdManager2.AdCallback adCallback;
   public static final BoostCompleteAdLoader.Companion Companion = new BoostCompleteAdLoader.Companion(null);

   static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BoostCompleteAdLoader.class), "nativeAdTask", "getNativeAdTask()Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdTask;"))};

   public BoostCompleteAdLoader(@NotNull BoostCompleteAdLoader.BoostCompleteAdCallback callback) {
      Intrinsics.checkParameterIsNotNull(callback, "callback");
      this.nativeAdTask$delegate = LazyKt.lazy((Function0)(new Function0() {
         @Override
         public Object invoke() {
             return new BoostCompleteAdLoader.NativeAdTask(BoostCompleteAdLoader.this);
         }
      }));
      this.callbackRef = new WeakReference<>(callback);
      this.adCallback = new AdManager2.AdCallback() {
            // Falls back to the current task's backup task; reports the failure when there is none.
            @Override
            public void onAdFailed(@NotNull Throwable error) {
               Intrinsics.checkParameterIsNotNull(error, "error");
               BoostCompleteAdLoader.BoostCompleteAdTask currentTask = BoostCompleteAdLoader.this.currentAdTask;
                BoostCompleteAdLoader.BoostCompleteAdTask newTask = null;
                if (currentTask != null) {
                    newTask = currentTask.getBackupTask();
                }
                if(newTask != null) {
                     BoostCompleteAdLoader.this.currentAdTask = newTask;
                     newTask.loadAd((AdManager2.AdCallback)this);
                } else {
                     BoostCompleteAdLoader.this.currentAdTask = null;

                     BoostCompleteAdLoader.BoostCompleteAdCallback target = (BoostCompleteAdLoader.BoostCompleteAdCallback)BoostCompleteAdLoader.this.callbackRef.get();
                     if (target != null) {
                        target.onFail(error);
                     }
                }
               return;
            }

            @Override
            public void onAdPreloaded() {
               BoostCompleteAdLoader.BoostCompleteAdCallback target = (BoostCompleteAdLoader.BoostCompleteAdCallback)BoostCompleteAdLoader.this.callbackRef.get();
               if(target != null) {
                  target.onPreloadSuccess();
               }
            }
      };
   }

   public final void loadAd() {
      this.currentAdTask = this.getNativeAdTask();
      BoostCompleteAdLoader.BoostCompleteAdTask task = this.currentAdTask;
      if(task != null) {
         task.loadAd((AdManager2.AdCallback)this.adCallback);
      }

   }

   private final BoostCompleteAdLoader.BoostCompleteAdTask getNativeAdTask() {
      Lazy delegate = this.nativeAdTask$delegate;
      KProperty property = $$delegatedProperties[0];
      return (BoostCompleteAdLoader.BoostCompleteAdTask)delegate.getValue();
   }

   public final void release() {
      AdManager2.releaseBoostWidgetDone();
   }

   @Nullable
   public static final BoostCompleteAdLoader.BoostCompleteAdTask access$getCurrentAdTask$p(BoostCompleteAdLoader loader) {
      return loader.currentAdTask;
   }

   @NotNull
   public static final WeakReference access$getCallbackRef$p(BoostCompleteAdLoader loader) {
      return loader.callbackRef;
   }

   public static final void setCurrentAdTask$p(BoostCompleteAdLoader loader, @Nullable BoostCompleteAdLoader.BoostCompleteAdTask task) {
      loader.currentAdTask = task;
   }

   public static final String access$getLOG_TAG$cp() {
      return LOG_TAG;
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0016\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0006",
      d2 = {"Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$Companion;", "", "()V", "LOG_TAG", "", "kotlin.jvm.PlatformType", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker $constructor_marker) {
         this();
      }
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0002\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&\u00a8\u0006\u0007",
      d2 = {"Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdCallback;", "", "onFail", "", "error", "", "onPreloadSuccess", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public interface BoostCompleteAdCallback {
      void onPreloadSuccess();

      void onFail(@NotNull Throwable error);
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0007\u001a\u0004\u0018\u00010\0H&J\u0010\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u000bH&R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\f",
      d2 = {"Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdTask;", "", "adLoader", "Lcom/android/launcher3/util/ad/BoostCompleteAdLoader;", "(Lcom/android/launcher3/util/ad/BoostCompleteAdLoader;)V", "getAdLoader", "()Lcom/android/launcher3/util/ad/BoostCompleteAdLoader;", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public abstract static class BoostCompleteAdTask {
      @NotNull
       private final BoostCompleteAdLoader adLoader;

      @Nullable
      public abstract BoostCompleteAdLoader.BoostCompleteAdTask getBackupTask();

      public abstract void loadAd(@NotNull AdManager2.AdCallback adCallback);

      public BoostCompleteAdTask(@NotNull BoostCompleteAdLoader adLoader) {
         Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
         this.adLoader = adLoader;
      }

      @NotNull
       public final BoostCompleteAdLoader getAdLoader() {
         return this.adLoader;
      }
   }

   @Metadata(
      k = 1,
      mv = {1, 1, 13},
      bv = {1, 0, 3},
      d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\n\u0010\u0005\u001a\u0004\u0018\u00010\u0001H\u0016J\u0010\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH\u0016\u00a8\u0006\n",
      d2 = {"Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$NativeAdTask;", "Lcom/android/launcher3/util/ad/BoostCompleteAdLoader$BoostCompleteAdTask;", "adLoader", "Lcom/android/launcher3/util/ad/BoostCompleteAdLoader;", "(Lcom/android/launcher3/util/ad/BoostCompleteAdLoader;)V", "getBackupTask", "loadAd", "", "adCallback", "Lcom/android/launcher3/util/AdHelper$LoadAdCallback;", "Demo_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class NativeAdTask extends BoostCompleteAdLoader.BoostCompleteAdTask {
      @Override
      public void loadAd(@NotNull AdManager2.AdCallback adCallback) {
         Intrinsics.checkParameterIsNotNull(adCallback, "adCallback");
         Logger.log(BoostCompleteAdLoader.access$getLOG_TAG$cp(), "NativeAdTask.loadAd");
         AdManager2.loadBoostWidgetDone(adCallback);
      }

      @Override
      @Nullable
      public BoostCompleteAdLoader.BoostCompleteAdTask getBackupTask() {
         return null;
      }

      public NativeAdTask(@NotNull BoostCompleteAdLoader adLoader) {
         super(adLoader);
         Intrinsics.checkParameterIsNotNull(adLoader, "adLoader");
      }
   }
}
