package com.ixvonix.lib;

/** Where a {@link LauncherCallbacks} part would send the user's events; the dashboard gives none. */
public class UserEventDispatcher {
}
