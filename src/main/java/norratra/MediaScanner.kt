/*
 * Walks directory trees under the given roots up to a depth limit and collects every file or
 * folder the accept filter passes. beginScan scans all roots at once on the IO dispatcher and
 * joins their results in root order. Each root uses either one sequential tree walk or a recursive
 * listing that starts a child coroutine for each non-empty subfolder. The companion runs one such
 * scan of external storage with an audio or video filter and builds a MediaDetail from a path.
 */
package norratra

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.qihoo360.crazyidiom.common.media.MediaDetail
import java.io.File
import java.io.FilenameFilter

class MediaScanner(private val maxDepth: Int, private val roots: List<File>) {

    /**
     * Scans of the shared storage for media files that MediaStore may not list (files other apps
     * received), and the MediaDetail of one such file.
     */
    companion object {
        private const val SCAN_DEPTH = 8

        /**
         * Depth 8 is not below 5, so each root goes through walkScan; the filter is set before
         * beginScan so accepts sees it.
         */
        private suspend fun scan(filter: MediaFileFilter): List<File> =
            MediaScanner(SCAN_DEPTH, listOf(Environment.getExternalStorageDirectory()))
                .apply { setAcceptFilter(filter.createFilter()) }
                .beginScan()

        suspend fun scanAudio(): List<File> = scan(MediaFileFilter().withAudioExtensions())

        suspend fun scanVideo(): List<File> = scan(MediaFileFilter().withVideoExtensions())

        fun buildDetail(context: Context, path: String): MediaDetail {
            val file = File(path)
            val parent = file.parentFile
            // Both ids are path hash codes widened to Long, so different paths can share one; both
            // time fields are lastModified in seconds, e.g. 1500 ms gives 1. With no parent, the
            // hash and name of an empty string are used.
            return MediaDetail(
                path.hashCode().toLong(),
                Uri.fromFile(file),
                file.name,
                file.lastModified() / 1000,
                file.lastModified() / 1000,
                file.length(),
                path,
                (parent?.path ?: "").hashCode().toLong(),
                parent?.name ?: "",
                TransformHelper.getDuration(path),
                FileNameUtils.getType(file.name)
            )
        }
    }

    /**
     * A null filter passes everything: accepts returns true and listFiles(null) lists all entries.
     */
    private var acceptFilter: FilenameFilter? = null
    private var listFilter: FilenameFilter? = null


    suspend fun beginScan() = coroutineScope {
        withContext(Dispatchers.IO) {
            val deferred = roots.map { async { scanRoot(it) } }
            deferred.awaitAll().flatten()
        }
    }

    private suspend fun scanRoot(root: File): List<File> = coroutineScope {
        // Both paths reach maxDepth levels below the root, but File.walk also yields the root
        // itself while walkScan only yields entries beneath it.
        if (maxDepth < 5) {
            // shallow depths use a single sequential walk
            singleWalkScan(maxDepth, root)
        } else {
            // deeper depths scan sub folders in parallel
            walkScan(maxDepth, root).reversed()
        }
    }
    private fun accepts(file: File): Boolean =
        acceptFilter?.accept(file, file.name) ?: true

    private fun listFilteredFiles(dir: File): Array<File>? =
        dir.listFiles(listFilter)

    fun setAcceptFilter(filter: FilenameFilter) {
        acceptFilter = filter
    }

    private suspend fun singleWalkScan(maxDepth: Int, root: File): List<File> = coroutineScope {
        withContext(Dispatchers.IO) {
            root.walk()
                .maxDepth(maxDepth)
                .filter { it.exists() && (listFilter?.accept(it, it.name) ?: true) }
                .filter { it.exists() && accepts(it) }
                .toList()
        }
    }

    private suspend fun walkScan(maxDepth: Int, root: File): List<File> = coroutineScope {
        val result = ArrayList<File>()
        withContext(Dispatchers.IO) {
            val async = ArrayList<Deferred<List<File>>>()
            if (root.exists() && root.isDirectory) {
                // The root must be an existing directory, otherwise this level adds nothing.
                root.listFiles()?.filter {
                    it.exists()
                }?.forEach { f ->
                    if (f.exists() && accepts(f)) result += f
                    if (f.exists() && f.isDirectory && maxDepth > 1) {
                        // A folder whose listing is empty or null is not entered, though it was
                        // already added above if accepted.
                        if (listFilteredFiles(f).isNullOrEmpty()) {
                            // ignore empty folder
                            return@forEach
                        }
                        // Each subfolder gets its own coroutine with one less depth; at depth 1
                        // children are added but not entered.
                        async += async(Dispatchers.IO) {
                            walkScan(maxDepth - 1, f)
                        }
                    }
                }
            }
            // Entries of this level come first, then each subfolder's results in launch order.
            async.awaitAll().forEach { result.addAll(it) }
        }
        result
    }
}
