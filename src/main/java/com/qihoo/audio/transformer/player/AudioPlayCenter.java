/*
 * Plays audio through one shared player. playAudio replaces the current player, ties its release
 * to the caller's lifecycle pausing, and starts it at a given position. The other static methods
 * forward position, state, pause, seek and speed calls to whichever player is current. Until
 * playAudio or play has run, the forwarding methods do nothing or return their defaults.
 */
package com.qihoo.audio.transformer.player;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import norratra.MediaPlayerEntity;
import norratra.LifecycleDefaults;
import norratra.NullChecks;
import norratra.PlayerListener;
import norratra.ThreadUtils;

/**
 * Holds one MediaPlayerEntity in a static field shared by all callers. Each method acts on whichever
 * player is current; with none, it does nothing or returns 0 or false.
 */
public final class AudioPlayCenter {
    /**
     * Set by playAudio and setPlayer, and cleared by stop and by the pause observer. It is null
     * between a stop or lifecycle pause and the next playAudio.
     */
    private static MediaPlayerEntity player;
    public static final AudioPlayCenter INSTANCE = new AudioPlayCenter();
    /**
     * Same object as INSTANCE. All behaviour is in static methods, so neither reference adds
     * state.
     */
    public static final AudioPlayCenter Companion = INSTANCE;

    public static final MediaPlayerEntity getPlayer() {
        return player;
    }

    public static final void setPlayer(MediaPlayerEntity audioPlayer) {
        player = audioPlayer;
    }

    // Releases the current player once the given lifecycle is paused
    private static final void observeLifecycle(Lifecycle lifecycle) {
        // With a null lifecycle no observer is added, so nothing releases this player when a pause
        // happens.
        if (lifecycle != null) {
            // Every call adds a new observer and none is ever removed. A pause releases whatever
            // player is current at that moment, not necessarily the one created with this
            // observer. With several observers on one lifecycle, the first releases and clears the
            // player, and the rest then find null.
            lifecycle.addObserver(new DefaultLifecycleObserver() {
                public void onCreate(LifecycleOwner owner) {
                    LifecycleDefaults.onCreate(this, owner);
                }

                public void onResume(LifecycleOwner owner) {
                    LifecycleDefaults.onResume(this, owner);
                }

                public void onPause(LifecycleOwner owner) {
                    NullChecks.checkParameter(owner, "owner");
                    MediaPlayerEntity audioPlayer = AudioPlayCenter.getPlayer();
                    if (audioPlayer != null) {
                        audioPlayer.release();
                    }
                    // Clearing after release keeps later calls from reaching a released player;
                    // they then do nothing or return 0 or false.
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

    public static int getCurrentPosition() {
        MediaPlayerEntity audioPlayer = player;
        return audioPlayer != null ? audioPlayer.getPosition() : 0;
    }

    public static boolean isPlaying() {
        MediaPlayerEntity audioPlayer = player;
        return audioPlayer != null ? audioPlayer.isPlaying() : false;
    }

    public static void pause() {
        MediaPlayerEntity audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    public static void playAudio(Context context, Uri uri, Lifecycle lifecycle, int progressInSeconds, PlayerListener listener) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(uri, "uri");
        NullChecks.checkParameter(listener, "listener");
        MediaPlayerEntity curPlayer = player;
        // Only a player that is playing is released here. A paused or finished player is replaced
        // without being released.
        if (curPlayer != null && curPlayer.isPlaying()) {
            curPlayer.release();
            player = null;
        }
        AudioPlayCenter audioPlayCenter = INSTANCE;
        // The field is replaced before the observer is registered, so a later pause finds this new
        // player.
        player = MediaPlayerEntity.Companion.create(context, uri, listener);
        // Lifecycle.addObserver must be called on the main thread. Off that thread, registration
        // is posted to the UI thread, so the player may start before its observer exists.
        if (ThreadUtils.isMainThread()) {
            audioPlayCenter.observeLifecycle(lifecycle);
        } else {
            ThreadUtils.runOnUiThread(() -> {
                AudioPlayCenter.observeLifecycle(lifecycle);
            });
        }
        // Rereads the shared field instead of keeping create's result. If the field is null, start
        // is skipped.
        MediaPlayerEntity audioPlayer = INSTANCE.getPlayer();
        if (audioPlayer != null) {
            audioPlayer.start(progressInSeconds);
        }
    }

    /**
     * Same as playAudio with a start position of 0.
     */
    public static void play(Context context, Uri uri, Lifecycle lifecycle, PlayerListener listener) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(uri, "uri");
        NullChecks.checkParameter(listener, "listener");
        playAudio(context, uri, lifecycle, 0, listener);
    }

    public static void seekTo(int progressInSeconds) {
        MediaPlayerEntity audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.seekTo(progressInSeconds);
        }
    }

    public static void setSpeed(float speed) {
        MediaPlayerEntity audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.setPlaySpeed(speed);
        }
    }

    /**
     * Pauses without releasing and drops the reference. After this the player can no longer be
     * reached through this class, and the pause observer will not release it.
     */
    public static void stop() {
        MediaPlayerEntity audioPlayer = player;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        player = null;
    }

    private AudioPlayCenter() {
    }
}
