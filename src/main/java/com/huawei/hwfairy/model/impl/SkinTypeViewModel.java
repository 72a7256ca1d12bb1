/*
 * Decides which home layout to show and fetches the latest skin-test record from the local
 * database. Both public fetch methods read the single most recent CompositeBean through
 * SkinDetectionDataHandler on a ThreadPoolProxyFactory pool thread, so their callbacks run on that
 * worker thread, not the caller's. getViewType turns the age of that record in days into a layout
 * type, and getLastTimeHistoryData returns the record itself.
 */
package com.huawei.hwfairy.model.impl;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.util.DateUtil;

import java.util.List;

public class SkinTypeViewModel {

    private final static String TAG = SkinTypeViewModel.class.getSimpleName();
    private final SkinDetectionDataHandler dataHandler;

    public SkinTypeViewModel() {
        this.dataHandler = SkinDetectionDataHandler.getInstance();
    }

    /**
     * Outcomes: no stored record gives type 0 with gapDay -1 and a null object; a record from
     * today gives type 2 with its timestamp as a Long; an older one gives type 1 with the day gap
     * and the CompositeBean.
     */
    public void getViewType(final Callback callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<CompositeBean> lastTimesHistory = dataHandler.getLastNTimesHistoryDataFromDB(1);
                if (lastTimesHistory == null) {//本地无最后1次数据，显示"未检测"视图
                    callback.showLayoutView(0, -1, null);
                } else {//本地有保存的最后1次数据
                    CompositeBean lastCompositeBean = lastTimesHistory.get(0);
                    long lastTimeStamp = lastCompositeBean.getTime_stamp(); //最后1次复合数据的时间戳
                    long curTimeStamp = System.currentTimeMillis(); //当前时间的时间戳
                    // The day gap comes from DateUtil between now and the stored timestamp; for
                    // example, a record taken earlier the same day gives 0 and selects the
                    // checked-today layout.
                    int gapDay = DateUtil.getGapDay(curTimeStamp, lastTimeStamp);
                    if (gapDay == 0) {
                        callback.showLayoutView(2, -1, lastTimeStamp);
                    } else {
                        callback.showLayoutView(1, gapDay, lastCompositeBean);
                    }
                }
            }
        });
    }


    public interface Callback {
        /**
         * 切换Layout视图
         *
         * @param type    layout的类型：0:"未检测"布局；1:"超时"布局；2:当天已检测布局
         * @param gapDay  间隔天数
         * @param obj     是复合数据还是时间戳（类型：Long)
         */
        void showLayoutView(int type, int gapDay, Object obj);
    }

    public interface DataCallback {

        /**
         * 成功获取"最后1次"数据，即最近一次检测的Bean类
         *
         * @param bean 类型：CompositeBean
         */
        void onHadLastTimeHistory(CompositeBean bean);

        /**
         * 获取"最后"数据失败，即本地暂无检测数据
         */
        void onNoLastTimeHistory();

        /**
         * 获取天气数据失败
         */
        void onGetWeatherFailure();
    }

    /**
     * Like getViewType, but reports the raw record through DataCallback: onNoLastTimeHistory when
     * the database returns null, otherwise onHadLastTimeHistory with the first entry.
     */
    public void getLastTimeHistoryData( final DataCallback callback) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                List<CompositeBean> lastTimesHistory = dataHandler.getLastNTimesHistoryDataFromDB(1);
                if (lastTimesHistory == null) {
                    callback.onNoLastTimeHistory();
                } else {
                    CompositeBean compositeBean = lastTimesHistory.get(0);
                    callback.onHadLastTimeHistory(compositeBean);
                }
            }
        });
    }


    public void getWeatherData(DataCallback callback) {
    }

}
