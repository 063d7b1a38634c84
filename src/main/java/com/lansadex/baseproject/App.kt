/*
 * Sets up the app at launch: DialogX for dialogs, then Koin with a single MediaControllerViewModel
 * made from the application.
 */
package com.lansadex.baseproject

import com.kongzue.dialogx.DialogX
import com.lansadex.lib_base.app.BaseApplication
import com.lansadex.module_media_controller.MediaControllerViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : BaseApplication() {

    override fun onCreate() {
        // Must run first, because the base class stores this instance for code without a Context.
        super.onCreate()
        DialogX.init(this)
        startKoin {
            androidContext(this@App)
            // One controller view model, shared by every screen that injects it.
            modules(module { single { MediaControllerViewModel(androidApplication()) } })
        }
    }
}
