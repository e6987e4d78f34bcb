package app.agreement.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.mh.blood.leida.R

/**
 * Announces a newer version: its number and notes, and an update button that opens the download
 * link. A version that must be installed has no cancel button and can't be dismissed.
 */
class VersionUpdateDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_version_update

    override fun getWidthRatio(): Float = 0.8f

    override fun initViews() {
        // A mandatory update turns off back and outside taps; the cancel button is hidden just
        // below as well.
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_version).text = "V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // For a mandatory update the dialog stays open after the link opens, so it is still there
        // when the user comes back to the app.
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) {
                dismiss()
            }
        }
    }
}
