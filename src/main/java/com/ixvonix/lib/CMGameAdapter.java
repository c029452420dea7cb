/*
 * Lays out one combined list: the offline games come first, then the CM games, and each bind maps
 * its adapter position into one of the two lists. Each setter replaces its list wholesale and
 * redraws everything. Offline rows show a bundled icon and no player count. Online rows load their
 * icon by URL and ask CMGameManager.INSTANCE for the player count. Clicks go to the one listener,
 * if set, through the method for the row's kind.
 */
package com.ixvonix.lib;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.game.cmgame.model.GameInfo;
import com.bumptech.glide.Glide;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.List;

/** The game grid of the CM game list: the offline games, then the CM games with their player counts. */
public final class CMGameAdapter extends RecyclerView.Adapter<CMGameAdapter.GameHolder> {
    private final List<OfflineGame> offlineGames = new ArrayList<>();
    private final List<GameInfo> games = new ArrayList<>();
    private CMGameItemClickListener listener;

    public void setGameList(List<? extends GameInfo> gameList) {
        games.clear();
        games.addAll(gameList);
        notifyDataSetChanged();
    }

    public void setOfflineGames(List<OfflineGame> offlineGameList) {
        offlineGames.clear();
        offlineGames.addAll(offlineGameList);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CMGameItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The two lists are counted together, so 2 offline games and 3 CM games give 5 rows.
        return offlineGames.size() + games.size();
    }

    @Override
    public GameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cm_game, parent, false));
    }

    @Override
    public void onBindViewHolder(GameHolder holder, final int position) {
        // Positions below the offline count are offline rows; with 2 offline games, positions 0
        // and 1 land here.
        if (position < offlineGames.size()) {
            final OfflineGame game = offlineGames.get(position);
            // A recycled holder may still have an icon load pending from an online row; clearing
            // it stops that load from replacing the bundled icon.
            Glide.clear(holder.icon);
            holder.icon.setImageResource(game.getIcon());
            holder.name.setText(game.getTitle());
            // Clears any count left by an online row that used this holder before.
            holder.players.setText(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so one set after binding still hears
                    // clicks.
                    if (listener != null) {
                        // The position given is the bind-time position in the combined list.
                        listener.onOfflineGameClick(game, position);
                    }
                }
            });
            return;
        }
        // Online rows are shifted past the offline ones; with 2 offline games, position 3 reads
        // games.get(1).
        final GameInfo info = games.get(position - offlineGames.size());
        Glide.with(holder.itemView.getContext()).load(info.getIconUrl()).into(holder.icon);
        holder.name.setText(info.getName());
        holder.players.setText(holder.itemView.getResources().getString(R.string.cm_game_players,
                CMGameManager.INSTANCE.getGamePlayerNum(info.getGameId())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // As for offline rows, this is the combined position, so with 2 offline games
                    // the first CM game reports 2.
                    listener.onGameClick(info, position);
                }
            }
        });
    }

    /** One game: icon, name and players. */
    static final class GameHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView players;

        GameHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_icon);
            name = itemView.findViewById(R.id.tv_game_name);
            players = itemView.findViewById(R.id.tv_game_players);
        }
    }
}
