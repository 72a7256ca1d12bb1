/*
 * Orders File objects newest first by lastModified, for the sort in FileCleaner.listFilesByTime.
 */
package com.huawei.hwfairy.util;

import com.huawei.fairyapi.util.Logger;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {
    private static final String TAG="k";
    @Override
    public int compare(Object o1, Object o2) {
        // This is a raw Comparator, so a non-File argument throws ClassCastException at these
        // casts.
        return compareLastModified((File) o1,(File)o2);
    }

    /**
     * 比较两个文件的最近修改时间，从新到旧排列
     *
     * @param file1 第一个文件
     * @param file2 第二个文件
     * @return 排列规则
     */
    public int compareLastModified(File file1, File file2){
        Logger.d(TAG, "compare: 1===="+(file1.lastModified() < file2.lastModified()));
        Logger.d(TAG, "compare: file1.lastModified() = "+file1.lastModified());
        Logger.d(TAG, "compare: file2.lastModified() = "+file2.lastModified());
        // Returning 1 when file1 is older puts it after file2. Times 100 and 200 give 1, so the
        // file with 200 sorts first; equal times give 0.
        if (file1.lastModified() < file2.lastModified()) {
            Logger.d(TAG, "compare: ----------------");
            return 1;
        } else if (file1.lastModified() > file2.lastModified()) {
            Logger.d(TAG, "compare: -------------");
            return -1;
        } else {
            return 0;
        }
    }

}
