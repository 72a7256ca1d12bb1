/*
 * Holds one front-face skin result. getShowValues reads per-aspect scores and levels from an
 * analysis JSON object, then derives a vitality score and a weighted composite score with their
 * levels. It then fills in age, gender, a praise line, per-aspect advice text and a timestamp.
 * Praise and advice strings come from Android resource arrays, picked by level through
 * getPraiseLevel, getIndex and getAdviceIndex. Until getShowValues runs, every int field stays at
 * -1 and every text field is empty; the rest of the class is plain getters and setters.
 */
package com.huawei.hwfairy.model.bean;

import com.huawei.fairy.history.bean.AIInfoBean;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正面计算结果类
 */
public class FrontResultBean {

    /**
     * Epoch milliseconds from System.currentTimeMillis(), written as the last step of
     * getShowValues; 0 until then.
     */
    private long data;
    /**
     * -1 marks a value not yet read, and a JSON section that is absent or null leaves its four
     * fields at -1. Each aspect has a raw score and level plus a *Show pair, and only the *Show
     * values feed the derived scores, the praise choice and the advice.
     */
    private int finenessScore = -1;
    private int finenessScoreShow = -1;
    private int finenessLevel = -1;
    private int finenessLevelShow = -1;

    /**
     * Not read from JSON: getShowValues computes these from the panda and wrinkle display scores.
     */
    private int vitalityScore = -1;
    private int vitalityLevel = -1;
    private int pandaScore = -1;
    private int pandaScoreShow = -1;
    private int pandaLevel = -1;
    private int pandaLevelShow = -1;
    private int wrinkleScore = -1;
    private int wrinkleScoreShow = -1;
    private int wrinkleLevel = -1;
    private int wrinkleLevelShow = -1;

    private int uniformityScore = -1;
    private int uniformityScoreShow = -1;
    private int uniformityLevel = -1;
    private int uniformityLevelShow = -1;

    private int toleranceScore = -1;
    private int toleranceScoreShow = -1;
    private int toleranceLevel = -1;
    private int toleranceLevelShow = -1;

    /**
     * Derived in getShowValues as a weighted mean of five display scores; level 1 is the best
     * band, 3 the lowest.
     */
    private int compositeScore = -1;
    private int compositeLevel = -1;
    /**
     * Age comes from the AI info when it is non-zero, otherwise from the stored birthday; gender
     * is the AI value as given, with 1 choosing the boy praise texts.
     */
    private int age = -1;
    private int gender = -1;
    /**
     * Year-month text of the moment getShowValues ran; the praise and advice fields below hold
     * resource strings picked by level.
     */
    private String time = "";
    private String compositePraise = "";

    private String finenessAdvice = "";
    private String vitalityAdvice = "";
    private String uniformAdvice = "";
    private String toleranceAdvice = "";


    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public int getFinenessScore() {
        return finenessScore;
    }

    public void setFinenessScore(int finenessScore) {
        this.finenessScore = finenessScore;
    }

    public int getFinenessScoreShow() {
        return finenessScoreShow;
    }

    public void setFinenessScoreShow(int finenessScoreShow) {
        this.finenessScoreShow = finenessScoreShow;
    }

    public int getFinenessLevel() {
        return finenessLevel;
    }

    public void setFinenessLevel(int finenessLevel) {
        this.finenessLevel = finenessLevel;
    }

    public int getFinenessLevelShow() {
        return finenessLevelShow;
    }

    public void setFinenessLevelShow(int finenessLevelShow) {
        this.finenessLevelShow = finenessLevelShow;
    }

    public int getVitalityScore() {
        return vitalityScore;
    }

    public void setVitalityScore(int vitalityScore) {
        this.vitalityScore = vitalityScore;
    }

    public int getVitalityLevel() {
        return vitalityLevel;
    }

    public void setVitalityLevel(int vitalityLevel) {
        this.vitalityLevel = vitalityLevel;
    }

    public int getPandaScore() {
        return pandaScore;
    }

    public void setPandaScore(int pandaScore) {
        this.pandaScore = pandaScore;
    }

    public int getPandaScoreShow() {
        return pandaScoreShow;
    }

    public void setPandaScoreShow(int pandaScoreShow) {
        this.pandaScoreShow = pandaScoreShow;
    }

    public int getPandaLevel() {
        return pandaLevel;
    }

    public void setPandaLevel(int pandaLevel) {
        this.pandaLevel = pandaLevel;
    }

    public int getPandaLevelShow() {
        return pandaLevelShow;
    }

    public void setPandaLevelShow(int pandaLevelShow) {
        this.pandaLevelShow = pandaLevelShow;
    }

    public int getWrinkleScore() {
        return wrinkleScore;
    }

    public void setWrinkleScore(int wrinkleScore) {
        this.wrinkleScore = wrinkleScore;
    }

    public int getWrinkleScoreShow() {
        return wrinkleScoreShow;
    }

    public void setWrinkleScoreShow(int wrinkleScoreShow) {
        this.wrinkleScoreShow = wrinkleScoreShow;
    }

    public int getWrinkleLevel() {
        return wrinkleLevel;
    }

    public void setWrinkleLevel(int wrinkleLevel) {
        this.wrinkleLevel = wrinkleLevel;
    }

    public int getWrinkleLevelShow() {
        return wrinkleLevelShow;
    }

    public void setWrinkleLevelShow(int wrinkleLevelShow) {
        this.wrinkleLevelShow = wrinkleLevelShow;
    }

    public int getUniformityScore() {
        return uniformityScore;
    }

    public void setUniformityScore(int uniformityScore) {
        this.uniformityScore = uniformityScore;
    }

    public int getUniformityScoreShow() {
        return uniformityScoreShow;
    }

    public void setUniformityScoreShow(int uniformityScoreShow) {
        this.uniformityScoreShow = uniformityScoreShow;
    }

    public int getUniformityLevel() {
        return uniformityLevel;
    }

    public void setUniformityLevel(int uniformityLevel) {
        this.uniformityLevel = uniformityLevel;
    }

    public int getUniformityLevelShow() {
        return uniformityLevelShow;
    }

    public void setUniformityLevelShow(int uniformityLevelShow) {
        this.uniformityLevelShow = uniformityLevelShow;
    }

    public int getToleranceScore() {
        return toleranceScore;
    }

    public void setToleranceScore(int toleranceScore) {
        this.toleranceScore = toleranceScore;
    }

    public int getToleranceScoreShow() {
        return toleranceScoreShow;
    }

    public void setToleranceScoreShow(int toleranceScoreShow) {
        this.toleranceScoreShow = toleranceScoreShow;
    }

    public int getToleranceLevel() {
        return toleranceLevel;
    }

    public void setToleranceLevel(int toleranceLevel) {
        this.toleranceLevel = toleranceLevel;
    }

    public int getToleranceLevelShow() {
        return toleranceLevelShow;
    }

    public void setToleranceLevelShow(int toleranceLevelShow) {
        this.toleranceLevelShow = toleranceLevelShow;
    }

    public int getCompositeScore() {
        return compositeScore;
    }

    public void setCompositeScore(int compositeScore) {
        this.compositeScore = compositeScore;
    }

    public int getCompositeLevel() {
        return compositeLevel;
    }

    public void setCompositeLevel(int compositeLevel) {
        this.compositeLevel = compositeLevel;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCompositePraise() {
        return compositePraise;
    }

    public void setCompositePraise(String compositePraise) {
        this.compositePraise = compositePraise;
    }

    public String getFinenessAdvice() {
        return finenessAdvice;
    }

    public void setFinenessAdvice(String finenessAdvice) {
        this.finenessAdvice = finenessAdvice;
    }

    public String getVitalityAdvice() {
        return vitalityAdvice;
    }

    public void setVitalityAdvice(String vitalityAdvice) {
        this.vitalityAdvice = vitalityAdvice;
    }

    public String getUniformAdvice() {
        return uniformAdvice;
    }

    public void setUniformAdvice(String uniformAdvice) {
        this.uniformAdvice = uniformAdvice;
    }

    public String getToleranceAdvice() {
        return toleranceAdvice;
    }

    public void setToleranceAdvice(String toleranceAdvice) {
        this.toleranceAdvice = toleranceAdvice;
    }

    /**
     * Fills this bean from the analysis result. Each of the five sections is optional, but a
     * present one must hold all four integer keys, or getInt throws JSONException and the bean is
     * left partly filled. The derived values, praise and advice must come after the sections are
     * read, since they all use the *Show fields set here.
     */
    public void getShowValues(JSONObject jsonObject) throws JSONException {
        Logger.d("333", "算法返回JSONObject：" + jsonObject.toString());
        if (jsonObject.has("fineness") && !jsonObject.isNull("fineness")) {
            JSONObject jsonObjectFineness = jsonObject.getJSONObject("fineness");
            setFinenessScore(jsonObjectFineness.getInt("score"));
            setFinenessScoreShow(jsonObjectFineness.getInt("score_show"));
            setFinenessLevel(jsonObjectFineness.getInt("level"));
            setFinenessLevelShow(jsonObjectFineness.getInt("level_show"));
        }
        if (jsonObject.has("vitality_wrinkle") && !jsonObject.isNull("vitality_wrinkle")) {
            JSONObject jsonObjectVitalityWrinkle = jsonObject.getJSONObject("vitality_wrinkle");
            setWrinkleScore(jsonObjectVitalityWrinkle.getInt("score"));
            setWrinkleScoreShow(jsonObjectVitalityWrinkle.getInt("score_show"));
            setWrinkleLevel(jsonObjectVitalityWrinkle.getInt("level"));
            setWrinkleLevelShow(jsonObjectVitalityWrinkle.getInt("level_show"));
        }
        if (jsonObject.has("vitality_panda_eye") && !jsonObject.isNull("vitality_panda_eye")) {
            JSONObject jsonObjectVitalityPandaEye = jsonObject.getJSONObject("vitality_panda_eye");
            setPandaScore(jsonObjectVitalityPandaEye.getInt("score"));
            setPandaScoreShow(jsonObjectVitalityPandaEye.getInt("score_show"));
            setPandaLevel(jsonObjectVitalityPandaEye.getInt("level"));
            setPandaLevelShow(jsonObjectVitalityPandaEye.getInt("level_show"));
        }
        if (jsonObject.has("uniformity") && !jsonObject.isNull("uniformity")) {
            JSONObject jsonObjectUniformity = jsonObject.getJSONObject("uniformity");
            setUniformityScore(jsonObjectUniformity.getInt("score"));
            setUniformityScoreShow(jsonObjectUniformity.getInt("score_show"));
            setUniformityLevel(jsonObjectUniformity.getInt("level"));
            setUniformityLevelShow(jsonObjectUniformity.getInt("level_show"));
        }
        if (jsonObject.has("tolerance") && !jsonObject.isNull("tolerance")) {
            JSONObject jsonObjectTolerance = jsonObject.getJSONObject("tolerance");
            setToleranceScore(jsonObjectTolerance.getInt("score"));
            setToleranceScoreShow(jsonObjectTolerance.getInt("score_show"));
            setToleranceLevel(jsonObjectTolerance.getInt("level"));
            setToleranceLevelShow(jsonObjectTolerance.getInt("level_show"));
        }

        // Mean of the two display scores, rounded half up by adding 0.5 before the int cast.
        // Example: panda 80 and wrinkle 85 give 40 + 42.5 + 0.5 = 83, level 2. If both are still
        // -1, the sum is -0.5, which the cast truncates to 0, giving level 3.
        int vitalityScore = (int) (getPandaScoreShow() * 0.5 + getWrinkleScoreShow() * 0.5 + 0.5);
        int vitalityLevel = getVitalityLevel(vitalityScore);
        setVitalityScore(vitalityScore);
        setVitalityLevel(vitalityLevel);

        // The weights 0.2, 0.15, 0.2, 0.2 and 0.25 add up to 1. Example: fineness 90, wrinkle 80,
        // panda 70, uniformity 85, tolerance 88 give 18 + 12 + 14 + 17 + 22 = 83; plus 0.5 is
        // 83.5, which casts to 83, and getCompositeLevel puts that in level 2.
        int compositeScore = (int) (getFinenessScoreShow() * 0.2 + getWrinkleScoreShow() * 0.15 + getPandaScoreShow() * 0.2 + getUniformityScoreShow() * 0.2 + getToleranceScoreShow() * 0.25 + 0.5);
        int compositeLevel = getCompositeLevel(compositeScore);
        setCompositeScore(compositeScore);
        setCompositeLevel(compositeLevel);

        // When no AI info is stored, a bean built from three zeros is used instead, so the gender,
        // praise and age steps below need no null checks.
        AIInfoBean aiInfoBean = SkinHistoryManager.getInstance().getAiInfo();
        if (aiInfoBean == null) {
            aiInfoBean = new AIInfoBean(0, 0, 0);
        }
        setGender(aiInfoBean.getAiGender());
        // Praise depends on AI age and gender and on getIndex, which compares the fineness,
        // wrinkle and uniformity display scores.
        setCompositePraise(getPraise(aiInfoBean));

        if (aiInfoBean.getAiAge() != 0) {
            setAge(aiInfoBean.getAiAge());
        } else {
            // Only the first four characters are used, as the birth year, so month and day are
            // ignored and the age is a plain difference of years. A stored string shorter than
            // four characters, or not starting with digits, throws.
            String birthday = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "user_birthday", "1993-05-20");
            int byear = Integer.parseInt(birthday.substring(0, 4));
            int age = Calendar.getInstance().get(Calendar.YEAR) - byear;
            setAge(age);
        }

        setFinenessAdvice(getAdvice(getFinenessLevelShow(), R.array.fineness_advice));
        // The wrinkle and panda advice texts are joined directly, with no separator between them.
        setVitalityAdvice(getAdvice(getWrinkleLevelShow(), R.array.vitality_wrinkle_advice) + getAdvice(getPandaLevelShow(), R.array.vitality_panda_advice));
        setUniformAdvice(getAdvice(getUniformityLevelShow(), R.array.uniform_advice));
        setToleranceAdvice(getAdvice(getToleranceLevelShow(), R.array.tolerance_advice));
        // time keeps only year and month text, while data keeps the full millisecond instant.
        setTime(DateUtils.getYearMonthText(System.currentTimeMillis()));
        setData(System.currentTimeMillis());
    }

    /**
     * getAdviceIndex maps the display level to 0, 1 or 2, so each advice array needs at least
     * three entries or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String getAdvice(int level, int arrayId) {
        int adviceIndex = getAdviceIndex(level);
        String[] advices = CommonUtil2.getAppContext().getResources().getStringArray(arrayId);
        String advice = advices[adviceIndex];
        return advice;
    }

    /**
     * 获取称赞语
     */
    private String getPraise(AIInfoBean aiInfoBean) {
        // Gender 1 selects the boy texts; any other value, including 0, selects the girl texts.
        int level = getPraiseLevel(aiInfoBean.getAiAge());
        if (aiInfoBean.getAiGender() == 1) {
            return getBoyPraise(level);
        } else {
            return getGirlPraise(level);
        }
    }

    /**
     * @return 0标识肤质，1标识皱纹，2标识肤色
     */
    private int getIndex() {
        // Picks the highest of the three display scores. On a tie, fineness against wrinkle goes
        // to wrinkle, wrinkle against uniformity goes to wrinkle, and fineness against uniformity
        // goes to fineness. Example: 80, 80, 75 gives 1, and 70, 60, 70 gives 0.
        int index = 0;
        int finenessShow = getFinenessScoreShow();
        int wrinkleShow = getWrinkleScoreShow();
        int illuShow = getUniformityScoreShow();
        if (finenessShow <= wrinkleShow) {
            if (wrinkleShow >= illuShow) {
                index = 1;
            } else {
                index = 2;
            }
        } else {
            if (finenessShow < illuShow) {
                index = 2;
            } else {
                index = 0;
            }
        }
        return index;
    }

    /**
     * Level 0 returns one fixed string. Levels 1 to 3 switch to their own arrays, while level 4 or
     * any other value keeps the share_praise_girl4 array loaded first. The entry comes from
     * getIndex, so every array needs at least three entries.
     */
    private String getGirlPraise(int level) {
        String[] strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_girl4);
        int index = getIndex();
        switch (level) {
            case 0:
                return CommonUtil2.getAppContext().getResources().getString(R.string.share_praise_girl_0);
            case 1:
                strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_girl1);
                break;
            case 2:
                strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_girl2);
                break;
            case 3:
                strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_girl3);
                break;
            default:
                Logger.info("default", "default");
                break;
        }
        String praise = strings[index];
        return praise;
    }

    /**
     * Same selection as getGirlPraise, using the boy resources.
     */
    private String getBoyPraise(int level) {
        String[] strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_boy4);
        int index = getIndex();
        switch (level) {
            case 0:
                return CommonUtil2.getAppContext().getResources().getString(R.string.share_praise_boy_0);
            case 1:
                strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_boy1);
                break;
            case 2:
                strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_boy2);
                break;
            case 3:
                strings = CommonUtil2.getAppContext().getResources().getStringArray(R.array.share_praise_boy3);
                break;
            default:
                Logger.info("default", "default");
                break;
        }

        String praise = strings[index];
        return praise;
    }

    /**
     * Levels 1 and 4 share entry 0, level 2 maps to 1 and level 3 maps to 2. Any other level,
     * including the unset -1, falls back to 0.
     */
    private int getAdviceIndex(int level) {
        int index = 0;
        switch (level) {
            case 1:
            case 4:
                index = 0;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * A lower level means a higher score: up to 72 is level 3, 73 to 87 is level 2, and 88 and
     * above is level 1. Example: 72 gives 3, while 73 gives 2.
     */
    private int getCompositeLevel(int score) {
        int compositeLevel;
        if (score <= 72) {
            compositeLevel = 3;
            return compositeLevel;
        } else if (score <= 87) {
            compositeLevel = 2;
        } else {
            compositeLevel = 1;
        }
        return compositeLevel;
    }

    /**
     * Under 16 gives 0, 16 to 21 gives 1, 22 to 25 gives 2, 26 to 29 gives 3, and 30 and over
     * gives 4. Example: age 24 gives 2. Negative ages fall in band 0.
     */
    private int getPraiseLevel(int age) {
        int level = 0;
        if (age < 16) {
            level = 0;
        } else if (age < 22) {
            level = 1;
        } else if (age < 26) {
            level = 2;
        } else if (age < 30) {
            level = 3;
        } else {
            level = 4;
        }
        return level;
    }

    /**
     * Same scheme as the composite level, with shifted cut-offs: up to 75 is 3, 76 to 89 is 2, and
     * 90 and above is 1.
     */
    private int getVitalityLevel(int score) {
        int vitalityLevel;
        if (score <= 75) {
            vitalityLevel = 3;
        } else if (score <= 89) {
            vitalityLevel = 2;
        } else {
            vitalityLevel = 1;
        }
        return vitalityLevel;
    }

}
