/*
 * Sends a single record immediately and falls back to storing it in the local table, where
 * TimingUpload picks it up later. The record is stored without any request when syncing is off or
 * no service is set. After a request, it is stored only if the callback reports failure.
 */
package com.huawei.dg.bi;

public class TimelyUpload {
    private static final String TAG = "TimelyUpload";
    private static final int MSG_UPLOAD = 100;
    private static final int MSG_UPLOAD_DELAY = 1000 * 60;

    private static class InstanceHolder {
        private static final TimelyUpload INSTANCE = new TimelyUpload();
    }

    private TimelyUpload() {

    }

    public static TimelyUpload getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void upload(final UploadData data) {
        if(!ParamsAndConstants.getInstance().isSynBiData()){
            TabHelper.getInstance().saveOneData(data);
            return;
        }
        if (ParamsAndConstants.getInstance().getMprotocol() == null) {
            TabHelper.getInstance().saveOneData(data);
            return;
        }
        ProcessProtocol.getInstance().process(data, new ICallBack() {
            @Override
            public void onResponse(int error_code) {
                // Only failures are persisted; a successful send leaves nothing in the table.
                if (error_code != ParamsAndConstants.ERROR_CODE_SUCCESS) {
                    TabHelper.getInstance().saveOneData(data);
                }
            }
        });
    }

}
