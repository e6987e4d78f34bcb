/*
 * Handles the privacy dialog's answers for the splash screen. Agreeing saves agreement_status as
 * true in the app_config preferences, starts LEIDASH, then shows the splash. Disagreeing finishes
 * the activity.
 */
package app.ui.splash.agreement.view.span

import com.ddggff.gghhbv.LEIDASH
import com.mh.blood.leida.ui.splash.SplashActivityZs

import app.ui.splash.agreement.privacy.dialog.PrivacyPolicyDialog
import core.storage.prefs.SpUtil

class SplashAgreementListener (private val activity: SplashActivityZs) : PrivacyPolicyDialog.AgreementListener {
    override fun onAgree() {
        val prefs = SpUtil.getInstance("app_config")
        prefs.preferences.edit().putBoolean("agreement_status", true).apply()
        (LEIDASH.instance.getInstance() as LEIDASH).start()
        activity.showSplash()
    }

    override fun onDisagree() {
        activity.finish()
    }
}
