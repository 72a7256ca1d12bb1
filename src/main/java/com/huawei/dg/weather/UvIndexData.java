package com.huawei.dg.weather;

/**
 * One reading (UV index, humidity or temperature) for one forecast hour, with its level and the
 * level's text.
 */
public class UvIndexData {
    private final float value;

    private final int level;

    private final String levelText;

    public UvIndexData(float value, int level, String levelText) {
        this.value = value;
        this.level = level;
        this.levelText = levelText;
    }

    public float getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelText() {
        return levelText;
    }
}
