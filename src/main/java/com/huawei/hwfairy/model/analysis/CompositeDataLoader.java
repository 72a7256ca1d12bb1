/*
 * Loads the composite result of one measurement and delivers it to a ProgressCallback as a bean
 * with advice and process advice, then as score with ranking. JSON either goes to
 * SkinHistoryManager under type code 5, which answers through this object's callbacks, or is
 * parsed locally on a background pool after the user's birthday in the Bundle is normalized.
 * requestData uses a cached upload record when one exists, else the network. No bitmaps are sent
 * on the local or cache paths here; images reach the caller only through onBitmap and
 * onImageError. The dataCallback and score fields are shared, so one instance serves one load at a
 * time.
 */
package com.huawei.hwfairy.model.analysis;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.callback.ProgressCallback;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeDataLoader implements SkinHistoryManager.DetailCallback, SkinHistoryManager.RankingCallback {
    private static final String TAG = "c";
    private SkinHistoryManager dataModel = SkinHistoryManager.getInstance();
    /**
     * Target of every manager callback; set before any manager call that answers through this
     * object.
     */
    private ProgressCallback<CompositeBean> dataCallback;
    /**
     * Composite score held until onRanking pairs it with comp_ranking.
     */
    private int score;

    public CompositeDataLoader() {
    }

    public void loadData(final String json, final long timestamp, final ProgressCallback<CompositeBean> callback, boolean fromNetwork,
                         final String userid, final Bundle bundle) {
        Logger.info(TAG, "getDataBean() ENTER..." + fromNetwork);
        // Null or empty JSON returns with no callback.
        if (TextUtils.isEmpty(json))
            return;
        dataCallback = callback;
        if (fromNetwork) {
            DownDataBean bean = new DownDataBean();
            // Type code 5 is also used in requestData; answers arrive in onData, onBitmap,
            // onImageError or onDetailError.
            dataModel.processDetailDataWithoutImg(timestamp, userid, json, bean, 5, this);
        } else {
            SharedInstances.getLargeInstance().execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject compositeJson = new JSONObject(json);
                        // A null bundle skips the birthday handling, and the bean is built from
                        // the JSON and user id alone.
                        if (bundle != null) {
                            String birthday = bundle.getString("user_birthday");
                            // A missing user_birthday or one without "-" counts as age 0. The part
                            // before the first "-" gets the localized year suffix, so "1990-05-01"
                            // becomes "1990" followed by that suffix.
                            int age = TextUtils.isEmpty(birthday) || !birthday.contains("-") ? 0
                                    : CommonUtil2.getAge(birthday.substring(0, birthday.indexOf("-"))
                                    + CommonUtil2.getAppContext().getString(R.string.year_str));
                            // Fall back to a birthday derived from the AI-estimated age
                            if (age <= 0) {
                                // Age 0 or less also covers a missing or dash-less birthday, so
                                // any of these gets a birthday aiAge years before now.
                                int aiAge = SkinHistoryManager.getInstance().getAiInfo().getAiAge();
                                birthday = DateUtils.getDateOfYearsAgo(aiAge);
                            }
                            // Written back even when unchanged, so getShowValues always reads the
                            // final birthday from the bundle.
                            bundle.putString("user_birthday", birthday);
                        }
                        CompositeBean bean = new CompositeBean();
                        bean.getShowValues(compositeJson, userid, timestamp, bundle);
                        applyAdvice(bean);
                        Logger.debug("CompositeAcne", "getDataBean bean.getAcne(): " + bean.getAcneScore());
                        callback.onDataReady(bean);
                        // Stored before getCachedRanking so onRanking reports this score.
                        score = bean.getCompositeScore();
                        dataModel.getCachedRanking(CompositeDataLoader.this);
                    } catch (JSONException e) {
                        Logger.error(TAG, e.getMessage());
                        // Only JSONException is caught; it reports onLoading(false), unlike
                        // onError, which reports true.
                        callback.onLoading(false);
                    }
                }
            });
        }
    }

    public void requestData(final long timestamp, final ProgressCallback<CompositeBean> callback, final String userid) {
        Logger.info(TAG, "getDataBeanFromNetwork() ENTER..." + timestamp);
        // Set before and again inside the task; convertCachedData on the cache path sets it a
        // third time, so each path has it before use.
        dataCallback = callback;
        SharedInstances.getLargeInstance().execute(new Runnable() {

            @Override
            public void run() {
                UploadDataBean dataBean = dataModel.getCurrentUploadData(timestamp, userid);
                if (dataBean != null) {
                    Logger.error(TAG, "cacheDataBean：" + dataBean);
                    convertCachedData(dataBean, callback);
                } else {
                    dataCallback = callback;
                    dataModel.getDetailFromNetwork(userid, timestamp, 5, CompositeDataLoader.this);
                }
            }
        });
    }

    /**
     * from cache bean
     *
     * @param dataBean downloaded detail
     */
    public void convertCachedData(UploadDataBean dataBean, ProgressCallback<CompositeBean> callback) {
        Logger.info(TAG, "convert2SubProjectData() ENTER...");
        // Null record or callback returns without any callback.
        if (dataBean == null || callback == null) {
            return;
        }
        dataCallback = callback;

        CompositeBean bean = dataModel.convertDetailToComposite(dataBean.getDetail());
        applyAdvice(bean);
        callback.onDataReady(bean);
        // The cached bean carries its skin ranking, so progress is sent directly without
        // getCachedRanking.
        callback.onProgressUpdate(bean.getCompositeScore(), bean.getSkinRanking());
    }

    private void applyAdvice(CompositeBean bean) {
        Logger.error(TAG, "getAdvice birthday");
        // Composite advice is always set, even when the birthday is missing and the process step
        // below is skipped.
        bean.setAdvice(dataModel.getCompositeAdvice(bean));

        String birthday = bean.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            return;
        }
        int gender = bean.getGender();
        int skinCategory = bean.getSkinType();
        int skinSensitivity = bean.getSkinSensitivity();
        long timeStamp = bean.getTimeStamp();
        // Age at the measurement time, not today.
        int age = DateUtils.getAgeAt(birthday, timeStamp);
        // Process advice is looked up with score 0, so the score does not affect it.
        int score = 0;
        int advice_id = 8;
        // Advice code 8 is used at night hours and 7 otherwise, as decided by
        // DateUtils.isNightHour on the measurement time.
        if (!DateUtils.isNightHour(timeStamp)) {
            advice_id = 7;
        }
        SparseArray<String> array = dataModel.getProcessAdvice(advice_id, score, gender, age, skinCategory, skinSensitivity);
        // The array is stored as returned, null included.
        bean.setProcess(array);
    }

    @Override
    public void onData(Object bean, boolean isCache) {
        CompositeBean compositeBean = (CompositeBean) bean;
        // Network result: bean and progress go out together, using the bean's composite score and
        // skin ranking.
        dataCallback.onDataReady(compositeBean);
        dataCallback.onProgressUpdate(compositeBean.getCompositeScore(), compositeBean.getSkinRanking());

    }

    @Override
    public void onDetailError() {
        dataCallback.onLoading(false);
    }

    @Override
    public void onBitmap(Bitmap bitmap, boolean isResult) {
        dataCallback.onBitmapReady(bitmap, isResult);
    }

    @Override
    public void onImageError(boolean isResult) {
        dataCallback.onFinished(isResult);
    }

    @Override
    public void onRanking(int comp_ranking, int pore_ranking, int black_ranking, int wrinkle_ranking, int red_ranking, int spot_ranking, int brown_ranking, int nasolabial_fold_ranking, int panda_ranking, int acne_ranking) {
        Logger.error(TAG, "setRanking: comp_ranking=" + comp_ranking);
        Logger.error(TAG, "setRanking: pore_ranking=" + pore_ranking);
        Logger.error(TAG, "setRanking: black_ranking=" + black_ranking);
        Logger.error(TAG, "setRanking: wrinkle_ranking=" + wrinkle_ranking);
        Logger.error(TAG, "setRanking: red_ranking=" + red_ranking);
        Logger.error(TAG, "setRanking: spot_ranking=" + spot_ranking);
        Logger.error(TAG, "setRanking: brown_ranking=" + brown_ranking);
        Logger.error(TAG, "setRanking: nasolabial_fold_ranking=" + nasolabial_fold_ranking);
        Logger.error(TAG, "setRanking: panda_ranking=" + panda_ranking);
        Logger.error(TAG, "setRanking: acne_ranking=" + acne_ranking);
        // Reports comp_ranking with the stored composite score; the other rankings are only
        // logged.
        dataCallback.onProgressUpdate(score, comp_ranking);

    }

    @Override
    public void onError() {
        // Ranking failure reports onLoading(true); detail and parse failures report false.
        dataCallback.onLoading(true);
    }
}
