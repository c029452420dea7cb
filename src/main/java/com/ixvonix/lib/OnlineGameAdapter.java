/*
 * Feeds a RecyclerView one sequence built from three stored lists: offline games first, then CM
 * games, then online games, all drawn with the same layout and holder. Each setter copies the
 * caller's list and triggers a full rebind. getItemAt maps a flat position back into one list, and
 * bindHolder fills icon, title and title color and wires the play button and the whole row to the
 * click listener. The listener is read at click time, so a listener set after binding still gets
 * clicks from rows already on screen.
 */
package com.ixvonix.lib;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.MainThread;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public final class OnlineGameAdapter extends RecyclerView.Adapter {
    private final List<OfflineGame> offlineGames = new ArrayList();
    private final List<OnlineGame> onlineGames = new ArrayList();
    private final List<CMOnlineGame> cmGames = new ArrayList();
    @ColorRes
    private int titleColor = R.color.search_online_game_item_name;
    private OnlineGameClickListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row uses the same layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders.
        bindHolder((OnlineGameViewHolder) holder, position);
    }

    /**
     * Static accessors for the listener field; the click handlers use getListener so they read the
     * field when the click happens.
     */
    public static final OnlineGameClickListener getListener(OnlineGameAdapter adapter) {
        return adapter.listener;
    }

    public static final void setListener(OnlineGameAdapter adapter, OnlineGameClickListener listener) {
        adapter.listener = listener;
    }

    @MainThread
    public final void setOfflineGameList(List<? extends OfflineGame> offlineGameList) {
        this.offlineGames.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen until a setter runs again, and a null argument throws from addAll. The
        // same holds for the other two setters.
        this.offlineGames.addAll(offlineGameList);
        // notifyDataSetChanged rebinds every row, which is why these setters are marked for the
        // main thread.
        this.notifyDataSetChanged();
    }

    @MainThread
    public final void setOnlineGameList(List<? extends OnlineGame> onlineGameList) {
        this.onlineGames.clear();
        this.onlineGames.addAll(onlineGameList);
        this.notifyDataSetChanged();
    }

    @MainThread
    public final void setCMGameList(List<? extends CMOnlineGame> onlineGameList) {
        this.cmGames.clear();
        this.cmGames.addAll(onlineGameList);
        this.notifyDataSetChanged();
    }

    public final void setOnlineGameClickListener(OnlineGameClickListener listener) {
        this.listener = listener;
    }

    public OnlineGameAdapter.OnlineGameViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_search_online_game_item, parent, false);
        return new OnlineGameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (this.offlineGames.size() + this.cmGames.size()) + this.onlineGames.size();
    }

    /** Items are ordered as offline games, then CM games, then online games. */
    public final Object getItemAt(int position) {
        // Example with 2 offline, 3 CM and 4 online games: positions 0-1 are offline, 2-4 are CM
        // (4 maps to CM index 2), 5-8 are online (7 maps to 7 - 2 - 3 = 2), and 9 or -1 return
        // null.
        if (position < 0 || position >= this.getItemCount()) {
            return null;
        }

        if (position < this.offlineGames.size()) {
            return this.offlineGames.get(position);
        }

        if (position < this.offlineGames.size() + this.cmGames.size()) {
            return this.cmGames.get(position - this.offlineGames.size());
        } else {
            return this.onlineGames.get(position - this.offlineGames.size() - this.cmGames.size());
        }
    }

    public void bindHolder(final OnlineGameViewHolder holder, final int position) {
        final Object item = this.getItemAt(position);
        // A null item, which only an out-of-range position produces, leaves the holder as it was.
        if (item != null) {
            // The first matching type check picks the branch. An item of none of these types only
            // gets the title color, so it keeps the icon, title and click handlers from the
            // holder's earlier binding.
            if (item instanceof OnlineGame) {
                holder.setIcon(((OnlineGame) item).getIcon());
                holder.setTitle(((OnlineGame) item).getTitle());
                // Both handlers capture this item; the play button reports the "button" area and a
                // tap anywhere else on the row reports "icon".
                holder.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        OnlineGameClickListener listener = OnlineGameAdapter.getListener(OnlineGameAdapter.this);
                        if (listener != null) {
                            listener.onOnlineGameClicked((OnlineGame)item, "button");
                        }

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        OnlineGameClickListener listener = getListener(OnlineGameAdapter.this);
                        if (listener != null) {
                            listener.onOnlineGameClicked((OnlineGame)item, "icon");
                        }

                    }
                });
            } else if (item instanceof OfflineGame) {
                holder.setIcon(((OfflineGame)item).getIcon());
                holder.setTitle(((OfflineGame)item).getTitle());
                holder.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        OnlineGameClickListener listener = getListener(OnlineGameAdapter.this);
                        if (listener != null) {
                            listener.onOfflineGameClicked((OfflineGame)item, "button");
                        }

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        OnlineGameClickListener listener = getListener(OnlineGameAdapter.this);
                        if (listener != null) {
                            listener.onOfflineGameClicked((OfflineGame)item, "icon");
                        }

                    }
                });
            } else if (item instanceof CMOnlineGame) {
                holder.setIcon(((CMOnlineGame)item).getIcon());
                holder.setTitle(((CMOnlineGame)item).getTitle());
                holder.setButtonClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        OnlineGameClickListener listener = getListener(OnlineGameAdapter.this);
                        if (listener != null) {
                            // position is the value captured at bind time, not looked up again
                            // when the click happens.
                            listener.onCMGameClicked((CMOnlineGame)item, "button", position);
                        }

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        OnlineGameClickListener listener = getListener(OnlineGameAdapter.this);
                        if (listener != null) {
                            listener.onCMGameClicked((CMOnlineGame)item, "icon", position);
                        }

                    }
                });
            }

            holder.setTitleColor(this.titleColor);
        }

    }

    /**
     * Takes effect only for rows bound afterwards, since no rebind is requested here.
     */
    public final void setTitleColor(@ColorRes int color) {
        this.titleColor = color;
    }

    public interface OnlineGameClickListener {
        /**
         * clickArea is "button" for the play button and "icon" for the rest of the row; only CM
         * games also receive the bound position.
         */
        void onOnlineGameClicked(OnlineGame onlineGame, String clickArea);

        void onOfflineGameClicked(OfflineGame offlineGame, String clickArea);

        void onCMGameClicked(CMOnlineGame cmGame, String clickArea, int position);
    }

    public static final class OnlineGameViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatImageView icon;
        private final AppCompatTextView title;
        private final AppCompatTextView playButton;

        public final void setIcon(@DrawableRes
        int icon) {
            this.icon.setImageResource(icon);
        }

        public final void setTitle(@StringRes
        int title) {
            this.title.setText(title);
        }

        public final void setTitleColor(@ColorRes
        int color) {
            // The color resource is resolved to a single color through the title's resources on
            // every bind.
            this.title.setTextColor(this.title.getResources().getColor(color));
        }

        public final void setButtonClickListener(View.OnClickListener listener) {
            this.playButton.setOnClickListener(listener);
        }

        public OnlineGameViewHolder(View itemView) {
            super(itemView);
            // Looks up the three child views once per holder; a view missing from the item layout
            // leaves a null field, and the matching setter then throws.
            View view = itemView.findViewById(R.id.iv_icon);
            this.icon = (AppCompatImageView)view;
            view = itemView.findViewById(com.obtetix.lib.cw.R.id.tv_title);
            this.title = (AppCompatTextView)view;
            view = itemView.findViewById(R.id.btn_play);
            this.playButton = (AppCompatTextView)view;
        }
    }
}
