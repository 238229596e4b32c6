/*
 * Wraps an Android MediaPlayer together with a PlayerListener, forwarding playback calls and
 * reporting pause, start and release to the listener. Companion.create builds the player from a
 * Context and Uri and registers the listener for error, completion and info events. After release
 * the wrapped player is stopped and released, so no other method should be called on this entity
 * afterwards.
 */
package norratra;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 自用MediaPlayer的实体对象
 */
public final class MediaPlayerEntity {

  
    public  static final Companion Companion = (new Companion((DefaultConstructorMarker)null));

    private final MediaPlayer player;

    private final PlayerListener listener;

    public final int getPosition() {
        return player.getCurrentPosition();
    }

    public final boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * Pauses first and then notifies the listener, so onPause runs with the player already paused.
     */
    public final void pause() {
        player.pause();
        listener.onPause();
    }

    /**
     * Swallows any exception from seekTo, so a failed seek is silently ignored, unlike the seek
     * inside start, which can throw.
     */
    public final void seekTo(int mills) {
        try {
            player.seekTo(mills);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * PlaybackParams needs API level 23. Below that level, or if reading or applying the params
     * throws, the method logs the outcome and returns false.
     */
    public final boolean setPlaySpeed(float speed) {
        if (Build.VERSION.SDK_INT >= 23) {
            boolean result;
            try {
                PlaybackParams playbackParams = player.getPlaybackParams();
                Intrinsics.checkNotNullExpressionValue((Object)playbackParams, "mediaPlayer.playbackParams");
                playbackParams.setSpeed(speed);
                player.setPlaybackParams(playbackParams);
                Logger.log("MediaPlayerEntity", "setPlaySpeed: true");
                result = true;
            } catch (Exception e) {
                Logger.logError("MediaPlayerEntity", "setPlaySpeed: ", (Throwable)e);
                result = false;
            }

            return result;
        } else {
            Logger.log("MediaPlayerEntity", "setPlaySpeed: 不支持");
            return false;
        }
    }

    /**
     * A value of 0 skips the seek, so start(0) plays from the current position while start(5000)
     * first seeks to 5000 ms.
     */
    public final void start(int scrollProgress) {
        if (scrollProgress != 0) {
            player.seekTo(scrollProgress);
        }

        player.start();
        listener.onStart();
    }

    /**
     * The listener is told before stop and release, while the player is still valid.
     */
    public final void release() {
        listener.onRelease();
        player.stop();
        player.release();
       
    }

   

    public MediaPlayerEntity(MediaPlayer mediaPlayer, PlayerListener listener) {
        super();
        Intrinsics.checkNotNullParameter((Object)mediaPlayer, "mediaPlayer");
        Intrinsics.checkNotNullParameter((Object)listener, "listener");
        this.player = mediaPlayer;
        this.listener = listener;
    }

   
    public static final class Companion {

        /**
         * Returns null when MediaPlayer.create returns null, so callers must check the result.
         */
        public final MediaPlayerEntity create(Context context, Uri uri, PlayerListener listener) {
            Intrinsics.checkNotNullParameter((Object)context, "context");
            Intrinsics.checkNotNullParameter((Object)uri, "uri");
            Intrinsics.checkNotNullParameter((Object)listener, "listener");
            MediaPlayer player = MediaPlayer.create(context, uri);
            MediaPlayerEntity entity;
            if (player == null) {
                entity = null;
            } else {
                player.setOnErrorListener(listener);
                player.setOnCompletionListener(listener);
                player.setOnInfoListener(listener);
                entity = new MediaPlayerEntity(player, listener);
            }

            return entity;
        }

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
