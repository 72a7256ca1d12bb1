/*
 * Maps numeric prompt types to voice prompt sounds. constructContent turns a supported type into a
 * one-element list holding that type's prompt index, and returns null for any other type.
 * getSoundResource builds the table from prompt index to raw sound resource id. Both read the
 * private PromptSound enum, so every index constructContent returns is a key in the table
 * getSoundResource builds, and a caller can look the list entries up there to find the sound to
 * play. The class keeps no state between calls.
 */
package com.huawei.hwfairy.view.manager.device.voice.prompt;

import android.util.SparseIntArray;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerEngine implements VoiceEngineBase, VoiceEngine {
    /**
     * Each case picks the enum constant whose index equals the requested type, so the list always
     * holds the type itself: type 14 yields [14] and type 13 yields [13]. Types with no case, such
     * as 4, 9 or 28, fall to the default branch.
     */
    @Override
    public Object constructContent(int type ) {
        Logger.info("Track_EnglishVoiceConstructor", "constructContent() type : ", type, "   parameter : ");
        // Stays null unless a case matches, so callers must handle a null result for unsupported
        // types.
        List<Integer> content = null;
        switch (type) {
            case 1:
                // Capacity 10 only sizes the backing array; each case adds exactly one element.
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_watch_camera.getIndex());
                break;
            case 2:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_come_closer.getIndex());
                break;
            case 3:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_far_away.getIndex());
                break;
            case 14:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_move_to_left.getIndex());
                break;
            case 13:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_move_to_right.getIndex());
                break;
            case 19:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_sensor_vertical.getIndex());
                break;
            case 20:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_sensor_stable.getIndex());
                break;
            case 21:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_head_up.getIndex());
                break;
            case 22:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_head_down.getIndex());
                break;
            case 23:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_head_turn_left.getIndex());
                break;
            case 24:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_head_turn_right.getIndex());
                break;
            case 8:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_light_insufficient.getIndex());
                break;
            case 12:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_no_face_detect.getIndex());
                break;
            case 17:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.auto_take_timer.getIndex());
                break;
            case 18:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.shutter_sound.getIndex());
                break;
            case 11:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_pick_up_glasses.getIndex());
                break;
            case 25:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_first_use_tips.getIndex());
                break;
            case 27:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_close_eyes.getIndex());
                break;
            case 26:
                content = new ArrayList<Integer>(10);
                content.add(PromptSound.girl_take_photo_done.getIndex());
                break;
            // Logs a warning and leaves content null.
            default:
                Logger.warn("default", "default");
        }
        // A new list is built on every call; nothing is cached.
        return content;
    }

    @Override
    public SparseIntArray getSoundResource() {
        // Rebuilt on every call; keys are prompt indices and values are R.raw resource ids.
        SparseIntArray map = new SparseIntArray();
        for (PromptSound item : PromptSound.values()) {
            // All nineteen indices are distinct, so no put overwrites another and the map ends
            // with nineteen entries.
            map.put(item.getIndex(), item.getNameId());
        }
        Logger.info("Track_EnglishVoiceConstructor", "getSoundResource() map size", map.size());
        return map;
    }

    // raw sound resource and the prompt type it is played for
    private enum PromptSound {
        girl_watch_camera(R.raw.girl_watch_camera, 1),
        girl_come_closer(R.raw.girl_come_closer, 2),
        girl_far_away(R.raw.girl_far_away, 3),
        girl_close_eyes(R.raw.girl_close_eyes, 27),
        girl_light_insufficient(R.raw.girl_light_insufficient, 8),
        girl_pick_up_glasses(R.raw.girl_pick_up_glasses, 11),
        /**
         * Index 12 reuses the girl_watch_camera resource, so types 1 and 12 play the same sound.
         */
        girl_no_face_detect(R.raw.girl_watch_camera, 12),
        girl_move_to_left(R.raw.girl_move_to_left, 14),
        girl_move_to_right(R.raw.girl_move_to_right, 13),
        /**
         * Index 17 plays the dong resource.
         */
        auto_take_timer(R.raw.dong, 17),
        shutter_sound(R.raw.shutter_sound, 18),
        girl_sensor_vertical(R.raw.girl_sensor_vertical, 19),
        girl_sensor_stable(R.raw.girl_sensor_stable, 20),
        girl_head_up(R.raw.girl_head_up, 21),
        girl_head_down(R.raw.girl_head_down, 22),
        girl_head_turn_left(R.raw.girl_head_turn_left, 23),
        girl_head_turn_right(R.raw.girl_head_turn_right, 24),
        /**
         * Index 25 plays the girl_twice_flash resource.
         */
        girl_first_use_tips(R.raw.girl_twice_flash, 25),
        girl_take_photo_done(R.raw.girl_take_photo_done, 26);

        /**
         * Android raw resource id of the sound file.
         */
        private int nameId;
        /**
         * Prompt type number; constructContent matches on it and getSoundResource uses it as the
         * map key.
         */
        private int index;

        PromptSound(int nameId, int index) {
            this.nameId = nameId;
            this.index = index;
        }

        public int getNameId() {return nameId;}

        public int getIndex() {return index;}
    }
}
