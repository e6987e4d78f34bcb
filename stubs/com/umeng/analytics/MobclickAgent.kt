// Stand-in for com.umeng.analytics.MobclickAgent (the Umeng analytics SDK, an outside service not
// served by the registry): once started, events are only written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    private var started = false

    @JvmStatic
    fun init(context: Context) {
        started = true
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String?) {
        if (started) Log.d("MobclickAgent", "onEvent $eventId")
    }
}
