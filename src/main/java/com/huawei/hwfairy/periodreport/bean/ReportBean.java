/*
 * Holds one report as plain mutable data. The top-level ReportBean groups four sections, each a
 * static nested class: a chart section with summary rows and comparison rows, a statistics
 * section, a summary section, and a list of type/advise pairs. No method computes, validates or
 * copies anything. Each getter returns its stored field and each setter overwrites it, so values
 * enter only through setters and leave only through getters. Unset object and list fields read as
 * null, and unset numbers read as zero or false, so a reader must check each section before going
 * into it.
 */
package com.huawei.hwfairy.periodreport.bean;

import java.util.List;

/**
 * 月报日报数据
 */

public class ReportBean {

    /**
     * Each of the four section fields starts as null and stays null until its setter runs, so
     * getUserDataDiagram() and its siblings can return null for a report that lacks that section.
     */
    private UserDataDiagramBean userDataDiagram;
    private UserStatisticBean userStatistic;
    private UserSummaryBean userSummary;
    /**
     * The list is kept by reference. The list passed to setRaList is the same one getRaList
     * returns, so adding to or clearing it afterwards, from either side, changes what this report
     * holds.
     */
    private List<RaListBean> raList;

    public UserDataDiagramBean getUserDataDiagram() {
        return userDataDiagram;
    }

    public void setUserDataDiagram(UserDataDiagramBean userDataDiagram) {
        this.userDataDiagram = userDataDiagram;
    }

    public UserStatisticBean getUserStatistic() {
        return userStatistic;
    }

    public void setUserStatistic(UserStatisticBean userStatistic) {
        this.userStatistic = userStatistic;
    }

    public UserSummaryBean getUserSummary() {
        return userSummary;
    }

    public void setUserSummary(UserSummaryBean userSummary) {
        this.userSummary = userSummary;
    }

    /**
     * Returns the stored reference as is, which is null when setRaList was never called and may be
     * an empty list when it was. Callers should test for both before iterating.
     */
    public List<RaListBean> getRaList() {
        return raList;
    }

    /**
     * No copy and no null check happen here, so passing null puts the field back into its unset
     * state.
     */
    public void setRaList(List<RaListBean> raList) {
        this.raList = raList;
    }

    /**
     * Pairs two lists from one chart section: data holds DataBean rows and compare holds
     * CompareBean rows, which carry the same overall scores plus per-item detail. Nothing in this
     * class links a compare row to a data row, so any matching by user_id or time_stamp has to be
     * done by the caller.
     */
    public static class UserDataDiagramBean {
        /**
         * Both lists start as null. An empty list and an absent list are different states here,
         * and the getters pass either one through unchanged.
         */
        private List<DataBean> data;
        private List<CompareBean> compare;

        /**
         * Returns the data list exactly as stored, with no copy, so changes made through the
         * returned list are changes to this section.
         */
        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<CompareBean> getCompare() {
            return compare;
        }

        public void setCompare(List<CompareBean> compare) {
            this.compare = compare;
        }

        /**
         * One row of summary values: two identity strings, a timestamp, overall and per-item
         * scores, and skin_age. It is the only nested class here that overrides toString.
         */
        public static class DataBean {

            /**
             * user_id and user_nick_name are the only identity strings in this row. user_nick_name
             * has no counterpart in CompareBean, so copying a compare row into a data row leaves
             * the nickname null.
             */
            private String user_id;
            private String user_nick_name;
            /**
             * time_stamp is a long whose unit this class does not fix. It is stored exactly as set
             * and reads as 0 when absent.
             */
            private long time_stamp;
            /**
             * All scores below are int, so any fractional value must be converted before it is
             * set. An unset score reads as 0, which a caller cannot tell apart from a real zero
             * score.
             */
            private int composite_score;
            private int skin_ranking;
            private int skin_sensitivity;
            private int skin_type;
            /**
             * bucketname has no underscore here and in CompareBean, while UserSummaryBean spells
             * it bucket_name. Code that copies between these classes must map the two names
             * explicitly.
             */
            private String bucketname;
            /**
             * The six item scores (pores, black_head, wrinkle, red, spot, brown) appear in the
             * same order in CompareBean, where each one opens a larger group of detail fields.
             */
            private int pores_score;
            private int black_head_score;
            private int wrinkle_score;
            private int red_score;
            private int spot_score;
            private int brown_score;
            private int skin_age;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_nick_name() {
                return user_nick_name;
            }

            public void setUser_nick_name(String user_nick_name) {
                this.user_nick_name = user_nick_name;
            }

            /**
             * Returns 0 for a row whose timestamp was never set. Sorting rows by this value
             * therefore places unset rows first in ascending order.
             */
            public long getTime_stamp() {
                return time_stamp;
            }

            public void setTime_stamp(long time_stamp) {
                this.time_stamp = time_stamp;
            }

            public int getComposite_score() {
                return composite_score;
            }

            public void setComposite_score(int composite_score) {
                this.composite_score = composite_score;
            }

            public int getSkin_ranking() {
                return skin_ranking;
            }

            public void setSkin_ranking(int skin_ranking) {
                this.skin_ranking = skin_ranking;
            }

            public int getSkin_sensitivity() {
                return skin_sensitivity;
            }

            public void setSkin_sensitivity(int skin_sensitivity) {
                this.skin_sensitivity = skin_sensitivity;
            }

            public int getSkin_type() {
                return skin_type;
            }

            public void setSkin_type(int skin_type) {
                this.skin_type = skin_type;
            }

            /**
             * Returns the stored String unchanged, possibly null. Nothing here checks it against
             * UserSummaryBean's bucket_name.
             */
            public String getBucketname() {
                return bucketname;
            }

            public void setBucketname(String bucketname) {
                this.bucketname = bucketname;
            }

            public int getPores_score() {
                return pores_score;
            }

            public void setPores_score(int pores_score) {
                this.pores_score = pores_score;
            }

            public int getBlack_head_score() {
                return black_head_score;
            }

            public void setBlack_head_score(int black_head_score) {
                this.black_head_score = black_head_score;
            }

            public int getWrinkle_score() {
                return wrinkle_score;
            }

            public void setWrinkle_score(int wrinkle_score) {
                this.wrinkle_score = wrinkle_score;
            }

            public int getRed_score() {
                return red_score;
            }

            public void setRed_score(int red_score) {
                this.red_score = red_score;
            }

            public int getSpot_score() {
                return spot_score;
            }

            public void setSpot_score(int spot_score) {
                this.spot_score = spot_score;
            }

            public int getBrown_score() {
                return brown_score;
            }

            public void setBrown_score(int brown_score) {
                this.brown_score = brown_score;
            }

            public int getSkin_age() {
                return skin_age;
            }

            public void setSkin_age(int skin_age) {
                this.skin_age = skin_age;
            }

            /**
             * Lists every field in declaration order and wraps the three String fields in single
             * quotes. A null String prints inside the quotes, e.g. user_id='null'. The output
             * includes user_id and user_nick_name, so any log line built from it carries both.
             */
            @Override
            public String toString() {
                return "DataBean{" +
                        "user_id='" + user_id + '\'' +
                        ", user_nick_name='" + user_nick_name + '\'' +
                        ", time_stamp=" + time_stamp +
                        ", composite_score=" + composite_score +
                        ", skin_ranking=" + skin_ranking +
                        ", skin_sensitivity=" + skin_sensitivity +
                        ", skin_type=" + skin_type +
                        ", bucketname='" + bucketname + '\'' +
                        ", pores_score=" + pores_score +
                        ", black_head_score=" + black_head_score +
                        ", wrinkle_score=" + wrinkle_score +
                        ", red_score=" + red_score +
                        ", spot_score=" + spot_score +
                        ", brown_score=" + brown_score +
                        ", skin_age=" + skin_age +
                        '}';
            }
        }

        /**
         * Comparison row that repeats DataBean's fields except user_nick_name and adds a group of
         * detail fields for each of the six items. It has no toString, so printing it gives
         * Object's default class-and-hash text rather than its fields.
         */
        public static class CompareBean {

            /**
             * As in DataBean, user_id, time_stamp and the overall scores start as null or 0 until
             * set.
             */
            private String user_id;
            private long time_stamp;
            private int composite_score;
            private int skin_ranking;
            private int skin_sensitivity;
            private int skin_type;
            private String bucketname;
            /**
             * The pores group has nine fields: score, rate, num, level, ranking, roi_pos,
             * clarity_fm and two image ids. black_head and wrinkle follow the same nine-field
             * shape.
             */
            private int pores_score;
            /**
             * pores_rate is a double, as are black_head_rate and spot_rate, while wrinkle_rate,
             * red_rate and brown_rate are int. A value such as 0.35 can be stored in the double
             * fields but must be converted before it can go to the int setters.
             */
            private double pores_rate;
            private int pores_num;
            private int pores_level;
            private int pores_ranking;
            /**
             * roi_pos, like the image ids, is a String this class never parses, so its format is
             * whatever the setter received.
             */
            private String pores_roi_pos;
            /**
             * clarity_fm exists only for pores, black_head and wrinkle. The red, spot and brown
             * groups have no such field.
             */
            private int pores_clarity_fm;
            private String pores_img_result_id;
            private String pores_img_bg_id;
            private int black_head_score;
            private double black_head_rate;
            private int black_head_num;
            private int black_head_level;
            private int black_head_ranking;
            private String black_head_roi_pos;
            private int black_head_clarity_fm;
            private String black_head_img_result_id;
            private String black_head_img_bg_id;
            /**
             * Same nine-field shape as pores and black_head, except that wrinkle_rate is an int.
             */
            private int wrinkle_score;
            private int wrinkle_rate;
            private int wrinkle_num;
            private int wrinkle_level;
            private int wrinkle_ranking;
            private String wrinkle_roi_pos;
            private int wrinkle_clarity_fm;
            private String wrinkle_img_result_id;
            private String wrinkle_img_bg_id;
            /**
             * The red group has no num or clarity_fm field; it has sign_idx and sign_area_ratio
             * instead. red_sign_area_ratio is a String, so any numeric use needs parsing by the
             * caller, and a malformed value is not caught here.
             */
            private int red_score;
            private int red_rate;
            private int red_level;
            private int red_ranking;
            private String red_roi_pos;
            private int red_sign_idx;
            private String red_sign_area_ratio;
            private String red_img_bg_id;
            private String red_img_result_id;
            /**
             * spot and brown share one shape: score, rate, level, ranking, roi_pos, sign_idx and
             * two image ids, with no num, clarity_fm or area ratio. spot_rate is a double, but
             * brown_rate is an int.
             */
            private int spot_score;
            private double spot_rate;
            private int spot_level;
            private int spot_ranking;
            private String spot_roi_pos;
            private int spot_sign_idx;
            private String spot_img_bg_id;
            private String spot_img_result_id;
            private int brown_score;
            private int brown_rate;
            private int brown_level;
            private int brown_ranking;
            private String brown_roi_pos;
            private int brown_sign_idx;
            private String brown_img_bg_id;
            private String brown_img_result_id;
            /**
             * skin_age closes the row as it does in DataBean. It is a stored int, not computed
             * from the item scores.
             */
            private int skin_age;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public long getTime_stamp() {
                return time_stamp;
            }

            public void setTime_stamp(long time_stamp) {
                this.time_stamp = time_stamp;
            }

            public int getComposite_score() {
                return composite_score;
            }

            public void setComposite_score(int composite_score) {
                this.composite_score = composite_score;
            }

            public int getSkin_ranking() {
                return skin_ranking;
            }

            public void setSkin_ranking(int skin_ranking) {
                this.skin_ranking = skin_ranking;
            }

            public int getSkin_sensitivity() {
                return skin_sensitivity;
            }

            public void setSkin_sensitivity(int skin_sensitivity) {
                this.skin_sensitivity = skin_sensitivity;
            }

            public int getSkin_type() {
                return skin_type;
            }

            public void setSkin_type(int skin_type) {
                this.skin_type = skin_type;
            }

            public String getBucketname() {
                return bucketname;
            }

            public void setBucketname(String bucketname) {
                this.bucketname = bucketname;
            }

            public int getPores_score() {
                return pores_score;
            }

            public void setPores_score(int pores_score) {
                this.pores_score = pores_score;
            }

            /**
             * Returns 0.0 when never set, the same value a real zero rate would give.
             */
            public double getPores_rate() {
                return pores_rate;
            }

            public void setPores_rate(double pores_rate) {
                this.pores_rate = pores_rate;
            }

            /**
             * Only pores, black_head and wrinkle have a num field, so code that walks all six
             * items cannot expect a num getter for red, spot or brown.
             */
            public int getPores_num() {
                return pores_num;
            }

            public void setPores_num(int pores_num) {
                this.pores_num = pores_num;
            }

            public int getPores_level() {
                return pores_level;
            }

            public void setPores_level(int pores_level) {
                this.pores_level = pores_level;
            }

            public int getPores_ranking() {
                return pores_ranking;
            }

            public void setPores_ranking(int pores_ranking) {
                this.pores_ranking = pores_ranking;
            }

            public String getPores_roi_pos() {
                return pores_roi_pos;
            }

            public void setPores_roi_pos(String pores_roi_pos) {
                this.pores_roi_pos = pores_roi_pos;
            }

            public int getPores_clarity_fm() {
                return pores_clarity_fm;
            }

            public void setPores_clarity_fm(int pores_clarity_fm) {
                this.pores_clarity_fm = pores_clarity_fm;
            }

            public String getPores_img_result_id() {
                return pores_img_result_id;
            }

            public void setPores_img_result_id(String pores_img_result_id) {
                this.pores_img_result_id = pores_img_result_id;
            }

            public String getPores_img_bg_id() {
                return pores_img_bg_id;
            }

            public void setPores_img_bg_id(String pores_img_bg_id) {
                this.pores_img_bg_id = pores_img_bg_id;
            }

            public int getBlack_head_score() {
                return black_head_score;
            }

            public void setBlack_head_score(int black_head_score) {
                this.black_head_score = black_head_score;
            }

            public double getBlack_head_rate() {
                return black_head_rate;
            }

            public void setBlack_head_rate(double black_head_rate) {
                this.black_head_rate = black_head_rate;
            }

            public int getBlack_head_num() {
                return black_head_num;
            }

            public void setBlack_head_num(int black_head_num) {
                this.black_head_num = black_head_num;
            }

            public int getBlack_head_level() {
                return black_head_level;
            }

            public void setBlack_head_level(int black_head_level) {
                this.black_head_level = black_head_level;
            }

            public int getBlack_head_ranking() {
                return black_head_ranking;
            }

            public void setBlack_head_ranking(int black_head_ranking) {
                this.black_head_ranking = black_head_ranking;
            }

            public String getBlack_head_roi_pos() {
                return black_head_roi_pos;
            }

            public void setBlack_head_roi_pos(String black_head_roi_pos) {
                this.black_head_roi_pos = black_head_roi_pos;
            }

            public int getBlack_head_clarity_fm() {
                return black_head_clarity_fm;
            }

            public void setBlack_head_clarity_fm(int black_head_clarity_fm) {
                this.black_head_clarity_fm = black_head_clarity_fm;
            }

            public String getBlack_head_img_result_id() {
                return black_head_img_result_id;
            }

            public void setBlack_head_img_result_id(String black_head_img_result_id) {
                this.black_head_img_result_id = black_head_img_result_id;
            }

            public String getBlack_head_img_bg_id() {
                return black_head_img_bg_id;
            }

            public void setBlack_head_img_bg_id(String black_head_img_bg_id) {
                this.black_head_img_bg_id = black_head_img_bg_id;
            }

            public int getWrinkle_score() {
                return wrinkle_score;
            }

            public void setWrinkle_score(int wrinkle_score) {
                this.wrinkle_score = wrinkle_score;
            }

            /**
             * This getter returns int, while the pores, black_head and spot rate getters return
             * double. Code handling all six rates together has to widen this value to double.
             */
            public int getWrinkle_rate() {
                return wrinkle_rate;
            }

            public void setWrinkle_rate(int wrinkle_rate) {
                this.wrinkle_rate = wrinkle_rate;
            }

            public int getWrinkle_num() {
                return wrinkle_num;
            }

            public void setWrinkle_num(int wrinkle_num) {
                this.wrinkle_num = wrinkle_num;
            }

            public int getWrinkle_level() {
                return wrinkle_level;
            }

            public void setWrinkle_level(int wrinkle_level) {
                this.wrinkle_level = wrinkle_level;
            }

            public int getWrinkle_ranking() {
                return wrinkle_ranking;
            }

            public void setWrinkle_ranking(int wrinkle_ranking) {
                this.wrinkle_ranking = wrinkle_ranking;
            }

            public String getWrinkle_roi_pos() {
                return wrinkle_roi_pos;
            }

            public void setWrinkle_roi_pos(String wrinkle_roi_pos) {
                this.wrinkle_roi_pos = wrinkle_roi_pos;
            }

            public int getWrinkle_clarity_fm() {
                return wrinkle_clarity_fm;
            }

            public void setWrinkle_clarity_fm(int wrinkle_clarity_fm) {
                this.wrinkle_clarity_fm = wrinkle_clarity_fm;
            }

            public String getWrinkle_img_result_id() {
                return wrinkle_img_result_id;
            }

            public void setWrinkle_img_result_id(String wrinkle_img_result_id) {
                this.wrinkle_img_result_id = wrinkle_img_result_id;
            }

            public String getWrinkle_img_bg_id() {
                return wrinkle_img_bg_id;
            }

            public void setWrinkle_img_bg_id(String wrinkle_img_bg_id) {
                this.wrinkle_img_bg_id = wrinkle_img_bg_id;
            }

            public int getRed_score() {
                return red_score;
            }

            public void setRed_score(int red_score) {
                this.red_score = red_score;
            }

            public int getRed_rate() {
                return red_rate;
            }

            public void setRed_rate(int red_rate) {
                this.red_rate = red_rate;
            }

            public int getRed_level() {
                return red_level;
            }

            public void setRed_level(int red_level) {
                this.red_level = red_level;
            }

            /**
             * Each ranking is an int with no range enforced here. Any bound a caller relies on
             * must come from the producer of the data.
             */
            public int getRed_ranking() {
                return red_ranking;
            }

            public void setRed_ranking(int red_ranking) {
                this.red_ranking = red_ranking;
            }

            public String getRed_roi_pos() {
                return red_roi_pos;
            }

            public void setRed_roi_pos(String red_roi_pos) {
                this.red_roi_pos = red_roi_pos;
            }

            /**
             * sign_idx exists for red, spot and brown only. It is an int that defaults to 0 when
             * unset.
             */
            public int getRed_sign_idx() {
                return red_sign_idx;
            }

            public void setRed_sign_idx(int red_sign_idx) {
                this.red_sign_idx = red_sign_idx;
            }

            /**
             * Returns the stored text unchanged, possibly null. A value such as "12.5" stays text
             * until the caller converts it.
             */
            public String getRed_sign_area_ratio() {
                return red_sign_area_ratio;
            }

            public void setRed_sign_area_ratio(String red_sign_area_ratio) {
                this.red_sign_area_ratio = red_sign_area_ratio;
            }

            public String getRed_img_bg_id() {
                return red_img_bg_id;
            }

            public void setRed_img_bg_id(String red_img_bg_id) {
                this.red_img_bg_id = red_img_bg_id;
            }

            public String getRed_img_result_id() {
                return red_img_result_id;
            }

            public void setRed_img_result_id(String red_img_result_id) {
                this.red_img_result_id = red_img_result_id;
            }

            public int getSpot_score() {
                return spot_score;
            }

            public void setSpot_score(int spot_score) {
                this.spot_score = spot_score;
            }

            public double getSpot_rate() {
                return spot_rate;
            }

            public void setSpot_rate(double spot_rate) {
                this.spot_rate = spot_rate;
            }

            public int getSpot_level() {
                return spot_level;
            }

            public void setSpot_level(int spot_level) {
                this.spot_level = spot_level;
            }

            public int getSpot_ranking() {
                return spot_ranking;
            }

            public void setSpot_ranking(int spot_ranking) {
                this.spot_ranking = spot_ranking;
            }

            public String getSpot_roi_pos() {
                return spot_roi_pos;
            }

            public void setSpot_roi_pos(String spot_roi_pos) {
                this.spot_roi_pos = spot_roi_pos;
            }

            public int getSpot_sign_idx() {
                return spot_sign_idx;
            }

            public void setSpot_sign_idx(int spot_sign_idx) {
                this.spot_sign_idx = spot_sign_idx;
            }

            public String getSpot_img_bg_id() {
                return spot_img_bg_id;
            }

            public void setSpot_img_bg_id(String spot_img_bg_id) {
                this.spot_img_bg_id = spot_img_bg_id;
            }

            public String getSpot_img_result_id() {
                return spot_img_result_id;
            }

            public void setSpot_img_result_id(String spot_img_result_id) {
                this.spot_img_result_id = spot_img_result_id;
            }

            public int getBrown_score() {
                return brown_score;
            }

            public void setBrown_score(int brown_score) {
                this.brown_score = brown_score;
            }

            /**
             * brown_rate is the int-typed counterpart of the double spot_rate, so the two groups
             * do not share a rate type even though their other fields line up.
             */
            public int getBrown_rate() {
                return brown_rate;
            }

            public void setBrown_rate(int brown_rate) {
                this.brown_rate = brown_rate;
            }

            public int getBrown_level() {
                return brown_level;
            }

            public void setBrown_level(int brown_level) {
                this.brown_level = brown_level;
            }

            public int getBrown_ranking() {
                return brown_ranking;
            }

            public void setBrown_ranking(int brown_ranking) {
                this.brown_ranking = brown_ranking;
            }

            public String getBrown_roi_pos() {
                return brown_roi_pos;
            }

            public void setBrown_roi_pos(String brown_roi_pos) {
                this.brown_roi_pos = brown_roi_pos;
            }

            public int getBrown_sign_idx() {
                return brown_sign_idx;
            }

            public void setBrown_sign_idx(int brown_sign_idx) {
                this.brown_sign_idx = brown_sign_idx;
            }

            public String getBrown_img_bg_id() {
                return brown_img_bg_id;
            }

            public void setBrown_img_bg_id(String brown_img_bg_id) {
                this.brown_img_bg_id = brown_img_bg_id;
            }

            public String getBrown_img_result_id() {
                return brown_img_result_id;
            }

            public void setBrown_img_result_id(String brown_img_result_id) {
                this.brown_img_result_id = brown_img_result_id;
            }

            /**
             * Returns the stored skin age. Nothing here compares it with DataBean's skin_age or
             * with UserSummaryBean's monthly values.
             */
            public int getSkin_age() {
                return skin_age;
            }

            public void setSkin_age(int skin_age) {
                this.skin_age = skin_age;
            }
        }
    }

    /**
     * Statistics for a span bounded by start_timestamp and end_timestamp, with five pairs of a
     * number and a win rate: exam, top score, early sleep, mask and answer. Nothing here checks
     * that start comes before end or that counts are non-negative.
     */
    public static class UserStatisticBean {

        /**
         * Both bounds are long and default to 0, so an unset span reads as running from 0 to 0.
         */
        private long start_timestamp;
        private long end_timestamp;
        /**
         * Each count is an int, while its win rate is a String. A rate keeps the exact text form
         * it was given and must be parsed before any numeric comparison.
         */
        private int exam_count;
        /**
         * exam_count_win_rate is the only rate name that keeps the word count; the others are
         * early_sleep_win_rate, mask_win_rate and answer_win_rate.
         */
        private String exam_count_win_rate;
        /**
         * top_score is the one value among the five pairs not named as a count. Its rate is still
         * a String, like the others.
         */
        private int top_score;
        private String top_score_win_rate;
        private int early_sleep_count;
        private String early_sleep_win_rate;
        private int mask_count;
        private String mask_win_rate;
        private int answer_count;
        private String answer_win_rate;

        public long getStart_timestamp() {
            return start_timestamp;
        }

        public void setStart_timestamp(long start_timestamp) {
            this.start_timestamp = start_timestamp;
        }

        public long getEnd_timestamp() {
            return end_timestamp;
        }

        public void setEnd_timestamp(long end_timestamp) {
            this.end_timestamp = end_timestamp;
        }

        public int getExam_count() {
            return exam_count;
        }

        public void setExam_count(int exam_count) {
            this.exam_count = exam_count;
        }

        /**
         * Returns the String as stored, possibly null. No parsing or formatting happens here.
         */
        public String getExam_count_win_rate() {
            return exam_count_win_rate;
        }

        public void setExam_count_win_rate(String exam_count_win_rate) {
            this.exam_count_win_rate = exam_count_win_rate;
        }

        public int getTop_score() {
            return top_score;
        }

        public void setTop_score(int top_score) {
            this.top_score = top_score;
        }

        public String getTop_score_win_rate() {
            return top_score_win_rate;
        }

        public void setTop_score_win_rate(String top_score_win_rate) {
            this.top_score_win_rate = top_score_win_rate;
        }

        public int getEarly_sleep_count() {
            return early_sleep_count;
        }

        public void setEarly_sleep_count(int early_sleep_count) {
            this.early_sleep_count = early_sleep_count;
        }

        public String getEarly_sleep_win_rate() {
            return early_sleep_win_rate;
        }

        public void setEarly_sleep_win_rate(String early_sleep_win_rate) {
            this.early_sleep_win_rate = early_sleep_win_rate;
        }

        public int getMask_count() {
            return mask_count;
        }

        public void setMask_count(int mask_count) {
            this.mask_count = mask_count;
        }

        public String getMask_win_rate() {
            return mask_win_rate;
        }

        public void setMask_win_rate(String mask_win_rate) {
            this.mask_win_rate = mask_win_rate;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public void setAnswer_count(int answer_count) {
            this.answer_count = answer_count;
        }

        public String getAnswer_win_rate() {
            return answer_win_rate;
        }

        public void setAnswer_win_rate(String answer_win_rate) {
            this.answer_win_rate = answer_win_rate;
        }
    }

    /**
     * Summary values for this month and last month, plus several text and picture references, an
     * int XP value and two difference fields. The accessors are declared in a different order from
     * the fields, with status last.
     */
    public static class UserSummaryBean {

        /**
         * status is a primitive boolean read through isStatus(), so an unset summary reads as
         * false rather than as absent.
         */
        private boolean status;
        /**
         * The this_month and last_month values are stored separately from differenceNum and
         * differenceAgeNum. For example, setting composite_score_this_month to 82 and
         * composite_score_last_month to 75 leaves differenceNum at 0 until its own setter runs,
         * because no method here derives one value from the others.
         */
        private int composite_score_this_month;
        private int skin_age_this_month;
        private int composite_score_last_month;
        private int skin_age_last_month;
        /**
         * singleItem, picture_id, praise, bucket_name and downloadurl are plain Strings, stored
         * and returned as set. None of them is validated or parsed here.
         */
        private String singleItem;
        private String picture_id;
        private String praise;
        private String bucket_name;
        private String downloadurl;
        /**
         * currentXpValue is an int defaulting to 0 and is independent of every other field in this
         * class.
         */
        private int currentXpValue;
        private int differenceNum;
        /**
         * differenceAgeNum is reached only through getDifferenceAge and setDifferenceAge. A
         * bean-property tool therefore sees the property as differenceAge, while reflection over
         * fields sees differenceAgeNum.
         */
        private int differenceAgeNum;

        public String getSingleItem() {
            return singleItem;
        }

        public void setSingleItem(String singleItem) {
            this.singleItem = singleItem;
        }

        public String getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(String picture_id) {
            this.picture_id = picture_id;
        }

        public String getPraise() {
            return praise;
        }

        public void setPraise(String praise) {
            this.praise = praise;
        }

        public String getBucket_name() {
            return bucket_name;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public void setDownloadurl(String downloadurl) {
            this.downloadurl = downloadurl;
        }

        /**
         * Returns the stored int, 0 if unset. It is not compared here with
         * composite_score_last_month.
         */
        public int getComposite_score_this_month() {
            return composite_score_this_month;
        }

        public void setComposite_score_this_month(int composite_score_this_month) {
            this.composite_score_this_month = composite_score_this_month;
        }

        public int getSkin_age_this_month() {
            return skin_age_this_month;
        }

        public void setSkin_age_this_month(int skin_age_this_month) {
            this.skin_age_this_month = skin_age_this_month;
        }

        /**
         * Last month's score is held independently, so it must be set explicitly even when it
         * could be taken from an earlier report.
         */
        public int getComposite_score_last_month() {
            return composite_score_last_month;
        }

        public void setComposite_score_last_month(int composite_score_last_month) {
            this.composite_score_last_month = composite_score_last_month;
        }

        public int getSkin_age_last_month() {
            return skin_age_last_month;
        }

        public void setSkin_age_last_month(int skin_age_last_month) {
            this.skin_age_last_month = skin_age_last_month;
        }

        public int getCurrentXpValue() {
            return currentXpValue;
        }

        public void setCurrentXpValue(int currentXpValue) {
            this.currentXpValue = currentXpValue;
        }

        public int getDifferenceNum() {
            return differenceNum;
        }

        public void setDifferenceNum(int differenceNum) {
            this.differenceNum = differenceNum;
        }

        /**
         * Returns differenceAgeNum. This accessor name drops Num, unlike getDifferenceNum just
         * above it.
         */
        public int getDifferenceAge() {
            return differenceAgeNum;
        }

        /**
         * Writes differenceAgeNum. The parameter is named differenceAge, matching the accessor
         * rather than the field.
         */
        public void setDifferenceAge(int differenceAge) {
            this.differenceAgeNum = differenceAge;
        }

        /**
         * Uses the is prefix for a primitive boolean, so the bean property name is status.
         */
        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }

    /**
     * One type/advise pair; ReportBean holds a list of these in raList. Both fields are free
     * Strings with no fixed set of type values defined here, so grouping or looking up by type is
     * up to the caller.
     */
    public static class RaListBean {

        private String type;
        private String advise;

        public String getType() {
            return type;
        }

        /**
         * Stores the given String with no check, so duplicate or null types are kept as they come.
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Returns advise as stored, which is null when it was never set.
         */
        public String getAdvise() {
            return advise;
        }

        public void setAdvise(String advise) {
            this.advise = advise;
        }
    }
}
