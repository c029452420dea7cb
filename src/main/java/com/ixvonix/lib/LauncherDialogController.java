package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.crashlytics.android.Crashlytics;

@Metadata(
    mv = {1, 1, 13},
    bv = {1, 0, 3},
    k = 1,
    d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u00142\u00020\u0001:\u0002\u0014\u0015B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0007\u001a\u00020\bJ\u0006\u0010\t\u001a\u00020\bJ\n\u0010\n\u001a\u0004\u0018\u00010\u0004H\u0002J\u0010\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u0004H\u0002J\u000e\u0010\u000e\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u0010J\u0010\u0010\u0011\u001a\u00020\f2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0004J\u0012\u0010\u0012\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0004H\u0002J\b\u0010\u0013\u001a\u00020\bH\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016"},
    d2 = {"Lcom/android/launcher3/util/LauncherDialogController;", "", "()V", "mDialog", "Lcom/android/launcher3/util/LauncherDialog;", "mHandler", "Lcom/android/launcher3/util/LauncherDialogController$ShowDialogHandler;", "clearActiveDialogRef", "", "dismissActiveDialog", "getActiveDialog", "isNewDialogPriorityHigher", "", "dialogToShow", "isSameDialog", "dialog", "Landroid/app/Dialog;", "scheduleDialogToShow", "setActiveDialogRef", "showActiveDialog", "Companion", "ShowDialogHandler", "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
)
public final class LauncherDialogController {
   public static final long SHOW_DELAY_MS = 50L;
   public static final LauncherDialogController.Companion COMPANION = new LauncherDialogController.Companion(null);
   @NotNull
   private static final LauncherDialogController sInstance = new LauncherDialogController();
   private CleanWindowDialog activeDialog;
   private final LauncherDialogController.ShowDialogHandler handler;

   private LauncherDialogController() {
      Looper mainLooper = Looper.getMainLooper();
      this.handler = new LauncherDialogController.ShowDialogHandler(mainLooper);
   }

   public static final void access$showActiveDialog(LauncherDialogController controller) {
      controller.showActiveDialog();
   }

   @NotNull
   public static final LauncherDialogController getSInstance() {
      return sInstance;
   }

   private final void showActiveDialog() {
      CleanWindowDialog dialog = this.getActiveDialog();
      if (dialog != null) {
         Activity ownerActivity = dialog.getOwnerActivity();

         if (ownerActivity != null && !ownerActivity.isFinishing()) {
            dialog.show();
         } else {
            // its screen closed before it could show: it must not keep the queue from others
            this.clearActiveDialogRef();
         }
      }

   }

   private final void setActiveDialogRef(CleanWindowDialog dialog) {
      this.activeDialog = dialog;
   }

   public final boolean scheduleDialogToShow(@Nullable CleanWindowDialog dialog) {
      if (dialog == null) {
         return false;
      } else if (!this.isNewDialogPriorityHigher(dialog)) {
         return false;
      } else {
         CleanWindowDialog current = this.getActiveDialog();
         boolean currentShowing;
         if (current != null) {
            currentShowing = current.isShowing();
         } else {
            currentShowing = false;
         }

         if (!currentShowing) {
            this.setActiveDialogRef(dialog);
            if (!this.handler.hasMessages(101)) {
               this.handler.sendEmptyMessageDelayed(101, 50L);
            }
         }

         return true;
      }
   }

   public final void clearActiveDialogRef() {
      this.setActiveDialogRef(null);
   }

   private final CleanWindowDialog getActiveDialog() {
      return this.activeDialog;
   }

   public final void dismissActiveDialog() {
      CleanWindowDialog dialog = this.getActiveDialog();
      if (dialog != null) {
         boolean showing = dialog.isShowing();
         if (showing) {
            try {
               dialog.dismiss();
            } catch (IllegalArgumentException e) {
               Crashlytics.logException(e);
               return;
            }
         }
      }

   }

   private final boolean isNewDialogPriorityHigher(CleanWindowDialog dialogToShow) {
      CleanWindowDialog current = this.getActiveDialog();
      boolean higher;
      if (current != null) {
         higher = dialogToShow.getPriority().isHigherThan(current.getPriority());
      } else {
         higher = true;
      }

      return higher;
   }

   public final boolean isSameDialog(@NotNull Dialog dialog) {
      return dialog == this.getActiveDialog();
   }

   @Metadata(
       mv = {1, 1, 13},
       bv = {1, 0, 3},
       k = 1,
       d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0002\u0018\0 \t2\u00020\u0001:\u0001\tB\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\n"},
       d2 = {"Lcom/android/launcher3/util/LauncherDialogController$ShowDialogHandler;", "Landroid/os/Handler;", "looper", "Landroid/os/Looper;", "(Landroid/os/Looper;)V", "handleMessage", "", "m", "Landroid/os/Message;", "Companion", "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   static final class ShowDialogHandler extends Handler {
      public static final int MSG_SCHEDULE_SHOW_DIALOG = 101;
      public static final LauncherDialogController.ShowDialogHandler.Companion COMPANION = new LauncherDialogController.ShowDialogHandler.Companion(null);

      public ShowDialogHandler(@NotNull Looper looper) {
         super(looper);
      }

      @Override
      public void handleMessage(@NotNull Message m) {
         if (m.what == 101) {
            LauncherDialogController.access$showActiveDialog(LauncherDialogController.COMPANION.getInstance());
         }

      }

      @Metadata(
          mv = {1, 1, 13},
          bv = {1, 0, 3},
          k = 1,
          d1 = {"\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005"},
          d2 = {"Lcom/android/launcher3/util/LauncherDialogController$ShowDialogHandler$Companion;", "", "()V", "MSG_SCHEDULE_SHOW_DIALOG", "", "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
      )
      public static final class Companion {
         private Companion() {
         }

         public Companion(DefaultConstructorMarker constructorMarker) {
            this();
         }
      }
   }

   @Metadata(
       mv = {1, 1, 13},
       bv = {1, 0, 3},
       k = 1,
       d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u0011\u0010\u0005\u001a\u00020\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\u0007\u0010\b\u00a8\u0006\t"},
       d2 = {"Lcom/android/launcher3/util/LauncherDialogController$Companion;", "", "()V", "DEFAULT_SHOW_DIALOG_DELAY_MS", "", "sInstance", "Lcom/android/launcher3/util/LauncherDialogController;", "getSInstance", "()Lcom/android/launcher3/util/LauncherDialogController;", "Kika_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"}
   )
   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }

      @NotNull
      public final LauncherDialogController getInstance() {
         return LauncherDialogController.getSInstance();
      }
   }
}
