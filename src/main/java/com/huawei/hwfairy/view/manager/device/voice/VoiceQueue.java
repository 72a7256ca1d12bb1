package com.huawei.hwfairy.view.manager.device.voice;

import android.content.Intent;

import java.util.LinkedList;

/**
 * Prompts waiting to be spoken, as the SPEAK_TYPE of their play intents. It holds at most its
 * capacity; a new prompt pushes out the oldest, so the latest prompts are the ones spoken.
 */
public class VoiceQueue {
    private final int capacity;
    private final LinkedList<Integer> types = new LinkedList<>();

    public VoiceQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void insert(Intent intent) {
        if (types.size() >= capacity) {
            types.removeFirst();
        }
        types.addLast(intent.getIntExtra("SPEAK_TYPE", 255));
    }

    public synchronized int poll() {
        Integer type = types.pollFirst();
        return type == null ? 255 : type;
    }

    public synchronized int size() {
        return types.size();
    }

    public synchronized boolean isEmpty() {
        return types.isEmpty();
    }

    public synchronized void clear() {
        types.clear();
    }
}
