/*
 * Holds one audio file's data: the IMediaItem fields plus album, albumID and artist, which
 * toMediaItem also writes into its JSON extra.
 */
package com.lansadex.module_media_data.media

import android.net.Uri

data class AudioItem(
    override val id: Long,
    override val title: String,
    override val size: Long,
    override val duration: Long,
    override val fileName: String,
    override val path: String,
    override val uri: Uri,
    override val mime: String,
    val album: String,
    val albumID: Long,
    val artist: String,
) : IMediaItem
