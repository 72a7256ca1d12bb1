/*
 * Declares supplying the table from prompt index to sound resource id.
 */
package com.huawei.hwfairy.view.manager.device.voice.prompt;

import android.util.SparseIntArray;

public interface VoiceEngineBase {

    SparseIntArray getSoundResource();
}
