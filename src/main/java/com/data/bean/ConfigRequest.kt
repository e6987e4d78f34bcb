package com.data.bean

/**
 * Body of a config lookup: which app, which channel, which config key. Sent as JSON, so the
 * fields are the wire names.
 */
class ConfigRequest {
    /**
     * Setters only: the values leave this class through JSON serialization, and unset fields stay
     * null.
     */
    private var appSource: String? = null
    private var channelName: String? = null
    private var configKey: String? = null

    fun setAppSource(appSource: String?) {
        this.appSource = appSource
    }

    fun setChannelName(channelName: String?) {
        this.channelName = channelName
    }

    fun setConfigKey(configKey: String?) {
        this.configKey = configKey
    }
}
