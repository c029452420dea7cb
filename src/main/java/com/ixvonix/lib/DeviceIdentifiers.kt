package com.ixvonix.lib

import android.provider.Settings
import com.android.launcher3.LauncherApplication

/** Identifiers of this device. */
class DeviceIdentifiers {

    companion object {
        /** The device's Android id, or null when it has none. */
        fun getDeviceIdentifier(): String? =
                Settings.Secure.getString(LauncherApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)
    }
}
