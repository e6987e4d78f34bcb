/*
 * Handles the entry dialog's import and capture choices by requesting storage or camera
 * permissions through Actions, whose callback then calls the matching TabFourFragment action.
 */
package app.wardrobe.ui

import app.permission.util.Actions
import app.wardrobe.ui.EnterWardrobeDialog.EnterActionListener

class EnterWardrobeListener(val fragment: TabFourFragment) : EnterActionListener {

    override fun onImport() {
        // Request code 2 keeps this storage request apart from the camera request, which uses code
        // 1.
        Actions.requestPermissions(fragment.requireActivity(), 2, *Actions.STORAGE_PERMISSIONS) {
            TabFourFragment.openActivity(fragment)
        }
    }

    override fun onCapture() {
        val activity = fragment.requireActivity()
        Actions.requestPermissions(activity, 1, *Actions.CAMERA_PERMISSIONS) {
            TabFourFragment.takePhoto(fragment)
        }
    }
}
