package com.ixvonix.lib;

/** The screen turning on or off: the broadcast's action. */
public class ScreenEvent {
    public final String action;

    public ScreenEvent(String action) {
        this.action = action;
    }
}
