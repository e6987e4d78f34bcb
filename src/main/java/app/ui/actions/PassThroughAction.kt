/*
 * Another shared no-argument callback whose invocation has no effect.
 */
package app.ui.actions

object PassThroughAction : () -> Unit {
    override fun invoke() = Unit
}
