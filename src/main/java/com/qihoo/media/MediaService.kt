/*
 * Builds lists of audio or video media details by running a media-store query and a file scan at
 * the same time, then merging the two results. queryDetails maps each cursor row through a row
 * mapper and keeps only rows with a positive size. mergeMedia keeps every queried detail and adds
 * one detail for each scanned path the query lacked. It then orders them all by modification date,
 * newest first, and all of this work runs on the IO dispatcher.
 */
package com.qihoo.media

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor

import norratra.AudioMediaMapper
import norratra.MediaRowMapper
import norratra.MediaScanner
import norratra.VideoRowMapper

import com.qihoo360.crazyidiom.common.interfaces.IMediaService
import com.qihoo360.crazyidiom.common.media.MediaDetail

import java.io.File
import java.util.Comparator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class MediaService : IMediaService {

    private lateinit var context: Context

    // Adds details built from the scanned file paths and sorts the result, newest first.
    private suspend fun mergeMedia(
        context: Context, currentDetails: List<MediaDetail>,
        files: List<File>
    ) = withContext(Dispatchers.IO) {
        val mutableList = currentDetails.toMutableList()
        // Paths are matched by exact string, so a scanned file counts as known only if its
        // absolute path equals a queried path.
        val currentFilePaths = currentDetails.map { it.path }.toSet()
        // Only paths the query did not already list are built, each once.
        files
            .map { it.absolutePath }
            .subtract(currentFilePaths)
            .map { MediaScanner.buildDetail(context, it) }
            .let(mutableList::addAll)
        // A list of zero or one element is already in order, so the sort is skipped.
        if (mutableList.size > 1) {
            mutableList.sortWith(DateDescComparator())
        }
        mutableList
    }


    /**
     * This silences lint's Recycle check, since the cursor is closed in the finally block on every
     * path.
     */
    @SuppressLint("Recycle")
    suspend fun queryDetails(
        context: Context,
        rowMapper: MediaRowMapper
    ): MutableList<MediaDetail> =
        withContext(Dispatchers.IO) {
            val details = mutableListOf<MediaDetail>()
            var cursor: Cursor? = null
            try {
                cursor = context.applicationContext.contentResolver.query(
                    rowMapper.getContentUri(),
                    rowMapper.projection(),
                    rowMapper.selection,
                    rowMapper.selectionArgs,
                    rowMapper.sortOrder
                )
                cursor?.let {
                    while (it.moveToNext()) {
                        val detail = rowMapper.fromCursor(it)
                        // Rows reporting a size of zero or less are dropped.
                        if (detail.size > 0L) {
                            details.add(detail)
                        }
                    }
                }
            } catch (t: Throwable) {
                // Any failure, even one partway through the rows, is only printed, and the rows
                // collected so far are still returned.
                t.printStackTrace()
            } finally {
                cursor?.close()
            }
            details
        }

    override suspend fun scanAudio(context: Context) = withContext(Dispatchers.IO) {
        // Both tasks start as children of this scope, so the query and the scan overlap; if either
        // fails, awaitAll throws and the merge does not run.
        val deferList = listOf(
            async { queryDetails(context, AudioMediaMapper()) },
            async { MediaScanner.scanAudio() }
        )
        val results = deferList.awaitAll()
        // awaitAll keeps the list's order, so index 0 holds the query result and index 1 holds the
        // scanned files.
        val currentDetails = results[0] as List<MediaDetail>
        val files = results[1] as List<File>
        return@withContext mergeMedia(context, currentDetails, files)
    }

    override suspend fun scanVideo(context: Context) = withContext(Dispatchers.IO) {
        val deferList = listOf(
            async { queryDetails(context, VideoRowMapper()) },
            async { MediaScanner.scanVideo() }
        )
        val results = deferList.awaitAll()
        val currentDetails = results[0] as List<MediaDetail>
        val files = results[1] as List<File>
        return@withContext mergeMedia(context, currentDetails, files)
    }

    override fun setContext(context: Context) {
        // Reading context before this call throws UninitializedPropertyAccessException.
        this.context = context
    }

    private class DateDescComparator : Comparator<MediaDetail> {
        override fun compare(o1: MediaDetail, o2: MediaDetail): Int {
            // Negating both dates reverses the natural order: for dates 9 and 5, compareValues(-9,
            // -5) is negative, so 9 sorts first.
            return compareValues(-o1.dateModify, -o2.dateModify)
        }
    }


}
