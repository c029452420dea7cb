/*
 * Shows a horizontal list of game entries and handles each tap the same way. It builds an intent
 * for the game and starts it tagged with the page name. It then logs a click event with the game's
 * name and the tapped area, and passes the tap to the host's listener if one is set. The list's
 * contents come from refresh(), which the constructor calls once; setColorMode() swaps the title
 * colour and rebinds the rows.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.CMOnlineGame;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.GameCenterHelper;
import com.ixvonix.lib.OfflineGame;
import com.ixvonix.lib.OfflineGameManager;
import com.ixvonix.lib.OnlineGame;
import com.ixvonix.lib.OnlineGameAdapter;
import com.launcher.themes.livewallpaper.R;

import java.util.Collections;

/**
 * The games list of a search: the offline games, the CM game center and the web game center. A
 * tapped game opens its screen, is logged under the page name, and is then passed to the host's
 * listener.
 */
public class OnlineGameContainer extends FrameLayout {

    /** The colours of the page that shows the list. */
    public enum Mode {
        SEARCH,
        ALL_APPS_SEARCH
    }

    /** The host's listener: told of each game that was opened. */
    public interface OnlineGameListener extends OnlineGameAdapter.OnlineGameClickListener {
    }

    /**
     * Holds all three game lists; the container only fills it and listens to its taps.
     */
    private final OnlineGameAdapter adapter = new OnlineGameAdapter();
    @Nullable
    private OnlineGameListener listener;
    /**
     * Read at tap time, so a name set after construction applies to later taps.
     */
    private String koalaPageName = "";

    public OnlineGameContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_online_game_container, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.games_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        adapter.setOnlineGameClickListener(new OnlineGameAdapter.OnlineGameClickListener() {
            @Override
            public void onOnlineGameClicked(OnlineGame onlineGame, String clickArea) {
                // Online games open by their source and URL, and the source is also the name
                // logged.
                open(GameCenterHelper.createGameIntent(getContext(), onlineGame.getSource(), onlineGame.getUrl()),
                        onlineGame.getSource(), clickArea);
                if (listener != null) {
                    listener.onOnlineGameClicked(onlineGame, clickArea);
                }
            }

            @Override
            public void onOfflineGameClicked(OfflineGame offlineGame, String clickArea) {
                // Offline games open their component directly, and their id is the name logged.
                open(new Intent().setComponent(offlineGame.getComponentName()), offlineGame.getId(), clickArea);
                if (listener != null) {
                    listener.onOfflineGameClicked(offlineGame, clickArea);
                }
            }

            @Override
            public void onCMGameClicked(CMOnlineGame cmGame, String clickArea, int position) {
                // The CM entry opens its game center with no URL and is logged under that center's
                // source.
                String source = GameCenterHelper.GameCenterType.CHEETAH.getSource();
                open(GameCenterHelper.createGameIntent(getContext(), source, null), source, clickArea);
                if (listener != null) {
                    listener.onCMGameClicked(cmGame, clickArea, position);
                }
            }
        });
        refresh();
    }

    private void open(Intent intent, String name, String clickArea) {
        // The extra is added before the start, so the opened screen can tell which page launched
        // it; the event is logged after the start call.
        getContext().startActivity(intent.putExtra("start_from", koalaPageName));
        AnalyticsHelper.sendEvent(getContext(), koalaPageName, "game", "click",
                new EventParams.EventParamsBuilder().put("name", name).put("area", clickArea));
    }

    /** Fills the list again. */
    public void refresh() {
        // Each call replaces the lists: the offline games the manager returns, a single CM entry,
        // and a single fun box entry that carries the game center tag.
        adapter.setOfflineGameList(OfflineGameManager.INSTANCE.getOfflineGames());
        adapter.setCMGameList(Collections.singletonList(
                new CMOnlineGame(R.string.search_game_cm_title, R.drawable.search_game_cm_icon)));
        String funBox = GameCenterHelper.GameSource.FUN_BOX.getSource();
        adapter.setOnlineGameList(Collections.singletonList(new OnlineGame(R.string.search_game_fun_box_title,
                R.drawable.search_game_fun_box_icon, funBox, GameCenterHelper.getGameCenterTag())));
    }

    public void setColorMode(Mode mode) {
        adapter.setTitleColor(mode == Mode.ALL_APPS_SEARCH
                ? R.color.all_apps_search_online_game_item_name : R.color.search_online_game_item_name);
        // Rows already bound keep their old colour until this rebind.
        adapter.notifyDataSetChanged();
    }

    /** The page that shows the list, named in the game's analytics and its start_from extra. */
    public void setKoalaPageName(String pageName) {
        koalaPageName = pageName;
    }

    public void setOnlineGameListener(@Nullable OnlineGameListener listener) {
        this.listener = listener;
    }
}
