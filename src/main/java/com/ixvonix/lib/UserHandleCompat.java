/*
 * Wraps a platform UserHandle so that two wrappers of the same user are equal and hash alike,
 * which lets them be compared and used as map keys.
 */
package com.ixvonix.lib;

import android.os.Process;
import android.os.UserHandle;

/** The user (profile) that an app belongs to. */
public final class UserHandleCompat {
    private final UserHandle user;

    private UserHandleCompat(UserHandle user) {
        this.user = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public static UserHandleCompat fromUser(UserHandle user) {
        // A null user gives null rather than a wrapper, so equals and hashCode never meet a null
        // handle.
        return user == null ? null : new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserHandleCompat && user.equals(((UserHandleCompat) o).user);
    }

    @Override
    public int hashCode() {
        return user.hashCode();
    }
}
