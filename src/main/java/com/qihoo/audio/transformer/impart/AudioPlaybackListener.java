/*
 * Keeps a row's checkbox in step with playback: when the player reports a pause or stop, this
 * listener unchecks the box, which fires the checkbox's own change listener if one is set.
 * Completion, error and info callbacks fall back to the interface's default implementations.
 * onStart does nothing, because the box is already checked when playback begins.
 */
package com.qihoo.audio.transformer.impart;

import android.media.MediaPlayer;
import android.widget.CheckBox;

import norratra.AudioPlayListener;

public final class AudioPlaybackListener implements AudioPlayListener {
    /**
     * This is the checkbox of the row that started playback, and it is the view that gets
     * unchecked.
     */
    final CheckBox checkBox;

    /**
     * Package-private, so only classes in this package, such as the adapter, can create one.
     */
    AudioPlaybackListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override // norratra.AudioPlayListener
    public void onPause() {
        this.checkBox.setChecked(false);
    }

    @Override // norratra.AudioPlayListener
    public void onStop() {
        this.checkBox.setChecked(false);
    }

    @Override // norratra.AudioPlayListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Completion is handled by the interface default, so this class adds no behavior of its
        // own when playback finishes.
        AudioPlayListener.DefaultImpls.onCompletion(this, mediaPlayer);
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        // The returned value comes straight from the interface default; by the MediaPlayer
        // contract, it tells the player whether the error was handled.
        return AudioPlayListener.DefaultImpls.onError(this, mediaPlayer, i, i2);
    }

    @Override // android.media.MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        return AudioPlayListener.DefaultImpls.onInfo(this, mediaPlayer, i, i2);
    }

    @Override // norratra.AudioPlayListener
    public void onStart() {
    }
}
