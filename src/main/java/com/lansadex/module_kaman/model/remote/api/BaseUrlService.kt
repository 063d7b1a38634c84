package com.lansadex.module_kaman.model.remote.api

import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Retrofit resolves a relative url against the base URL, while an absolute url replaces it.
 */
interface BaseUrlService {
    /** The body of a GET of [url] (relative to the base URL); throws on an error status. */
    @GET
    suspend fun getUrl(@Url url: String): ResponseBody
}
