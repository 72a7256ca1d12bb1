/*
 * Turns numeric prompt types into lists of prompt indices and supplies the table that links each
 * index to a raw sound resource. constructContent returns a new one-element list for a supported
 * type and null for anything else. getSoundResource walks the private PromptSound enum to fill a
 * SparseIntArray. Since both draw on the same enum, each index in a returned list can be found as
 * a key in that table. No state is kept between calls, so the two methods can be called in any
 * order.
 */
package com.huawei.hwfairy.view.manager.device.voice.prompt;

import android.util.SparseIntArray;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

import java.util.ArrayList;
import java.util.List;

public class SoundPoolEngine implements VoiceEngineBase, VoiceEngine {
    /**
     * Every case adds the constant whose index matches the type, so the result is always [type]
     * for a supported value: type 3 yields [3]. Values without a case, for example 5, 16 or
     * negative numbers, reach the default branch.
     */
    @Override
    public Object constructContent(int type) {
        Logger.info("Track_ChineseVoiceConstructor", "constructContent() type : ", type);
        // Remains null for unsupported types; callers need to check for it.
        List<Integer> list =null;
        switch (type) {
            case 1:
                // The capacity of 10 is only an initial array size; one element is stored.
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_watch_camera.getIndex());
                break;
            case 3:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_far_away.getIndex());
                break;
            case 2:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_come_closer.getIndex());
                break;
            case 14:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_move_to_left.getIndex());
                break;
            case 13:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_move_to_right.getIndex());
                break;
            case 19:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_sensor_vertical.getIndex());
                break;
            case 20:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_sensor_stable.getIndex());
                break;
            case 21:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_head_up.getIndex());
                break;
            case 22:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_head_down.getIndex());
                break;
            case 23:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_head_turn_left.getIndex());
                break;
            case 24:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_head_turn_right.getIndex());
                break;
            case 8:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_light_insufficient.getIndex());
                break;
            case 12:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_no_face_detect.getIndex());
                break;
            case 17:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.auto_take_timer.getIndex());
                break;
            case 18:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.shutter_sound.getIndex());
                break;
            case 11:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_pick_up_glasses.getIndex());
                break;
            case 25:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_first_use_tips.getIndex());
                break;
            case 27:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_close_eyes.getIndex());
                break;
            case 26:
                list = new ArrayList<Integer>(10);
                list.add(PromptSound.girl_take_photo_done.getIndex());
                break;
            default:
                // Warns and falls through to return null.
                Logger.warn("default", "default");
                break;
        }
        // A new list is returned on each call.
        return list;
    }

    @Override
    public SparseIntArray getSoundResource() {
        // Built fresh per call, with prompt index as key and R.raw resource id as value.
        SparseIntArray map = new SparseIntArray();
        for (PromptSound item : PromptSound.values()) {
            // The nineteen indices never repeat, so every put adds an entry and the size logged
            // below is 19.
            map.put(item.getIndex(), item.getNameId());
        }
        Logger.info("Track_ChineseVoiceConstructor", "getSoundResource() map size", map.size());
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
         * Type 12 is backed by the girl_watch_camera resource, the same sound as type 1.
         */
        girl_no_face_detect(R.raw.girl_watch_camera, 12),
        girl_move_to_left(R.raw.girl_move_to_left, 14),
        girl_move_to_right(R.raw.girl_move_to_right, 13),
        /**
         * Type 17 plays the dong resource.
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
         * Type 25 plays the girl_twice_flash resource.
         */
        girl_first_use_tips(R.raw.girl_twice_flash, 25),
        girl_take_photo_done(R.raw.girl_take_photo_done, 26);

        /**
         * Raw resource id of the sound to play.
         */
        private int nameId;
        /**
         * Prompt type this sound answers; used both as the switch target and as the map key.
         */
        private int index;

        PromptSound(int nameId, int index) {
            this.nameId = nameId;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public int getNameId() {
            return nameId;
        }
    }
}
