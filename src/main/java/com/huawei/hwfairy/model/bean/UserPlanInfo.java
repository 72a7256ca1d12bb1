/*
 * Holds one skin care plan, filled either by Gson through the @SerializedName keys or by one of
 * two converters that copy from a plan listing entry or a joined plan record. Both converters
 * clear prompt and saying to empty strings and turn the plan's step URL JSON text into StepUrlBean
 * objects. The joined-plan converter also parses the selected-days text and works out from the
 * latest sign timestamp whether today is done. Setters overwrite, so a converter run on an
 * existing instance keeps any field it does not set.
 */
package com.huawei.hwfairy.model.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class UserPlanInfo {
    private static final String TAG = "UserPlanInfo";

    /**
     * Initial capacity only; both parsed lists grow past ten entries as needed.
     */
    private static final int DEFAULT_CAPACITY = 10;

    @SerializedName("headerPicID")
    private String headerPicId;
    @SerializedName("web_finish_url")
    private String webFinishUrl;
    @SerializedName("web_head_url")
    private String webHeadUrl;
    @SerializedName("saying")
    private String saying;
    @SerializedName("prompt")
    private String prompt;
    @SerializedName("plan_flag")
    private int planFlag;
    @SerializedName("is_week")
    private int isWeek;
    @SerializedName("plan_id")
    private String planId;
    @SerializedName("plan_descr")
    private String planDesc;
    @SerializedName("head_url")
    private String headUrl;
    @SerializedName("tail_url")
    private String tailUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("skin_care_day")
    private int skinCareDay;
    @SerializedName("perseverePercent")
    private int perseverePercent;
    @SerializedName("persevereDays")
    private int persevereDays;
    @SerializedName("isTodayFinish")
    private boolean isTodayFinish;
    @SerializedName("isPlaning")
    private boolean isPlaning;
    @SerializedName("day_time")
    private int dayTime;
    @SerializedName("total_days")
    private int totalDays;
    @SerializedName("act_time")
    private int actTime;

    private String bucketName;
    /**
     * Filled by Gson from a JSON array or by parseJson; stays null when no step URL text was ever
     * given.
     */
    @SerializedName("step_url")
    private List<StepUrlBean> stepUrlBeansList;
    /**
     * parseSelectDayString builds this from text such as "[1,3,5]"; Gson can also bind it from a
     * JSON number array.
     */
    @SerializedName("user_select_day")
    private List<Integer> userSelectDayList;
    @SerializedName("join_timestamp")
    private long joinTimestamp;

    @SerializedName("joinedPicID")
    private String joinedPicId;
    @SerializedName("notJoinPicID")
    private String notJoinPicId;
    private String endFrameUrl;
    // 护肤时段
    private String skinTerm;
    /**
     * 参与度
     */
    private int joinNumber;

    @SerializedName("currentMonthTimes")
    private int currentMonthTimes;

    public String getWebHeadUrl() {
        return webHeadUrl;
    }

    public void setWebHeadUrl(String webHeadUrl) {
        this.webHeadUrl = webHeadUrl;
    }

    public String getWebFinishUrl() {
        return webFinishUrl;
    }

    public void setWebFinishUrl(String webFinishUrl) {
        this.webFinishUrl = webFinishUrl;
    }

    public String getEndFrameUrl() {
        return endFrameUrl;
    }

    public void setEndFrameUrl(String endFrameUrl) {
        this.endFrameUrl = endFrameUrl;
    }

    public String getSkinTerm() {
        return skinTerm;
    }

    public void setSkinTerm(String skinTerm) {
        this.skinTerm = skinTerm;
    }

    public String getHeaderPicId() {
        return headerPicId;
    }

    public void setHeaderPicId(String headerPicId) {
        this.headerPicId = headerPicId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getJoinedPicId() {
        return joinedPicId;
    }

    public void setJoinedPicId(String joinedPicId) {
        this.joinedPicId = joinedPicId;
    }

    public String getNotJoinPicId() {
        return notJoinPicId;
    }

    public void setNotJoinPicId(String notJoinPicId) {
        this.notJoinPicId = notJoinPicId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getPlanFlag() {
        return planFlag;
    }

    public void setPlanFlag(int planFlag) {
        this.planFlag = planFlag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTailUrl() {
        return tailUrl;
    }

    public void setTailUrl(String tailUrl) {
        this.tailUrl = tailUrl;
    }

    public int getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(int isWeek) {
        this.isWeek = isWeek;
    }

    public int getActTime() {
        return actTime;
    }

    public void setActTime(int actTime) {
        this.actTime = actTime;
    }

    public String getSaying() {
        return saying;
    }

    public void setSaying(String mSaying) {
        this.saying = mSaying;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String mPrompt) {
        this.prompt = mPrompt;
    }

    public List<StepUrlBean> getStepUrl() {
        return stepUrlBeansList;
    }

    public void setStepUrl(List<StepUrlBean> stepUrlBeans) {
        this.stepUrlBeansList = stepUrlBeans;
    }

    public List<Integer> getUserSelectDay() {
        return userSelectDayList;
    }

    public void setUserSelectDay(List<Integer> userSelectDays) {
        this.userSelectDayList = userSelectDays;
    }

    public int getPersevereDays() {
        return persevereDays;
    }

    public void setPersevereDays(int persevereDays) {
        this.persevereDays = persevereDays;
    }

    public int getPerseverePercent() {
        return perseverePercent;
    }

    public void setPerseverePercent(int perseverePercent) {
        this.perseverePercent = perseverePercent;
    }

    public int getCurrentMonthTimes() {
        return currentMonthTimes;
    }

    public void setCurrentMonthTimes(int monthTimes) {
        this.currentMonthTimes = monthTimes;
    }

    /**
     * convertJoinSkinPlanInfo derives this from the latest sign timestamp; Gson may also set it
     * from the isTodayFinish key.
     */
    public boolean isTodayFinish() {
        return isTodayFinish;
    }

    public void setTodayFinish(boolean todayFinish) {
        isTodayFinish = todayFinish;
    }

    public boolean isPlaning() {
        return isPlaning;
    }

    public void setPlaning(boolean planing) {
        isPlaning = planing;
    }

    public String getPlanDesc() {
        return planDesc;
    }

    public void setPlanDesc(String planDesc) {
        this.planDesc = planDesc;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public int getDayTime() {
        return dayTime;
    }

    public void setDayTime(int dayTime) {
        this.dayTime = dayTime;
    }

    public int getSkinCareDay() {
        return skinCareDay;
    }

    public void setSkinCareDay(int skinCareDay) {
        this.skinCareDay = skinCareDay;
    }

    public long getJoinTimestamp() {
        return joinTimestamp;
    }

    public void setJoinTimestamp(long joinTimestamp) {
        this.joinTimestamp = joinTimestamp;
    }

    public int getJoinNumber() {
        return joinNumber;
    }

    public void setJoinNumber(int joinNumber) {
        this.joinNumber = joinNumber;
    }

    /**
     * Copies a plan listing entry, putting the joined count into both perseverePercent and
     * joinNumber. If the step URL text is null or empty, the method returns early. In that case
     * step URLs, plan description, total days, skin care day, day time and joinNumber keep their
     * previous values.
     */
    public void convertSkinPlanInfo(AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo) {
        setPlanId(skinPlanInfo.getId());
        setPlanFlag(skinPlanInfo.getPlanType());
        setTitle(skinPlanInfo.getTitle());
        setHeadUrl(skinPlanInfo.getHeadUrl());
        setTailUrl(skinPlanInfo.getFinishUrl());
        setIsWeek(skinPlanInfo.getIsWeek());
        setPerseverePercent(skinPlanInfo.getJoinedNum());
        setBucketName(skinPlanInfo.getBucketName());
        setHeaderPicId(skinPlanInfo.getHeadPictureId());
        setJoinedPicId(skinPlanInfo.getJoinedPictureId());
        setNotJoinPicId(skinPlanInfo.getPictureObjectId());
        setEndFrameUrl(skinPlanInfo.getEndFrameUrl());
        setSkinTerm(skinPlanInfo.getSkinTerm());
        setWebHeadUrl(skinPlanInfo.getWebHeadUrl());
        setWebFinishUrl(skinPlanInfo.getWebFinishUrl());
        // Cleared to empty strings, never null, so text from an earlier conversion of this
        // instance does not carry over.
        setPrompt("");
        setSaying("");
        String stepUrlStr = skinPlanInfo.getStepUrl();
        Logger.log(TAG, "convertSkinPlanInfo stepUrl = " + stepUrlStr);
        if (TextUtils.isEmpty(stepUrlStr)) {
            return;
        }
        // Malformed step URL JSON makes the Gson parser throw, which aborts the rest of this copy.
        List<StepUrlBean> stepUrlBeans = parseJson(stepUrlStr);
        setStepUrl(stepUrlBeans);
        setPlanDesc(skinPlanInfo.getPlanDesc());
        setTotalDays(skinPlanInfo.getTotalDays());
        setSkinCareDay(skinPlanInfo.getSkinCareDay());
        setDayTime(skinPlanInfo.getDayTime());
        setJoinNumber(skinPlanInfo.getJoinedNum());
    }

    /**
     * Copies a joined plan record and stores isPlaning as given. Unlike convertSkinPlanInfo, it
     * does not stop on empty step URL text: it keeps the previous list and still fills the
     * selected days, the today-finished flag and the join time.
     */
    public void convertJoinSkinPlanInfo(SkinCarePlanInfo skinCarePlanInfo, boolean isPlaning) {
        setPlanId(skinCarePlanInfo.getId());
        setPlanFlag(skinCarePlanInfo.getPlanType());
        setTitle(skinCarePlanInfo.getTitle());
        setHeadUrl(skinCarePlanInfo.getHeadUrl());
        setTailUrl(skinCarePlanInfo.getFinishUrl());
        setActTime(skinCarePlanInfo.getActTime());
        setIsWeek(skinCarePlanInfo.getIsWeek());
        setPersevereDays(skinCarePlanInfo.getTotalSignNum());
        setCurrentMonthTimes(skinCarePlanInfo.getCurrMonthSignNum());
        setBucketName(skinCarePlanInfo.getBucketName());
        setHeaderPicId(skinCarePlanInfo.getHeadPictureID());
        setJoinedPicId(skinCarePlanInfo.getJoinedPictureID());
        setNotJoinPicId(skinCarePlanInfo.getPictureObjectID());
        setEndFrameUrl(skinCarePlanInfo.getEndFrameUrl());
        setSkinTerm(skinCarePlanInfo.getSkinTerm());
        setWebHeadUrl(skinCarePlanInfo.getWebHeadUrl());
        setWebFinishUrl(skinCarePlanInfo.getWebFinishUrl());
        setPrompt("");
        setSaying("");
        String stepUrlStr = skinCarePlanInfo.getStepUrl();
        if (!TextUtils.isEmpty(stepUrlStr)) {
            List<StepUrlBean> stepUrlBeans = parseJson(stepUrlStr);
            Logger.log(TAG, "convertJoinSkinPlanInfo stepUrls = " + stepUrlStr);
            setStepUrl(stepUrlBeans);
        }
        // getUserSelectDay() must not be null, because parseSelectDayString calls trim on it,
        // which would throw NullPointerException.
        List<Integer> userSelectDays = parseSelectDayString(skinCarePlanInfo.getUserSelectDay());
        setUserSelectDay(userSelectDays);
        long mTimeStamp = skinCarePlanInfo.getLatestSignTimestamp();
        long mCurrentTime = System.currentTimeMillis();
        // Today counts as finished when the latest sign timestamp falls on the same day as now per
        // DateUtils.isSameDay: a sign at 08:00 read at 22:00 the same day gives true, and one from
        // the day before gives false.
        boolean isTodayFinish = DateUtils.isSameDay(mCurrentTime, mTimeStamp);
        setTodayFinish(isTodayFinish);
        setPlaning(isPlaning);
        setJoinTimestamp(skinCarePlanInfo.getJoinTimestamp());
    }

    /**
     * Holder for one step; since neither field is annotated, Gson fills time and url from JSON
     * keys of the same names.
     */
    public static class StepUrlBean {
        private int time;
        private String url;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    // 解析json串
    private List<StepUrlBean> parseJson(String stepUrlJsonStr) {
        // A root that is not an array, such as an object or a primitive, yields an empty list
        // instead of an error. Each array element is bound by Gson to a StepUrlBean, so an element
        // missing a key leaves time 0 or url null.
        List<StepUrlBean> stepUrlBeans = new ArrayList<StepUrlBean>(DEFAULT_CAPACITY);
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonElement root = parser.parse(stepUrlJsonStr);
        if (root.isJsonArray()) {
            for (JsonElement jsonElement : root.getAsJsonArray()) {
                stepUrlBeans.add(gson.fromJson(jsonElement, StepUrlBean.class));
            }
        }
        return stepUrlBeans;
    }

    // 解析选择天数的数组字符串
    private List<Integer> parseSelectDayString(String selectDayStr) {
        List<Integer> userSelectDays = new ArrayList<>(DEFAULT_CAPACITY);
        // Brackets are stripped wherever they appear, then the text is split on commas: " [1, 3,5]
        // " becomes "1, 3,5" and then 1, 3 and 5. Order and duplicates are kept, and a non-numeric
        // entry makes Integer.parseInt throw NumberFormatException.
        String[] stringArray = selectDayStr.trim().replace("[", "").replace("]", "").split(",");
        for (String str : stringArray) {
            Logger.log(TAG, "parseSelectDayString() string = " + str);
            // an empty array "[]" leaves a single blank entry
            if (str.trim().isEmpty()) {
                continue;
            }
            userSelectDays.add(Integer.parseInt(str.trim()));
        }
        return userSelectDays;
    }

}
