package app.wardrobe.ui

import app.permission.util.Actions
import dialog.EnterActionListener

class PermissionRequester(val fragment: TabFourFragment) : EnterActionListener {

    override fun requestPermissionsWithCode2() {
        // Request code 2 asks for storage permissions; the callback runs the fragment's second
        // handler.
        Actions.requestPermissions(fragment.requireActivity(), 2, *Actions.STORAGE_PERMISSIONS) {
            TabFourFragment.secondPermissionCallback(fragment)
        }
    }

    override fun requestPermissionsWithCode1() {
        // requireActivity throws if the fragment is not attached, so this must run while it is.
        val activity = fragment.requireActivity()
        Actions.requestPermissions(activity, 1, *Actions.CAMERA_PERMISSIONS) {
            TabFourFragment.firstPermissionCallback(fragment)
        }
    }
}
