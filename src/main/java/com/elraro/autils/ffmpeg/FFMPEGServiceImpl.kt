package com.elraro.autils.ffmpeg

import android.net.Uri
import com.qihoo360.crazyidiom.common.interfaces.IFFMPEGService
import java.io.File
import java.util.Locale
import kotlin.Pair
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import norratra.FfmpegCommands

/**
 * The ffmpeg service (route "/ffmpeg/FFMPEDGService"). Each job runs one ffmpeg command through FfmpegCommands and
 * gives back (0, output path) or (ffmpeg's return code, the end of its log). The second argument of a job is the
 * source's extension: "pcm" means raw 16 kHz mono 16-bit little-endian PCM.
 */
class FFMPEGServiceImpl : IFFMPEGService {

    override fun executeSync(srcPath: String, srcExt: String, dstPath: String, dstExt: String): Pair<Int, String> =
        run(input(srcPath, srcExt) + output(dstPath, dstExt), dstPath)

    override suspend fun convertFormat(srcPath: String, srcExt: String, dstPath: String, dstExt: String): Pair<Int, String> =
        withContext(Dispatchers.IO) { executeSync(srcPath, srcExt, dstPath, dstExt) }

    /** Cuts durationMs from startMs on. */
    override suspend fun trimMedia(srcPath: String, srcExt: String, startMs: Long, durationMs: Long, dstPath: String): Pair<Int, String> =
        withContext(Dispatchers.IO) { cut(srcPath, srcExt, startMs, durationMs, dstPath) }

    /** Extracts the audio of a video as mp3. */
    override suspend fun mergeAudio(srcPath: String, srcExt: String, dstPath: String): Pair<Int, String> =
        withContext(Dispatchers.IO) { run(input(srcPath, srcExt) + output(dstPath), dstPath) }

    /** Gives (0, duration in ms) of a file Uri. */
    override suspend fun probeMedia(uri: Uri): Pair<Int, String> = withContext(Dispatchers.IO) {
        val path = if (uri.scheme == null || uri.scheme == "file") uri.path else null
        if (path == null) {
            Pair(1, "not a file: $uri")
        } else {
            val session = FfmpegCommands.executeArguments(arrayOf("-hide_banner", "-i", path))
            // ffmpeg ends with an error here, as no output is named, but it has printed the input's duration.
            val duration = session.allLogs.map { it.message }
                .firstNotNullOfOrNull { DURATION.find(it) }?.destructured
            if (duration == null) {
                Pair(1, log(session))
            } else {
                val (h, m, s) = duration
                Pair(0, ((h.toLong() * 3600 + m.toLong() * 60) * 1000 + (s.toDouble() * 1000).toLong()).toString())
            }
        }
    }

    /** Reduces the noise of a file (ffmpeg's FFT denoiser). */
    override suspend fun concatSegments(srcPath: String, srcExt: String, dstPath: String): Pair<Int, String> =
        withContext(Dispatchers.IO) {
            run(input(srcPath, srcExt) + listOf("-af", "afftdn") + output(dstPath), dstPath)
        }

    /** Joins the sources one after another, in list order. */
    override suspend fun mixTracks(sources: List<String>, srcExts: List<String>, outputPath: String): Pair<Int, String> =
        withContext(Dispatchers.IO) {
            val inputs = sources.indices.flatMap { input(sources[it], srcExts.getOrElse(it) { "" }) }
            val filter = sources.indices.joinToString(";", postfix = ";") {
                "[$it:a]aresample=44100,aformat=channel_layouts=stereo[a$it]"
            } + sources.indices.joinToString("") { "[a$it]" } + "concat=n=${sources.size}:v=0:a=1[out]"
            run(inputs + listOf("-filter_complex", filter, "-map", "[out]") + output(outputPath), outputPath)
        }

    /** Splits at splitMs: [0, splitMs) into firstPath, [splitMs, totalMs) into secondPath. */
    override suspend fun extractClip(
        srcPath: String, srcExt: String, splitMs: Long, totalMs: Long, firstPath: String, secondPath: String
    ): Pair<Int, String> = withContext(Dispatchers.IO) {
        val first = cut(srcPath, srcExt, 0, splitMs, firstPath)
        if (first.first != 0) first else cut(srcPath, srcExt, splitMs, totalMs - splitMs, secondPath)
    }

    /** Cuts the chunk [startMs, startMs + lengthMs) of srcPath into chunkPath and returns the command it ran. */
    override fun buildCommand(srcPath: String, startMs: Long, lengthMs: Long, chunkPath: String): String {
        val arguments = range(startMs, lengthMs) + input(srcPath, "") + output(chunkPath)
        run(arguments, chunkPath)
        return (ARGUMENTS + arguments).joinToString(" ")
    }

    private fun cut(srcPath: String, srcExt: String, startMs: Long, lengthMs: Long, dstPath: String) =
        run(range(startMs, lengthMs) + input(srcPath, srcExt) + output(dstPath), dstPath)

    private fun range(startMs: Long, lengthMs: Long) = listOf("-ss", seconds(startMs), "-t", seconds(lengthMs))

    private fun input(path: String, ext: String) =
        if (ext.equals("pcm", true)) listOf("-f", "s16le", "-ar", "16000", "-ac", "1", "-i", path)
        else listOf("-i", path)

    /** Drops video; the output format follows the extension (AMR: 8 kHz mono, PCM: raw 16 kHz mono). */
    private fun output(path: String, ext: String = File(path).extension) = when (ext.lowercase(Locale.ROOT)) {
        "amr" -> listOf("-vn", "-ar", "8000", "-ac", "1", path)
        "pcm" -> listOf("-vn", "-f", "s16le", "-ar", "16000", "-ac", "1", path)
        else -> listOf("-vn", path)
    }

    private fun run(arguments: List<String>, dstPath: String): Pair<Int, String> {
        File(dstPath).parentFile?.mkdirs()
        val session = FfmpegCommands.executeArguments((ARGUMENTS + arguments).toTypedArray())
        val returnCode = session.returnCode ?: 1
        return if (returnCode == 0) Pair(0, dstPath) else Pair(returnCode, log(session))
    }

    private fun log(session: norratra.FfmpegSession) =
        session.allLogs.takeLast(5).joinToString("") { it.message }

    private fun seconds(ms: Long) = String.format(Locale.ROOT, "%.3f", ms / 1000.0)

    private companion object {
        val ARGUMENTS = listOf("-hide_banner", "-y")
        val DURATION = Regex("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)")
    }
}
