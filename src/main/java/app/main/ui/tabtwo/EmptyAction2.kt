package app.main.ui.tabtwo

/**
 * Another stateless no-op, separate from EmptyAction.
 */
internal object EmptyAction2 : () -> Unit {
    override operator fun invoke() {
        // empty
    }
}
