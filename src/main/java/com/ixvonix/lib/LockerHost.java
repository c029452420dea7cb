package com.ixvonix.lib;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import java.util.Map;

/** What shows the lock screen: its root view, its pages by name, its lock state, and the unlock. */
public interface LockerHost {
    ViewGroup getRootView();

    Context getContext();

    Handler getHandler();

    void unlock();

    void addScreen(LockerScreenComponent screen);

    void removeScreen(LockerScreenComponent screen);

    Map<String, LockerScreenComponent> getScreens();

    LockerTypes.State getState();
}
