package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.launcher3.game.GameCenterActivity;
import com.android.launcher3.game.WebGameCenterActivity;
import com.android.launcher3.game.cmgame.CMGameListActivity;

/** The intents of the game screens, and the sources that games come from. */
public final class GameCenterHelper {
    private GameCenterHelper() {
    }

    /** Where a web game comes from. */
    public enum GameSource {
        FUN_BOX("fun_box");

        private final String source;

        GameSource(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }

    /** A game center that lists games of its own. */
    public enum GameCenterType {
        CHEETAH("cheetah");

        private final String source;

        GameCenterType(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }
    }

    /** The game center screen. */
    public static Intent createGameCenterIntent(Context context) {
        return new Intent(context, GameCenterActivity.class);
    }

    /**
     * The screen of one game entry: the CM game list for {@link GameCenterType#CHEETAH}, else the web
     * game center at {@code url}.
     */
    public static Intent createGameIntent(Context context, String source, String url) {
        if (GameCenterType.CHEETAH.getSource().equals(source)) {
            return new Intent(context, CMGameListActivity.class);
        }
        Intent intent = WebGameCenterActivity.createIntent(context, url, source);
        WebGameCenterActivity.resolveUrl(intent);
        return intent;
    }

    /** The address of the fun-box game center, at the service host. */
    public static String getGameCenterTag() {
        return ServerSettings.url(RemoteConfigManager.getInstance().getFunBoxGamePrefix());
    }

    /** The source of a web game's address: the fun box, else the address's host. */
    public static String resolveSource(String url) {
        return url.startsWith(getGameCenterTag()) ? GameSource.FUN_BOX.getSource() : Uri.parse(url).getHost();
    }
}
