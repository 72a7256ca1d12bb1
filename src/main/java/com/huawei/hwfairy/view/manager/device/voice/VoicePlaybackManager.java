/*
 * Plays a list of sound indexes one at a time, each through a new MediaPlayer made from the raw
 * resource that soundResource maps it to. play replaces whatever is queued or playing. Each
 * sound's completion callback releases its player and starts the next, and after the last one the
 * registered listeners are told. mediaPlayer is the current player, or null between sounds and
 * after stop.
 */
package com.huawei.hwfairy.view.manager.device.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.SparseIntArray;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.view.manager.device.voice.prompt.VoicePlaybackDelegate;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Plays a prompt: the list of sound indexes an engine built, one sound after another, each index
 * mapped to its raw resource by the engine's sound table.
 */
public class VoicePlaybackManager implements VoicePlaybackDelegate {
    private static final String TAG = "VoicePlaybackManager";

    private final Context context;
    private final SparseIntArray soundResource;
    private final LinkedList<Integer> queue = new LinkedList<>();
    private final List<MediaPlayer.OnCompletionListener> completionListeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;

    public VoicePlaybackManager(Context context, SparseIntArray soundResource) {
        this.context = context.getApplicationContext();
        this.soundResource = soundResource;
    }

    @Override
    public void start() {
        // Only resumes a paused current sound. With no player it does nothing, so it cannot
        // restart a finished prompt.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    public void play(Object musicHashCode) {
        // Stopping first drops the old queue and player, so a new prompt replaces the old one
        // rather than joining it. An argument that is not a List, and items that are not Integers,
        // are ignored.
        stop();
        if (musicHashCode instanceof List) {
            for (Object index : (List<?>) musicHashCode) {
                if (index instanceof Integer) {
                    queue.add((Integer) index);
                }
            }
        }
        playNext();
    }

    private void playNext() {
        Integer index = queue.poll();
        if (index == null) {
            return;
        }
        // An unmapped index gives 0, and MediaPlayer.create gives null on failure. Both are logged
        // and skipped: for [3, 99, 5] with 99 unmapped, 3 and then 5 play. If nothing plays, no
        // listener is told.
        int resId = soundResource.get(index);
        mediaPlayer = resId == 0 ? null : MediaPlayer.create(context, resId);
        if (mediaPlayer == null) {
            Logger.warn(TAG, "no sound for index " + index);
            playNext();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
                mediaPlayer = null;
                // Listeners are told only after the last sound and receive the already released
                // player. Looping over a copy lets a listener unregister itself during the call.
                if (queue.isEmpty()) {
                    for (MediaPlayer.OnCompletionListener listener : new ArrayList<>(completionListeners)) {
                        listener.onCompletion(player);
                    }
                } else {
                    playNext();
                }
            }
        });
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        queue.clear();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void release() {
        stop();
        completionListeners.clear();
    }

    @Override
    public void registerVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (!completionListeners.contains(listener)) {
            completionListeners.add(listener);
        }
    }

    @Override
    public void unregisterVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListeners.remove(listener);
    }
}
