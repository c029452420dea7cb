package com.ixvonix.lib;

import java.util.Collections;
import java.util.List;

/** The offline games that the game lists show first. This build ships none. */
public final class OfflineGameManager {
    public static final OfflineGameManager INSTANCE = new OfflineGameManager();

    private OfflineGameManager() {
    }

    public List<OfflineGame> getOfflineGames() {
        return Collections.emptyList();
    }
}
