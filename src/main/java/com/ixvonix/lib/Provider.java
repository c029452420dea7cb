package com.ixvonix.lib;

/** Gives a value when asked. */
public interface Provider<T> {
    T get();
}
