package com.huawei.hwfairy.view.manager.device.voice.constructor;

import android.media.MediaPlayer;

/**
 * 播放声音引擎接口
 */
public interface IVoiceEngine {
    /**
     * 开始播放音频
     *
     * @param data   音频数据
     * @param isSync 当前播放是否同步
     */
    void playVoice(Object data, boolean isSync);

    /**
     * 停止播放
     */
    void stopVoice();

    /**
     * 暂停音频播放
     */
    void pauseVoice();

    /**
     * 恢复播放
     */
    void reStartVoice();

    /**
     * 注册播放播放完成接口
     *
     * @param OnCompletionListener 播放完成的回调接口
     */
    void registerVoicePlayCompletionListener(MediaPlayer.OnCompletionListener OnCompletionListener);

    /**
     * 注销播放播放完成接口
     *
     * @param OnCompletionListener 播放完成的回调接口
     */
    void unregisterVoicePlayCompletionListener(MediaPlayer.OnCompletionListener OnCompletionListener);

    /**
     * 获取当前是否在进行音频的播放
     *
     * @return 是否在播放
     */
    boolean isPlaying();

    /**
     * 销毁音频引擎
     */
    void destroy();

}
