package com.android.launcher3;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;

import com.android.launcher3.folder.Folder;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.BaseDropTargetBar;
import com.ixvonix.lib.DragController;
import com.ixvonix.lib.DropTarget;
import com.ixvonix.lib.ViewUtils;

import java.util.HashMap;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001:\u00018B\u0019\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006B!\b\u0016\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u0016\u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020\u001d2\u0006\u0010'\u001a\u00020\bJ \u0010$\u001a\u00020%2\u0006\u0010&\u001a\u00020\u001d2\u0006\u0010'\u001a\u00020\b2\b\u0010(\u001a\u0004\u0018\u00010)J\u0010\u0010*\u001a\u00020%2\u0006\u0010+\u001a\u00020,H\u0016J\b\u0010-\u001a\u00020%H\u0016J\b\u0010.\u001a\u00020%H\u0014J\u0010\u0010/\u001a\u00020%2\b\u00100\u001a\u0004\u0018\u000101J\u001c\u00102\u001a\u00020%2\b\u00103\u001a\u0004\u0018\u0001042\b\u00105\u001a\u0004\u0018\u000106H\u0016J\b\u00107\u001a\u00020%H\u0016R\u001a\u0010\n\u001a\u00020\u000bX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u001a\u0010\u0010\u001a\u00020\u0011X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0012\u0010\u0013\"\u0004\b\u0014\u0010\u0015R\u001a\u0010\u0016\u001a\u00020\u0017X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0018\u0010\u0019\"\u0004\b\u001a\u0010\u001bR\u0012\u0010\u001c\u001a\u00020\u001d8\u0002@\u0002X\u0083\u000e\u00a2\u0006\u0002\n\0R\u001a\u0010\u001e\u001a\u00020\u001fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#\u00a8\u00069", d2 = {"Lcom/android/launcher3/FolderHeaderDropTargetBar;", "Lcom/android/launcher3/BaseDropTargetBar;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "defaultStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "mDeleteDropTarget", "Lcom/android/launcher3/FolderDeleteDropTarget;", "getMDeleteDropTarget", "()Lcom/android/launcher3/FolderDeleteDropTarget;", "setMDeleteDropTarget", "(Lcom/android/launcher3/FolderDeleteDropTarget;)V", "mDesktopDropTarget", "Lcom/android/launcher3/DesktopDropTarget;", "getMDesktopDropTarget", "()Lcom/android/launcher3/DesktopDropTarget;", "setMDesktopDropTarget", "(Lcom/android/launcher3/DesktopDropTarget;)V", "mHideAppsDropTarget", "Lcom/android/launcher3/FolderHideAppsDropTarge;", "getMHideAppsDropTarget", "()Lcom/android/launcher3/FolderHideAppsDropTarge;", "setMHideAppsDropTarget", "(Lcom/android/launcher3/FolderHideAppsDropTarge;)V", "mState", "Lcom/android/launcher3/FolderHeaderDropTargetBar$HeaderDropTargetState;", "mUninstallDropTarget", "Lcom/android/launcher3/FolderUninstallDropTarget;", "getMUninstallDropTarget", "()Lcom/android/launcher3/FolderUninstallDropTarget;", "setMUninstallDropTarget", "(Lcom/android/launcher3/FolderUninstallDropTarget;)V", "animateToState", "", "newState", "duration", "animation", "Landroid/animation/AnimatorSet;", "enableAccessibleDrag", "enable", "", "hideDropTargets", "onFinishInflate", "setFolder", "folder", "Lcom/android/launcher3/folder/Folder;", "setup", "launcher", "Lcom/android/launcher3/Launcher;", "dragController", "Lcom/android/launcher3/dragndrop/DragController;", "showDropTargets", "HeaderDropTargetState", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class FolderHeaderDropTargetBar extends BaseDropTargetBar {
    @NotNull
    public FolderDeleteDropTarget deleteDropTarget;
    @NotNull
    public DesktopDropTarget desktopDropTarget;
    @NotNull
    public FolderHideAppsDropTarge hideAppsDropTarget;
    @ViewDebug.ExportedProperty(category = "launcher")
    private HeaderDropTargetState mState = HeaderDropTargetState.INVISIBLE;
    @NotNull
    public FolderUninstallDropTarget uninstallDropTarget;
    private HashMap viewCache;

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\u0007\n\u0002\b\u0006\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\b\u00a8\u0006\t", d2 = {"Lcom/android/launcher3/FolderHeaderDropTargetBar$HeaderDropTargetState;", "", "mDropTargetBarAlpha", "", "(Ljava/lang/String;IF)V", "getMDropTargetBarAlpha", "()F", "INVISIBLE", "DROP_TARGET", "Acme_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public enum HeaderDropTargetState {
        INVISIBLE(0.0f),
        DROP_TARGET(1.0f);
        
        private final float mDropTargetBarAlpha;

        private HeaderDropTargetState(float mDropTargetBarAlpha) {
            this.mDropTargetBarAlpha = mDropTargetBarAlpha;
        }

        public final float getMDropTargetBarAlpha() {
            return this.mDropTargetBarAlpha;
        }
    }

    @NotNull
    public final DesktopDropTarget getMDesktopDropTarget() {
        DesktopDropTarget desktopDropTarget = this.desktopDropTarget;
        if (desktopDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        return desktopDropTarget;
    }

    public final void setMDesktopDropTarget(@NotNull DesktopDropTarget desktopDropTarget) {
        Intrinsics.checkParameterIsNotNull(desktopDropTarget, "<set-?>");
        this.desktopDropTarget = desktopDropTarget;
    }

    @NotNull
    public final FolderDeleteDropTarget getMDeleteDropTarget() {
        FolderDeleteDropTarget folderDeleteDropTarget = this.deleteDropTarget;
        if (folderDeleteDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        return folderDeleteDropTarget;
    }

    public final void setMDeleteDropTarget(@NotNull FolderDeleteDropTarget folderDeleteDropTarget) {
        Intrinsics.checkParameterIsNotNull(folderDeleteDropTarget, "<set-?>");
        this.deleteDropTarget = folderDeleteDropTarget;
    }

    @NotNull
    public final FolderUninstallDropTarget getMUninstallDropTarget() {
        FolderUninstallDropTarget folderUninstallDropTarget = this.uninstallDropTarget;
        if (folderUninstallDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        return folderUninstallDropTarget;
    }

    public final void setMUninstallDropTarget(@NotNull FolderUninstallDropTarget folderUninstallDropTarget) {
        Intrinsics.checkParameterIsNotNull(folderUninstallDropTarget, "<set-?>");
        this.uninstallDropTarget = folderUninstallDropTarget;
    }

    @NotNull
    public final FolderHideAppsDropTarge getMHideAppsDropTarget() {
        FolderHideAppsDropTarge folderHideAppsDropTarge = this.hideAppsDropTarget;
        if (folderHideAppsDropTarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        return folderHideAppsDropTarge;
    }

    public final void setMHideAppsDropTarget(@NotNull FolderHideAppsDropTarge folderHideAppsDropTarge) {
        Intrinsics.checkParameterIsNotNull(folderHideAppsDropTarge, "<set-?>");
        this.hideAppsDropTarget = folderHideAppsDropTarge;
    }

    public FolderHeaderDropTargetBar(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderHeaderDropTargetBar(@NotNull Context context, @Nullable AttributeSet attrs, int defaultStyleAttr) {
        super(context, attrs, defaultStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.desktop_target_text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "findViewById(R.id.desktop_target_text)");
        this.desktopDropTarget = (DesktopDropTarget) findViewById;
        View findViewById2 = findViewById(R.id.delete_target_texta);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "findViewById(R.id.delete_target_texta)");
        this.deleteDropTarget = (FolderDeleteDropTarget) findViewById2;
        View findViewById3 = findViewById(R.id.uninstall_target_texta);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "findViewById(R.id.uninstall_target_texta)");
        this.uninstallDropTarget = (FolderUninstallDropTarget) findViewById3;
        View findViewById4 = findViewById(R.id.hide_apps_target_text);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "findViewById(R.id.hide_apps_target_text)");
        this.hideAppsDropTarget = (FolderHideAppsDropTarge) findViewById4;
        DesktopDropTarget desktopDropTarget2 = this.desktopDropTarget;
        if (desktopDropTarget2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        desktopDropTarget2.setDropTargetBar((BaseDropTargetBar) this);
        FolderDeleteDropTarget folderDeleteDropTarget = this.deleteDropTarget;
        if (folderDeleteDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        folderDeleteDropTarget.setDropTargetBar((BaseDropTargetBar) this);
        FolderUninstallDropTarget folderUninstallDropTarget = this.uninstallDropTarget;
        if (folderUninstallDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        folderUninstallDropTarget.setDropTargetBar((BaseDropTargetBar) this);
        FolderHideAppsDropTarge folderHideAppsDropTarge = this.hideAppsDropTarget;
        if (folderHideAppsDropTarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        folderHideAppsDropTarge.setDropTargetBar((BaseDropTargetBar) this);
    }

    @Override
    public void setup(@Nullable Launcher launcher, @Nullable DragController dragController) {
        if (dragController != null) {
            dragController.addDragListener((DragController.DragListener) this);
            FolderDeleteDropTarget folderDeleteDropTarget = this.deleteDropTarget;
            if (folderDeleteDropTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            dragController.setDeleteDropTarget((DropTarget) folderDeleteDropTarget);
            DesktopDropTarget desktopDropTarget2 = this.desktopDropTarget;
            if (desktopDropTarget2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
            }
            dragController.addDragListener((DragController.DragListener) desktopDropTarget2);
            FolderDeleteDropTarget folderDeleteDropTarget2 = this.deleteDropTarget;
            if (folderDeleteDropTarget2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            dragController.addDragListener((DragController.DragListener) folderDeleteDropTarget2);
            FolderUninstallDropTarget folderUninstallDropTarget = this.uninstallDropTarget;
            if (folderUninstallDropTarget == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
            }
            dragController.addDragListener((DragController.DragListener) folderUninstallDropTarget);
            FolderHideAppsDropTarge folderHideAppsDropTarge = this.hideAppsDropTarget;
            if (folderHideAppsDropTarge == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
            }
            dragController.addDragListener((DragController.DragListener) folderHideAppsDropTarge);
            DesktopDropTarget desktopDropTarget3 = this.desktopDropTarget;
            if (desktopDropTarget3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
            }
            dragController.addDropTarget((DropTarget) desktopDropTarget3);
            FolderDeleteDropTarget folderDeleteDropTarget3 = this.deleteDropTarget;
            if (folderDeleteDropTarget3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            dragController.addDropTarget((DropTarget) folderDeleteDropTarget3);
            FolderUninstallDropTarget folderUninstallDropTarget2 = this.uninstallDropTarget;
            if (folderUninstallDropTarget2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
            }
            dragController.addDropTarget((DropTarget) folderUninstallDropTarget2);
            FolderHideAppsDropTarge folderHideAppsDropTarge2 = this.hideAppsDropTarget;
            if (folderHideAppsDropTarge2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
            }
            dragController.addDropTarget((DropTarget) folderHideAppsDropTarge2);
            DesktopDropTarget desktopDropTarget4 = this.desktopDropTarget;
            if (desktopDropTarget4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
            }
            desktopDropTarget4.setLauncher(launcher);
            FolderDeleteDropTarget folderDeleteDropTarget4 = this.deleteDropTarget;
            if (folderDeleteDropTarget4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
            }
            folderDeleteDropTarget4.setLauncher(launcher);
            FolderUninstallDropTarget folderUninstallDropTarget3 = this.uninstallDropTarget;
            if (folderUninstallDropTarget3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
            }
            folderUninstallDropTarget3.setLauncher(launcher);
            FolderHideAppsDropTarge folderHideAppsDropTarge3 = this.hideAppsDropTarget;
            if (folderHideAppsDropTarge3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
            }
            folderHideAppsDropTarge3.setLauncher(launcher);
        }
    }

    public final void setFolder(@Nullable Folder folder) {
        DesktopDropTarget desktopDropTarget2 = this.desktopDropTarget;
        if (desktopDropTarget2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        desktopDropTarget2.setAttachedParent(folder);
        FolderDeleteDropTarget folderDeleteDropTarget = this.deleteDropTarget;
        if (folderDeleteDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        folderDeleteDropTarget.setAttachedParent(folder);
        FolderUninstallDropTarget folderUninstallDropTarget = this.uninstallDropTarget;
        if (folderUninstallDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        folderUninstallDropTarget.setAttachedParent(folder);
        FolderHideAppsDropTarge folderHideAppsDropTarge = this.hideAppsDropTarget;
        if (folderHideAppsDropTarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        folderHideAppsDropTarge.setAttachedParent(folder);
    }

    @Override
    public void showDropTargets() {
        animateToState(HeaderDropTargetState.DROP_TARGET, 175);
    }

    @Override
    public void hideDropTargets() {
        animateToState(HeaderDropTargetState.INVISIBLE, 0);
    }

    @Override
    public void enableAccessibleDrag(boolean enable) {
        DesktopDropTarget desktopDropTarget2 = this.desktopDropTarget;
        if (desktopDropTarget2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDesktopDropTarget");
        }
        desktopDropTarget2.enableAccessibleDrag(enable);
        FolderDeleteDropTarget folderDeleteDropTarget = this.deleteDropTarget;
        if (folderDeleteDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDeleteDropTarget");
        }
        folderDeleteDropTarget.enableAccessibleDrag(enable);
        FolderUninstallDropTarget folderUninstallDropTarget = this.uninstallDropTarget;
        if (folderUninstallDropTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mUninstallDropTarget");
        }
        folderUninstallDropTarget.enableAccessibleDrag(enable);
        FolderHideAppsDropTarge folderHideAppsDropTarge = this.hideAppsDropTarget;
        if (folderHideAppsDropTarge == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mHideAppsDropTarget");
        }
        folderHideAppsDropTarge.enableAccessibleDrag(enable);
    }

    public final void animateToState(@NotNull HeaderDropTargetState newState, int duration) {
        Intrinsics.checkParameterIsNotNull(newState, "newState");
        animateToState(newState, duration, null);
    }

    // With a positive duration the alpha change is animated, otherwise it is applied at once.
    public final void animateToState(@NotNull HeaderDropTargetState newState, int duration, @Nullable AnimatorSet animation) {
        Intrinsics.checkParameterIsNotNull(newState, "newState");
        if (this.mState != newState) {
            this.mState = newState;
            prepareAnimation(duration);
            if (duration > 0) {
                animateAlpha(this.dropTargetBar, this.mState.getMDropTargetBarAlpha(), BaseDropTargetBar.animationDuration);
            } else {
                View mDropTargetBar = this.dropTargetBar;
                Intrinsics.checkExpressionValueIsNotNull(mDropTargetBar, "mDropTargetBar");
                mDropTargetBar.setAlpha(this.mState.getMDropTargetBarAlpha());
                ViewUtils.updateVisibility(this.dropTargetBar, this.accessibilityEnabled);
            }
            if (duration > 0) {
                if (animation != null) {
                    animation.play((Animator) this.currentAnimation);
                } else {
                    this.currentAnimation.start();
                }
            }
        }
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
