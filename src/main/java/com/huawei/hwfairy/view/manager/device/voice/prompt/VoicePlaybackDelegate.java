/*
 * Declares the playback controls for prompt sounds, plus adding and removing MediaPlayer listeners
 * that run when a sound finishes playing.
 */
package com.huawei.hwfairy.view.manager.device.voice.prompt;

import android.media.MediaPlayer;

public interface VoicePlaybackDelegate {

    void start();

    void play(Object musicHashCode);

    void pause();

    void stop();

    void release();

    void registerVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener);

    void unregisterVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener);

}
