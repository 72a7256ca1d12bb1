/*
 * Builds the composite view of a skin result. The whole JSON is parsed into a CompositeBean on the
 * shared worker, then SkinHistoryManager is asked for rankings, and every area's score and ranking
 * are reported together in one ScoreBean through LoadCallback.onScoreLoaded. The birthday in the
 * passed Bundle is checked first and may be replaced, because that Bundle is then handed to
 * getShowValues. loadFromCache instead forwards a stored detail load to the same LoadCallback. No
 * callback is kept in a field; each request builds its own anonymous callback.
 */
package com.huawei.hwfairy.model.analysis;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.SkinHistoryManager.DetailCallback;
import com.huawei.hwfairy.model.SkinHistoryManager.RankingCallback;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.callback.LoadCallback;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultModel {

    private static final String TAG = "l";

    private SkinHistoryManager model = SkinHistoryManager.getInstance();

    /**
     * An empty or null json returns without calling back. A JSON error reports onLoading(true),
     * and no score is sent.
     */
    public void loadComposite(final String json, final long timestamp, final LoadCallback<Object> callback,final String userName, final Bundle bundle) {

        if (TextUtils.isEmpty(json)) {
            return;
        }

        Logger.info(TAG,"getDataBean" + " = " + true +" + json = "+json);
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    CompositeBean bean = new CompositeBean();
                    // When "user_birthday" is present and contains '-', the year before
                    // the first '-' is joined with the year_str resource, so "1993-05-20" gives
                    // "1993" followed by that string.
                    if(bundle != null) {
                        String temp = bundle.getString("user_birthday");
                        // A missing "user_birthday" gives null, which also takes the fallback
                        // below.
                        String birthday =temp;
                        String valiadAge = (temp != null && temp.contains("-")) ? temp.substring(0, temp.indexOf("-")) + CommonUtil2.getAppContext().getString(R.string.year_str) : null;
                        // no valid age from the birthday: fall back to the AI-estimated age
                        if(valiadAge == null || CommonUtil2.getAge(valiadAge) <=0 ){
                            // getAiInfo() is dereferenced here, so it has to be non-null on this
                            // path. The replacement is the date that lies the AI-estimated number
                            // of years before now.
                            birthday = DateUtils.getDateOfYearsAgo(SkinHistoryManager.getInstance().getAiInfo().getAiAge());
                        }
                        // The value is written back even when unchanged, so getShowValues sees
                        // either the checked birthday or the fallback.
                        bundle.putString("user_birthday", birthday);
                    }
                    bean.getShowValues(object, userName, timestamp, bundle);
                    getCompositeScoreAndRanking(callback, bean);
                } catch (JSONException e) {
                    callback.onLoading(true);
                    Logger.error(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Each area's score comes from the bean and its ranking from the matching argument. The order
     * is composite, pores, blackhead, wrinkle, red, spot, brown, nasolabial and panda. ai_age is
     * passed through unchanged.
     */
    private void getCompositeScoreAndRanking(final LoadCallback<Object> callback, final CompositeBean bean) {

        model.getRanking(bean, new RankingCallback() {
            @Override
            public void onError() {
                // A ranking failure reports onLoading(true), the same value as a parse failure,
                // and no ScoreBean is sent.
                callback.onLoading(true);
            }

            @Override
            public void onRanking(int cRanking, int pRanking, int bRanking, int wRanking, int rRanking, int sRanking, int broRanking, int nRanking,
                                  int pandaRabking, int ai_age) {
                ScoreBean scoreBean = new ScoreBean();
                scoreBean.setCompScore(bean.getCompositeScore());
                scoreBean.setCompRanking(cRanking);

                scoreBean.setPoreScore(bean.getPoresScore());
                scoreBean.setPoreRanking(pRanking);

                scoreBean.setBlackScore(bean.getBlackheadScore());
                scoreBean.setBlackRanking(bRanking);

                scoreBean.setWrinkleScore(bean.getWrinkleScore());
                scoreBean.setWrinkleRanking(wRanking);

                scoreBean.setRedScore(bean.getRedScore());
                scoreBean.setRedRanking(rRanking);

                scoreBean.setSpotScore(bean.getSpotScore());
                scoreBean.setSpotRanking(sRanking);

                scoreBean.setBrownScore(bean.getBrownScore());
                scoreBean.setBrownRanking(broRanking);

                scoreBean.setNasolabialScore(bean.getNasolabialFoldScore());
                scoreBean.setNasolabialRanking(nRanking);
                scoreBean.setPandaScore(bean.getPandaScore());
                scoreBean.setPandaRabking(pandaRabking);

                callback.onScoreLoaded(scoreBean, ai_age);
            }
        });
    }

    /**
     * loadDetail is started from the worker. Each DetailCallback event maps to one LoadCallback
     * method, with the image flags passed through. A detail error reports onLoading(false), unlike
     * the parse and ranking errors above.
     */
    public void loadFromCache(final long timestamp, final LoadCallback<Object> callback,final String userName) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                model.loadDetail(timestamp, userName, new DetailCallback() {
                    @Override
                    public void onData(Object object,boolean isImg) {
                        callback.onDataLoaded(object,isImg);
                    }

                    @Override
                    public void onDetailError() {
                        callback.onLoading(false);
                    }

                    @Override
                    public void onBitmap(Bitmap bitmap, boolean isResultImg) {
                        callback.onBitmapLoaded(bitmap, isResultImg);
                    }

                    @Override
                    public void onImageError(boolean isFinishedSuccess) {
                        callback.onFinished(isFinishedSuccess);
                    }
                });
            }
        });
    }

}
