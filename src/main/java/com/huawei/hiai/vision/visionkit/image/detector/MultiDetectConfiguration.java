/*
 * Holds the task names to run in one detection, serialized as typeList, and accepts a new list
 * only when each name is among the four listed tasks.
 */
package com.huawei.hiai.vision.visionkit.image.detector;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class MultiDetectConfiguration {
    @SerializedName("typeList")
    private List<String> mTaskList;

    private final List<String> sSupportTasks = Arrays.asList(
        "label",
        "faces",
        "aestheticsScore",
        "common_text");

    public MultiDetectConfiguration() {
    }

    public List<String> getTaskList() {
        return mTaskList;
    }

    /**
     * Returns 0 and stores the caller's list itself on success; returns -1 and keeps the previous
     * list for a null list or any name not listed, so [label, faces] gives 0 while [label, ocr] or
     * a null element gives -1. An empty list passes.
     */
    public int setTaskList(List<String> taskList) {
        if (taskList == null) {
            return -1;
        }
        boolean unSupport = false;
        for (String task : taskList) {
            if (!sSupportTasks.contains(task)) {
                unSupport = true;
                break;
            }
        }
        if (unSupport) {
            return -1;
        }
        this.mTaskList = taskList;
        return 0;
    }
}
