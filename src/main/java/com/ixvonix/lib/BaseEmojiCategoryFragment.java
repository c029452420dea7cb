package com.ixvonix.lib;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0R\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\b&\u0018\0 !2\u00020\u0001:\u0002!\"B\u0005\u00a2\u0006\u0002\u0010\u0002J\n\u0010\u000f\u001a\u0004\u0018\u00010\u0010H&J\b\u0010\u0011\u001a\u00020\u0012H&J\b\u0010\u0013\u001a\u00020\u0014H\u0004J&\u0010\u0015\u001a\u0004\u0018\u00010\u00162\u0006\u0010\u0017\u001a\u00020\u00182\b\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\b\u0010\u001d\u001a\u00020\u0014H\u0016J\u001a\u0010\u001e\u001a\u00020\u00142\u0006\u0010\u001f\u001a\u00020\u00162\b\u0010\u001b\u001a\u0004\u0018\u00010\u001cH\u0016J\b\u0010 \u001a\u00020\u0014H\u0004R\u001a\u0010\u0003\u001a\u00020\u0004X\u0084.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u000e\u0010\t\u001a\u00020\nX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\fX\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\r\u001a\u0004\u0018\u00010\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006#", d2 = {"Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment;", "Landroid/support/v4/app/Fragment;", "()V", "mEmojiListAdapter", "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter;", "getMEmojiListAdapter", "()Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter;", "setMEmojiListAdapter", "(Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter;)V", "mEmojiListLayoutManager", "Landroid/support/v7/widget/GridLayoutManager;", "mEmojiListRecyclerView", "Landroid/support/v7/widget/RecyclerView;", "mLoadingDialog", "Landroid/app/ProgressDialog;", "getEmojiCategory", "", "getEmojiIconClickListener", "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;", "hideLoading", "", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onViewCreated", "view", "showLoading", "Companion", "EmojiListAdapter", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
public abstract class BaseEmojiCategoryFragment extends Fragment {
    public static final Companion Companion = new Companion(null);
    public static final int NUMBER_OF_COLUMNS = 4;

    @NotNull
    protected EmojiListAdapter mEmojiListAdapter;
    private RecyclerView mEmojiListRecyclerView;
    private GridLayoutManager mEmojiListLayoutManager;
    private ProgressDialog mLoadingDialog;
    private HashMap _$_findViewCache;
    private static final String LOG_TAG = "oi";

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010!\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010 \n\u0002\b\u0003\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001:\u0002#$B\r\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\u0010\u0010\u0013\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0014\u001a\u00020\u0015J\b\u0010\u0016\u001a\u00020\u0015H\u0016J\u0018\u0010\u0017\u001a\u00020\u00182\u0006\u0010\u0019\u001a\u00020\u00022\u0006\u0010\u0014\u001a\u00020\u0015H\u0016J\u0018\u0010\u001a\u001a\u00020\u00022\u0006\u0010\u001b\u001a\u00020\u001c2\u0006\u0010\u001d\u001a\u00020\u0015H\u0016J\u000e\u0010\u001e\u001a\u00020\u00182\u0006\u0010\u001f\u001a\u00020\tJ\u0014\u0010 \u001a\u00020\u00182\f\u0010!\u001a\b\u0012\u0004\u0012\u00020\u00100\"R\u0011\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u001c\u0010\b\u001a\u0004\u0018\u00010\tX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0014\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00100\u000fX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006%", d2 = {"Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter;", "Landroid/support/v7/widget/RecyclerView$Adapter;", "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiViewHolder;", "context", "Landroid/content/Context;", "(Landroid/content/Context;)V", "getContext", "()Landroid/content/Context;", "mEmojiIconClickListener", "Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;", "getMEmojiIconClickListener", "()Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;", "setMEmojiIconClickListener", "(Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;)V", "mEmojiList", "", "Lcom/android/launcher3/emoji/IEmojiIconCategory$IEmojiIcon;", "mLayoutInflater", "Landroid/view/LayoutInflater;", "getItem", "position", "", "getItemCount", "onBindViewHolder", "", "holder", "onCreateViewHolder", "parent", "Landroid/view/ViewGroup;", "viewType", "setEmojiIconClickListener", "listener", "setEmojiList", "emojiList", "", "EmojiIconClickListener", "EmojiViewHolder", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class EmojiListAdapter extends RecyclerView.Adapter {
        @NotNull
        private final Context context;
        private final LayoutInflater mLayoutInflater;
        @Nullable
        private BaseEmojiCategoryFragment.EmojiListAdapter.EmojiIconClickListener mEmojiIconClickListener;
        private final List<IEmojiIconCategory.IEmojiIcon> mEmojiList;

        @Nullable
        public final BaseEmojiCategoryFragment.EmojiListAdapter.EmojiIconClickListener getMEmojiIconClickListener() {
            return this.mEmojiIconClickListener;
        }

        public final void setMEmojiIconClickListener(@Nullable BaseEmojiCategoryFragment.EmojiListAdapter.EmojiIconClickListener listener) {
            this.mEmojiIconClickListener = listener;
        }

        public final void setEmojiList(@NotNull List<? extends IEmojiIconCategory.IEmojiIcon> emojiList) {
            Intrinsics.checkParameterIsNotNull(emojiList, "emojiList");
            this.mEmojiList.clear();
            this.mEmojiList.addAll(emojiList);
            this.notifyDataSetChanged();
        }

        public final void setEmojiIconClickListener(@NotNull BaseEmojiCategoryFragment.EmojiListAdapter.EmojiIconClickListener listener) {
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.mEmojiIconClickListener = listener;
        }

        // The adapter is raw, so these overrides forward to the typed view holder methods.
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindEmojiViewHolder((EmojiViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return (RecyclerView.ViewHolder) createEmojiViewHolder(parent, viewType);
        }

        @NotNull
        public BaseEmojiCategoryFragment.EmojiListAdapter.EmojiViewHolder createEmojiViewHolder(@NotNull ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            View itemView = this.mLayoutInflater.inflate(R.layout.layout_emoji_sending_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            return new BaseEmojiCategoryFragment.EmojiListAdapter.EmojiViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.mEmojiList.size();
        }

        @Nullable
        public final IEmojiIconCategory.IEmojiIcon getItem(int position) {
            return position >= 0 && position < this.mEmojiList.size() ? (IEmojiIconCategory.IEmojiIcon) this.mEmojiList.get(position) : null;
        }

        public void bindEmojiViewHolder(@NotNull BaseEmojiCategoryFragment.EmojiListAdapter.EmojiViewHolder holder, int position) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            final IEmojiIconCategory.IEmojiIcon emoji = this.getItem(position);
            if (emoji != null) {
                if (emoji instanceof EmojiIconCategory.EmojiIcon) {
                    holder.setEmoji(((EmojiIconCategory.EmojiIcon) emoji).getEmojiType(), ((EmojiIconCategory.EmojiIcon) emoji).getEmojiUri());
                } else if (emoji instanceof EmojiHistory.EmojiIconHistory) {
                    Uri emojiUri = emoji.getEmojiUri();
                    if (emojiUri != null) {
                        holder.setEmoji(((EmojiHistory.EmojiIconHistory) emoji).getEmojiType(), emojiUri);
                    }
                }

                holder.itemView.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        EmojiIconClickListener listener = BaseEmojiCategoryFragment.EmojiListAdapter.this.getMEmojiIconClickListener();
                        if (listener != null) {
                            listener.onEmojiIconClicked(emoji);
                        }

                    }
                }));
            }
        }

        @NotNull
        public final Context getContext() {
            return this.context;
        }

        public EmojiListAdapter(@NotNull Context context) {
            super();
            Intrinsics.checkParameterIsNotNull(context, "context");
            this.context = context;
            LayoutInflater inflater = LayoutInflater.from(this.context);
            Intrinsics.checkExpressionValueIsNotNull(inflater, "LayoutInflater.from(context)");
            this.mLayoutInflater = inflater;
            this.mEmojiList = (List) (new ArrayList());
        }

        @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiIconClickListener;", "", "onEmojiIconClicked", "", "emoji", "Lcom/android/launcher3/emoji/IEmojiIconCategory$IEmojiIcon;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
        public interface EmojiIconClickListener {
            void onEmojiIconClicked(@NotNull IEmojiIconCategory.IEmojiIcon emoji);
        }

        @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0016\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\fR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\r", d2 = {"Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$EmojiListAdapter$EmojiViewHolder;", "Landroid/support/v7/widget/RecyclerView$ViewHolder;", "itemView", "Landroid/view/View;", "(Landroid/view/View;)V", "mIvEmoji", "Landroid/widget/ImageView;", "setEmoji", "", "type", "Lcom/android/launcher3/emoji/EmojiResType;", "emojiUri", "Landroid/net/Uri;", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
        public static final class EmojiViewHolder extends RecyclerView.ViewHolder {
            private final ImageView mIvEmoji;

            public EmojiViewHolder(@NotNull View itemView) {
                super(itemView);
                Intrinsics.checkParameterIsNotNull(itemView, "itemView");
                View emojiView = itemView.findViewById(R.id.iv_emoji);
                Intrinsics.checkExpressionValueIsNotNull(emojiView, "itemView.findViewById(R.id.iv_emoji)");
                this.mIvEmoji = (ImageView) emojiView;
            }

            public final void setEmoji(@NotNull EmojiResType type, @NotNull Uri emojiUri) {
                Intrinsics.checkParameterIsNotNull(type, "type");
                Intrinsics.checkParameterIsNotNull(emojiUri, "emojiUri");
                switch (type) {
                    case IMAGE:
                        View view = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                        Glide.with(view.getContext()).load(emojiUri).asBitmap().centerCrop().placeholder(R.drawable.emoji_sending_item_bg_clicked).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.mIvEmoji);
                        break;
                    case GIF:
                        view = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                        Glide.with(view.getContext()).load(emojiUri).asGif().placeholder(R.drawable.emoji_sending_item_bg_clicked).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(this.mIvEmoji);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0019\u0010\u0003\u001a\n \u0005*\u0004\u0018\u00010\u00040\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/android/launcher3/emoji/BaseEmojiCategoryFragment$Companion;", "", "()V", "LOG_TAG", "", "kotlin.jvm.PlatformType", "getLOG_TAG", "()Ljava/lang/String;", "NUMBER_OF_COLUMNS", "", "Sample_Launcher_Android_Alpha_Release_PerCommit_chameleonLauncherFormalVerRelease"})
    public static final class Companion {
        public final String getLOG_TAG() {
            return BaseEmojiCategoryFragment.LOG_TAG;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @NotNull
    protected final BaseEmojiCategoryFragment.EmojiListAdapter getMEmojiListAdapter() {
        EmojiListAdapter adapter = this.mEmojiListAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mEmojiListAdapter");
        }

        return adapter;
    }

    protected final void setMEmojiListAdapter(@NotNull BaseEmojiCategoryFragment.EmojiListAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "<set-?>");
        this.mEmojiListAdapter = adapter;
    }

    protected final void showLoading() {
        FragmentActivity currentActivity = this.getActivity();
        if (currentActivity != null) {
            FragmentActivity activity = currentActivity;
            if (this.mLoadingDialog != null) {
                return;
            }

            this.mLoadingDialog = new ProgressDialog((Context) activity);
            ProgressDialog dialog = this.mLoadingDialog;
            if (dialog != null) {
                dialog.setProgressStyle(0);
                dialog.setMessage((CharSequence) this.getString(R.string.emoji_sending_loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    protected final void hideLoading() {
        ProgressDialog dialog = this.mLoadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        this.mLoadingDialog = null;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_emoji_sending, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        FragmentActivity currentActivity = this.getActivity();
        if (currentActivity != null) {
            FragmentActivity activity = currentActivity;

            View listView = view.findViewById(R.id.emoji_list_recycler_view);
            Intrinsics.checkExpressionValueIsNotNull(listView, "view.findViewById(R.id.emoji_list_recycler_view)");
            this.mEmojiListRecyclerView = (RecyclerView) listView;
            EmojiListAdapter newAdapter = new EmojiListAdapter((Context) activity);
            this.mEmojiListAdapter = newAdapter;
            EmojiListAdapter adapter = this.mEmojiListAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmojiListAdapter");
            }

            adapter.setEmojiIconClickListener(this.getEmojiIconClickListener());
            RecyclerView recyclerView = this.mEmojiListRecyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmojiListRecyclerView");
            }

            EmojiListAdapter listAdapter = this.mEmojiListAdapter;
            if (listAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmojiListAdapter");
            }

            recyclerView.setAdapter((android.support.v7.widget.RecyclerView.Adapter) listAdapter);
            this.mEmojiListLayoutManager = new GridLayoutManager((Context) activity, 4);
            recyclerView = this.mEmojiListRecyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmojiListRecyclerView");
            }

            GridLayoutManager layoutManager = this.mEmojiListLayoutManager;
            if (layoutManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmojiListLayoutManager");
            }

            recyclerView.setLayoutManager((android.support.v7.widget.RecyclerView.LayoutManager) layoutManager);
            recyclerView = this.mEmojiListRecyclerView;
            if (recyclerView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mEmojiListRecyclerView");
            }

            recyclerView.addItemDecoration((android.support.v7.widget.RecyclerView.ItemDecoration) (new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@Nullable Rect outRect, @Nullable View view, @Nullable RecyclerView parent, @Nullable RecyclerView.State state) {
                    if (outRect != null) {
                        outRect.top = BaseEmojiCategoryFragment.this.getResources().getDimensionPixelSize(R.dimen.emoji_sending_emoji_item_padding_top);
                    }

                }
            }));
            String category = this.getEmojiCategory();
            if (category != null) {
                List<IEmojiIconCategory.IEmojiIcon> emojiList = EmojiHistoryManager.Companion.getEmojiList(category);
                if (emojiList != null) {
                    EmojiListAdapter currentAdapter = this.mEmojiListAdapter;
                    if (currentAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mEmojiListAdapter");
                    }

                    currentAdapter.setEmojiList(emojiList);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.hideLoading();
    }


    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Nullable
    public abstract String getEmojiCategory();

    @NotNull
    public abstract BaseEmojiCategoryFragment.EmojiListAdapter.EmojiIconClickListener getEmojiIconClickListener();

    public void clearCachedViews() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCachedViews();
    }
}
