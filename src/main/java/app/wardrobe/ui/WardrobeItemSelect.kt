package app.wardrobe.ui

/** Stores the key of the item at [position] and selects it in the list, notifying the listener on change. */
class WardrobeItemSelect(
  private val fragment: TabFourFragment,
  private val position: Int
) : () -> Unit {
  override fun invoke() {
    // Throws if position is outside items; the key is stored even when the selection is unchanged.
    val item = fragment.filteredItems[position]
    fragment.selectedSubTab = item.subCategoryId

    val adapter = fragment.leftAdapter
    // Reselecting the current position does nothing, so the listener fires only on a real change.
    if (adapter != null && adapter.selectedPosition != position) {
      adapter.selectedPosition = position
      adapter.onItemSelected?.invoke(position, fragment.filteredItems[position])
      adapter.notifyDataSetChanged()
    }
  }
}
