/*
 * Gson model of an experience record whose four fields are filled from the JSON keys named in the
 * annotations; there are no setters, and a key missing from the JSON leaves its int at 0 and its
 * String at null.
 */
package com.huawei.fairyapi;

import com.google.gson.annotations.SerializedName;

public class ExperienceBean {
    @SerializedName("type")
    private int type;

    @SerializedName("experienceValue")
    private int experienceValue;

    @SerializedName("actionCode")
    private String actionCode;

    @SerializedName("currentLevel")
    private String currentLevel;

    public int getType() {
        return type;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    @Override
    public String toString() {
        // Builds a debug string with both String fields wrapped in single quotes, so a null value
        // prints as 'null'.
        return "ExperienceBean{type="
            + type + ", experienceValue="
            + experienceValue + ", actionCode='"
            + actionCode + "', currentLevel='"
            + currentLevel + "'}";
    }
}
