/*
 * Plays prompt sounds by turning a sound id into content through an engine chosen by locale, then
 * handing that content to a playback delegate. getInstance lazily builds one shared object under a
 * static lock. initialize picks SoundPoolEngine for Chinese locales and MediaPlayerEngine
 * otherwise, then builds the delegate from the engine's sound resource. destroy releases the
 * delegate and clears the shared reference.
 */
package com.huawei.hwfairy.view.manager.device.voice;

import android.content.Context;
import android.media.MediaPlayer;

import com.huawei.fairyapi.util.LocaleUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.view.manager.device.voice.prompt.MediaPlayerEngine;
import com.huawei.hwfairy.view.manager.device.voice.prompt.SoundPoolEngine;
import com.huawei.hwfairy.view.manager.device.voice.prompt.VoiceEngine;
import com.huawei.hwfairy.view.manager.device.voice.prompt.VoiceEngineBase;
import com.huawei.hwfairy.view.manager.device.voice.prompt.VoicePlaybackDelegate;

public class VoicePlayer {

    /**
     * Guards both the creation in getInstance and the clearing in resetInstance, so a reset cannot
     * interleave with a check-then-create.
     */
    private static final Object lock = new Object();

    private VoicePlaybackDelegate player;

   private VoiceEngine engine;

    private static VoicePlayer instance = null;

    public VoicePlayer(Context context) {
        initialize(context);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore the passed
     * context and return the existing object.
     */
    public static VoicePlayer getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                Logger.info("VoicePlayer", "getInstance() new VoicePlayer");
                instance = new VoicePlayer(context);
            }
            Logger.debug("VoicePlayer", "getInstance() SoundPoolVoiceEng = ", instance.toString());
            return instance;
        }
    }

    private static void resetInstance() {
        synchronized (lock) {
            instance = null;
        }
    }

    /**
     * The engine translates the sound id, so what an id plays depends on which engine initialize
     * picked; the result is 0 in every case.
     */
    public int play(final int soundId) {
        Logger.info("VoicePlayer", "play() enter");
        player.play(engine.constructContent(soundId));
        return 0;
    }

    public int pause() {
        player.pause();
        return 0;
    }

    /**
     * Resuming maps onto the delegate's start call.
     */
    public int resume() {
        player.start();
        return 0;
    }

    public int stop() {
        Logger.info("VoicePlayer", "stop() enter");
        player.stop();
        return 0;
    }

    public void destroy() {
        Logger.info("VoicePlayer", "destroy() enter");
        player.release();
        // Clearing the shared instance lets the next getInstance call build a new player instead
        // of returning this destroyed one.
        resetInstance();
    }

    private void initialize(Context context) {
        Logger.info("VoicePlayer", "initilize() enter");
        // The engine is chosen only once, when the instance is built; a later locale change takes
        // effect only after destroy.
        if (LocaleUtils.isChinese(context)) {
            engine = new SoundPoolEngine();
        } else {
            engine = new MediaPlayerEngine();
        }
        // Both engine implementations share the base type that supplies the voice data.
        VoiceEngineBase engineBase = (VoiceEngineBase) engine;
        player = new VoicePlaybackManager(context, engineBase.getSoundResource());
    }
    /**
     * Listeners go to the current delegate; an instance built after destroy has a new delegate
     * that does not hold them.
     */
    public void registerVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.registerVoicePlayCompletionListener(listener);
    }
    public void unregisterVoicePlayCompletionListener(MediaPlayer.OnCompletionListener listener) {
        player.unregisterVoicePlayCompletionListener(listener);
    }
}
