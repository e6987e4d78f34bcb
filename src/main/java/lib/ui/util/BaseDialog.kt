/*
 * Reads the device's ANDROID_ID through the application's content resolver; a null becomes the
 * empty string.
 */
package lib.ui.util

import android.annotation.SuppressLint
import android.provider.Settings
import com.ddggff.gghhbv.LEIDASH

object BaseDialog {
    @SuppressLint("HardwareIds")
    fun getDeviceId(): String =
        Settings.Secure.getString(LEIDASH.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
