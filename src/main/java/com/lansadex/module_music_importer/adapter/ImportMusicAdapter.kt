/*
 * Shows audio items that can be imported as rows with a thumbnail, title and duration, and marks
 * one row as playing. Thumbnails are looked up once per item id and kept in covers, so later binds
 * reuse them; a missing thumbnail shows a bundled placeholder instead. Pressing a row's import
 * button clears the playing mark, hands the item to importEvent, then removes it from the list and
 * redraws all rows.
 */
package com.lansadex.module_music_importer.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Size
import com.lansadex.lib_base.adapter.binding.BindingRvAdapter
import com.lansadex.lib_base.utils.DateTimeUtils.toTime
import com.lansadex.module_media_data.MediaScanUtils
import com.lansadex.module_media_data.media.AudioItem
import com.lansadex.module_music_importer.R
import com.lansadex.module_music_importer.databinding.ItemMusicImportBinding

class ImportMusicAdapter(private val importEvent: (AudioItem) -> Unit) :
    BindingRvAdapter<AudioItem, ItemMusicImportBinding>() {
    /**
     * Position whose play button is drawn as selected, or null for none; only setIsPlaying changes
     * it.
     */
    var current: Int? = null
        private set
    private var prev: Int? = null

    /**
     * A stored null means no thumbnail was found; containsKey, rather than a null check, keeps
     * that id from being looked up again.
     */
    private val covers = mutableMapOf<Long, Bitmap?>()

    override fun onBind(
        binding: ItemMusicImportBinding,
        item: AudioItem,
        position: Int
    ) {
        val context = binding.root.context

        if (covers.containsKey(item.id)) {
            binding.itemCover.setImageBitmap(covers[item.id]
                ?: BitmapFactory.decodeResource(
                    context.resources,
                    R.mipmap.music_import_no_cover
                ))
        } else {
            val image =
                MediaScanUtils.getAudioThumbnail(context, item.id, Size(100, 100))
            covers[item.id] = image
            binding.itemCover.setImageBitmap(image ?: BitmapFactory.decodeResource(
                context.resources,
                R.mipmap.music_import_no_cover
            ))
        }

        binding.itemTitle.text = item.title
        binding.itemDuration.text = item.duration.toTime()
        // Selected only when current is non-null and equals this row's position.
        binding.itemPlay.isSelected = current?.let { it == position } == true

        binding.itemImport.setOnClickListener {
            setIsPlaying(null)
            importEvent(item)
            data.removeAt(position)
            // A full refresh rebinds every row, so the positions of the remaining rows match the
            // shortened list.
            notifyDataSetChanged()
        }
    }

    /**
     * Passing null clears the mark; the full refresh redraws both the old and the new selected
     * row.
     */
    fun setIsPlaying(position: Int?) {
        prev = current
        current = position
        notifyDataSetChanged()
    }
}
