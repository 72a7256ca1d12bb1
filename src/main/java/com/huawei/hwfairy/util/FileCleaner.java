/*
 * Trims a folder toward a size cap by deleting its oldest files first. listFilesByTime sorts the
 * folder's direct entries newest to oldest with FileTimeComparator. deleteOldFiles walks that list
 * from the end and deletes plain files while the recursive total from getFolderSize stays above
 * 450 MiB.
 */
package com.huawei.hwfairy.util;

import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 文件删除工具类
 */

public class FileCleaner {
    private static final String TAG = "j";

    private FileCleaner() {

    }

    /**
     * 按照指定的路径删除最旧的文件，直到文件夹大小不超过上限
     *
     * @param path 指定文件路径
     */
    public static void deleteOldFiles(String path) {
        Logger.d(TAG, "delete: path == " + path);
        List<File> fileList = listFilesByTime(path);
        Logger.d(TAG, "deleteOperation: fileList.size() === " + fileList.size());
        if (fileList.isEmpty()) {
            return;
        }
        long createTime = fileList.get(fileList.size() - 1).lastModified();
        Logger.d(TAG, "deleteOperation: fileList.size() = " + fileList.size());
        // Walking from the last index visits the oldest entries first, because the list is sorted
        // newest first. The size is measured again on each pass so every deletion is counted.
        for (int i = fileList.size() - 1; i >= 0; i--) {
            long filesSize = getFolderSize(new File(path));
            Logger.d(TAG, "filesSize: " + filesSize);
            Logger.d(TAG, "createTime: " + createTime);
            Logger.d(TAG, "getAbsolutePath: " + fileList.get(i).getAbsolutePath());
            Logger.d(TAG, "lastModified: " + fileList.get(i).lastModified());
            // 450 * 1024 * 1024 is 471,859,200 bytes and still fits in an int. Directories count
            // toward the total but are never deleted.
            if (filesSize > 450 * 1024 * 1024) {
                if (!fileList.get(i).isDirectory()) {
                    FileUtils.deleteFile(fileList.get(i).getAbsolutePath());
                }
            } else {
                break;
            }
        }
    }

    /*
     *将文件列表按文件时间从新到旧排序
     * path 文件夹路径
     * 返回一个包含当前文件夹所有文件的文件列表
     */
    public static List<File> listFilesByTime(String path) {
        List<File> fileList = new ArrayList<>(10);
        File file = new File(path);
        // A path that does not exist gives an empty list, so deleteOldFiles returns at once.
        if (file.exists()) {
            fileList.addAll(Arrays.asList(file.listFiles()));
            Logger.d(TAG, "fileOrderByTime: fileList.size() = " + fileList.size());
            if (!fileList.isEmpty()) {
                Logger.d(TAG, "fileOrderByTime: fileFirst = " + fileList.get(0));
                Logger.d(TAG, "fileOrderByTime: fileFirstTime = " + fileList.get(0).lastModified());
                Logger.d(TAG, "fileOrderByTime: fileLast = " + fileList.get(fileList.size() - 1));
                Logger.d(TAG, "fileOrderByTime: fileLastTime = " + fileList.get(fileList.size() - 1).lastModified());
            }
            Collections.sort(fileList, new FileTimeComparator());
            Logger.d(TAG, "fileOrderByTime: fileList.size() ===" + fileList.size());
        }
        return fileList;
    }

    //计算文件文件夹大小
    public static long getFolderSize(File file) {
        // Adds file lengths, recursing into subdirectories; a folder with no entries gives 0.
        long size = 0;
        File[] fileList = file.listFiles();
        for (File aFileList : fileList) {
            // 子目录递归计算
            if (aFileList.isDirectory()) {
                size = size + getFolderSize(aFileList);
            } else {
                size = size + aFileList.length();
            }
        }
        return size;
    }

}
