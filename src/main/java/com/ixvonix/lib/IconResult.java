package com.ixvonix.lib;

/** An icon that is loaded, or that will be handed to its callback once it is. */
public interface IconResult<T> {
    boolean isLoaded();

    T getResult();

    void setCallback(IconResultCallback<T> callback);
}
