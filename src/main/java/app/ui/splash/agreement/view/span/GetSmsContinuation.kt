package app.ui.splash.agreement.view.span

import com.ddggff.gghhbv.LEIDASH
import com.mh.blood.leida.ui.splash.SplashActivityZs

import app.data.prefs.TabTwoFragment

class GetSmsContinuation (private val activity: SplashActivityZs) : AgreementHost.OnItemDeleteListener {
    override fun onAgree() {
        val prefs = TabTwoFragment.getPrefs("app_config")
        // Persists consent first, so a restart skips the agreement even if the later steps fail.
        prefs.sharedPreferences.edit().putBoolean("agreement_status", true).apply()
        (LEIDASH.instance.getInstance() as LEIDASH).start()
        activity.showSplash()
    }

    /**
     * Declining closes the splash activity without saving any status.
     */
    override fun onDisagree() {
        activity.finish()
    }
}
