/*
 * Mutable feedback payload; feedbackType defaults to 1 and every other field to null.
 */
package com.lantaza.xdszas

// 反馈
class Feedback {
    var appSource: String? = null
    var appVersion: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var deviceId: String? = null
    var feedbackType: Int = 1
}
