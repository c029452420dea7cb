package com.ixvonix.lib

/** One launch of the home screen, asked about a greeting: how it came up, now, and the last launch. */
class GreetingLaunchModeData(val launchType: GreetingLaunchType, val currentTime: Long, val lastLaunchTime: Long)
