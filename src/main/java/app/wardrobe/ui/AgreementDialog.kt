package app.wardrobe.ui

/**
 * No-op callback for places that require a function but need no action.
 */
object AgreementDialog : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing.
    }
}
