/*
 * Holds a protocol URL with its type, source and channel, all nullable.
 */
package com.lantaza.xdszas

// 协议配置
class ProtocolConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolUrl: String? = null
    var protocolType: Int? = null
}
