package app.common.util

import android.view.View

object ClickBinder {
    interface ClickListener {
        fun onClick()
    }

    /**
     * Each bind replaces any click listener the view already had.
     */
    fun bind(view: View, listener: ClickListener) = view.setOnClickListener { listener.onClick() }
}

// Ad stand-in: the confirmation that would wait on an ad passes at once.
object DialogUtils {
    interface ConfirmListener {
        fun onConfirm()
    }

    /**
     * The listener fires at once on the calling thread; source is never read.
     */
    fun confirm(listener: ConfirmListener, source: Any?) = listener.onConfirm()
}

object AgreementDialog {
    interface ConfirmListener {
        fun onConfirm()
    }

    /** Confirms through the listener when the view is tapped. */
    fun confirm(view: View, listener: ConfirmListener) = view.setOnClickListener { listener.onConfirm() }
}
