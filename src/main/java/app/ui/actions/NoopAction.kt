/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.ui.actions

object NoopAction : () -> Unit {
    override fun invoke() = Unit
}
