/*
 * Holds four identical lookup tables, each sized to the number of OnlineGameContainer.Mode
 * constants and indexed by a constant's ordinal, so code can switch on a fixed case number instead
 * of on the ordinal itself. All four are filled once, in the static initializer, when the class
 * loads.
 */
package com.ixvonix.lib;

import com.android.launcher3.search.views.OnlineGameContainer;

/**
 * Lookup tables mapping {@link OnlineGameContainer.Mode} ordinals to switch case indices.
 */
public final class OnlineGameContainerSwitchMap {
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode = new int[OnlineGameContainer.Mode.values().length];
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$;
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$;
    public static final int[] $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$$;

    static {
        // SEARCH maps to 1 and ALL_APPS_SEARCH to 2; every other Mode keeps the array default 0,
        // which matches neither case. The next three tables repeat this mapping.
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode[OnlineGameContainer.Mode.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode[OnlineGameContainer.Mode.ALL_APPS_SEARCH.ordinal()] = 2;
        // These three final fields are assigned only here, so each array is created before its
        // entries are written.
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$ = new int[OnlineGameContainer.Mode.values().length];
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$[OnlineGameContainer.Mode.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$[OnlineGameContainer.Mode.ALL_APPS_SEARCH.ordinal()] = 2;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$ = new int[OnlineGameContainer.Mode.values().length];
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$[OnlineGameContainer.Mode.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$[OnlineGameContainer.Mode.ALL_APPS_SEARCH.ordinal()] = 2;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$$ = new int[OnlineGameContainer.Mode.values().length];
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$$[OnlineGameContainer.Mode.SEARCH.ordinal()] = 1;
        $SwitchMap$com$android$launcher3$search$views$OnlineGameContainer$Mode$$$[OnlineGameContainer.Mode.ALL_APPS_SEARCH.ordinal()] = 2;
    }
}
