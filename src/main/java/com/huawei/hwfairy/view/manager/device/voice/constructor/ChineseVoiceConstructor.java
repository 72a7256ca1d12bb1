/*
 * Maps numeric voice-prompt types to Chinese audio prompts. The SoundData enum pairs each raw
 * audio resource with an integer index. constructContent turns a prompt type into a one-element
 * list holding that index. getSoundResource builds the index-to-resource map that resolves such an
 * index back to its audio resource. Both methods read only the enum, need no call order, and build
 * new collections on each call.
 */
package com.huawei.hwfairy.view.manager.device.voice.constructor;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chinese Voice Constructor.<br>
 */

public class ChineseVoiceConstructor implements IVoiceContentConstructor, ISoundResourceConstructor {
    /**
     * Log tag passed to every LogUtil.d call in this class.
     */
    private static final String TAG = "Track_ChineseVoiceConstructor";
    /**
     * Each constant's index is the key used by both methods, so indexes must stay distinct:
     * getSoundResource stores them in a HashMap, where a repeated index would overwrite the
     * earlier constant's resource. Declaration order does not follow index order, so look up the
     * index itself, not the position.
     */
    private enum SoundData {
        girl_watch_camera(R.raw.girl_watch_camera, 1),
        girl_come_closer(R.raw.girl_come_closer, 2),

        girl_far_away(R.raw.girl_far_away, 3),
        distance_ok_close_eyes(R.raw.distance_ok_close_eyes, 4),
        /**
         * distance_ok (28) and girl_close_eyes (27) sit here in the list but hold the two highest
         * indexes.
         */
        distance_ok(R.raw.distance_ok, 28),
        girl_close_eyes(R.raw.girl_close_eyes, 27),

        girl_alignment_face_contour(R.raw.alignment_face_contour, 5),
        girl_distance_right_hold_phone(R.raw.distance_right_hold_phone, 6),
        girl_distance_right_take_photo(R.raw.distance_right_take_photo, 7),

        girl_light_insufficient(R.raw.girl_light_insufficient, 8),
        girl_light_uneven(R.raw.light_uneven, 9),
        girl_light_appropriate(R.raw.light_appropriate, 10),
        girl_pick_up_glasses(R.raw.girl_pick_up_glasses, 11),

        /**
         * Plays the same resource as girl_watch_camera under its own index 12, so indexes 1 and 12
         * both resolve to one audio file.
         */
        girl_no_face_detect(R.raw.girl_watch_camera, 12),
        girl_move_to_up(R.raw.move_to_up, 15),
        girl_move_to_down(R.raw.move_to_down, 16),
        /**
         * Left and right are declared in reverse index order: left is 14 and right is 13.
         */
        girl_move_to_left(R.raw.girl_move_to_left, 14),

        girl_move_to_right(R.raw.girl_move_to_right, 13),
        /**
         * The timer constant plays R.raw.dong, whose resource name differs from the constant's.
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
         * The first-use tip plays R.raw.girl_twice_flash, not a resource named after the constant.
         */
        girl_first_use_tips(R.raw.girl_twice_flash, 25),
        girl_take_photo_done(R.raw.girl_take_photo_done, 26)

        ;

        /**
         * Holds a raw resource id as passed to the constructor, not a name string.
         */
        private int nameId;
        private int index;

        SoundData(int resName, int index) {
            this.nameId = resName;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public int getNameId() {
            return nameId;
        }
    }

    /**
     * Returns a List of Integer typed as Object, so callers must cast it. For each type from 1 to
     * 28, the case picks the constant whose index equals the type, so the list holds the type
     * value itself. For example, type 13 selects girl_move_to_right and yields [13]. Any other
     * value, including 0 or a negative number, returns null.
     */
    @Override
    public Object constructContent(int type) {
        LogUtil.d(TAG, "constructContent() type : ", type);
        // Stays null unless a case below replaces it, so null is the result for unrecognised
        // types.
        List<Integer> resIdList = null;
        switch (type) {
            case 1:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_watch_camera.getIndex());
                break;
            case 2:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_come_closer.getIndex());
                break;
            case 3:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_far_away.getIndex());
                break;
            case 4:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.distance_ok_close_eyes.getIndex());
                break;
            case 5:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_alignment_face_contour.getIndex());
                break;
            case 6:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_distance_right_hold_phone.getIndex());
                break;
            case 7:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_distance_right_take_photo.getIndex());
                break;
            case 8:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_light_insufficient.getIndex());
                break;
            case 9:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_light_uneven.getIndex());
                break;
            case 10:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_light_appropriate.getIndex());
                break;
            case 11:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_pick_up_glasses.getIndex());
                break;
            case 12:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_no_face_detect.getIndex());
                break;
            case 13:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_move_to_right.getIndex());
                break;
            case 14:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_move_to_left.getIndex());
                break;
            case 15:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_move_to_up.getIndex());
                break;
            case 16:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_move_to_down.getIndex());
                break;
            case 17:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.auto_take_timer.getIndex());
                break;
            case 18:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.shutter_sound.getIndex());
                break;
            case 19:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_sensor_vertical.getIndex());
                break;
            case 20:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_sensor_stable.getIndex());
                break;
            case 21:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_head_up.getIndex());
                break;
            case 22:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_head_down.getIndex());
                break;
            case 23:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_head_turn_left.getIndex());
                break;
            case 24:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_head_turn_right.getIndex());
                break;
            case 25:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_first_use_tips.getIndex());
                break;
            case 26:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_take_photo_done.getIndex());
                break;
            case 27:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.girl_close_eyes.getIndex());
                break;
            case 28:
                resIdList = new ArrayList<>();
                resIdList.add(SoundData.distance_ok.getIndex());
                break;
            // Unknown types fall through here and leave the list null; nothing is logged beyond
            // the entry line above.
            default:
                break;
        }

        return resIdList;
    }

    /**
     * Walks every constant and maps index to resource id. The 28 constants use the distinct
     * indexes 1 to 28, so the map has 28 entries, two of which share a resource id. A new HashMap
     * is returned each call, so changes a caller makes to it do not reach later calls.
     */
    @Override
    public Map<Integer, Integer> getSoundResource() {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (SoundData soundData : SoundData.values()) {
            map.put(soundData.getIndex(), soundData.getNameId());
        }
        // Logs the entry count; a count below the number of constants would mean two constants
        // share an index.
        LogUtil.d(TAG, "getSoundResource() map size", map.size());
        return map;
    }
}
