/*
 * Serves skin-test history to the UI: per-subproject average scores, profile data for the account
 * holder, sub-users and visitors, history and chart queries, and user consent flags. Most queries
 * pass straight to the HistoryDetectionDataManager singleton. For average scores it chooses the
 * network or the database by connectivity, prefers an in-memory SkinAvgScore, and otherwise asks
 * the cloud in a retry loop run by its own Handler. Each retry carries the callback and the user
 * info in a Message, and the loop stops once ten seconds have passed since the first attempt.
 * Context, handler, Retrofit protocol and visitor data are set from outside and kept in fields.
 */
package com.huawei.fairy.history;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UserInfoBean;
import com.huawei.fairy.history.network.CloudHistoryClient;
import com.huawei.fairy.history.network.ContemporaryUserInfo;
import com.huawei.fairy.history.network.IHistoryCallBack;
import com.huawei.fairy.history.network.IHistoryProtocol;
import com.huawei.fairy.history.network.SkinAvgScore;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class TestSkinHistoryFacade {
    /**
     * Names the Bundle key for the first-attempt time, though the code reads and writes the same
     * literal directly.
     */
    private static final String ACTION_START_TIME = "action_start_time";
    public static final String DEFAULT_CLOUD_OBJECT = "default_cloud_callback_object";
    /**
     * Same values as HistoryConstants.ERROR_CODE_*.
     */
    public static final int ERROR_CODE_FAILED = 100;
    public static final int ERROR_CODE_SUCCESS = 0;
    /**
     * Wait between cloud retries, in milliseconds.
     */
    private static final int MSG_RESEND_DELAY = 1000;
    /**
     * Time limit in milliseconds, counted from the first request; once it is passed, the callback
     * gets ERROR_CODE_FAILED.
     */
    private static final int MSG_TIMEOUT = 10000;
    private static final String TAG = "TestSkinHistory";
    /**
     * Last AI-estimated profile, used for a visitor who has no stored profile.
     */
    private AIInfoBean aiInfoBean;
    /**
     * In-memory cache of the cloud averages; while it is set, network lookups answer from it
     * without making a request.
     */
    private SkinAvgScore avgScore;
    private Context context;
    private Handler handler;
    private IHistoryProtocol historyProtocol;
    private FacadeHandler myDefineHandler;
    private String packageName;
    private SubUserInfoBean subUserInfo;

    /**
     * References the facade only weakly, so queued retry messages do not keep it reachable. Only
     * messages whose what is 1000 re-run the cloud request.
     */
    private static class FacadeHandler extends Handler {
        WeakReference<TestSkinHistoryFacade> facadeRef;

        FacadeHandler(TestSkinHistoryFacade tempHistoryFacade) {
            this.facadeRef = new WeakReference<>(tempHistoryFacade);
        }

        @Override
        public void handleMessage(Message msg) {
            TestSkinHistoryFacade reference = this.facadeRef.get();
            if (reference == null) {
                LogUtil.i("TestSkinHistory", "mgr null");
            } else if (msg.what == 1000) {
                reference.getAvgScoreFormCloud(msg);
            }
        }
    }

    /**
     * Receives getAverageScore results; onSuccess gets the average chosen for the requested
     * subproject type.
     */
    public interface AverageScoreCallback {
        void onFailure();

        void onSuccess(int score);
    }

    private static class SingletonHolder {
        private static final TestSkinHistoryFacade facade = new TestSkinHistoryFacade();
    }

    /**
     * Handler's no-argument constructor binds to the Looper of the constructing thread, so the
     * thread that first calls getInstance must have a Looper.
     */
    public TestSkinHistoryFacade() {
        this.myDefineHandler = new FacadeHandler(this);
    }

    /**
     * Stores 1 or 0 under agree_synchronize_test_record, the key isAgreeSynchronizeTestRecord
     * reads back.
     */
    public void agreeSynchronizeTestRecord(boolean isAgree) {
        int agreeValue;
        PreferenceUtil instance = PreferenceUtil.instance();
        Context appContext = CommonUtil.getContext();
        if (isAgree) {
            agreeValue = 1;
        } else {
            agreeValue = 0;
        }
        instance.putValue(appContext, "agree_synchronize_test_record", agreeValue);
    }

    private void getAverageScoreFromDB(int dataType, AverageScoreCallback scoreCallback) {
        HistoryDetectionDataManager.getInstance().getAverageScoreFromDB(dataType, scoreCallback);
    }

    /**
     * Tries the cached averages first, then the current user's birthday and gender from the
     * database, then the cloud. A cloud success is stored in memory and in the database before the
     * score for dataType is pulled out.
     */
    private void getAverageScoreFromNetwork(int dataType, AverageScoreCallback scoreCallback) {
        SkinAvgScore cachedScore = getAvgScore();
        if (cachedScore != null) {
            handleAvgResult(dataType, scoreCallback, cachedScore);
            return;
        }
        UserAccount userAccount = queryUserInfo(getCurrentUserIDFromSP());
        if (userAccount != null) {
            String birthday = userAccount.getBirthday();
            LogUtil.i("TestSkinHistory", "getAverageScore birthday = " + birthday);
            getAveScore(new ContemporaryUserInfo(birthday, userAccount.getGender()), new IHistoryCallBack() {
                @Override
                public void onResponse(int respCode, Object obj) {
                    boolean isNull = true;
                    if (respCode == ERROR_CODE_SUCCESS) {
                        SkinAvgScore avgScore = (SkinAvgScore) obj;
                        StringBuilder sb = new StringBuilder();
                        sb.append("CloudAccessClientConstants.ERROR_CODE_SUCCESS (null == avgScore) ? ");
                        if (avgScore != null) {
                            isNull = false;
                        }
                        sb.append(isNull);
                        LogUtil.i("TestSkinHistory", sb.toString());
                        // Even a null result is stored, which leaves the cache empty, so the next
                        // call goes to the cloud again.
                        TestSkinHistoryFacade.this.setAvgScore(avgScore);
                        HistoryDetectionDataManager.getInstance().saveAvgScoreToDB(avgScore);
                        if (avgScore != null) {
                            TestSkinHistoryFacade.this.handleAvgResult(dataType, scoreCallback, avgScore);
                        } else {
                            scoreCallback.onFailure();
                        }
                    } else {
                        LogUtil.e("TestSkinHistory", "getAverageScore = ERROR_CODE_FAILED");
                        scoreCallback.onFailure();
                    }
                }
            });
        }
    }

    /**
     * Connectivity is checked once per call. When offline, the database answers and the in-memory
     * cache is not consulted.
     */
    public void getAverageScore(int scoreType, AverageScoreCallback scoreCallback) {
        if (CommonUtil.isNetworkConnected()) {
            getAverageScoreFromNetwork(scoreType, scoreCallback);
        } else {
            getAverageScoreFromDB(scoreType, scoreCallback);
        }
    }

    /**
     * Maps a subproject type to its average. Types with no case, such as 7, keep the default of
     * 80. Example: dataType 4 returns getWrinkleAvgScore().
     */
    private void handleAvgResult(int dataType, AverageScoreCallback scoreCallback, SkinAvgScore avgScoreValue) {
        int score = 80;
        switch (dataType) {
            case HistoryConstants.SUBPROJECT_TYPE_PORES:
                score = avgScoreValue.getPoresAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD:
                score = avgScoreValue.getBlackAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_RED:
                score = avgScoreValue.getRedAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_SPOT:
                score = avgScoreValue.getSpotAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_WRINKLE:
                score = avgScoreValue.getWrinkleAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE:
                score = avgScoreValue.getCompositeAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BROWN:
                score = avgScoreValue.getBrownAvgScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD:
                score = avgScoreValue.getNasolabialFoldAvg();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE:
                score = avgScoreValue.getScorePandaAvg();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_ACNE:
                score = avgScoreValue.getScoreAcneAvg();
                break;
        }
        LogUtil.e("TestSkinHistory", "averageScore   " + score);
        scoreCallback.onSuccess(score);
    }

    public static TestSkinHistoryFacade getInstance() {
        return SingletonHolder.facade;
    }

    public String getCurrentUserIDFromDB() {
        return HistoryDetectionDataManager.getInstance().getCurrentUserIDFromDB();
    }

    /**
     * Defaults to 1, so BI sync counts as agreed until a 0 is stored.
     */
    public boolean isAgreeSynSynBiData() {
        if (1 == PreferenceUtil.instance().getValue(CommonUtil.getContext(), "agree_synchronize_bi_data", 1)) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to 0, so test-record sync stays off until agreeSynchronizeTestRecord(true) stores
     * 1.
     */
    public boolean isAgreeSynchronizeTestRecord() {
        if (1 == PreferenceUtil.instance().getValue(CommonUtil.getContext(), "agree_synchronize_test_record", 0)) {
            return true;
        }
        return false;
    }

    public void deleteHistoryDataFromDBByTimestamps(String userID, long timestamp) {
        HistoryDetectionDataManager.getInstance().deleteHistoryDataFromDBByTimestamps(userID, timestamp);
    }

    /**
     * Reads through the context passed to setContext, not the application context the consent
     * methods use. When no ID is stored it returns the literal user_id.
     */
    public String getCurrentUserIDFromSP() {
        return PreferenceUtil.instance().getValue(getContext(), "user_id", "user_id");
    }

    /**
     * Reduces results to one entry per day, keeping the highest score for subType and the earlier
     * entry on a tie. Each result is compared only with the entry kept before it, so same-day
     * entries merge only when they sit next to each other. Example: 70 and 85 on day one, then 60
     * on day two, give [85, 60].
     */
    private List<CompositeBean> getEveryDayMaxScore(List<CompositeBean> testResults, int subType) {
        CompositeBean testResultTemp = null;
        // Null or empty input returns null, not an empty list.
        if (testResults == null || testResults.size() == 0) {
            return null;
        }
        List<CompositeBean> testResultsTemp = new ArrayList<>();
        for (CompositeBean result : testResults) {
            if (testResultTemp != null) {
                if (DateUtil.getGapDay(testResultTemp.getTimeStamp(), result.getTimeStamp()) != 0) {
                    testResultsTemp.add(testResultTemp);
                } else if (getScoreBySubProject(testResultTemp, subType) >= getScoreBySubProject(result, subType)) {
                    continue;
                }
            }
            testResultTemp = result;
        }
        // Adds the last day's entry, which the loop itself never adds.
        testResultsTemp.add(testResultTemp);
        return testResultsTemp;
    }

    /**
     * Types with no case score 0 here, unlike the default of 80 for averages.
     */
    private int getScoreBySubProject(CompositeBean testResultTemp, int subItemType) {
        int score = 0;
        switch (subItemType) {
            case HistoryConstants.SUBPROJECT_TYPE_PORES:
                score = testResultTemp.getPoresScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD:
                score = testResultTemp.getBlackheadScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_RED:
                score = testResultTemp.getRedScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_SPOT:
                score = testResultTemp.getSpotScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_WRINKLE:
                score = testResultTemp.getWrinkleScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE:
                score = testResultTemp.getCompositeScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BROWN:
                score = testResultTemp.getBrownScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD:
                score = testResultTemp.getNasolabialFoldScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE:
                score = testResultTemp.getPandaScore();
                break;
            case HistoryConstants.SUBPROJECT_TYPE_ACNE:
                score = testResultTemp.getAcneScore();
                break;
        }
        return score;
    }

    /**
     * Runs one cloud attempt for a message built by getAvgScoreMsg. Past MSG_TIMEOUT it reports
     * failure; otherwise it sends the request, and any non-success code schedules a new message
     * one second later. Example: a request first sent at t=0 that keeps failing is retried until
     * an attempt starts after t=10000 ms and reports failure.
     */
    private void getAvgScoreFormCloud(Message msg) {
        IHistoryCallBack back = (IHistoryCallBack) msg.obj;
        long startTime = msg.getData().getLong("action_start_time");
        if (System.currentTimeMillis() - startTime > MSG_TIMEOUT) {
            LogUtil.e("TestSkinHistory", "get avg score  time out");
            if (back != null) {
                back.onResponse(ERROR_CODE_FAILED, null);
                return;
            }
            return;
        }
        CloudHistoryClient cloudAccessManager = new CloudHistoryClient();
        // User info travels in the Bundle as JSON, so each attempt rebuilds it here.
        ContemporaryUserInfo info = new Gson().fromJson(msg.getData().getString("info"), ContemporaryUserInfo.class);
        cloudAccessManager.getContemporaryUserAverageScore(info, new IHistoryCallBack() {
            @Override
            public void onResponse(int respCode, Object obj) {
                if (respCode == ERROR_CODE_SUCCESS) {
                    if (back != null) {
                        back.onResponse(ERROR_CODE_SUCCESS, obj);
                        return;
                    }
                    return;
                }
                // The start time is carried over so the ten-second limit counts from the first
                // attempt, not from each retry.
                Message retryMsg = TestSkinHistoryFacade.this.getAvgScoreMsg(back, info, startTime);
                // handleMessage only retries messages of this type
                retryMsg.what = 1000;
                TestSkinHistoryFacade.this.myDefineHandler.sendMessageDelayed(retryMsg, MSG_RESEND_DELAY);
            }
        });
    }

    public void setVisitorInfo(SubUserInfoBean visiterInfo) {
        this.subUserInfo = visiterInfo;
    }

    public void setAvgScore(SkinAvgScore avgScore) {
        this.avgScore = avgScore;
    }

    public SkinAvgScore getAvgScore() {
        return this.avgScore;
    }

    public String getPackageName() {
        return this.packageName;
    }

    /**
     * Message.obtain takes a message from Android's shared pool. what is left unset, and the retry
     * path sets it before sending.
     */
    private Message getAvgScoreMsg(IHistoryCallBack back, ContemporaryUserInfo info, long startTime) {
        Message msg = Message.obtain();
        msg.obj = back;
        Bundle bundler = new Bundle();
        bundler.putString("info", new Gson().toJson(info, ContemporaryUserInfo.class));
        bundler.putLong("action_start_time", startTime);
        msg.setData(bundler);
        return msg;
    }

    /**
     * Null user info fails at once through cb. Otherwise the first attempt runs on the calling
     * thread, with the current time as the start of the timeout.
     */
    private void getAveScore(ContemporaryUserInfo userInfo, IHistoryCallBack cb) {
        if (userInfo == null) {
            LogUtil.i("TestSkinHistory", "ave score err");
            if (cb != null) {
                cb.onResponse(ERROR_CODE_FAILED, null);
                return;
            }
            return;
        }
        getAvgScoreFormCloud(getAvgScoreMsg(cb, userInfo, System.currentTimeMillis()));
    }

    private UserAccount queryUserInfo(String loginAccount) {
        return HistoryDetectionDataManager.getInstance().queryUserInfo(loginAccount);
    }

    public List<SubUserInfoBean> getSubUserInfoList() {
        return HistoryDetectionDataManager.getInstance().getSubUserInfoList();
    }

    /**
     * Chooses the profile source by subID. An empty ID means a visitor: the stored visitor
     * profile, or else the AI estimate. "0" means the account holder, and any other value is a
     * sub-user of the current account. When nothing is found, gender, skin type and sensitivity
     * stay 0 and the birthday stays at the fixed default.
     */
    public UserInfoBean getUserInfoBySubID(String subID, String from) {
        int sex = 0;
        int skinType = 0;
        int skinSen = 0;
        String birthdayStr = "1993-05-20";
        if (TextUtils.isEmpty(subID)) {
            SubUserInfoBean visitorInfo = getVisitorInfo();
            if (visitorInfo != null) {
                skinType = visitorInfo.getSkinType();
                skinSen = visitorInfo.getSkinSensitivity();
                sex = visitorInfo.getGender();
                birthdayStr = visitorInfo.getBirthday();
            } else {
                AIInfoBean tempInfo = getTempAIInfo();
                if (tempInfo != null) {
                    // The AI gender value is reduced by one; for example, an AI value of 1 becomes
                    // 0. An AI estimate sets only gender and birthday.
                    sex = tempInfo.getAiGender() - 1;
                    birthdayStr = DateUtil.getBirthdayFromAge(tempInfo.getAiAge());
                }
            }
        } else if ("0".equals(subID)) {
            UserAccount userInfo = HistoryDetectionDataManager.getInstance().getCurrentUserInfoFromDB(getCurrentUserIDFromSP());
            if (userInfo != null) {
                skinType = userInfo.getSkin_type();
                skinSen = userInfo.getSkin_sensitivity();
                sex = userInfo.getGender();
                birthdayStr = userInfo.getBirthday();
            }
        } else {
            SubUserInfoBean subUserInfoBean = HistoryDetectionDataManager.getInstance().getSubUserInfo(getCurrentUserIDFromSP(), subID);
            if (subUserInfoBean != null) {
                skinType = subUserInfoBean.getSkinType();
                skinSen = subUserInfoBean.getSkinSensitivity();
                sex = subUserInfoBean.getGender();
                birthdayStr = subUserInfoBean.getBirthday();
            }
        }
        LogUtil.i("TestSkinHistory", from + "/getUserInfoBySubID() subID = " + subID + ", skinType = " + skinType + ", skinSensitivity = " + skinSen + ", gender = " + sex + ", birthday = " + birthdayStr);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setSex(sex);
        userInfoBean.setSkinType(skinType);
        userInfoBean.setSkinSensitivity(skinSen);
        userInfoBean.setBirthdayStr(birthdayStr);
        return userInfoBean;
    }

    public CompositeBean getHistoryDataFromDBByTime(String userID, String deviceSN, long timestamp) {
        return HistoryDetectionDataManager.getInstance().getHistoryDataFromDBByTime(userID, deviceSN, timestamp);
    }

    public List<CompositeBean> getHistoryDataFromDB(String userID, int offset, int count, int subType) {
        return HistoryDetectionDataManager.getInstance().getHistoryDataFromDB(userID, offset, count, subType);
    }

    /**
     * Returns at most one entry per day, and null when the range has no data.
     */
    public List<CompositeBean> getLineChartDataFromDB(String userID, long beginTimestamp, long endTimestamp, int subType) {
        return getEveryDayMaxScore(HistoryDetectionDataManager.getInstance().getLineChartCompositeData(userID, beginTimestamp, endTimestamp, subType), subType);
    }

    public UserAccount getCurrentUserInfoFromDB(String userID) {
        return HistoryDetectionDataManager.getInstance().getCurrentUserInfoFromDB(userID);
    }

    /**
     * Keeps a handler supplied from outside; getMainThreadHandler returns this one, not the
     * internal retry handler.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void saveAIInfo(AIInfoBean info) {
        this.aiInfoBean = info;
    }

    public Handler getMainThreadHandler() {
        return this.handler;
    }

    public AIInfoBean getTempAIInfo() {
        return this.aiInfoBean;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public IHistoryProtocol getHistoryProtocol() {
        return this.historyProtocol;
    }

    /**
     * Builds the protocol proxy from the given Retrofit; getHistoryProtocol returns null until
     * this is called.
     */
    public void setHistoryProtocol(Retrofit mRetrofit) {
        this.historyProtocol = mRetrofit.create(IHistoryProtocol.class);
    }

    public SubUserInfoBean getVisitorInfo() {
        return this.subUserInfo;
    }

    public SubUserInfoBean getSubUserInfo(String userID, String subID) {
        return HistoryDetectionDataManager.getInstance().getSubUserInfo(userID, subID);
    }

    public void setPackageName(String pluginPkgName) {
        this.packageName = pluginPkgName;
    }
}
