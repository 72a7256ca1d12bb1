/*
 * Public entry point. init opens the database and starts the periodic flush. The save and upload
 * overloads build a timestamped record from the stored identity and then either store it locally
 * or send it at once. The shorter overloads pass empty strings for id and addition.
 */
package com.huawei.dg.bi;

import android.text.TextUtils;

public class Util {
    public static final String TAG = "BIUtil";
    private static final String VERSION = "1.0.1.1";

    public static Util getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final Util INSTANCE = new Util();
    }

    private Util() {
    }

    public void init() {
        // ParamsAndConstants.setCtx must be called first; without a context, neither the database
        // nor the flush loop is started.
        if (!ParamsAndConstants.getInstance().isCtxValid()) {
            return;
        }
        TabHelper.getInstance().createDb(ParamsAndConstants.getInstance().getCtx());
        // Called only for its side effect: the first getInstance builds TimingUpload, whose
        // constructor starts the upload loop.
        TimingUpload.getInstance();
    }

    private UploadData toUploadData(int type, int val, String id, String addition) {
        // Returns null unless both the user id and the mac are set.
        if (!ParamsAndConstants.getInstance().isIdentityValid()) {
            return null;
        }
        final UploadData data = new UploadData(type);
        data.setDateTime(System.currentTimeMillis());
        data.setVal(val);
        // Empty strings are skipped, so the record keeps its empty defaults.
        if (!TextUtils.isEmpty(id)) {
            data.setId(id);
        }
        if (!TextUtils.isEmpty(addition)) {
            data.setAddition(addition);
        }
        return data;
    }

    public void delDatabase(){
        TabHelper.getInstance().delTable();
    }

    public void save(int type, int val, String id, String addition) {
        final UploadData data = toUploadData(type, val, id, addition);
        // When toUploadData returns null, insert returns without writing anything.
        TabHelper.getInstance().saveOneData(data);
    }

    public void upload(int type, int val, String id, String addition) {
        final UploadData data = toUploadData(type, val, id, addition);
        TimelyUpload.getInstance().upload(data);
    }

    public void save(int type, int val) {
        save(type, val, "", "");
    }

    public void save(int type, int val, String id) {
        save(type, val, id, "");
    }

    public void upload(int type, int val) {
        upload(type, val, "", "");
    }

    public void upload(int type, int val, String id) {
        upload(type, val, id, "");
    }

    public String getVersion() {
        return VERSION;
    }
}
