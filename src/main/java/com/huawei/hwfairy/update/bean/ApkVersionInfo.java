/*
 * Plain holder of one APK's update metadata with a getter and setter per field and no checks;
 * UpdateService reads its versionName, byteSize and versionDescription to fill the new-version
 * broadcast.
 */
package com.huawei.hwfairy.update.bean;

/**
 * One APK on the update server: its version, file, size, checksum and where to download it.
 */
public class ApkVersionInfo {
    private String version;

    private String versionName;

    /**
     * Kept as a String, so comparing versions needs parsing first: as strings "9" sorts after
     * "10", as numbers it is lower.
     */
    private String versionCode;

    private String versionDescription;

    private String fileName;

    /**
     * A long, which UpdateService narrows to int when broadcasting the size.
     */
    private long byteSize;

    /**
     * The file's checksum as received; nothing here computes or compares it.
     */
    private String md5;

    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDescription() {
        return versionDescription;
    }

    public void setVersionDescription(String versionDescription) {
        this.versionDescription = versionDescription;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
