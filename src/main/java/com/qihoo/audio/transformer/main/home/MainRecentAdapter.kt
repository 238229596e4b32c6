/*
 * Holds top-level helpers for the recent-records list. They are a DiffUtil callback, suspend
 * delete and rename routines, and string mappers for titles and menu actions. The delete and
 * rename routines show a toast on the caller's thread, then do their storage work on
 * Dispatchers.IO. deleteData removes the database row and, unless the item's source equals a fixed
 * string, also deletes the file at item.path. toEventName turns a MoreToolEvent title into a short
 * event name.
 */
package com.qihoo.audio.transformer.main.home

import android.content.Context
import androidx.recyclerview.widget.DiffUtil

import norratra.AudioItem
import norratra.FileUtil
import norratra.RecordStore
import norratra.ToastUtil

import com.elraro.database.AudioDatabase
import com.qihoo360.crazyidiom.common.interfaces.ITransformService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private val diffCallback = object : DiffUtil.ItemCallback<AudioItem>() {
    // Identity is the id alone, so an edited item with the same id is rebound in place rather than
    // removed and re-added.
    override fun areItemsTheSame(oldItem: AudioItem, newItem: AudioItem) =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: AudioItem, newItem: AudioItem) =
        oldItem == newItem
}

private suspend fun deleteData(context: Context, item: AudioItem) {
    ToastUtil.show(context, "\u5220\u9664\u6210\u529f")
    withContext(Dispatchers.IO) {
        AudioDatabase.getInstance(context).audioDao().delete(item)
        // Imported records keep their source file on disk
        if (item.source != "\u5bfc\u5165") {
            FileUtil.delete(item.path)
        }
    }
}

private suspend fun rename(context: Context, item: AudioItem) {
    ToastUtil.show(context, "\u91cd\u547d\u540d\u6210\u529f")
    withContext(Dispatchers.IO) {
        RecordStore.save(item)
    }
}

fun translateTitle(title: String): String {
    return ITransformService.translateTitle(title)
}

fun toEventName(titleName: String): String {
    // Unknown titles fall back to "cancel", the same as MORE_NONE; if two events share a title,
    // the first matching branch wins.
    return when (titleName) {
        MoreToolEvent.MORE_CUT.title -> "trim"
        MoreToolEvent.MORE_SPLIT.title -> "split"
        MoreToolEvent.MORE_RENAME.title -> "rename"
        MoreToolEvent.MORE_DELETE.title -> "delete"
        MoreToolEvent.MORE_FORMAT.title -> "audio_convert"
        MoreToolEvent.MORE_SHARE_AUDIO.title -> "voice_share"
        MoreToolEvent.MORE_SHARE_TEXT.title -> "text"
        MoreToolEvent.MORE_TRANSLATE.title -> "translate"
        MoreToolEvent.MORE_NONE.title -> "cancel"
        else -> "cancel"
    }
}
