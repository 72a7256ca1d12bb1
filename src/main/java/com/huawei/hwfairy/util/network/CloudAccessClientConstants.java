/*
 * Shared result codes, a placeholder payload, a buffer size, request names, a bucket id and
 * preference keys for the cloud network clients.
 */
package com.huawei.hwfairy.util.network;

public class CloudAccessClientConstants {

    public static final int ERROR_CODE_FAILED = 100;
    /**
     * Passed as the callback object together with ERROR_CODE_FAILED when a call has no real
     * payload.
     */
    public static final String DEFAULT_CLOUD_OBJECT = "default_cloud_callback_object";

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_RESULT_CODE_USER_NO_EXIST = 1;

    /**
     * 1024 * 1024 = 1,048,576 bytes, visible only within this package.
     */
    static final int BUFFER_SIZE = 1024 * 1024;

    public static final String INCREASE_READ_SUBJECT_COUNT_STRING = "readSubjectById";
    public static final String INCREASE_PRAISE_COUNT_STRING = "IncreasePraiseCount";

    public static final String BUCKET_ID = "fariy-detect-picture-test";

    public static final String REQUEST_HEADER_OPEN_ID_PREFERENCE_KEY = "open_id";
    public static final String REQUEST_HEADER_ACCESS_TOKEN_PREFERENCE_KEY = "access_token";

    private CloudAccessClientConstants() {
    }
}
