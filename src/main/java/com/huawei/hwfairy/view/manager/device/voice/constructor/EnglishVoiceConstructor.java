/*
 * Maps voice prompt codes from IVoiceContentConstructor.Content to English raw sound resources.
 * constructContent turns a prompt code into a one-element list holding that same code, taken from
 * the matching SoundData entry. getSoundResource builds a map from each SoundData code to its raw
 * resource id. A caller can look up each list element in that map to find the audio to play, so
 * the SoundData enum is the single table both methods read.
 */
package com.huawei.hwfairy.view.manager.device.voice.constructor;

import android.util.ArrayMap;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 英语声音构造器
 *
 * 提供的方法，可以在constructContent()构造出对应的声音ID指令或者结构，再
 * 由构造的SoundData和构造的声音指令，构造为一个Map<Integer,Integer>
 */
public class EnglishVoiceConstructor implements IVoiceContentConstructor, ISoundResourceConstructor {
    private static final String TAG = "Track_EnglishVoiceConstructor";
    private Map<Integer, Integer> mSoundDatamap = new ArrayMap<>();


    /**
     * Returns a new list for each recognized code, or null for INVALID, FINISH and any code
     * without a case, so callers must check for null. The unhandled codes include MOVE_TO_RIGHT
     * and AUTO_TAKE_TIMER, which are reachable only through getSoundResource. For example,
     * COME_CLOSER (2) yields [2], the index of girl_come_closer.
     */
    @Override
    public Object constructContent(int type) {
        LogUtil.d(TAG, "constructContent() type : ", type, "   parameter : ");
        // Stays null unless one of the cases below builds a list, so unhandled codes fall through
        // to a null return.
        List<Integer> result = null;
        switch (type) {
            case Content.INVALID:
                break;
            case Content.WATCH_CAMERA:
                // 看着相机拍摄
                result = new ArrayList<>();
                result.add(SoundData.girl_watch_camera.getIndex());
                break;
            case Content.COME_CLOSER:
                // 脸离相机近点
                result = new ArrayList<>();
                result.add(SoundData.girl_come_closer.getIndex());
                break;
            case Content.FAR_AWAY:
                // 脸离相机远点
                result = new ArrayList<>();
                result.add(SoundData.girl_far_away.getIndex());
                break;
            case Content.FINISH:
                break;
            case Content.DISTANCE_OK_CLOSE_EYES:
                // 距离合适，请闭眼
                result = new ArrayList<>();
                result.add(SoundData.girl_close_eyes.getIndex());
                break;
            case Content.ALIGNMENT_FACE_CONTOUR:
                // 请将脸部轮廓对准椭圆框拍摄
                result = new ArrayList<>();
                result.add(SoundData.girl_alignment_face_contour.getIndex());
                break;
            case Content.DISTANCE_RIGHT_HOLD_PHONE:
                result = new ArrayList<>();
                result.add(SoundData.girl_distance_right_hold_phone.getIndex());
                break;
            case Content.DISTANCE_RIGHT_TAKE_PHOTO:
                result = new ArrayList<>();
                result.add(SoundData.girl_distance_right_take_photo.getIndex());
                break;
            case Content.LIGHT_INSUFFICIENT:
                // 光线不足
                result = new ArrayList<>();
                result.add(SoundData.girl_light_insufficient.getIndex());
                break;
            case Content.LIGHT_UNEVEN:
                result = new ArrayList<>();
                result.add(SoundData.girl_light_uneven.getIndex());
                break;
            case Content.LIGHT_APPROPRIATE:
                result = new ArrayList<>();
                result.add(SoundData.girl_light_appropriate.getIndex());
                break;
            case Content.PICK_UP_GLASSES:
                result = new ArrayList<>();
                result.add(SoundData.girl_pick_up_glasses.getIndex());
                break;
            case Content.NO_FACE_DETECT:
                result = new ArrayList<>();
                result.add(SoundData.girl_no_face_detect.getIndex());
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Builds a fresh HashMap on every call, keyed by prompt code with the raw resource id as
     * value. For example, key 4 maps to R.raw.distance_ok_close_eyes. All fourteen SoundData codes
     * are distinct, so the map always ends with 14 entries.
     */
    @Override
    public Map<Integer, Integer> getSoundResource() {
        Map<Integer, Integer> map = new HashMap<>();
        for (SoundData data : SoundData.values()) {
            map.put(data.getIndex(), data.getNameId());
        }
        LogUtil.d(TAG, "getSoundResource() map size" , map.size());
        return map;
    }

    /**
     * 声音资源与声音指令的对应关系
     */
    private enum SoundData {
        /**
         * Each entry pairs a raw audio resource (first argument) with the prompt code it voices
         * (second argument). The constant name does not always match the resource name; for
         * example, girl_close_eyes plays R.raw.distance_ok_close_eyes.
         */
        girl_watch_camera(R.raw.girl_watch_camera, IVoiceContentConstructor.Content.WATCH_CAMERA),
        girl_come_closer(R.raw.girl_come_closer, IVoiceContentConstructor.Content.COME_CLOSER),
        girl_far_away(R.raw.girl_far_away, IVoiceContentConstructor.Content.FAR_AWAY),
        girl_close_eyes(R.raw.distance_ok_close_eyes, IVoiceContentConstructor.Content.DISTANCE_OK_CLOSE_EYES),
        girl_alignment_face_contour(R.raw.alignment_face_contour, IVoiceContentConstructor.Content.ALIGNMENT_FACE_CONTOUR),
        girl_distance_right_hold_phone(R.raw.distance_right_hold_phone, IVoiceContentConstructor.Content.DISTANCE_RIGHT_HOLD_PHONE),
        girl_distance_right_take_photo(R.raw.distance_right_take_photo, IVoiceContentConstructor.Content.DISTANCE_RIGHT_TAKE_PHOTO),
        girl_light_insufficient(R.raw.girl_light_insufficient, IVoiceContentConstructor.Content.LIGHT_INSUFFICIENT),
        girl_light_uneven(R.raw.light_uneven, IVoiceContentConstructor.Content.LIGHT_UNEVEN),
        girl_light_appropriate(R.raw.light_appropriate, IVoiceContentConstructor.Content.LIGHT_APPROPRIATE),
        girl_pick_up_glasses(R.raw.girl_pick_up_glasses, IVoiceContentConstructor.Content.PICK_UP_GLASSES),
        girl_no_face_detect(R.raw.no_face_detect, IVoiceContentConstructor.Content.NO_FACE_DETECT),
        move_to_right(R.raw.girl_move_to_right, IVoiceContentConstructor.Content.MOVE_TO_RIGHT),
        auto_take_timer(R.raw.dong, IVoiceContentConstructor.Content.AUTO_TAKE_TIMER);


        /**
         * Raw resource id, used as the map value in getSoundResource.
         */
        private int nameId;
        /**
         * Prompt code from Content, used both as the map key and as the list element returned by
         * constructContent. It must stay unique across entries, or getSoundResource would
         * overwrite one mapping with another.
         */
        private int index;

        SoundData(int nameId, int index) {
            this.nameId = nameId;
            this.index = index;
        }

        /**
         * 获取nameId的方法
         *
         * @return  nameId
         */
        public int getNameId() {
            return nameId;
        }

        /**
         * 获取index的方法
         *
         * @return  index
         */
        public int getIndex() {
            return index;
        }
    }
}
