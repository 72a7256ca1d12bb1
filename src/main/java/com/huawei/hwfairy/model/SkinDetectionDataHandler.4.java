package com.huawei.hwfairy.model;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.huawei.hwfairy.model.base.BaseBean;
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.BrownBean;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.model.observer.ResultObserver;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class turns downloaded results into beans with native-generated advice and summary. It also
 * hands cached result pictures to the detail callback.
 */
public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();

    /**
     * This counts the pictures passed to the native analysis by this instance.
     */
    private int downloadImageCount;

    private final CacheUtil imageCacheUtil = SkinDetectionApplication.getImageCache();
    private CompositeBean compositeBean;

    public interface DetailDataCallback {
        void onDataSuccess(Object bean, boolean isResult);
        void onDataFailure();
        void onImageSuccess(Bitmap bitmap, boolean isResult);
        void onImageFailure(boolean isResult);
    }

    /**
     * Parses the downloaded result, fills in the advice and hands the bean and the cached images to the callback.
     */
    private void getDetailData(long timestamp, String user_id, String userSubID, String jsonResultString, DownDataBean downDataBean,
                               int subProject, DetailDataCallback detailDataCallback) {
        try {
            LogUtil.e(TAG, "getDetailData data = " + jsonResultString);
            downDataBean.parseResultFromNetwork(userSubID, jsonResultString, subProject);
            downDataBean.getBucketName();

            // subProject selects the item. 5 is the composite item, which has no pictures. Any
            // other unlisted value gives no callback at all. For each item, the bean is delivered
            // before its pictures: first the background (isResult false), then the result picture
            // (isResult true).
            switch (subProject) {

                case 0:
                    PoresBean poresBean = downDataBean.getPoresBean();
                    getBeanAdvice(poresBean, 1);
                    detailDataCallback.onDataSuccess(poresBean, false);
                    getImage(user_id, timestamp, 6, false, detailDataCallback);
                    getImage(user_id, timestamp, 0, true, detailDataCallback);
                    break;
                case 1:
                    BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                    getBeanAdvice(blackheadBean, 2);
                    detailDataCallback.onDataSuccess(blackheadBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 1, true, detailDataCallback);
                    break;
                case 2:
                    RedBean redBean = downDataBean.getRedBean();
                    getBeanAdvice(redBean, 3);
                    detailDataCallback.onDataSuccess(redBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 2, true, detailDataCallback);
                    break;
                case 3:
                    SpotBean spotBean = downDataBean.getSpotBean();
                    getBeanAdvice(spotBean, 4);
                    detailDataCallback.onDataSuccess(spotBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 5, true, detailDataCallback);
                    break;
                case 4:
                    WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                    // Wrinkle gets two advice sets: type 5 from the eye score and type 6 from the
                    // forehead score. Each set is applied only when its lookup returns a map.
                    String birthday = wrinkleBean.getBirthday();
                    int sex = wrinkleBean.getGender();
                    int skinType = wrinkleBean.getSkin_type();
                    int skinConstitution = wrinkleBean.getSkin_sensitivity();
                    long timeStamp = wrinkleBean.getTimestamp();
                    // Age is taken at the time of the measurement, not at the present date.
                    int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
                    int processWrinkleEyeScore = wrinkleBean.getWrinkle_score_eye();
                    SparseArray<String> processWrinkle = getProcess(5,
                            processWrinkleEyeScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkle) {
                        wrinkleBean.setAdvice(processWrinkle.get(2));
                        wrinkleBean.setSummary(processWrinkle.get(1));
                    }

                    int processWrinkleForeheadScore = wrinkleBean.getWrinkle_score_forehead();
                    SparseArray<String> processWrinkleForehead = getProcess(6,
                            processWrinkleForeheadScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkleForehead) {
                        wrinkleBean.setForeheadAdvice(processWrinkleForehead.get(2));
                        wrinkleBean.setForeheadSummary(processWrinkleForehead.get(1));
                    }

                    detailDataCallback.onDataSuccess(wrinkleBean, false);
                    getImage(user_id, timestamp, 6, false, detailDataCallback);
                    getImage(user_id, timestamp, 4, true, detailDataCallback);
                    break;
                case 5:
                    CompositeBean compositeBean = downDataBean.getCompositeBean();
                    getCompositeBeanAdvice(compositeBean);
                    detailDataCallback.onDataSuccess(compositeBean, false);
                    break;
                case 6:
                    BrownBean brownBean = downDataBean.getBrownBean();
                    // Brown uses advice type 2, the same type as blackhead.
                    getBeanAdvice(brownBean, 2);
                    detailDataCallback.onDataSuccess(brownBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 3, true, detailDataCallback);
                    break;
                default:
                    break;
            }
        } catch (JSONException je) {
            detailDataCallback.onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + je.toString());
        }
    }

    private void getCompositeBeanAdvice(CompositeBean compositeBean) {
        LogUtil.e(TAG, "getCompositeBeanAdvice birthday");

        // The text advice is built first, and then the care process. Both calls set the native
        // base info themselves.
        String compositeAdvice = getCompositeAdvice(compositeBean);
        compositeBean.setAdvice(compositeAdvice);
        String birthday = compositeBean.getBirthday();
        int sex = compositeBean.getGender();
        int skinType = compositeBean.getSkin_type();
        int skinConstitution = compositeBean.getSkin_sensitivity();
        long timeStamp = compositeBean.getTime_stamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        boolean isEvening = DateUtil.isEvening(timeStamp);

        // 8 is the evening care process, 7 the morning one
        int dt = isEvening ? 8 : 7;
        // The process lookup is not graded by a score, so 0 is passed.
        SparseArray<String> process = getProcess(dt, 0, sex, age, skinType, skinConstitution);
        compositeBean.setProcess(process);
    }

    public void getDetailDataWithoutImg(String userSubID, String jsonResultString,
                                        DownDataBean downDataBean, int subProject, DetailDataCallback detailDataCallback) {

        try {
            LogUtil.e(TAG, "getProcess getDetailDataWithoutImg data = " + jsonResultString + ", subProject = " + subProject);
            downDataBean.parseResultFromNetwork(userSubID, jsonResultString, subProject);
            downDataBean.getBucketName();

            switch (subProject) {
                case 0:
                    PoresBean poresBean = downDataBean.getPoresBean();
                    getBeanAdvice(poresBean, 1);
                    detailDataCallback.onDataSuccess(poresBean, false);
                    break;
                case 1:
                    BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                    getBeanAdvice(blackheadBean, 2);
                    detailDataCallback.onDataSuccess(blackheadBean, false);
                    break;
                case 2:
                    RedBean redBean = downDataBean.getRedBean();
                    getBeanAdvice(redBean, 3);
                    detailDataCallback.onDataSuccess(redBean, false);
                    break;
                case 3:
                    SpotBean spotBean = downDataBean.getSpotBean();
                    getBeanAdvice(spotBean, 4);
                    detailDataCallback.onDataSuccess(spotBean, false);
                    break;
                case 4:
                    WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                    String birthday = wrinkleBean.getBirthday();
                    int sex = wrinkleBean.getGender();
                    int skinType = wrinkleBean.getSkin_type();
                    int skinConstitution = wrinkleBean.getSkin_sensitivity();
                    long timeStamp = wrinkleBean.getTimestamp();
                    int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
                    int processWrinkleEyeScore = wrinkleBean.getWrinkle_score_eye();
                    SparseArray<String> processWrinkle = getProcess(5,
                            processWrinkleEyeScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkle) {
                        wrinkleBean.setAdvice(processWrinkle.get(2));
                        wrinkleBean.setSummary(processWrinkle.get(1));
                    }

                    int processWrinkleForeheadScore = wrinkleBean.getWrinkle_score_forehead();
                    SparseArray<String> processWrinkleForehead = getProcess(6,
                            processWrinkleForeheadScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkleForehead) {
                        wrinkleBean.setForeheadAdvice(processWrinkleForehead.get(2));
                        wrinkleBean.setForeheadSummary(processWrinkleForehead.get(1));
                    }

                    detailDataCallback.onDataSuccess(wrinkleBean, false);
                    break;
                case 5:
                    CompositeBean compositeBean = downDataBean.getCompositeBean();

                    getCompositeBeanAdvice(compositeBean);
                    detailDataCallback.onDataSuccess(compositeBean, false);
                    break;
                case 6:
                    BrownBean brownBean = downDataBean.getBrownBean();
                    getBeanAdvice(brownBean, 2);
                    detailDataCallback.onDataSuccess(brownBean, false);
                    break;
                default:
                    break;
            }

        } catch (JSONException je) {
            detailDataCallback.onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + je.toString());
        }
    }

    /**
     * The advice and summary are left untouched when the lookup fails. A type_id missing from the
     * map sets null.
     */
    private void getBeanAdvice(BaseBean baseBean, int detectType) {
        String birthday = baseBean.getBirthday();
        int sex = baseBean.getGender();
        int skinType = baseBean.getSkin_type();
        int skinConstitution = baseBean.getSkin_sensitivity();
        long timeStamp = baseBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        int score = baseBean.getScore();
        SparseArray<String> process = getProcess(detectType, score, sex, age, skinType, skinConstitution);
        if (null != process) {
            baseBean.setAdvice(process.get(2));
            baseBean.setSummary(process.get(1));
        }
    }

    /**
     * Hands the cached picture of the given type to the callback, if it is in the cache.
     */
    private void getImage(String userID, long timestamp, int picType, boolean isResult, DetailDataCallback detailDataCallback) {
        // If the picture is not cached, nothing is reported. onImageFailure is never called from
        // here.
        String key = CommonUtil.getResultPicCacheKey(userID, timestamp, picType);

        Bitmap bgImage = imageCacheUtil.getImageCache(key);
        LogUtil.e(TAG, "getImage()  key = " + key + ", null != bgImage ? " + (null != bgImage));
        if (null != bgImage) {
            detailDataCallback.onImageSuccess(bgImage, isResult);
        }
    }

    /**
     * Passes a downloaded picture to the native analysis; once both pictures are in, the analysis service is started.
     */
    private void analysisPic(Bitmap bitmap, boolean isImage2, long timestamp, String userID) {
        // Only the two flags that depend on isImage2 differ between the two pictures. Those flags
        // tell the native side which of the pair this one is.
        int picFormat = CommonUtil.generateAddition(
                0,
                1,
                1,
                0,
                0,
                isImage2 ? 0 : 1,
                isImage2 ? 1 : 0,
                0);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the loss as low as the format allows before the bytes go to
        // native code.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();

        SkinProcessJNI.setPic(bytes, bytes.length, picFormat);
        // The service starts only on the call that brings the count to 2. The count is never reset
        // here, so a third picture will not start it again.
        downloadImageCount++;

        // The analysis needs both pictures to be set first. The order in which the two arrive does
        // not matter.
        if (downloadImageCount == 2){
            ImageDataProcessService.startAnalysisDownloadPicture(CommonUtil.getContext(), timestamp, userID);
        }

    }

    /**
     * This returns true and notifies observers only when the picture is in the cache. On a cache
     * miss it does neither.
     */
    private boolean getPicFromCache(String userID, long timestamp, int picType) {
        boolean result = false;

        String result_pic_path = CommonUtil.getResultPicCacheKey(userID, timestamp, picType);
        Bitmap imageCache = imageCacheUtil.getImageCache(result_pic_path);

        if (null != imageCache) {
            result = true;
            ResultObserver.getInstance().notifyObserversImageAnalysisDone(imageCache, picType);
        }
        return result;
    }

    /**
     * Builds the composite advice: the overall advice followed by the advice of the first three items in sorted order.
     */
    public synchronized String getCompositeAdvice(CompositeBean compositeBean) {

        String result = "";

        int blackheadScore = compositeBean.getBlackhead_score();
        int poresScore = compositeBean.getPores_score();
        int redScore = compositeBean.getRed_score();
        int spotScore = compositeBean.getSpot_score();
        int wrinkleScore = compositeBean.getWrinkle_eyes_score();
        int wrinkleForeheadScore = compositeBean.getWrinkle_forehead_score();


        String birthday = compositeBean.getBirthday();
        LogUtil.e(TAG, "getCompositeAdvice birthday = " + birthday);

        int sex = compositeBean.getGender();
        int skinType = compositeBean.getSkin_type();
        int skinConstitution = compositeBean.getSkin_sensitivity();

        long timeStamp = compositeBean.getTime_stamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        LogUtil.e(TAG, "getCompositeAdvice birthday = " + birthday
                + ", sex = " + sex
                + ", skin_type = " + skinType
                + ", skin_sensitivity = " + skinConstitution
                + ", age = " + age
                + ", wrinkleScore = " + wrinkleScore
                + ", wrinkleForeheadScore = " + wrinkleForeheadScore);

        // This native base info stays in effect for every getString call below. Those calls set
        // only type and grade, so this must run first. A gender of 0 is passed as 2 and any other
        // value as 1.
        GetTipsJNI.SetBaseInfoToTips(sex == 0 ? 2 : 1, age, skinType, skinConstitution);


        // 1792 is 0x700, the next base after the item bases 0x100 to 0x600 used below.
        String totalScoreAdvice = getString(15, 1792);
        if (!TextUtils.isEmpty(totalScoreAdvice)) {
            result = totalScoreAdvice + "\n";
        }

        Map<String, Integer> map = new HashMap<>();
        map.put("pore", poresScore);
        map.put("blackhead", blackheadScore);
        map.put("redZone", redScore);
        map.put("wrinkle", wrinkleScore);
        map.put("spot", spotScore);

        map = CommonUtil.sortMapByValues(map);
        Map<String, Boolean> checkIfScoreInTopThree = new HashMap<>();

        int count = 0;
        // Only the first three entries in the sorted map's iteration order are marked true; ties
        // are settled by that order. All five keys get an entry, so the later get() calls never
        // unbox null.
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            Log.i(TAG, "getCompositeAdvice: Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (count < 3){
                checkIfScoreInTopThree.put(entry.getKey(), true);
                count++;
            } else {
                checkIfScoreInTopThree.put(entry.getKey(), false);
            }

        }



        // The item base goes in the high bits and the grade in the low bits. For example, a pores
        // grade of 3 gives 0x100 | 3 = 0x103 = 259. Every item is looked up under type 15, not
        // under its own detect type.
        String poresAdvice = getString(15, CommonUtil.getGrade(15, poresScore) | 0x100);
        if (!TextUtils.isEmpty(poresAdvice) && checkIfScoreInTopThree.get("pore")) {
            result += poresAdvice + "\n";
        }


        String blackheadAdvice = getString(15, CommonUtil.getGrade(15, blackheadScore) | 0x200);
        if (!TextUtils.isEmpty(blackheadAdvice) && checkIfScoreInTopThree.get("blackhead")) {
            result += blackheadAdvice + "\n";
        }


        String redAdvice = getString(15, CommonUtil.getGrade(15, redScore) | 0x300);
        if (!TextUtils.isEmpty(redAdvice) && checkIfScoreInTopThree.get("redZone")) {
            result += redAdvice + "\n";

        }

        String spotAdvice = getString(15, CommonUtil.getGrade(15, spotScore) | 0x400);
        if (!TextUtils.isEmpty(spotAdvice) && checkIfScoreInTopThree.get("spot")) {
            result += spotAdvice + "\n";
        }

        String wrinkleAdvice = getString(15, CommonUtil.getGrade(15, wrinkleScore) | 0x500);
        if (!TextUtils.isEmpty(wrinkleAdvice) && checkIfScoreInTopThree.get("wrinkle")) {
            result += wrinkleAdvice + "\n";
        }

        String wrinkleForeheadAdvice = getString(15, CommonUtil.getGrade(15, wrinkleForeheadScore) | 0x600);
        // The forehead score is not in the ranking map, so its advice is gated by the "wrinkle"
        // entry, which holds the eye score. Forehead advice therefore appears exactly when eye
        // wrinkle advice is in the top three.
        if (!TextUtils.isEmpty(wrinkleForeheadAdvice) && checkIfScoreInTopThree.get("wrinkle")) {
            result += wrinkleForeheadAdvice + "\n";
        }


        return result;
    }

    /**
     * This reads the advice for a detect type and a ready-made grade. It does not set the base
     * info, so the caller must have set it already. It returns only the content of the first
     * advice entry. It returns null on a nonzero err_code, on an empty advice array, or on a
     * decode or parse error.
     */
    public String getString(int detectType, int grade) {
        GetTipsJNI.SetTypeAndGradeToTips(detectType, grade);
        byte[] detection_type = GetTipsJNI.GetAdviceFromJni(detectType);

        String result = null;
        try {
            // The native side returns GBK-encoded bytes, so decoding with another charset would
            // garble the text.
            String s = new String(detection_type, "gbk");
            LogUtil.e(TAG, "getString before = " + s);

            JSONObject jsonObject = new JSONObject(s);
            int err_code = jsonObject.getInt("err_code");

            if (err_code == 0) {
                JSONArray advices = jsonObject.getJSONArray("advice");

                result = advices.getJSONObject(0).getString("content");

                LogUtil.e(TAG, "getString after = " + result);

            }


        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This uses the same native sequence as getProcess but keeps only the entry with type_id 2.
     */
    public String getAdvice(int detectType, int score, int sex, int age, int skinType, int skinConstitution) {
        LogUtil.e(TAG, "getAdvice sex = " + sex + ", skin_type = " + skinType + ", skin_sensitivity = " + skinConstitution + ", age = " + age);
        GetTipsJNI.SetBaseInfoToTips(sex == 0 ? 2 : 1, age, skinType, skinConstitution);

        int grade = CommonUtil.getGrade(detectType, score);
        GetTipsJNI.SetTypeAndGradeToTips(detectType, grade);

        byte[] detection_type = GetTipsJNI.GetAdviceFromJni(detectType);

        String result = null;
        try {
            result = new String(detection_type, "gbk");

            JSONObject jsonObject = new JSONObject(result);
            int err_code = jsonObject.getInt("err_code");

            if (err_code == 0) {
                LogUtil.e(TAG, "getAdvice before = " + result);
                JSONArray advices = jsonObject.getJSONArray("advice");

                for (int i = 0; i < advices.length(); i++) {

                    JSONObject object = advices.getJSONObject(i);

                    int type_id = object.getInt("type_id");

                    if (2 == type_id) {
                        result = object.getString("content");
                        LogUtil.e(TAG, "getAdvice after = " + result);
                        break;
                    }
                }
            } else {
                result = null;
            }


        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The native tips state is set in three steps: base info, then type and grade, then the advice
     * read. The steps must stay in this order. The method is synchronized so that two callers
     * cannot mix their settings. The returned map is keyed by type_id: callers read 1 as the
     * summary and 2 as the advice. It is null when err_code is not 0.
     */
    public synchronized SparseArray<String> getProcess(int detectType, int score, int sex, int age, int skinType, int skinConstitution) {
        LogUtil.i(TAG, "getProcess age = " + age + ", type = " + detectType + ", score = " + score + ", skin_type = " + skinType + ", skin_sensitivity = " + skinConstitution);
        GetTipsJNI.SetBaseInfoToTips(sex == 0 ? 2 : 1, age, skinType, skinConstitution);

        int grade = CommonUtil.getGrade(detectType, score);
        GetTipsJNI.SetTypeAndGradeToTips(detectType, grade);

        SparseArray<String> result = null;
        try {
            byte[] detection_type = GetTipsJNI.GetAdviceFromJni(detectType);

            String s = new String(detection_type, "gbk");
            LogUtil.e(TAG, "getProcess before = " + s);

            JSONObject jsonObject = new JSONObject(s);
            int err_code = jsonObject.getInt("err_code");

            if (err_code != 0) {
                return null;
            }

            result = new SparseArray<>();
            JSONArray advices = jsonObject.getJSONArray("advice");

            for (int i = 0; i < advices.length(); i++) {
                JSONObject object = advices.getJSONObject(i);

                int type_id = object.getInt("type_id");
                String content = object.getString("content");
                result.put(type_id, content);
            }
            return result;
        } catch (UnsupportedEncodingException | JSONException e) {
            LogUtil.i(TAG, "getProcess Exception e = " + e.getMessage());
        }
        // on a parse error the advice read so far is returned
        return result;
    }


}
