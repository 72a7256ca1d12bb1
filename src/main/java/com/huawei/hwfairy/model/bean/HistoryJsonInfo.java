/*
 * Each skin item list holds entries whose common score and rate come from ItemBean. BlackHeadBean
 * adds fm, which PoresBean and WrinkleBean inherit; RedBean adds a list of area ratios. Gson
 * writes superclass fields too, so a pores entry comes out as {"score":80,"rate":0.3,"fm":1.2}.
 * There are only setters, so the object is built and then serialized.
 */
package com.huawei.hwfairy.model.bean;

import java.util.List;

/**
 * The last test results handed to the native history and front-camera libraries, serialized by
 * Gson as {"analysis":{"black_head":[...],"pores":[...],...}}.
 */
public class HistoryJsonInfo {
    private AnalysisBean analysis;

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(AnalysisBean analysis) {
        this.analysis = analysis;
    }

    public static class AnalysisBean {
        /**
         * The field names are the JSON keys themselves, with no SerializedName. Under default
         * naming, renaming black_head to blackHead would change the key written. A list left unset
         * is null, and Gson by default omits null fields.
         */
        private List<BlackHeadBean> black_head;
        private List<PoresBean> pores;
        private List<SpotBean> spot;
        private List<RedBean> red;
        private List<WrinkleBean> wrinkle;
        private List<NasolabialFoldBean> nasolabial_fold;
        private List<PandaEyeBean> panda_eye;

        public void setBlack_head(List<BlackHeadBean> black_head) {
            this.black_head = black_head;
        }

        public void setPores(List<PoresBean> pores) {
            this.pores = pores;
        }

        public void setSpot(List<SpotBean> spot) {
            this.spot = spot;
        }

        public void setRed(List<RedBean> red) {
            this.red = red;
        }

        public void setWrinkle(List<WrinkleBean> wrinkle) {
            this.wrinkle = wrinkle;
        }

        public void setNasolabial_fold(List<NasolabialFoldBean> nasolabial_fold) {
            this.nasolabial_fold = nasolabial_fold;
        }

        public void setPanda_eye(List<PandaEyeBean> panda_eye) {
            this.panda_eye = panda_eye;
        }

        /**
         * score and rate are primitives, so an entry whose setters were never called is still
         * written with score 0 and rate 0.0.
         */
        public static class ItemBean {
            private int score;
            private float rate;

            public void setScore(int score) {
                this.score = score;
            }

            public void setRate(float rate) {
                this.rate = rate;
            }
        }

        public static class BlackHeadBean extends ItemBean {
            private float fm;

            public void setFm(float fm) {
                this.fm = fm;
            }
        }

        /**
         * PoresBean adds nothing of its own, but because it extends BlackHeadBean its entries
         * carry fm as well.
         */
        public static class PoresBean extends BlackHeadBean {
        }

        public static class SpotBean extends ItemBean {
        }

        public static class RedBean extends ItemBean {
            /**
             * The ratios are boxed Floats, so the list may hold null elements.
             */
            private List<Float> sign_area_ratio;

            public void setSign_area_ratio(List<Float> sign_area_ratio) {
                this.sign_area_ratio = sign_area_ratio;
            }
        }

        /**
         * Through BlackHeadBean a wrinkle entry has fm too, beside the eye and forehead scores.
         */
        public static class WrinkleBean extends BlackHeadBean {
            private int score_eye;
            private int score_forehead;

            public void setScore_eye(int score_eye) {
                this.score_eye = score_eye;
            }

            public void setScore_forehead(int score_forehead) {
                this.score_forehead = score_forehead;
            }
        }

        public static class NasolabialFoldBean extends ItemBean {
        }

        public static class PandaEyeBean extends ItemBean {
        }
    }
}
