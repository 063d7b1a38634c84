/*
 * Plain IMediaItem with no extra fields, so its JSON extra holds only the eight shared properties;
 * not Media3's MediaItem, which IMediaItem names by its full package.
 */
package com.lansadex.module_media_data.media

import android.net.Uri

data class MediaItem(
    override val id: Long,
    override val title: String,
    override val size: Long,
    override val duration: Long,
    override val fileName: String,
    override val path: String,
    override val uri: Uri,
    override val mime: String,
) : IMediaItem
