/*
 * Builds one record that sets a current skin exam beside a history exam, split into eight
 * categories: red, nasolabial, panda, spot, wrinkle, blackhead, pores and acne. The constructor is
 * the only place the data comes in. It reads two exam detail objects and a shared comment map from
 * a SkinStatusDiffInfo, copies each category's values into its own nested holder, and stores the
 * holders in the outer fields. Every nested holder pairs each metric as a curr and a history
 * value, plus two image result ids and one detail text. The @SerializedName annotations fix the
 * JSON keys that Gson uses for those nested fields.
 */
package com.huawei.hwfairy.model.bean;

import com.google.gson.annotations.SerializedName;

public class SkinStatusBean {
    private Red red;
    private Nasolabial nasolabial;
    private Panda panda;
    private Spot spot;
    private Wrinkle wrinkle;
    private Blackhead blackhead;
    private Pores pores;
    private Acne acne;

    /**
     * Each value is read from info.getCurrExamResultDetail(), info.getHistoryExamResultDetail() or
     * info.getDetailCommentMap(). The argument and all three of those objects must therefore be
     * non-null, or the first dereference throws NullPointerException and no bean is created. The
     * getters are called again for every value rather than being cached in locals, so they are
     * expected to return the same objects on each call.
     */
    public SkinStatusBean(SkinStatusDiffInfo info) {

        // Red is the simplest category: it copies only the two scores, the two image result ids
        // and the comment, with no extra metric.
        Red red = new Red();
        red.setCurrResultId(info.getCurrExamResultDetail().getRedImgResultId());
        red.setHistoryResultId(info.getHistoryExamResultDetail().getRedImgResultId());
        red.setCurrScore(info.getCurrExamResultDetail().getRedScore());
        red.setHistoryScore(info.getHistoryExamResultDetail().getRedScore());
        // The detail text comes from the comment map, not from either exam. Each category
        // therefore gets one comment for the pair rather than one per exam.
        red.setDetail(info.getDetailCommentMap().getRed());

        // Nasolabial carries separate left and right scores for both exams, and then the overall
        // fold score. These are three independent values; the overall score is read from the exam,
        // not computed from left and right here.
        Nasolabial nasolabial = new Nasolabial();
        nasolabial.setCurrLeftScore(info.getCurrExamResultDetail().getNasolabialFoldScoreLeft());
        nasolabial.setHistoryLeftScore(info.getHistoryExamResultDetail().getNasolabialFoldScoreLeft());
        nasolabial.setCurrRightScore(info.getCurrExamResultDetail().getNasolabialFoldScoreRight());
        nasolabial.setHistoryRightScore(info.getHistoryExamResultDetail().getNasolabialFoldScoreRight());
        nasolabial.setCurrResultId(info.getCurrExamResultDetail().getNasolabialFoldImgResultId());
        nasolabial.setHistoryResultId(info.getHistoryExamResultDetail().getNasolabialFoldImgResultId());
        nasolabial.setDetail(info.getDetailCommentMap().getNasolabial());
        nasolabial.setCurrScore(info.getCurrExamResultDetail().getNasolabialFoldScore());
        nasolabial.setHistoryScore(info.getHistoryExamResultDetail().getNasolabialFoldScore());

        // For Panda, getPandaAreaRate feeds the plain rate fields, so the holder exposes area rate
        // under the shorter name rate.
        Panda panda = new Panda();
        panda.setCurrDepth(info.getCurrExamResultDetail().getPandaDepth());
        panda.setHistoryDepth(info.getHistoryExamResultDetail().getPandaDepth());
        panda.setCurrRate(info.getCurrExamResultDetail().getPandaAreaRate());
        panda.setHistoryRate(info.getHistoryExamResultDetail().getPandaAreaRate());
        panda.setCurrResultId(info.getCurrExamResultDetail().getPandaImgResultId());
        panda.setHistoryResultId(info.getHistoryExamResultDetail().getPandaImgResultId());
        panda.setDetail(info.getDetailCommentMap().getPanda());
        panda.setCurrScore(info.getCurrExamResultDetail().getPandaScore());
        panda.setHistoryScore(info.getHistoryExamResultDetail().getPandaScore());

        // Spot is the one category whose value is changed on the way in; every other value is
        // copied as it arrives.
        Spot spot = new Spot();
        // Depth is stored as 100 minus the exam's spot sign index, not the index itself. For
        // example, an index of 30 gives a depth of 70 and an index of 100 gives 0. If the index is
        // above 100, the result is negative, since nothing here clamps it.
        spot.setCurrDepth(100-info.getCurrExamResultDetail().getSpotSignIdx());
        spot.setHistoryDepth(100-info.getHistoryExamResultDetail().getSpotSignIdx());
        // Unlike depth, the spot rate and score pass through unchanged.
        spot.setCurrRate(info.getCurrExamResultDetail().getSpotRate());
        spot.setHistoryRate(info.getHistoryExamResultDetail().getSpotRate());
        spot.setCurrResultId(info.getCurrExamResultDetail().getSpotImgResultId());
        spot.setHistoryResultId(info.getHistoryExamResultDetail().getSpotImgResultId());
        spot.setDetail(info.getDetailCommentMap().getSpot());
        spot.setCurrScore(info.getCurrExamResultDetail().getSpotScore());
        spot.setHistoryScore(info.getHistoryExamResultDetail().getSpotScore());

        // The forehead wrinkle score is stored in the head fields, next to the eye score and the
        // overall wrinkle score.
        Wrinkle wrinkle = new Wrinkle();
        wrinkle.setCurrHead(info.getCurrExamResultDetail().getWrinkleScoreForehead());
        wrinkle.setHistoryHead(info.getHistoryExamResultDetail().getWrinkleScoreForehead());
        wrinkle.setCurrEye(info.getCurrExamResultDetail().getWrinkleScoreEye());
        wrinkle.setHistoryEye(info.getHistoryExamResultDetail().getWrinkleScoreEye());
        wrinkle.setCurrResultId(info.getCurrExamResultDetail().getWrinkleImgResultId());
        wrinkle.setHistoryResultId(info.getHistoryExamResultDetail().getWrinkleImgResultId());
        wrinkle.setDetail(info.getDetailCommentMap().getWrinkle());
        wrinkle.setCurrScore(info.getCurrExamResultDetail().getWrinkleScore());
        wrinkle.setHistoryScore(info.getHistoryExamResultDetail().getWrinkleScore());

        // The black head count and rate land in num and rate. Blackhead and Pores share this exact
        // shape of score, num, rate, ids and detail.
        Blackhead blackhead = new Blackhead();
        blackhead.setCurrNum(info.getCurrExamResultDetail().getBlackHeadNum());
        blackhead.setHistoryNum(info.getHistoryExamResultDetail().getBlackHeadNum());
        blackhead.setCurrRate(info.getCurrExamResultDetail().getBlackHeadRate());
        blackhead.setHistoryRate(info.getHistoryExamResultDetail().getBlackHeadRate());
        blackhead.setCurrResultId(info.getCurrExamResultDetail().getBlackHeadImgResultId());
        blackhead.setHistoryResultId(info.getHistoryExamResultDetail().getBlackHeadImgResultId());
        blackhead.setDetail(info.getDetailCommentMap().getBlackhead());
        blackhead.setCurrScore(info.getCurrExamResultDetail().getBlackHeadScore());
        blackhead.setHistoryScore(info.getHistoryExamResultDetail().getBlackHeadScore());

        // Pores is filled in the same order and from the same kinds of getters as Blackhead, just
        // with the pores values.
        Pores pores = new Pores();
        pores.setCurrNum(info.getCurrExamResultDetail().getPoresNum());
        pores.setHistoryNum(info.getHistoryExamResultDetail().getPoresNum());
        pores.setCurrRate(info.getCurrExamResultDetail().getPoresRate());
        pores.setHistoryRate(info.getHistoryExamResultDetail().getPoresRate());
        pores.setCurrResultId(info.getCurrExamResultDetail().getPoresImgResultId());
        pores.setHistoryResultId(info.getHistoryExamResultDetail().getPoresImgResultId());
        pores.setDetail(info.getDetailCommentMap().getPores());
        pores.setCurrScore(info.getCurrExamResultDetail().getPoresScore());
        pores.setHistoryScore(info.getHistoryExamResultDetail().getPoresScore());

        // Acne is the widest holder. It copies plain and print variants of both the count and the
        // rate, so it ends up with five curr/history pairs plus the ids and detail.
        Acne acne = new Acne();
        acne.setCurrNum(info.getCurrExamResultDetail().getAcneNum());
        acne.setHistoryNum(info.getHistoryExamResultDetail().getAcneNum());
        acne.setCurrScore(info.getCurrExamResultDetail().getAcneScore());
        acne.setHistoryScore(info.getHistoryExamResultDetail().getAcneScore());
        acne.setCurrPrintNum(info.getCurrExamResultDetail().getAcnePrintNum());
        acne.setHistoryPrintNum(info.getHistoryExamResultDetail().getAcnePrintNum());
        acne.setCurrRate(info.getCurrExamResultDetail().getAcneRate());
        acne.setHistoryRate(info.getHistoryExamResultDetail().getAcneRate());
        acne.setCurrResultId(info.getCurrExamResultDetail().getAcneImgResultId());
        acne.setHistoryResultId(info.getHistoryExamResultDetail().getAcneImgResultId());
        acne.setDetail(info.getDetailCommentMap().getAcne());
        // The print rate pair is set last, after the detail. Each setter writes only its own
        // field, so the order of these calls has no effect on the result.
        acne.setCurrPrintRate(info.getCurrExamResultDetail().getAcnePrintRate());
        acne.setHistoryPrintRate(info.getHistoryExamResultDetail().getAcnePrintRate());

        // The locals above shadow the fields of the same name, so nothing reaches the fields until
        // these setter calls run. Without them, every getter would return null. The call order
        // here differs from the build order above, which is harmless because each setter touches
        // one field.
        setBlackhead(blackhead);
        setNasolabial(nasolabial);
        setPanda(panda);
        setPores(pores);
        setRed(red);
        setSpot(spot);
        setWrinkle(wrinkle);
        setAcne(acne);

    }

    /**
     * Each getter returns the stored holder itself. Calling a setter on the result therefore
     * changes the data this bean reports.
     */
    public Red getRed() {
        return red;
    }

    /**
     * Each outer setter replaces the whole holder, and nothing checks for null. A null passed here
     * becomes a null value from the matching getter.
     */
    public void setRed(Red red) {
        this.red = red;
    }

    public Nasolabial getNasolabial() {
        return nasolabial;
    }

    public void setNasolabial(Nasolabial nasolabial) {
        this.nasolabial = nasolabial;
    }

    public Panda getPanda() {
        return panda;
    }

    public void setPanda(Panda panda) {
        this.panda = panda;
    }

    public Spot getSpot() {
        return spot;
    }

    public void setSpot(Spot spot) {
        this.spot = spot;
    }

    public Wrinkle getWrinkle() {
        return wrinkle;
    }

    public void setWrinkle(Wrinkle wrinkle) {
        this.wrinkle = wrinkle;
    }

    public Blackhead getBlackhead() {
        return blackhead;
    }

    public void setBlackhead(Blackhead blackhead) {
        this.blackhead = blackhead;
    }

    public Pores getPores() {
        return pores;
    }

    public void setPores(Pores pores) {
        this.pores = pores;
    }

    public Acne getAcne() {
        return acne;
    }

    public void setAcne(Acne acne) {
        this.acne = acne;
    }

    /**
     * This is a non-static inner class, so every Red keeps a reference to its enclosing
     * SkinStatusBean. It can only be created with an outer instance, as the constructor does with
     * new Red().
     */
    public class Red {
        /**
         * Scores are int here, as in every holder. Only depths and rates use float.
         */
        @SerializedName(value = "curr_score")
        private int currScore;
        @SerializedName(value = "history_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * Result ids are held as Strings and copied as given, with no parsing or checking.
         */
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        /**
         * detail holds the one shared comment for the category, the same text for the current and
         * the history exam.
         */
        @SerializedName(value = "detail")
        private String detail;

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /**
     * Nasolabial is non-static like Red and is created only through an enclosing SkinStatusBean.
     * Besides the overall score pair, it holds a left and a right score pair.
     */
    public class Nasolabial {
        @SerializedName(value = "curr_score")
        private int currScore;
        @SerializedName(value = "history_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * The left and right sides are kept as four separate ints, one per side per exam, under
         * the keys curr_left_score, history_left_score, curr_right_score and history_right_score.
         */
        @SerializedName(value = "curr_left_score")
        private int currLeftScore;
        @SerializedName(value = "history_left_score")
        private int historyLeftScore;
        @SerializedName(value = "curr_right_score")
        private int currRightScore;
        @SerializedName(value = "history_right_score")
        private int historyRightScore;
        /**
         * As in the other holders, the two image result ids and the detail follow the numeric
         * fields.
         */
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;

        public int getCurrLeftScore() {
            return currLeftScore;
        }

        public void setCurrLeftScore(int currLeftScore) {
            this.currLeftScore = currLeftScore;
        }

        public int getHistoryLeftScore() {
            return historyLeftScore;
        }

        public void setHistoryLeftScore(int historyLeftScore) {
            this.historyLeftScore = historyLeftScore;
        }

        public int getCurrRightScore() {
            return currRightScore;
        }

        public void setCurrRightScore(int currRightScore) {
            this.currRightScore = currRightScore;
        }

        public int getHistoryRightScore() {
            return historyRightScore;
        }

        public void setHistoryRightScore(int historyRightScore) {
            this.historyRightScore = historyRightScore;
        }

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }

    /**
     * Panda pairs an int score with two float metrics: depth, and a rate that the constructor
     * fills from the panda area rate.
     */
    public class Panda {
        /**
         * historyScore is declared before currScore here, the reverse of the order used in the
         * other holders.
         */
        @SerializedName(value = "histoty_score")
        private int historyScore;

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        @SerializedName(value = "curr_score")
        private int currScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        /**
         * These float fields default to 0.0f until the constructor sets them from the exam
         * details.
         */
        @SerializedName(value = "curr_depth")
        private float currDepth;
        @SerializedName(value = "history_depth")
        private float historyDepth;
        @SerializedName(value = "curr_rate")
        private float currRate;
        @SerializedName(value = "history_rate")
        private float historyRate;
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;

        public float getCurrDepth() {
            return currDepth;
        }

        public void setCurrDepth(float currDepth) {
            this.currDepth = currDepth;
        }

        public float getHistoryDepth() {
            return historyDepth;
        }

        public void setHistoryDepth(float historyDepth) {
            this.historyDepth = historyDepth;
        }

        public float getCurrRate() {
            return currRate;
        }

        public void setCurrRate(float currRate) {
            this.currRate = currRate;
        }

        public float getHistoryRate() {
            return historyRate;
        }

        public void setHistoryRate(float historyRate) {
            this.historyRate = historyRate;
        }

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }


    /**
     * Spot has the same field layout as Panda: score, depth, rate, ids and detail. Its depth,
     * however, is derived rather than copied.
     */
    public class Spot {
        @SerializedName(value = "curr_score")
        private int currScore;
        @SerializedName(value = "history_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * currDepth and historyDepth hold 100 minus each exam's spot sign index, as computed in
         * the constructor, not the raw index. Anything that reads them back gets the inverted
         * value.
         */
        @SerializedName(value = "curr_depth")
        private float currDepth;
        @SerializedName(value = "history_depth")
        private float historyDepth;
        /**
         * The rate pair is copied from getSpotRate unchanged, with no inversion.
         */
        @SerializedName(value = "curr_rate")
        private float currRate;
        @SerializedName(value = "history_rate")
        private float historyRate;
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;

        public float getCurrDepth() {
            return currDepth;
        }

        public void setCurrDepth(float currDepth) {
            this.currDepth = currDepth;
        }

        public float getHistoryDepth() {
            return historyDepth;
        }

        public void setHistoryDepth(float historyDepth) {
            this.historyDepth = historyDepth;
        }

        public float getCurrRate() {
            return currRate;
        }

        public void setCurrRate(float currRate) {
            this.currRate = currRate;
        }

        public float getHistoryRate() {
            return historyRate;
        }

        public void setHistoryRate(float historyRate) {
            this.historyRate = historyRate;
        }

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }


    /**
     * Wrinkle keeps the overall score pair plus separate forehead and eye score pairs, all of them
     * int.
     */
    public class Wrinkle {
        @SerializedName(value = "curr_score")
        private int currScore;
        @SerializedName(value = "history_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * The head fields hold the forehead wrinkle scores under the keys curr_head and
         * history_head.
         */
        @SerializedName(value = "curr_head")
        private int currHead;
        @SerializedName(value = "history_head")
        private int historyHead;
        /**
         * The eye pair is stored beside the head pair. Neither one is combined into the overall
         * score here.
         */
        @SerializedName(value = "curr_eye")
        private int currEye;
        @SerializedName(value = "history_eye")
        private int historyEye;
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;

        public int getCurrHead() {
            return currHead;
        }

        public void setCurrHead(int currHead) {
            this.currHead = currHead;
        }

        public int getHistoryHead() {
            return historyHead;
        }

        public void setHistoryHead(int historyHead) {
            this.historyHead = historyHead;
        }

        public int getCurrEye() {
            return currEye;
        }

        public void setCurrEye(int currEye) {
            this.currEye = currEye;
        }

        public int getHistoryEye() {
            return historyEye;
        }

        public void setHistoryEye(int historyEye) {
            this.historyEye = historyEye;
        }

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }


    /**
     * Blackhead pairs an int count with a float rate for each exam, next to the score pair.
     */
    public class Blackhead {
        @SerializedName(value = "curr_score")
        private int currScore;
        @SerializedName(value = "histoty_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * A count is whole-numbered and so is stored as int, while the rate is a float. Both
         * default to zero until the constructor sets them.
         */
        @SerializedName(value = "curr_num")
        private int currNum;
        @SerializedName(value = "history_num")
        private int historyNum;
        @SerializedName(value = "curr_rate")
        private float currRate;
        @SerializedName(value = "history_rate")
        private float historyRate;
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;

        public int getCurrNum() {
            return currNum;
        }

        public void setCurrNum(int currNum) {
            this.currNum = currNum;
        }

        public int getHistoryNum() {
            return historyNum;
        }

        public void setHistoryNum(int historyNum) {
            this.historyNum = historyNum;
        }

        public float getCurrRate() {
            return currRate;
        }

        public void setCurrRate(float currRate) {
            this.currRate = currRate;
        }

        public float getHistoryRate() {
            return historyRate;
        }

        public void setHistoryRate(float historyRate) {
            this.historyRate = historyRate;
        }

        /**
         * The ids and detail accessors behave like those in every other holder: they store and
         * return the String as given.
         */
        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }


    /**
     * Pores has the same field set as Blackhead: score, num, rate, ids and detail. It is filled
     * from the pores getters.
     */
    public class Pores {
        @SerializedName(value = "curr_score")
        private int currScore;
        @SerializedName(value = "histoty_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * The num and rate pairs for pores are copied unchanged from the matching exam getters.
         */
        @SerializedName(value = "curr_num")
        private int currNum;
        @SerializedName(value = "history_num")
        private int historyNum;
        @SerializedName(value = "curr_rate")
        private float currRate;
        @SerializedName(value = "history_rate")
        private float historyRate;
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;

        public int getCurrNum() {
            return currNum;
        }

        public void setCurrNum(int currNum) {
            this.currNum = currNum;
        }

        public int getHistoryNum() {
            return historyNum;
        }

        public void setHistoryNum(int historyNum) {
            this.historyNum = historyNum;
        }

        public float getCurrRate() {
            return currRate;
        }

        public void setCurrRate(float currRate) {
            this.currRate = currRate;
        }

        public float getHistoryRate() {
            return historyRate;
        }

        public void setHistoryRate(float historyRate) {
            this.historyRate = historyRate;
        }

        /**
         * The result id accessors here, like the others in this file, do no validation.
         */
        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }


    /**
     * Acne is the only static nested holder. It needs no enclosing SkinStatusBean, so code outside
     * an instance can build one with new SkinStatusBean.Acne().
     */
    public static class Acne {
        /**
         * NUMBER is the starting value of the four count fields below. It is public, so callers
         * can compare a count against it.
         */
        public static final int NUMBER = -1;
        @SerializedName(value = "curr_score")
        private int currScore;
        /**
         * The score pair stays at Java's default of 0 until set, unlike the counts below.
         */
        @SerializedName(value = "histoty_score")
        private int historyScore;

        public int getCurrScore() {
            return currScore;
        }

        public void setCurrScore(int currScore) {
            this.currScore = currScore;
        }

        public int getHistoryScore() {
            return historyScore;
        }

        public void setHistoryScore(int historyScore) {
            this.historyScore = historyScore;
        }

        /**
         * The counts start at NUMBER (-1) rather than Java's default of 0. The constructor
         * overwrites all four, so -1 survives only on an Acne created directly and never filled
         * in.
         */
        @SerializedName(value = "curr_num")
        private int currNum=NUMBER;
        @SerializedName(value = "history_num")
        private int historyNum=NUMBER;
        @SerializedName(value = "curr_print_num")
        private int currPrintNum=NUMBER;
        @SerializedName(value = "history_print_num")
        private int historyPrintNum=NUMBER;
        /**
         * The print rates are floats with no explicit start value, so they default to 0.0f, not to
         * NUMBER.
         */
        @SerializedName(value = "curr_print_rate")
        private float currPrintRate;
        @SerializedName(value = "history_print_rate")
        private float historyPrintRate;
        @SerializedName(value = "curr_result_id")
        private String currResultId;
        @SerializedName(value = "history_result_id")
        private String historyResultId;
        @SerializedName(value = "detail")
        private String detail;
        /**
         * The plain rate pair is declared after detail, unlike the other holders, but its handling
         * matches theirs: floats, defaulting to 0.0f.
         */
        @SerializedName(value = "curr_rate")
        private float currRate;
        @SerializedName(value = "history_rate")
        private float historyRate;

        /**
         * These count getters return NUMBER (-1) for any count that was never set. A reader can
         * compare against NUMBER to tell that case apart from a real count of zero.
         */
        public int getCurrNum() {
            return currNum;
        }

        public void setCurrNum(int currNum) {
            this.currNum = currNum;
        }

        public int getHistoryNum() {
            return historyNum;
        }

        public void setHistoryNum(int historyNum) {
            this.historyNum = historyNum;
        }

        /**
         * The print count pair follows the same rule as the plain counts: it starts at NUMBER and
         * is replaced by the exam value when the constructor runs.
         */
        public int getCurrPrintNum() {
            return currPrintNum;
        }

        public void setCurrPrintNum(int currPrintNum) {
            this.currPrintNum = currPrintNum;
        }

        public int getHistoryPrintNum() {
            return historyPrintNum;
        }

        public void setHistoryPrintNum(int historyPrintNum) {
            this.historyPrintNum = historyPrintNum;
        }

        /**
         * The print rate getters return 0.0f when unset, because these fields have no NUMBER start
         * value.
         */
        public float getCurrPrintRate() {
            return currPrintRate;
        }

        public void setCurrPrintRate(float currPrintRate) {
            this.currPrintRate = currPrintRate;
        }

        public float getHistoryPrintRate() {
            return historyPrintRate;
        }

        public void setHistoryPrintRate(float historyPrintRate) {
            this.historyPrintRate = historyPrintRate;
        }

        public String getCurrResultId() {
            return currResultId;
        }

        public void setCurrResultId(String currResultId) {
            this.currResultId = currResultId;
        }

        public String getHistoryResultId() {
            return historyResultId;
        }

        public void setHistoryResultId(String historyResultId) {
            this.historyResultId = historyResultId;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        /**
         * The plain rate accessors are last in the class, but they pair with currPrintRate and
         * historyPrintRate in the same way as the count pairs above.
         */
        public float getCurrRate() {
            return currRate;
        }

        public void setCurrRate(float currRate) {
            this.currRate = currRate;
        }

        public float getHistoryRate() {
            return historyRate;
        }

        public void setHistoryRate(float historyRate) {
            this.historyRate = historyRate;
        }

    }
}
