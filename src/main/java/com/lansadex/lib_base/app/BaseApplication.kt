package com.lansadex.lib_base.app

import android.app.Application

/**
 * Keeps the running application, so code without a Context (the database) can reach it.
 */
open class BaseApplication : Application() {

    companion object {
        /**
         * Null until onCreate has run, so very early callers must handle null.
         */
        private var application: BaseApplication? = null

        @JvmStatic
        fun getApplication(): BaseApplication? = application
    }

    override fun onCreate() {
        super.onCreate()
        application = this
    }
}
