package com.ixvonix.lib;

/** Where a screen goes when it is closed by back or home. */
public enum FinishTarget {
    LAUNCHER
}
