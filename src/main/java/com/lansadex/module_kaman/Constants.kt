package com.lansadex.module_kaman

/**
 * BASE_URL ends in '/', so BASE_URL + STICKER_URL + a name needs no extra slash.
 */
object Constants {
    /** The sticker server; its stand-in runs on this machine (see README, `stubs/`). */
    var BASE_URL = "http://127.0.0.1:8080/"

    /** Where the sticker images sit on the server, before each image's name. */
    const val STICKER_URL = "stickers/"
}
