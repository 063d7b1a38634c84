package com.lansadex.lib_base.constants

/**
 * A var, so any code may change the address at run time.
 */
object ModuleConstants {
    /** The image server; its stand-in runs on this machine (README, `stubs/image-server`). */
    var baseUrl = "http://127.0.0.1:8090/"
}
