package com.lansadex.lib_net.old.common

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Builders come back unbuilt, so callers can still add a client or other converters before
 * build().
 */
object RetrofitUtils {

    /** A Retrofit builder on [baseUrl] that reads plain strings (and raw bodies). */
    fun getRetrofitStringBuilder(baseUrl: String): Retrofit.Builder =
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create())
}
