/*
 * Mutable record of one keyed setting that keeps both configValue and lastValues; every field
 * defaults to null or zero.
 */
package com.lantaza.xdszas

/**
 * 配置
 */
class ConfigRecord {
    var id: Int = 0
    var name: String? = null
    var type: Int = 0
    var configKey: String? = null
    var remark: String? = null
    var configValue: String? = null
    var lastValues: String? = null
    var createTime: String? = null
    var updateTime: String? = null
    var status: Int = 0
    var deleted: Int = 0
    var appSource: String? = null
    var channelName: String? = null
}
