/*
 * Wraps at most one MediaPlayer at a time. load releases the previous player, prepares the new
 * file asynchronously and reports its lifecycle through the Listener. The prepared flag gates
 * seekTo, resume, pause and isPlaying, so none of them touches a player that isn't ready yet. Only
 * the prepared callback sets that flag; errors and release clear it.
 */
package norratra;

import android.media.MediaPlayer;

/**
 * The text-to-speech page's preview player. load prepares a file; once ready it starts at once
 * (autoPlay) or tells the listener onPlayResumed. A finished seek is told as onPlayContinued.
 * resume starts playback (onPlayStarted), pause stops it (onPlayPaused).
 */
public class AudioPlayer {
    private MediaPlayer player;
    /**
     * Calls made before the prepared callback are dropped, not queued.
     */
    private boolean prepared;
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load(String path, boolean autoPlay) {
        // Releasing first resets prepared, so the new file can't be seeked or started until it
        // reports ready.
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (autoPlay) {
                // resume sends onPlayStarted, so autoPlay reports started instead of resumed.
                resume();
            } else if (listener != null) {
                listener.onPlayResumed();
            }
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            if (listener != null) {
                listener.onPlayContinued();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (listener != null) {
                listener.onPlayEnded();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            if (listener != null) {
                listener.onPlayError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and send onPlayEnded.
            return true;
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            prepared = false;
            if (listener != null) {
                listener.onPlayError();
            }
        }
    }

    public void seekTo(int ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
        }
    }

    public void resume() {
        // The isPlaying check keeps a repeated resume from sending onPlayStarted twice.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            if (listener != null) {
                listener.onPlayStarted();
            }
        }
    }

    public void pause() {
        if (player != null && prepared) {
            if (player.isPlaying()) {
                player.pause();
            }
            // onPlayPaused is sent even when the player was already paused, as long as it is
            // prepared.
            if (listener != null) {
                listener.onPlayPaused();
            }
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            // With the field null, every call but load and setListener does nothing until the next
            // load.
            player = null;
        }
        prepared = false;
    }

    public interface Listener {
        void onPlayStarted();

        void onPlayEnded();

        void onPlayPaused();

        void onPlayResumed();

        void onPlayError();

        void onPlayContinued();

        void onPlayStopped();

        /**
         * What an end or an error does unless a listener says otherwise: playback has stopped.
         */
        final class DefaultImpls {
            private DefaultImpls() {
            }

            public static void onPlayEnded(Listener listener) {
                listener.onPlayStopped();
            }

            public static void onPlayError(Listener listener) {
                listener.onPlayStopped();
            }
        }
    }
}
