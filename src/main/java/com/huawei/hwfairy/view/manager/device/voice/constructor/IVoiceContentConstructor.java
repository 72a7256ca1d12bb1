package com.huawei.hwfairy.view.manager.device.voice.constructor;

/**
 * 声音构造器规范方法
 */

public interface IVoiceContentConstructor {
    /**
     * 获取构造结果方法
     *
     * @param type 类型
     * @return  构造结果
     */
    Object constructContent(int type);

    /**
     * 内容
     */
    final class Content {
        /**
         * 无效
         */
        public static final int INVALID = 0xff;
        /**
         * 看着相机
         */
        public static final int WATCH_CAMERA = 1;
        /**
         * 请靠近一点
         */
        public static final int COME_CLOSER = 2;
        /**
         * 请离远一点
         */
        public static final int FAR_AWAY = 3;
        /**
         * 距离ok请闭眼
         */
        public static final int DISTANCE_OK_CLOSE_EYES = 4;
        /**
         * 将脸部轮廓对准椭圆框
         */
        public static final int ALIGNMENT_FACE_CONTOUR = 5;
        /**
         * 完成
         */
        public static final int FINISH = 0x0fff;
        /**
         * 距离合适，请手持手机拍摄
         */
        public static final int DISTANCE_RIGHT_HOLD_PHONE = 6;
        /**
         * 距离合适，请拍摄
         */
        public static final int DISTANCE_RIGHT_TAKE_PHOTO = 7;
        /**
         * 光线不足
         */
        public static final int LIGHT_INSUFFICIENT = 8;
        /**
         * 光线不均匀
         */
        public static final int LIGHT_UNEVEN = 9;
        /**
         * 光线合适
         */
        public static final int LIGHT_APPROPRIATE = 10;
        /**
         * 检测到戴眼镜，请摘下眼镜
         */
        public static final int PICK_UP_GLASSES = 11;
        /**
         * 未检测到人脸
         */
        public static final int NO_FACE_DETECT = 12;
        /**
         * 向右移动
         */
        public static final int MOVE_TO_RIGHT = 13;
        /**
         * 向左移动
         */
        public static final int MOVE_TO_LEFT = 14;
        /**
         * 向上移动
         */
        public static final int MOVE_TO_UP = 15;
        /**
         * 向下移动
         */
        public static final int MOVE_TO_DOWN = 16;
        /**
         * 自动拍摄的倒计时
         */
        public static final int AUTO_TAKE_TIMER = 17;
        /**
         * 快门声
         */
        public static final int SHUTTER_SOUND = 18;
        /**
         * 请将手机保持竖直状态
         */
        public static final int PHONE_VERTICAL = 19;
        /**
         * 请保持手机稳定
         */
        public static final int PHONE_STABLE = 20;
        /**
         * 头向上
         */
        public static final int HEAD_UP = 21;
        /**
         * 头向下
         */
        public static final int HEAD_DOWN = 22;
        /**
         * 头向左
         */
        public static final int HEAD_TURN_LEFT = 23;
        /**
         * 头向右
         */
        public static final int HEAD_TURN_RIGHT = 24;
        /**
         * 第一次使用提示
         */
        public static final int FIRST_USE_TIPS = 25;
        /**
         * 拍摄完成
         */
        public static final int TAKE_PHOTO_DONE = 26;
        /**
         * 请闭眼
         */
        public static final int CLOSE_EYES = 27;
        /**
         * 距离ok
         */
        public static final int DISTANCE_OK = 28;

    }
}
