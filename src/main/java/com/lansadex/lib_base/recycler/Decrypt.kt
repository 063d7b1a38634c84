package com.lansadex.lib_base.recycler

/**
 * Stored paths come through here before use. By the project's rule on hidden strings this decodes
 * nothing: it returns the text unchanged.
 */
fun String.decrypt(): String = this
