/*
 * Downloads the image for a chosen sticker and hands it to the editor. It shows the page's loading
 * state and fetches the image bytes through a Retrofit service built on the base URL. It then
 * decodes the bytes into a Drawable, wraps that in a DrawableSticker and posts it as a
 * StickerEvent on the default EventBus. If any step throws, an error tip is shown.
 */
package com.lansadex.module_kaman.ui.edit.page

import android.graphics.drawable.Drawable
import com.lansadex.lib_base.widget.sticker.DrawableSticker
import com.lansadex.lib_net.old.common.RetrofitUtils
import com.lansadex.module_kaman.Constants
import com.lansadex.module_kaman.model.local.entity.StickerEntity
import com.lansadex.module_kaman.model.remote.api.BaseUrlService
import com.lansadex.module_kaman.ui.edit.event.StickerEvent
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.CoroutineScope
import org.greenrobot.eventbus.EventBus

internal suspend fun CoroutineScope.loadTieZhiSticker(
    page: TieZhiChildPage,
    entity: StickerEntity
) {
    page.showLoading()
    runCatching {
        //下载贴图
        RetrofitUtils.getRetrofitStringBuilder(Constants.BASE_URL)
            .build().create(BaseUrlService::class.java)
            .getUrl(Constants.STICKER_URL + entity.img).use { responseBody ->
                val drawable = Drawable.createFromStream(
                    responseBody.byteStream(), entity.idx.toString()
                )
                val sticker = DrawableSticker(drawable)
                page.stopLoading()
                EventBus.getDefault().post(StickerEvent(sticker))
            }
    }.onFailure {
        TipDialog.show(
            "图片保存错误!", WaitDialog.TYPE.ERROR
        )
    }
}
