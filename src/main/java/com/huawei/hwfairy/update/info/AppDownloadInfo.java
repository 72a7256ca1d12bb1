/*
 * Holds the details of one package download (checksum, version code, storage path, total size and
 * progress) as public fields that callers set and read directly. Being Serializable, it can be
 * written and restored as one object. Each log method writes one field to the debug log and
 * changes no state.
 */
package com.huawei.hwfairy.update.info;

import com.huawei.hwfairy.util.LogUtil;

import java.io.Serializable;

public class AppDownloadInfo implements Serializable {
    /**
     * Fixed at 1; changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    public String MD5 = null;
    public String VERSION_CODE = null;
    /**
     * 安装包的绝对存储路径
     */
    public String STORAGEPATH = null;
    /**
     * 升级包的大小
     */
    public long TOTALSIZE;
    /**
     * 下载进度大小
     */
    public long CURRENTPROGRESS;

    /**
     * String concatenation turns a null VERSION_CODE into the text null, so logging before
     * assignment does not throw.
     */
    public void appDownloadversion() {
        LogUtil.d("AppTransitionInfo", "VERSION_CODE: " + VERSION_CODE);
    }

    public void appDownloadPath() {
        LogUtil.d("AppTransitionInfo", "STORAGEPATH: " + STORAGEPATH);
    }

    public void appDownloadSize() {
        LogUtil.d("AppTransitionInfo", "TOTALSIZE: " + TOTALSIZE);
    }

    public void appDownloadProcess() {
        LogUtil.d("AppTransitionInfo", "CURRENTPROGRESS: " + CURRENTPROGRESS);
    }

    public void appDownloadInit() {
    }

    public void appDownloadInit1() {
    }

    public void appDownloadInit2() {
    }

    public void appDownloadInit3() {
    }

    public void appDownloadInit4() {
    }

}
