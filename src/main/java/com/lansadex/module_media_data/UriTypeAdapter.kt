/*
 * Lets Gson store a Uri as its string form and rebuild it with Uri.parse when reading, so Uri
 * fields round-trip through JSON.
 */
package com.lansadex.module_media_data

import android.net.Uri
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class UriTypeAdapter : TypeAdapter<Uri>() {
    override fun write(out: JsonWriter, value: Uri) {
        out.value(value.toString())
    }

    override fun read(`in`: JsonReader): Uri {
        return Uri.parse(`in`.nextString())
    }
}
