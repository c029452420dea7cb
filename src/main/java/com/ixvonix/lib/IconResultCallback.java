package com.ixvonix.lib;

/** Gets a loaded icon; answers whether it used it. */
public interface IconResultCallback<T> {
    boolean onIconLoaded(T icon);
}
