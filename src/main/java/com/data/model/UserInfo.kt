package com.data.model

/**
 * The signed-in user as the server returns it.
 */
class UserInfo {
    /**
     * Both may be null; LoginActivity stores them as given.
     */
    var token: String? = null
    var phone: String? = null
}
