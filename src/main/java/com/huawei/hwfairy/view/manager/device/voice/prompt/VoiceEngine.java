/*
 * Declares building the content to play for a numeric prompt type.
 */
package com.huawei.hwfairy.view.manager.device.voice.prompt;

public interface VoiceEngine {
    Object constructContent(int type);
}
