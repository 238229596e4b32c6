/*
 * Checks the media service's audio and video scans under Robolectric. One test puts one file under
 * Music/received and a generated clip under Movies, and expects each scan to list exactly its own
 * file. The other registers a fake media index and expects a file that is both indexed and on disk
 * to come back once, with the index's row id in its URI. The scans are suspend functions, so scan
 * runs them to completion before the assertions read the results.
 */
package com.qihoo.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.qihoo.audio.transformer.AppDriver;
import com.qihoo360.crazyidiom.common.interfaces.IMediaService;
import com.qihoo360.crazyidiom.common.media.MediaDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import norratra.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaServiceTest {

    @Test
    public void audioScanListsAudioFilesAndVideoScanVideoFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File storage = Environment.getExternalStorageDirectory();
        File song = AppDriver.tone(new File(new File(storage, "Music/received"), "song.mp3"), 1);
        File clip = new File(new File(storage, "Movies"), "clip.mp4");
        // ffmpeg does not create missing folders, so Movies must exist before ffmpeg writes the
        // clip.
        clip.getParentFile().mkdirs();
        // A 1 s 64x64 blue frame source plus a 1 s 440 Hz sine, cut by -shortest, gives an mp4
        // with both a video and an audio track.
        AppDriver.run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "color=c=blue:s=64x64:d=1",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=1", "-shortest", clip.getPath());

        IMediaService media = ServiceManager.getInstance().getService(IMediaService.class);
        List<MediaDetail> audio = scan(media, app, true);
        List<MediaDetail> video = scan(media, app, false);
        // List equality means the clip's audio track must not put it in the audio list, and no
        // other file may appear in either list.
        assertEquals(List.of(song.getPath()), paths(audio));
        assertEquals(List.of(clip.getPath()), paths(video));
        assertEquals("song.mp3", audio.get(0).getName());
        assertEquals(song.length(), audio.get(0).getSize());
        assertTrue(video.get(0).getSize() > 0);
    }

    @Test
    public void aFileMediaStoreListsAndTheScanFindsIsListedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File song = AppDriver.tone(new File(new File(Environment.getExternalStorageDirectory(), "Music"), "song.mp3"), 1);
        // query reads this static field, so it must be set before the provider is registered and
        // queried.
        MediaStoreRows.path = song.getPath();
        // MediaStore URIs use the "media" authority, so the service's queries land on
        // MediaStoreRows.
        Robolectric.setupContentProvider(MediaStoreRows.class, "media");

        List<MediaDetail> audio = scan(ServiceManager.getInstance().getService(IMediaService.class), app, true);
        assertEquals(1, audio.size());
        // Only one entry comes back although the song is also on disk, and its URI is built from
        // row id 42, not from the path.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 42), audio.get(0).getUri());
        assertEquals("Music", audio.get(0).getBucketName());
    }

    /** The device's media index, listing one audio file (columns in the order the query asks). */
    public static final class MediaStoreRows extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Values go in by position, and MatrixCursor.addRow throws unless the projection has
            // exactly nine columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("audio")) {
                cursor.addRow(new Object[]{42L, "song.mp3", 1000L, 2000L, new File(path).length(), path, 7L, "Music", 1000L});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    private static List<MediaDetail> scan(IMediaService media, Application app, boolean audio) throws Exception {
        // The lambda passes the coroutine's continuation to the suspend scan. runBlocking holds
        // the test thread until the scan ends and returns the result as Object, hence the cast.
        return (List<MediaDetail>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> audio ? media.scanAudio(app, continuation) : media.scanVideo(app, continuation));
    }

    private static List<String> paths(List<MediaDetail> details) {
        List<String> paths = new ArrayList<>();
        for (MediaDetail detail : details) {
            paths.add(detail.getPath());
        }
        return paths;
    }
}
