/*
 * Plain mutable holder: each field has one getter and one setter, none of them checks its value,
 * and the class sets no order for filling them in.
 */
package com.huawei.hwfairy.update.bean;

/**
 * Progress of one APK download; when it is done, also where the verified file lies.
 */
public class DownloadProgress {
    /**
     * Nothing ties the two sizes together, so a reader turning them into a percentage must guard a
     * total of zero itself.
     */
    private long totalSize;

    private long currentProgress;

    private String storagePath;

    private String md5;

    /**
     * Kept as a String, so two versions compare as text unless the caller parses them.
     */
    private String versionCode;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
