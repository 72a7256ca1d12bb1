/*
 * Holds the experience-event type codes and the Intent extra keys used when launching the level-up
 * screen.
 */
package com.huawei.hwfairy.view.receiver;

/**
 * 经验值常量类
 */
public class ExperienceConstant {
    /**
     * 经验值大幅度增加
     */
    public static final int EXPERIENCE_BIG_INCREASE = 0x01;
    /**
     * 等级提升
     */
    public static final int EXPERIENCE_LEVEL_UPGRADE = 0x02;

    public static final String TYPE = "type";

    public static final String LEVEL = "level";
}
