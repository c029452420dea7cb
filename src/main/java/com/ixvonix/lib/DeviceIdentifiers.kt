package com.ixvonix.lib

import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import com.android.launcher3.LauncherApplication
import java.util.Calendar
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

        /** When the app was first installed (ms), or 0 when unknown. */
        fun getInstallTime(): Long {
            val app = LauncherApplication.getInstance()
            return try {
                app.packageManager.getPackageInfo(app.packageName, 0).firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                0L
            }
        }

        /** Moves the calendar back to the start of its day. */
        fun alignCalendar(calendar: Calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }
    }
}
