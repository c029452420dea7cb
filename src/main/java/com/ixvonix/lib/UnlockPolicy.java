package com.ixvonix.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

/** When a swipe may unlock: the host is locked and no call is ringing or going on. */
public final class UnlockPolicy {
    private UnlockPolicy() {
    }

    public static boolean canUnlock(LockerHost host) {
        TelephonyManager telephony = (TelephonyManager) host.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return host.getState() == LockerTypes.State.LOCKED
                && (telephony == null || telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE);
    }
}
