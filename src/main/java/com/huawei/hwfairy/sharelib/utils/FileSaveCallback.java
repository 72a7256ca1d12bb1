/*
 * Callback contract that reports whether a file was saved, with or without its name.
 */
package com.huawei.hwfairy.sharelib.utils;

import java.io.File;

/**
 * 文件保存回调
 */
interface FileSaveCallback {

    /**
     * 保存文件结果
     *
     * @param file 文件
     */
    void onFileSaved(File file, boolean isOK);

    boolean onFileSavedWithName(File file, String fileName, boolean isOK);
}
