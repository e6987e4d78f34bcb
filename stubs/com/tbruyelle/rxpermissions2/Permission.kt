// Stand-in for com.tbruyelle.rxpermissions2.Permission (RxPermissions is not served by the
// registry): the answer for one runtime permission.
package com.tbruyelle.rxpermissions2

/**
 * Lacks the library's shouldShowRequestPermissionRationale field.
 */
data class Permission(val name: String, val granted: Boolean)
