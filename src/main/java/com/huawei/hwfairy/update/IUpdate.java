package com.huawei.hwfairy.update;

/**
 * Update interface.
 */
public interface IUpdate {
    /**
     * app and band check new version
     *
     * @param iMEI
     * @param handler
     */
    void checkAppNewVersion(String iMEI, CheckNewVersionHandler handler);

    /**
     * advice check new version
     *
     * @param appVersion
     * @param handler
     */
    void checkAdviceNewVersion(String appVersion, CheckNewVersionHandler handler);

    /**
     * download the apk/Ota bin file
     *
     * @param handler
     * @param isApp
     */
    void downloadFile(NewVersionDownloadHandler handler, Boolean isApp);

    /**
     * fetch the change log string
     *
     * @param handler
     * @param isApp
     */
    void fetchChangeLog(AppPullChangeLogHandler handler, Boolean isApp);
}
