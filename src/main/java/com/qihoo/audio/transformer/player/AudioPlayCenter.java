package com.qihoo.audio.transformer.player;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import norratra.AudioPlayer;
import norratra.LifecycleDefaults;
import norratra.NullChecks;
import norratra.PlayerListener;
import norratra.ThreadUtils;

/**
 * Holds one AudioPlayer in a static field shared by all callers. Each method acts on whichever
 * player is current; with none, it does nothing or returns 0 or false.
 */
public final class AudioPlayCenter {
    private static AudioPlayer player;
    public static final AudioPlayCenter INSTANCE = new AudioPlayCenter();

    public static final AudioPlayer getPlayer() {
        return player;
    }

    public static final void setPlayer(AudioPlayer audioPlayer) {
        player = audioPlayer;
    }

    // Releases the current player once the given lifecycle is paused
    private static final void observeLifecycle(Lifecycle $this$observeLifecycle) {
        // A null lifecycle adds no observer, so that player is not released on pause. Each call
        // adds a new observer that is never removed. A pause of any observed lifecycle releases
        // the player current at that moment, not necessarily the one created with it.
        if ($this$observeLifecycle != null) {
            $this$observeLifecycle.addObserver(new DefaultLifecycleObserver() {
                public void onCreate(LifecycleOwner owner) {
                    LifecycleDefaults.onCreate(this, owner);
                }

                public void onResume(LifecycleOwner owner) {
                    LifecycleDefaults.onResume(this, owner);
                }

                public void onPause(LifecycleOwner owner) {
                    NullChecks.checkParameter(owner, "owner");
                    AudioPlayer audioPlayer = AudioPlayCenter.getPlayer();
                    if (audioPlayer != null) {
                        audioPlayer.release();
                    }
                    AudioPlayCenter.setPlayer(null);
                }

                public void onStart(LifecycleOwner owner) {
                    LifecycleDefaults.onStart(this, owner);
                }

                public void onStop(LifecycleOwner owner) {
                    LifecycleDefaults.onStop(this, owner);
                }

                public void onDestroy(LifecycleOwner owner) {
                    LifecycleDefaults.onDestroy(this, owner);
                }
            });
        }
    }

    public final int getCurrentPosition() {
        AudioPlayer audioPlayer = player;
        return audioPlayer != null ? audioPlayer.getCurrentPosition() : 0;
    }

    public final boolean isPlaying() {
        AudioPlayer audioPlayer = player;
        return audioPlayer != null ? audioPlayer.isPlaying() : false;
    }

    public final void pause() {
        AudioPlayer audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public final void playAudio(Context context, Uri uri, Lifecycle lifecycle, int progressInSeconds, PlayerListener listener) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(uri, "uri");
        NullChecks.checkParameter(listener, "listener");
        AudioPlayer curPlayer = player;
        if (curPlayer != null && curPlayer.isPlaying()) {
            curPlayer.release();
            player = null;
        }
        AudioPlayCenter audioPlayCenter = INSTANCE;
        player = AudioPlayer.Companion.create(context, uri, listener);
        // addObserver on an androidx Lifecycle must run on the main thread. Off it, registration
        // is posted and happens only after playback below has started.
        if (ThreadUtils.isMainThread()) {
            audioPlayCenter.observeLifecycle(lifecycle);
        } else {
            ThreadUtils.runOnUiThread(() -> {
                AudioPlayCenter.observeLifecycle(lifecycle);
            });
        }
        // create's result was stored in the field, so it is read back here. Playback starts only
        // if a player exists.
        AudioPlayer audioPlayer = INSTANCE.getPlayer();
        if (audioPlayer != null) {
            audioPlayer.play(progressInSeconds);
        }
    }

    public final void play(Context context, Uri uri, Lifecycle lifecycle, PlayerListener listener) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(uri, "uri");
        NullChecks.checkParameter(listener, "listener");
        // Always starts from position 0.
        playAudio(context, uri, lifecycle, 0, listener);
    }

    public final void seekTo(int progressInSeconds) {
        AudioPlayer audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.seekTo(progressInSeconds);
        }
    }

    public final void setSpeed(float speed) {
        AudioPlayer audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.setSpeed(speed);
        }
    }

    /**
     * The player is paused and dropped. Afterwards the position reads 0, isPlaying is false, and
     * seekTo and setSpeed do nothing until the next playAudio.
     */
    public final void stop() {
        AudioPlayer audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        player = null;
    }

    private AudioPlayCenter() {
    }
}
