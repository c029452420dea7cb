package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.launcher3.LauncherApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obtetix.lib.kika.model.GreetingViewItem;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0I\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\0\n\u0002\u0010 \n\u0002\b\u0002*\u0001\u0007\u0018\u00002\u00020\u0001:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0011\u001a\u00020\u0012H\u0002J\b\u0010\u0013\u001a\u0004\u0018\u00010\u000bJ\b\u0010\u0014\u001a\u0004\u0018\u00010\u0005J\u0006\u0010\u0015\u001a\u00020\u0012J\u0014\u0010\u0016\u001a\u00020\u00172\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0019R\u000e\u0010\u0003\u001a\u00020\u0001X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\bR\u001e\u0010\t\u001a\u0012\u0012\u0004\u0012\u00020\u000b0\nj\b\u0012\u0004\u0012\u00020\u000b`\fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b", d2 = {"Lcom/android/launcher3/launchscreen/greeting/GreetingItemSaver;", "", "()V", "LOCK", "filePath", "", "imageDownloadTarget", "com/android/launcher3/launchscreen/greeting/GreetingItemSaver$imageDownloadTarget$1", "Lcom/android/launcher3/launchscreen/greeting/GreetingItemSaver$imageDownloadTarget$1;", "itemList", "Ljava/util/ArrayList;", "Lcom/obtetix/lib/kika/model/GreetingViewItem;", "Lkotlin/collections/ArrayList;", "saveIndex", "", "state", "Lcom/android/launcher3/launchscreen/greeting/GreetingItemSaver$State;", "deleteFile", "", "getCurItem", "getCurItemFilePath", "saveNextItem", "updateItemList", "", "list", "", "State", "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public final class GreetingItemSaver {
    private final ArrayList<GreetingViewItem> itemList = new ArrayList<>();
    private String filePath;
    private final Object LOCK;
    private int saveIndex;
    private volatile State state;
    private final ImageDownloadTarget imageDownloadTarget;

    public GreetingItemSaver() {
        LauncherApplication application = LauncherApplication.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(application, "LauncherApplication.getGlobalContext()");
        File filesDir = application.getFilesDir();
        Intrinsics.checkExpressionValueIsNotNull(filesDir, "LauncherApplication.getGlobalContext().filesDir");
        filePath = filesDir.getAbsolutePath() + "/.gv_bg";
        LOCK = new Object();
        saveIndex = -1;
        state = State.None;
        imageDownloadTarget = new ImageDownloadTarget();
    }

    public static final void deleteFileFor(GreetingItemSaver greetingItemSaver) {
        greetingItemSaver.deleteFile();
    }

    public static final void setSaveIndex(GreetingItemSaver greetingItemSaver, int index) {
        greetingItemSaver.saveIndex = index;
    }

    public static final void setState(GreetingItemSaver greetingItemSaver, @NotNull State state) {
        greetingItemSaver.state = state;
    }

    public static final void setFilePath(GreetingItemSaver greetingItemSaver, @NotNull String path) {
        greetingItemSaver.filePath = path;
    }

    public static final int getSaveIndex(GreetingItemSaver greetingItemSaver) {
        return greetingItemSaver.saveIndex;
    }

    @NotNull
    public static final ImageDownloadTarget getImageDownloadTarget(GreetingItemSaver greetingItemSaver) {
        return greetingItemSaver.imageDownloadTarget;
    }

    @NotNull
    public static final Object getLock(GreetingItemSaver greetingItemSaver) {
        return greetingItemSaver.LOCK;
    }

    @NotNull
    public static final String getFilePath(GreetingItemSaver greetingItemSaver) {
        return greetingItemSaver.filePath;
    }

    @NotNull
    public static final State getState(GreetingItemSaver greetingItemSaver) {
        return greetingItemSaver.state;
    }

    // Replaces the stored items only when the new list differs; returns whether it did.
    public final boolean updateItemList(@NotNull List<? extends GreetingViewItem> list) {
        Intrinsics.checkParameterIsNotNull(list, "list");
        int size = list.size();
        int size1 = itemList.size();
        boolean changed = true;
        compare:
        {
            if (size == size1) {
                int size2 = itemList.size();
                for (int i = 0; i < size2; i++) {
                    Object o = itemList.get(i);
                    Intrinsics.checkExpressionValueIsNotNull(o, "itemList[i]");
                    GreetingViewItem item = (GreetingViewItem) o;
                    GreetingViewItem item1 = list.get(i);
                    if (!TextUtils.equals((CharSequence) item.image,
                            (CharSequence) item1.image)
                            || !TextUtils.equals((CharSequence) item.redirectTarget,
                            (CharSequence) item1.redirectTarget)
                            || !TextUtils.equals((CharSequence) item.key,
                            (CharSequence) item1.key)
                            || item.redirectType != item1.redirectType
                            || item.priority != item1.priority) {
                        break compare;
                    }
                }
                changed = false;
            }
        }
        if (changed) {
            itemList.clear();
            itemList.addAll((Collection) list);
            saveIndex = -1;
        }
        return changed;
    }

    public final void saveNextItem() {
        if (state == State.Downloading) {
            return;
        }
        Single.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return execute();
            }

            public final boolean execute() {
                deleteFileFor(GreetingItemSaver.this);
                return true;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(@Nullable Boolean result) {
                        setSaveIndex(GreetingItemSaver.this, getSaveIndex(GreetingItemSaver.this) + 1);
                        getSaveIndex(GreetingItemSaver.this);
                        GreetingViewItem item = getCurItem();
                        if (item != null && URLUtil.isValidUrl(item.image)) {
                            setState(GreetingItemSaver.this, State.Downloading);
                            Glide.with(LauncherApplication.getGlobalContext())
                                    .load(item.image)
                                    .asBitmap()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(getImageDownloadTarget(GreetingItemSaver.this));
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable error) {
                        Intrinsics.checkParameterIsNotNull(error, "error");
                    }
                });
    }

    @Nullable
    public final GreetingViewItem getCurItem() {
        if (saveIndex < 0 || saveIndex >= itemList.size()) {
            saveIndex = 0;
        }
        if (itemList.size() > 0) {
            return itemList.get(saveIndex);
        }
        return null;
    }

    @Nullable
    public final String getCurItemFilePath() {
        if (state == State.Downloading) {
            return null;
        }
        return filePath;
    }

    private final void deleteFile() {
        File file = new File(filePath);
        synchronized (LOCK) {
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    // Writes each downloaded bitmap as a PNG to filePath on the io scheduler.
    private class ImageDownloadTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap o, GlideAnimation<? super Bitmap> animation) {
            saveBitmap(o, animation);
        }

        public void saveBitmap(@NotNull Bitmap bitmap,
                @NotNull GlideAnimation<? super Bitmap> glideAnimation) {
            Intrinsics.checkParameterIsNotNull(bitmap, "resource");
            Intrinsics.checkParameterIsNotNull(glideAnimation, "glideAnimation");
            Single.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return execute();
                }

                public final boolean execute() {
                    deleteFileFor(GreetingItemSaver.this);
                    synchronized (getLock(GreetingItemSaver.this)) {
                        File file = new File(getFilePath(GreetingItemSaver.this));
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, (OutputStream) stream);
                            byte[] bs = stream.toByteArray();
                            BufferedOutputStream stream1 = new BufferedOutputStream(
                                    (OutputStream) new FileOutputStream(file));
                            try {
                                stream1.write(bs);
                                stream1.flush();
                            } finally {
                                stream1.close();
                            }
                        } catch (Exception e) {
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                    GreetingItemSaver.setState(GreetingItemSaver.this, State.None);
                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .subscribe(new ImageSaveSubscriber());
        }

        @Override
        public void onLoadFailed(@Nullable Exception e, @Nullable Drawable drawable) {
            GreetingItemSaver.setState(GreetingItemSaver.this, State.None);
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0004\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004\u00a8\u0006\u0005", d2 = {"Lcom/android/launcher3/launchscreen/greeting/GreetingItemSaver$State;",
            "", "(Ljava/lang/String;I)V", "Downloading", "None",
            "Example_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public enum State {
        Downloading,
        None
    }

}
