/*
 * Service contract for media processing, where each result is an Integer paired with a String.
 * Only executeSync and buildCommand return directly. The other methods are Kotlin suspend
 * functions seen from Java: they take a Continuation and return either the result or the coroutine
 * suspension marker.
 */
package com.qihoo360.crazyidiom.common.interfaces;

import android.net.Uri;

import norratra.IBaseService;
import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.Pair;

public interface IFFMPEGService extends IBaseService {
    /**
     * Blocks the calling thread until the work finishes, so callers need a thread they can stall.
     */
    Pair<Integer, String> executeSync(String type, String title, String sourcePath, String targetPath);
    Object convertFormat(String srcPath, String dstPath, String targetExt, String extra, Continuation<? super Pair<Integer, String>> continuation);
    /**
     * Takes the same two long bounds and target extension as extractClip, which also takes a
     * recorded title.
     */
    Object trimMedia(String srcPath, String dstPath, long startMs, long endMs, String targetExt, Continuation<? super Pair<Integer, String>> continuation);
    Object mergeAudio(String srcPath, String dstPath, String targetExt, Continuation<? super Pair<Integer, String>> continuation);
    Object probeMedia(Uri uri, Continuation<? super Pair<Integer, String>> continuation);
    Object concatSegments(String srcPath, String dstPath, String targetExt, Continuation<? super Pair<Integer, String>> continuation);
    /**
     * Pairs source and target lists and writes one combined output to outputPath.
     */
    Object mixTracks(List<String> sources, List<String> targets, String outputPath, Continuation<? super Pair<Integer, String>> continuation);
    Object extractClip(String srcPath, String dstPath, long startMs, long endMs, String targetExt, String recordedTitle, Continuation<? super Pair<Integer, String>> continuation);
    /**
     * Cuts the piece [startMs, startMs + endMs) of title into targetExt and returns the command it ran.
     */
    String buildCommand(String title, long startMs, long endMs, String targetExt);
}
