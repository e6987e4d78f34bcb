package com.ddggff.gghhbv

import android.app.Application
import android.content.Context
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent

class LEIDASH : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because reading the lateinit instance earlier throws.
        instance = this
        MMKV.initialize(this)
    }

    /**
     * Returns the companion instance, which is this same object once onCreate has run.
     */
    fun getInstance(): Application = instance

    /**
     * Runs once the privacy agreement is accepted: only then may the analytics service start.
     */
    fun start() {
        MobclickAgent.init(this)
    }

    companion object {
        lateinit var instance: LEIDASH

        @JvmStatic
        fun getContext(): Context = instance
    }
}
