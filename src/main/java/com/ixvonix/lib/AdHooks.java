package com.ixvonix.lib;

import android.content.Intent;
import android.support.annotation.Nullable;

/** The hooks that the app gives its ad screens. */
public final class AdHooks {
    private AdHooks() {
    }

    /** Hears that the user skipped an ad. */
    public interface SkipAdHook {
        /** True when the hook takes over the way on, to {@code next} if there is one. */
        boolean onSkipClicked(@Nullable Intent next);
    }
}
