package norratra

import android.media.MediaPlayer

/**
 * Listener of the one player (MediaPlayerEntity, through AudioPlayCenter). The player calls onStart, onPause and
 * onRelease; MediaPlayer calls onCompletion, onError and onInfo. The other members are the same three events under
 * the names callers give them: by default each name hands on to the next, and a pause or an end at last to the
 * stop names, so a listener hears an event under whichever of its names it implements.
 */
interface PlayerListener : MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener {
    fun onStart()

    /** Paused: onPause, onPaused, onPlayPaused, onPlaybackReset, resetPlayingState, then stopped. */
    fun onPause() {
        onPaused()
    }

    fun onPaused() {
        onPlayPaused()
    }

    fun onPlayPaused() {
        onPlaybackReset()
    }

    fun onPlaybackReset() {
        resetPlayingState()
    }

    fun resetPlayingState() {
        onStop()
    }

    /** Released: onRelease, then stopped: onStop, onStopped, onPlayStop, onPlayStopped, onPlaybackStop. */
    fun onRelease() {
        onStop()
    }

    fun onStop() {
        onStopped()
    }

    fun onStopped() {
        onPlayStop()
    }

    fun onPlayStop() {
        onPlayStopped()
    }

    fun onPlayStopped() {
        onPlaybackStop()
    }

    fun onPlaybackStop() {
    }

    /** Ended: onCompletion, onPlayEnd, onPlaybackEnd, then stopped. */
    override fun onCompletion(mp: MediaPlayer) {
        onPlayEnd()
    }

    fun onPlayEnd() {
        onPlaybackEnd()
    }

    fun onPlaybackEnd() {
        onStop()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean = false

    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean = false
}
