/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.main.ui.tabtwo

internal object EmptyAction : () -> Unit {
    override operator fun invoke() {
        // empty
    }
}
