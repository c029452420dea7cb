package com.ixvonix.lib;

import com.android.launcher3.game.cmgame.model.GameInfo;

/** Clicks on the items of {@link CMGameAdapter}. */
public interface CMGameItemClickListener {
    void onGameClick(GameInfo info, int position);

    void onOfflineGameClick(OfflineGame game, int position);
}
