/*
 * Lets Room store Uri fields as text columns, writing them with toString and reading them back
 * with Uri.parse.
 */
package com.lansadex.module_media_data.room

import android.net.Uri

import androidx.room.TypeConverter

class MediaItemConverter {

    @TypeConverter
    fun uriToString(uri: Uri): String {
        return uri.toString()
    }

    @TypeConverter
    fun stringToUri(string: String): Uri {
        return Uri.parse(string)
    }

}
