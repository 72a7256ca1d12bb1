/*
 * Turns one SkinStatusDiffInfo comparison into display text and drawable ids for a
 * history-progress screen, one skin category at a time, chosen by a type key such as "pores",
 * "acne" or "nasolabial". One shared instance, reached through getInstance, holds no fields. The
 * build and score methods wrap the given info in a new SkinStatusBean, read the history and
 * current figures for the category, and format them with strings from the application context.
 * buildCountItem and buildRateItem fill a HistoryMonitorItem with a title, an image, both values
 * and a result icon picked by comparing history with current. The other methods return single
 * labels, score texts, day prefixes or comments. An unknown type only logs and leaves the result
 * empty, and a null type fails at the switch with a NullPointerException.
 */
package com.huawei.hwfairy.model;

import android.content.Context;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.SkinStatusBean;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.util.CommonUtil2;

import java.text.DecimalFormat;

/**
 * 历史进度界面数据加工
 */
public class HistoryMonitorModel {
    /**
     * Private, so the only instance is the one InstanceHolder creates. The class has no instance
     * fields, so every caller sharing that one object shares no mutable state in it.
     */
    private HistoryMonitorModel() {
    }

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call. Class initialization runs once even when several threads call at
     * the same time.
     */
    private static class InstanceHolder {
        private static final HistoryMonitorModel instance = new HistoryMonitorModel();
    }

    /**
     * Returns the same object on every call. Touching InstanceHolder here is what triggers its
     * construction.
     */
    public static HistoryMonitorModel getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * @return 历史进度监测界面展神器项目列表第一个界面：数量
     */
    public HistoryMonitorItem buildCountItem(String type, SkinStatusDiffInfo statusInfo) {
        // Builds the row for the first list, mostly counts. Each recognised case sets image,
        // title, history value, current value and result icon. Equal values always pick
        // ic_report_01. A lower history picks ic_report_06 for pores, acne, blackhead, spot and
        // panda, but ic_report_04 for red, wrinkle and nasolabial. A higher history picks
        // ic_report_08 or ic_report_09 along the same split. An unknown type returns the item with
        // null strings and zero ids.
        HistoryMonitorItem item = new HistoryMonitorItem();
        // A fresh bean is built from statusInfo on every call, and every getter below reads from
        // it rather than from statusInfo directly.
        SkinStatusBean mBean = new SkinStatusBean(statusInfo);
        Context mContext = CommonUtil2.getAppContext();
        // The pattern "0.0" keeps exactly one decimal and at least one integer digit. A fraction
        // of 0.1234 times 100 prints as "12.3", and 0 prints as "0.0".
        DecimalFormat decFormat = new DecimalFormat("0.0");
        // A String switch matches with equals, so keys are case-sensitive, and a null type throws
        // NullPointerException before any case runs.
        switch (type) {
            case "pores":
                // Drawables are looked up by resource name at run time through ResourceUtil, so
                // the compiler does not check these names; a renamed drawable shows up only when
                // this case executes.
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_pore"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_pore_number_str));
                // The count is concatenated straight before the unit string with no space: a
                // history of 15 gives "15" followed by history_monitor_count_str.
                item.setHistoryValue(mBean.getPores().getHistoryNum() + CommonUtil2.getAppContext().getString(R.string.history_monitor_count_str));
                item.setCurrValue(mBean.getPores().getCurrNum() + CommonUtil2.getAppContext().getString(R.string.history_monitor_count_str));
                Logger.debug("HistoryMonitorModel", "getPores().getHistoryNum()   " + mBean.getPores().getHistoryNum());
                Logger.debug("HistoryMonitorModel", "getPores().getCurrNum()  " + mBean.getPores().getCurrNum());
                // Lower history than current picks ic_report_06, equal picks ic_report_01 and
                // higher picks ic_report_08. The same three-way choice repeats for blackhead, spot
                // and panda.
                if (mBean.getPores().getHistoryNum() < mBean.getPores().getCurrNum()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getPores().getHistoryNum() == mBean.getPores().getCurrNum()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "acne":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_acne"));
                //历史进度监测界面
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_acne_number_str));
                //历史数量为-1或者得分为0，历史值则用__表示
                int historyScore = mBean.getAcne().getHistoryScore();
                // Either condition alone masks the value. historyNum 4 with historyScore 0 still
                // shows "__" plus count_str, while historyNum 4 with score 70 shows "4" plus
                // count_str. Acne uses count_str here, not the history_monitor_count_str used by
                // pores and blackhead.
                int historyNum = mBean.getAcne().getHistoryNum();
                Logger.debug("HistoryMonitorModel", "acne historyNum: " + historyNum);
                // The -1 test runs first, so the score is consulted only when a count is present.
                if (historyNum == -1) {
                    item.setHistoryValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                } else {
                    if (historyScore == 0) {
                        item.setHistoryValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                    } else {
                        item.setHistoryValue(historyNum + CommonUtil2.getAppContext().getString(R.string.count_str));
                    }
                }
                //最新数量为-1或者得分为0，最新值则用__表示
                int curNum = mBean.getAcne().getCurrNum();
                int curScore = mBean.getAcne().getCurrScore();
                if (curNum == -1) {
                    item.setCurrValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                } else {
                    if (curScore == 0) {
                        item.setCurrValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                    } else {
                        item.setCurrValue(curNum + CommonUtil2.getAppContext().getString(R.string.count_str));
                    }
                }
                //历史或者最新数据得分为0，提示icon则不用对比，都显示一致。
                if (historyScore == 0 || curScore == 0) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    if (historyNum < curNum) {
                        item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                    } else if (historyNum == curNum) {
                        item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                    } else {
                        item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                    }
                }
                break;
            case "blackhead":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_blackhead"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_blackhead_number_str));
                // Same layout and icon rule as pores, but fed by the blackhead counts.
                item.setHistoryValue(mBean.getBlackhead().getHistoryNum() + CommonUtil2.getAppContext().getString(R.string.history_monitor_count_str));
                item.setCurrValue(mBean.getBlackhead().getCurrNum() + CommonUtil2.getAppContext().getString(R.string.history_monitor_count_str));
                Logger.debug("HistoryMonitorModel", "getBlackhead().getHistoryNum()   " + mBean.getBlackhead().getHistoryNum());
                Logger.debug("HistoryMonitorModel", "getBlackhead().getCurrNum()  " + mBean.getBlackhead().getCurrNum());
                if (mBean.getBlackhead().getHistoryNum() < mBean.getBlackhead().getCurrNum()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getBlackhead().getHistoryNum() == mBean.getBlackhead().getCurrNum()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "red":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_red"));
                // Red shows scores rather than counts, with history_monitor_score_str as the unit.
                // It uses the same title and values as the red case of buildRateItem, so both
                // lists show identical red figures.
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_redzone_score_str));
                item.setHistoryValue(mBean.getRed().getHistoryScore() + CommonUtil2.getAppContext().getString(R.string.history_monitor_score_str));
                item.setCurrValue(mBean.getRed().getCurrScore() + CommonUtil2.getAppContext().getString(R.string.history_monitor_score_str));
                Logger.debug("HistoryMonitorModel", "getRed().getHistoryScore()   " + mBean.getRed().getHistoryScore());
                Logger.debug("HistoryMonitorModel", "getRed().getCurrScore()  " + mBean.getRed().getCurrScore());
                // For red, wrinkle and nasolabial, a lower history picks ic_report_04 and a higher
                // one ic_report_09 instead of ic_report_06 and ic_report_08. Equal still picks
                // ic_report_01.
                if (mBean.getRed().getHistoryScore() < mBean.getRed().getCurrScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_04"));
                } else if (mBean.getRed().getHistoryScore() == mBean.getRed().getCurrScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_09"));
                }
                break;
            case "wrinkle":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_wrinkle"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_wrinkle_str));
                // Appending "" turns the head value into its string form with no unit attached.
                item.setHistoryValue(mBean.getWrinkle().getHistoryHead() + "");
                item.setCurrValue(mBean.getWrinkle().getCurrHead() + "");
                Logger.debug("HistoryMonitorModel", "getWrinkle().getHistoryHead()   " + mBean.getWrinkle().getHistoryHead());
                Logger.debug("HistoryMonitorModel", "getWrinkle().getCurrHead()  " + mBean.getWrinkle().getCurrHead());
                if (mBean.getWrinkle().getHistoryHead() < mBean.getWrinkle().getCurrHead()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_04"));
                } else if (mBean.getWrinkle().getHistoryHead() == mBean.getWrinkle().getCurrHead()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_09"));
                }
                break;
            case "spot":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_spots"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_spot_str));
                // The spot depth is printed as returned and then "%" is appended. It gets neither
                // the times-100 scaling nor the one-decimal formatting that panda uses below.
                item.setHistoryValue(mBean.getSpot().getHistoryDepth() + "%");
                item.setCurrValue(mBean.getSpot().getCurrDepth() + "%");
                Logger.debug("HistoryMonitorModel", "getSpot().getHistoryDepth()   " + mBean.getSpot().getHistoryDepth());
                Logger.debug("HistoryMonitorModel", "getSpot().getCurrDepth()  " + mBean.getSpot().getCurrDepth());
                if (mBean.getSpot().getHistoryDepth() < mBean.getSpot().getCurrDepth()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getSpot().getHistoryDepth() == mBean.getSpot().getCurrDepth()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "panda":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_panda"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_panda_str));
                // Panda depth is treated as a fraction: 0.256 times 100 is 25.6, which formats as
                // "25.6" and shows as "25.6%".
                item.setHistoryValue(decFormat.format(mBean.getPanda().getHistoryDepth() * 100) + "%");
                item.setCurrValue(decFormat.format(mBean.getPanda().getCurrDepth() * 100) + "%");
                Logger.debug("HistoryMonitorModel", "getPanda().getHistoryDepth()   " + mBean.getPanda().getHistoryDepth());
                Logger.debug("HistoryMonitorModel", "getPanda().getCurrDepth()  " + mBean.getPanda().getCurrDepth());
                // The icon compares the unscaled depths, not the formatted text. Two depths that
                // both display as "25.6%" can still differ and pick ic_report_06 or ic_report_08.
                if (mBean.getPanda().getHistoryDepth() < mBean.getPanda().getCurrDepth()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getPanda().getHistoryDepth() == mBean.getPanda().getCurrDepth()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "nasolabial":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_nasolabial"));
                // This list shows the left nasolabial score. buildRateItem shows the right score
                // under its own title.
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_left_nasolabial_str));
                item.setHistoryValue(mBean.getNasolabial().getHistoryLeftScore() + "");
                item.setCurrValue(mBean.getNasolabial().getCurrLeftScore() + "");
                Logger.debug("HistoryMonitorModel", "getNasolabial().getHistoryLeftScore()   " + mBean.getNasolabial().getHistoryLeftScore());
                Logger.debug("HistoryMonitorModel", "getNasolabial().getCurrLeftScore()  " + mBean.getNasolabial().getCurrLeftScore());
                if (mBean.getNasolabial().getHistoryLeftScore() < mBean.getNasolabial().getCurrLeftScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_04"));
                } else if (mBean.getNasolabial().getHistoryLeftScore() == mBean.getNasolabial().getCurrLeftScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_09"));
                }
                break;
            default:
                // Unknown types only log, and the item is still returned with every field at its
                // default.
                Logger.info("default", "default");
        }
        return item;
    }

    /**
     * @return 历史进度监测界面展神器项目列表第二个界面：比例
     */
    public HistoryMonitorItem buildRateItem(String type, SkinStatusDiffInfo statusInfo) {
        // Builds the row for the second list, mostly area ratios, with the same icon rules as
        // buildCountItem. Pores, blackhead, spot and panda show rates as one-decimal percentages.
        // Acne shows the print count with the same masking as the acne count row. Wrinkle shows
        // the eye value, nasolabial the right-side score, and red repeats the red scores of the
        // first list.
        HistoryMonitorItem item = new HistoryMonitorItem();
        SkinStatusBean mBean = new SkinStatusBean(statusInfo);
        Context mContext = CommonUtil2.getAppContext();
        DecimalFormat decFormat = new DecimalFormat("0.0");
        switch (type) {
            case "pores":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_pore"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_pore_area_ratio_str));
                // Rates are fractions scaled by 100. A rate of 0.0456 becomes about 4.56, formats
                // as "4.6" and shows as "4.6%".
                item.setHistoryValue(decFormat.format(mBean.getPores().getHistoryRate() * 100) + "%");
                item.setCurrValue(decFormat.format(mBean.getPores().getCurrRate() * 100) + "%");
                Logger.debug("HistoryMonitorModel", "getPores().getHistoryRate()   " + mBean.getPores().getHistoryRate());
                Logger.debug("HistoryMonitorModel", "getPores().getCurrRate()  " + mBean.getPores().getCurrRate());
                // As in the first list, the icon compares raw rates rather than the rounded text.
                if (mBean.getPores().getHistoryRate() < mBean.getPores().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getPores().getHistoryRate() == mBean.getPores().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "acne":
                // This case reads the print counts but the same acne scores as the count row, so a
                // zero score masks the count in both lists.
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_acne_print"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_print_number_str));
                //历史数量=-1或者得分=0，历史值用__表示。
                int historyNum = mBean.getAcne().getHistoryPrintNum();
                int historyScore = mBean.getAcne().getHistoryScore();
                // A historyPrintNum of -1 gives "__" plus count_str whatever the score. A value of
                // 2 with score 65 gives "2" plus count_str.
                if (historyNum == -1) {
                    item.setHistoryValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                } else {
                    if (historyScore == 0) {
                        item.setHistoryValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                    } else {
                        item.setHistoryValue(historyNum + CommonUtil2.getAppContext().getString(R.string.count_str));
                    }
                }
                //最新数量为-1或者得分为0，最新值则用__表示
                int curNum = mBean.getAcne().getCurrPrintNum();
                int curScore = mBean.getAcne().getCurrScore();
                Logger.debug("HistoryMonitorModel", "痘印historyNum: " + curNum);
                if (curNum == -1) {
                    item.setCurrValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                } else {
                    if (curScore == 0) {
                        item.setCurrValue("__" + CommonUtil2.getAppContext().getString(R.string.count_str));
                    } else {
                        item.setCurrValue(curNum + CommonUtil2.getAppContext().getString(R.string.count_str));
                    }
                }
                //历史或者最新数据得分为0，提示icon则不用对比，都显示一致。
                if (historyScore == 0 || curScore == 0) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    if (historyNum < curNum) {
                        Logger.debug("HistoryMonitorModel", "historyNum < curNum");
                        item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                    } else if (historyNum == curNum) {
                        Logger.debug("HistoryMonitorModel", "historyNum == curNum");
                        item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                    } else {
                        Logger.debug("HistoryMonitorModel", "historyNum > curNum");
                        item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                    }
                }
                break;
            case "blackhead":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_blackhead"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_blackhead_area_ratio_str));
                item.setHistoryValue(decFormat.format(mBean.getBlackhead().getHistoryRate() * 100) + "%");
                item.setCurrValue(decFormat.format(mBean.getBlackhead().getCurrRate() * 100) + "%");
                Logger.debug("HistoryMonitorModel", "getBlackhead().getHistoryRate()   " + mBean.getBlackhead().getHistoryRate());
                Logger.debug("HistoryMonitorModel", "getBlackhead().getCurrRate()  " + mBean.getBlackhead().getCurrRate());
                if (mBean.getBlackhead().getHistoryRate() < mBean.getBlackhead().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getBlackhead().getHistoryRate() == mBean.getBlackhead().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "red":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_red"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_redzone_score_str));
                item.setHistoryValue(mBean.getRed().getHistoryScore() + CommonUtil2.getAppContext().getString(R.string.history_monitor_score_str));
                item.setCurrValue(mBean.getRed().getCurrScore() + CommonUtil2.getAppContext().getString(R.string.history_monitor_score_str));
                Logger.debug("HistoryMonitorModel", "getRed().getHistoryScore()   " + mBean.getRed().getHistoryScore());
                Logger.debug("HistoryMonitorModel", "getRed().getCurrScore()  " + mBean.getRed().getCurrScore());
                if (mBean.getRed().getHistoryScore() < mBean.getRed().getCurrScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_04"));
                } else if (mBean.getRed().getHistoryScore() == mBean.getRed().getCurrScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_09"));
                }
                break;
            case "wrinkle":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_wrinkle"));
                // Wrinkle switches from the head value in the first list to the eye value here.
                // Both print raw through "" concatenation and use the ic_report_04/ic_report_09
                // pair.
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_eye_blew_wrinkle_str));
                item.setHistoryValue(mBean.getWrinkle().getHistoryEye() + "");
                item.setCurrValue(mBean.getWrinkle().getCurrEye() + "");
                Logger.debug("HistoryMonitorModel", "getWrinkle().getHistoryEye()   " + mBean.getWrinkle().getHistoryEye());
                Logger.debug("HistoryMonitorModel", "getWrinkle().getCurrEye()  " + mBean.getWrinkle().getCurrEye());
                if (mBean.getWrinkle().getHistoryEye() < mBean.getWrinkle().getCurrEye()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_04"));
                } else if (mBean.getWrinkle().getHistoryEye() == mBean.getWrinkle().getCurrEye()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_09"));
                }
                break;
            case "spot":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_spots"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_spot_area_ratio_str));
                // Spot rate is scaled by 100 and formatted like the pores rate, unlike the raw
                // depth shown for spot in buildCountItem.
                item.setHistoryValue(decFormat.format(mBean.getSpot().getHistoryRate() * 100) + "%");
                item.setCurrValue(decFormat.format(mBean.getSpot().getCurrRate() * 100) + "%");
                Logger.debug("HistoryMonitorModel", "getSpot().getHistoryRate()   " + mBean.getSpot().getHistoryRate());
                Logger.debug("HistoryMonitorModel", "getSpot().getCurrRate()  " + mBean.getSpot().getCurrRate());
                if (mBean.getSpot().getHistoryRate() < mBean.getSpot().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getSpot().getHistoryRate() == mBean.getSpot().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "panda":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_panda"));
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_panda_ratio_str));
                item.setHistoryValue(decFormat.format(mBean.getPanda().getHistoryRate() * 100) + "%");
                item.setCurrValue(decFormat.format(mBean.getPanda().getCurrRate() * 100) + "%");
                Logger.debug("HistoryMonitorModel", "getPanda().getHistoryRate()   " + mBean.getPanda().getHistoryRate());
                Logger.debug("HistoryMonitorModel", "getPanda().getCurrRate()  " + mBean.getPanda().getCurrRate());
                if (mBean.getPanda().getHistoryRate() < mBean.getPanda().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_06"));
                } else if (mBean.getPanda().getHistoryRate() == mBean.getPanda().getCurrRate()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_08"));
                }
                break;
            case "nasolabial":
                item.setImageRes(ResourceUtil.getDrawableId(mContext, "img_skin_nasolabial"));
                // Right nasolabial score, the counterpart of the left score in buildCountItem.
                item.setTitle(CommonUtil2.getAppContext().getString(R.string.history_monitor_right_nasolabial_str));
                item.setHistoryValue(mBean.getNasolabial().getHistoryRightScore() + "");
                item.setCurrValue(mBean.getNasolabial().getCurrRightScore() + "");
                Logger.debug("HistoryMonitorModel", "getNasolabial().getHistoryRightScore()   " + mBean.getNasolabial().getHistoryRightScore());
                Logger.debug("HistoryMonitorModel", "getNasolabial().getCurrRightScore()  " + mBean.getNasolabial().getCurrRightScore());
                if (mBean.getNasolabial().getHistoryRightScore() < mBean.getNasolabial().getCurrRightScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_04"));
                } else if (mBean.getNasolabial().getHistoryRightScore() == mBean.getNasolabial().getCurrRightScore()) {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_01"));
                } else {
                    item.setResultIcon(ResourceUtil.getDrawableId(mContext, "ic_report_09"));
                }
                break;
            default:
                // Same fallback as buildCountItem: only a log, and every field keeps its default.
                Logger.info("default", "default");
        }
        return item;
    }

    /**
     * 获取测试次数显示字段
     */
    public String getExamDaysPrefix(SkinStatusDiffInfo statusInfo) {
        // Sorts the exam-day count into three fixed labels. 28 or more gives "28", 7 to 27 gives
        // "7", and anything lower, including 0 and negatives, gives "1". Each label is followed by
        // history_monitor_day_before_str and a colon; 10 days, for example, gives "7", that string
        // and ":". statusInfo and its home-page info are dereferenced first and must be non-null.
        int skinExamDays = statusInfo.getHomePageInfo().getSkinExamDays();
        String examDays = "";
        // The thresholds are tested from largest down, so exactly 28 lands in the first branch and
        // exactly 7 in the second.
        if (skinExamDays >= 28) {
            examDays = 28 + CommonUtil2.getAppContext().getString(R.string.history_monitor_day_before_str) + ":";
        } else if (skinExamDays >= 7) {
            examDays = 7 + CommonUtil2.getAppContext().getString(R.string.history_monitor_day_before_str) + ":";
        } else {
            examDays = 1 + CommonUtil2.getAppContext().getString(R.string.history_monitor_day_before_str) + ":";
        }
        return examDays;
    }

    /**
     * @return 根据类型获取分项展示内容
     */
    public String getDetailComment(String type, SkinStatusDiffInfo statusInfo) {
        // Returns the prepared comment for the type from statusInfo's detail comment map, passing
        // the getter's result through as is. statusInfo is touched only inside a matching case, so
        // an unknown type returns "" after logging without reading statusInfo at all.
        String detail = "";
        switch (type) {
            case "pores":
                detail = statusInfo.getDetailCommentMap().getPores();
                break;
            case "blackhead":
                detail = statusInfo.getDetailCommentMap().getBlackhead();
                break;
            case "red":
                detail = statusInfo.getDetailCommentMap().getRed();
                break;
            case "wrinkle":
                detail = statusInfo.getDetailCommentMap().getWrinkle();
                break;
            case "spot":
                detail = statusInfo.getDetailCommentMap().getSpot();
                break;
            case "panda":
                detail = statusInfo.getDetailCommentMap().getPanda();
                break;
            case "nasolabial":
                detail = statusInfo.getDetailCommentMap().getNasolabial();
                break;
            case "acne":
                detail = statusInfo.getDetailCommentMap().getAcne();
                break;
            default:
                Logger.info("default", "default");
        }
        return detail;
    }

    /**
     * @return 根据key获取肤质项目名
     */
    public String getLabel(String type) {
        // Delegates to getTypeLabel, so both methods give the same label for every key, including
        // "" for unknown keys.
        return getTypeLabel(type);
    }

    /**
     * @return 根据类型获取分项最新得分
     */
    public String getCurrScoreText(String type, SkinStatusDiffInfo statusInfo) {
        // Returns the current score of the type followed by history_monitor_score_str: a pores
        // score of 72 gives "72" plus that unit. Only acne masks a zero score as "__"; the other
        // categories print 0 as "0". An unknown type returns "".
        SkinStatusBean mBean = new SkinStatusBean(statusInfo);
        String currScoreText = "";
        String scoreText = CommonUtil2.getAppContext().getString(R.string.history_monitor_score_str);
        switch (type) {
            case "pores":
                // currScore is declared in this case and reused by the later cases. This is legal
                // because a switch body is one scope and each later case assigns it before reading
                // it. Moving or renaming this declaration stops the later cases from compiling.
                int currScore = mBean.getPores().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            case "acne":
                //最新得分为0时用__表示
                int curScore = mBean.getAcne().getCurrScore();
                if (curScore == 0) {
                    currScoreText = "__" + scoreText;
                } else {
                    currScoreText = curScore + scoreText;
                }
                break;
            case "blackhead":
                currScore = mBean.getBlackhead().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            case "red":
                currScore = mBean.getRed().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            case "wrinkle":
                currScore = mBean.getWrinkle().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            case "spot":
                currScore = mBean.getSpot().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            case "panda":
                currScore = mBean.getPanda().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            case "nasolabial":
                currScore = mBean.getNasolabial().getCurrScore();
                currScoreText = currScore + scoreText;
                break;
            default:
                Logger.info("default", "default");
        }
        return currScoreText;
    }


    /**
     * @return 根据类型获取分项历史得分
     */
    public String getHistoryScoreText(String type, SkinStatusDiffInfo statusInfo) {
        // Builds the same day prefix as getExamDaysPrefix and appends the history score of the
        // type with history_monitor_score_str. With 30 exam days and a pores history score of 80,
        // the result is "28", the day string, ":", "80" and the score unit. An unknown type
        // returns the prefix alone, because historyScoreText stays empty.
        String historyScoreText = "";
        String scoreText = CommonUtil2.getAppContext().getString(R.string.history_monitor_score_str);
        // The prefix is computed before the switch, so statusInfo's home-page info is dereferenced
        // for every type, unknown ones included.
        int skinExamDays = statusInfo.getHomePageInfo().getSkinExamDays();
        String examDays = "";
        if (skinExamDays >= 28) {
            examDays = 28 + CommonUtil2.getAppContext().getString(R.string.history_monitor_day_before_str) + ":";
        } else if (skinExamDays >= 7) {
            examDays = 7 + CommonUtil2.getAppContext().getString(R.string.history_monitor_day_before_str) + ":";
        } else {
            examDays = 1 + CommonUtil2.getAppContext().getString(R.string.history_monitor_day_before_str) + ":";
        }
        SkinStatusBean mBean = new SkinStatusBean(statusInfo);
        switch (type) {
            case "pores":
                historyScoreText = mBean.getPores().getHistoryScore() + scoreText;
                break;
            case "acne":
                //历史得分为0
                int curScore = mBean.getAcne().getHistoryScore();
                if (curScore == 0) {
                    historyScoreText = "__" + scoreText;
                } else {
                    historyScoreText = curScore + scoreText;
                }
                break;
            case "blackhead":
                historyScoreText = mBean.getBlackhead().getHistoryScore() + scoreText;
                break;
            case "red":
                historyScoreText = mBean.getRed().getHistoryScore() + scoreText;
                break;
            case "wrinkle":
                historyScoreText = mBean.getWrinkle().getHistoryScore() + scoreText;
                break;
            case "spot":
                historyScoreText = mBean.getSpot().getHistoryScore() + scoreText;
                break;
            case "panda":
                historyScoreText = mBean.getPanda().getHistoryScore() + scoreText;
                break;
            case "nasolabial":
                historyScoreText = mBean.getNasolabial().getHistoryScore() + scoreText;
                break;
            default:
                Logger.info("default", "default");
        }
        // The prefix is always prepended, so callers get one combined string rather than the
        // prefix and the score separately.
        return examDays + historyScoreText;
    }

    /**
     * Signs a difference for display. Negatives already carry "-" from String.valueOf, while zero
     * and positives get an explicit "+": -3 gives "-3", 0 gives "+0" and 5 gives "+5".
     */
    public String formatDelta(int x) {
        if (x < 0) {
            return String.valueOf(x);
        } else {
            return "+" + x;
        }
    }

    /**
     * Reads the makeup flag from the current exam detail only when type is exactly "curr". Any
     * other value, including null, reads the history exam detail, since "curr".equals(null) is
     * false. A flag of 0 yields history_monitor_no_makeup_str, and every other value, negatives
     * included, yields history_monitor_makeup_str.
     */
    public String getMakeupText(String type, SkinStatusDiffInfo statusInfo) {
        int makeup;
        if ("curr".equals(type)) {
            makeup = statusInfo.getCurrExamResultDetail().getMakeup();
        } else{
            makeup = statusInfo.getHistoryExamResultDetail().getMakeup();
        }
        if(makeup == 0){
            return CommonUtil2.getAppContext().getString(R.string.history_monitor_no_makeup_str);
        } else {
            return CommonUtil2.getAppContext().getString(R.string.history_monitor_makeup_str);
        }
    }

    /**
     * Maps each of the eight type keys to its localized name from the application context; unknown
     * keys log and return "". It needs only the key, with no SkinStatusDiffInfo.
     */
    public String getTypeLabel(String type) {
        String label = "";
        switch (type) {
            case "pores":
                label = CommonUtil2.getAppContext().getString(R.string.pores_str);
                break;
            case "acne":
                label = CommonUtil2.getAppContext().getString(R.string.acne_str);
                break;
            case "blackhead":
                label = CommonUtil2.getAppContext().getString(R.string.blackhead_str);
                break;
            case "red":
                label = CommonUtil2.getAppContext().getString(R.string.red_str);
                break;
            case "wrinkle":
                label = CommonUtil2.getAppContext().getString(R.string.wrinkle_str);
                break;
            case "spot":
                label = CommonUtil2.getAppContext().getString(R.string.spot_str);
                break;
            case "panda":
                label = CommonUtil2.getAppContext().getString(R.string.panda_str);
                break;
            case "nasolabial":
                label = CommonUtil2.getAppContext().getString(R.string.nasolabial_str);
                break;
            default:
                Logger.info("default", "default");
        }
        return label;
    }


    /**
     * 历史进度监测界面展神器项目列表
     * item参数
     */
    public static class HistoryMonitorItem {
        /**
         * Plain holder for one list row, filled field by field by buildCountItem or buildRateItem.
         * A row built for an unknown type keeps null strings and zero ids. imageRes and resultIcon
         * hold drawable ids from ResourceUtil.getDrawableId, and historyValue and currValue hold
         * finished display text with any unit already appended.
         */
        private String title;

        private int imageRes;

        private String historyValue;

        private String currValue;

        /**
         * 增加或者减少，需要加箭头图标
         */
        private int resultIcon;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getImageRes() {
            return imageRes;
        }

        public void setImageRes(int imageRes) {
            this.imageRes = imageRes;
        }

        public String getHistoryValue() {
            return historyValue;
        }

        public void setHistoryValue(String historyValue) {
            this.historyValue = historyValue;
        }

        public String getCurrValue() {
            return currValue;
        }

        public void setCurrValue(String currValue) {
            this.currValue = currValue;
        }

        public int getResultIcon() {
            return resultIcon;
        }

        public void setResultIcon(int resultIcon) {
            this.resultIcon = resultIcon;
        }
    }


}
