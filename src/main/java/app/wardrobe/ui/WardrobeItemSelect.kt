package app.wardrobe.ui

/** Stores the key of the item at [position] and selects it in the list, notifying the listener on change. */
class WardrobeItemSelect(
  private val fragment: TabFourFragment,
  private val position: Int
) : () -> Unit {
  override fun invoke() {
    // Throws if position is outside items; the key is stored even when the selection is unchanged.
    val item = fragment.items[position]
    fragment.selectedKey = item.key

    val adapter = fragment.listAdapter
    // Reselecting the current position does nothing, so the listener fires only on a real change.
    if (adapter != null && adapter.selected != position) {
      adapter.selected = position
      adapter.listener?.invoke(position, adapter.items[position])
      adapter.notifyDataSetChanged()
    }
  }
}
