package com.lansadex.lib_base.constants

/**
 * const values are inlined into the code that reads them.
 */
object AppConfigInfo {
    /** The store channel this build is for. */
    const val CHANNEL = "official"
}
