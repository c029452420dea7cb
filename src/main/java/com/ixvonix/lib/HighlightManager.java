package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/** The views that give way while something on the home screen is highlighted. */
public final class HighlightManager {
    private static final HighlightManager INSTANCE = new HighlightManager();

    private final List<HighlightTarget> targets = new ArrayList<>();

    /** Told when a highlight starts and ends. */
    public interface HighlightTarget {
        void onHighlightStart();

        void onHighlightEnd();
    }

    private HighlightManager() {
    }

    public static HighlightManager getInstance() {
        return INSTANCE;
    }

    public void addHighlightTarget(HighlightTarget target) {
        targets.add(target);
    }

    public void removeHighlightTarget(HighlightTarget target) {
        targets.remove(target);
    }
}
