package com.ixvonix.lib

/** A user within the first day of the install, or later. */
enum class GreetingUserType {
    NEW_USER, ACTIVE_USER
}
