package com.ixvonix.lib

import android.content.Intent
import android.provider.Settings
import com.android.launcher3.LauncherApplication
import com.android.launcher3.settings.TermsOfUseActivity

/** Identifiers of this device. */
class DeviceIdentifiers {

    companion object {
        /** The device's Android id, or null when it has none. */
        fun getDeviceIdentifier(): String? =
                Settings.Secure.getString(LauncherApplication.getInstance().contentResolver, Settings.Secure.ANDROID_ID)

        /** Opens the privacy policy and terms of use page from the page [from]. */
        fun createPolicyIntent(from: String): Intent? {
            Logger.log("DeviceIdentifiers", "policy page from $from")
            return Intent(LauncherApplication.getInstance(), TermsOfUseActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }
}
