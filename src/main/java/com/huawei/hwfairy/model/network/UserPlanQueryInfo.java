/*
 * Builds a paged plan query from the caller's condition, page and size, plus a score block copied
 * from a CompositeBean. The constructor creates the inner score object and fills it at once
 * through getDataFromCompositeBean, so later changes to the bean do not reach this query. Gson
 * writes condition, page and size under their field names and nests the scores under examScore
 * with snake_case keys.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairy.history.bean.CompositeBean;

public class UserPlanQueryInfo {

    public UserPlanQueryInfo(String condition, int page, int size, CompositeBean compositeBean) {
        this.condition = condition;
        this.page = page;
        this.size = size;
        // After construction examScore is never null, so the nested object is always present. When
        // compositeBean is null it holds zero scores and null ids.
        examScore = new UserPlanQueryBeanInfo();
        examScore.getDataFromCompositeBean(compositeBean);
    }

    private String condition;

    private int page;

    private int size;

    private UserPlanQueryBeanInfo examScore;

    /**
     * Non-static inner class for the per-category scores. Only the enclosing class creates it, and
     * it has setters but no getters.
     */
    private class UserPlanQueryBeanInfo {

        @SerializedName("acne_score")
        private int acneScore;
        @SerializedName("black_head_score")
        private int blackheadScore;
        @SerializedName("brown_score")
        private int brownScore;
        @SerializedName("composite_score")
        private int compositeScore;
        @SerializedName("nasolabial_score")
        private int nasolabialScore;
        @SerializedName("panda_score")
        private int pandaScore;
        @SerializedName("pores_score")
        private int poresScore;
        @SerializedName("red_score")
        private int redScore;
        @SerializedName("spot_score")
        private int spotScore;
        @SerializedName("wrinkle_score")
        private int wrinkleScore;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("user_subid")
        private String userSubid;

        public void setAcneScore(int acneScore) {
            this.acneScore = acneScore;
        }

        public void setBlackheadScore(int blackheadScore) {
            this.blackheadScore = blackheadScore;
        }

        public void setBrownScore(int brownScore) {
            this.brownScore = brownScore;
        }

        public void setCompositeScore(int compositeScore) {
            this.compositeScore = compositeScore;
        }

        public void setNasolabialScore(int nasolabialScore) {
            this.nasolabialScore = nasolabialScore;
        }

        public void setPandaScore(int pandaScore) {
            this.pandaScore = pandaScore;
        }

        public void setPoresScore(int poresScore) {
            this.poresScore = poresScore;
        }

        public void setRedScore(int redScore) {
            this.redScore = redScore;
        }

        public void setSpotScore(int spotScore) {
            this.spotScore = spotScore;
        }

        public void setWrinkleScore(int wrinkleScore) {
            this.wrinkleScore = wrinkleScore;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserSubid(String userSubid) {
            this.userSubid = userSubid;
        }

        /**
         * Returns early on a null bean, which leaves every int at 0 and both ids null. Otherwise
         * it copies all ten scores and the two ids.
         */
        public void getDataFromCompositeBean(CompositeBean compositeBean) {
            if (compositeBean == null) {
                return;
            }

            setAcneScore(compositeBean.getAcneScore());
            setBlackheadScore(compositeBean.getBlackheadScore());
            setBrownScore(compositeBean.getBrownScore());
            setCompositeScore(compositeBean.getCompositeScore());
            // The bean's nasolabial fold score is stored under the shorter key nasolabial_score.
            setNasolabialScore(compositeBean.getNasolabialFoldScore());
            setPandaScore(compositeBean.getPandaScore());
            setPoresScore(compositeBean.getPoresScore());
            setRedScore(compositeBean.getRedScore());
            setSpotScore(compositeBean.getSpotScore());
            setWrinkleScore(compositeBean.getWrinkleScore());
            setUserId(compositeBean.getUserId());
            // Reads getUserSubID and writes the value under user_subid.
            setUserSubid(compositeBean.getUserSubID());
        }


    }

}
