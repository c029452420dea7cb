package com.ixvonix.lib;

import android.content.Intent;

/** A system broadcast (time tick, battery change) that the lock screen's widgets show. */
public class LockerEvent {
    public final Intent intent;

    public LockerEvent(Intent intent) {
        this.intent = intent;
    }
}
