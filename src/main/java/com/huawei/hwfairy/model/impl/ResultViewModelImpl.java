/*
 * Supplies data for the composite result screen on a worker thread, either by parsing a local JSON
 * record into a CompositeBean and fetching its rankings, or by fetching the detail record from the
 * network. The local path reports scores and rankings through a single onGetRankingSuccess call
 * carrying each score beside its ranking. The network path forwards the handler's data and image
 * answers to the matching callback methods. No callback is stored in a field; each request's
 * callback is captured by its own anonymous handler callback.
 */
package com.huawei.hwfairy.model.impl;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IResultDataCallback;
import com.huawei.hwfairy.model.interfaces.IResultViewModel;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultViewModelImpl implements IResultViewModel<Object> {

    private static final String TAG = ResultViewModelImpl.class.getSimpleName();
    private SkinDetectionDataHandler dataHandler = SkinDetectionDataHandler.getInstance();

    @Override
    public void getDataBean(final String json, final long timestamp, final IResultDataCallback<Object> callback, final String userSubID, final Bundle data) {
        // A null or empty json yields no callback.
        if (!TextUtils.isEmpty(json)) {
            Log.i(TAG,"getDataBean = true + json = " +json);
            ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final JSONObject jsonObject = new JSONObject(json);
                        final CompositeBean composite = new CompositeBean();
                        // The bean is filled from the whole JSON object, not from one sub-project
                        // key.
                        composite.getShowValues(jsonObject,userSubID, timestamp,data);
                        // getRanking is given the bean itself, whereas the sub-project models ask
                        // for a cached ranking.
                        dataHandler.getRanking(composite, new SkinDetectionDataHandler.RankingCallback() {
                            @Override
                            public void setRanking(int comp_ranking, int pores_ranking, int blackhead_ranking, int wrinkle_ranking, int red_ranking, int spot_ranking, int brown_ranking) {
                                // Arguments alternate score and ranking in the order composite,
                                // pores, blackhead, wrinkle, red, spot, brown.
                                callback.onGetRankingSuccess(composite.getComposite_score(),comp_ranking, composite.getPores_score(),pores_ranking, composite.getBlackhead_score(),blackhead_ranking, composite.getWrinkle_score(),wrinkle_ranking, composite.getRed_score(),red_ranking, composite.getSpot_score(),spot_ranking, composite.getBrown_score(),brown_ranking);
                            }

                            @Override
                            public void onGetRankingFailure() {
                                // A ranking failure and a JSON failure both report onFailure(true)
                                // on this path.
                                callback.onFailure(true);
                            }
                        });
                    } catch (JSONException e) {
                        // The true flag here contrasts with the network path, whose data failure
                        // uses false.
                        callback.onFailure(true);
                        LogUtil.e(TAG,"getDataBean JSONException e = " +e.toString());
                    }
                }
            });
        }
    }

    @Override
    public void getDataBeanFromNetwork(final long timestamp, final IResultDataCallback<Object> callback, final String userSubID) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // This overload takes timestamp before userSubID and no sub-project index.
                dataHandler.getDetailFromNetWork(timestamp, userSubID, new SkinDetectionDataHandler.DetailDataCallback() {
                    @Override
                    public void onDataSuccess(Object obj, boolean isCache) {
                        // isCache is passed through from the handler unchanged.
                        callback.onSuccess(obj,isCache);
                    }

                    @Override
                    public void onDataFailure() {
                        callback.onFailure(false);
                    }

                    @Override
                    public void onImageSuccess(Bitmap bitmap, boolean isResultImage) {
                        // The handler's image answers map onto the callback's onImageDownload
                        // methods, keeping the result-image flag.
                        callback.onImageDownloadSuccess(bitmap,isResultImage);
                    }

                    @Override
                    public void onImageFailure(boolean isResultImage) {
                        callback.onImageDownloadFailure(isResultImage);
                    }
                });
            }
        });
    }
}
