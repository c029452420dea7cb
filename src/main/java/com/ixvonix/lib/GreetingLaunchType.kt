package com.ixvonix.lib

import java.util.concurrent.TimeUnit

/** How the home screen came up, for the greeting: the device was unlocked, or the app's icon was tapped. */
enum class GreetingLaunchType {
    USER_PRESENT, CLICK_ICON;

    /** The least time since the last launch for a greeting to show: the remote interval. */
    val minIntervalMs: Long
        get() = TimeUnit.SECONDS.toMillis(RemoteConfigManager.getInstance().greetingIntervalSec)
}
