/*
 * Holds the "average" summary of one weekly or monthly report: this period's average skin age and
 * composite score, two localized sentences describing how each changed, and the image, praise
 * text, bucket and single-item name shown with them. The no-arg constructor plus
 * convertUserSummary is the path that fills everything from a ReportBean.UserSummaryBean. The two
 * private helpers turn a signed change into one of three string templates, chosen by whether the
 * change is positive, zero or negative. timeTitle is only reachable through its setter.
 */
package com.huawei.hwfairy.model.bean;

import com.huawei.hwfairy.periodreport.bean.ReportBean;
import android.content.Context;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;
import com.huawei.hwfairy.util.CommonUtil2;

/**
 * 报告中"平均"统计bean
 */
public class ReportDetailAverageBean {

    /** 平均肤龄 */
    private int avgSkinAge;
    /** 平均综合分 */
    private int avgCompositeScore;
    /** 肤龄变化描述 */
    private String diffSkinAge;
    /** 综合分变化描述 */
    private String diffComposite;

    /** 图片名 */
    private String imageID;

    /** 描述 */
    private String description;
    /** 上部标题 */
    private String timeTitle;
    /** bucket名字 */
    private String bucketName;
    /** 单项名称 */
    private String subName;

    public ReportDetailAverageBean() {
    }

    /**
     * Sets only the two averages; every String field stays null until convertUserSummary or the
     * matching setter runs.
     */
    public ReportDetailAverageBean(int avgSkinAge, int avgCompositeScore) {
        this.avgSkinAge = avgSkinAge;
        this.avgCompositeScore = avgCompositeScore;
    }

    public int getAvgSkinAge() {
        return avgSkinAge;
    }

    public void setAvgSkinAge(int avgSkinAge) {
        this.avgSkinAge = avgSkinAge;
    }

    public int getAvgCompositeScore() {
        return avgCompositeScore;
    }

    public void setAvgCompositeScore(int avgCompositeScore) {
        this.avgCompositeScore = avgCompositeScore;
    }

    public String getDiffSkinAge() {
        return diffSkinAge;
    }

    public void setDiffSkinAge(String diffSkinAge) {
        this.diffSkinAge = diffSkinAge;
    }

    public String getDiffComposite() {
        return diffComposite;
    }

    public void setDiffComposite(String diffComposite) {
        this.diffComposite = diffComposite;
    }

    public String getImageID() {
        return imageID;
    }

    public void setImageID(String imageID) {
        this.imageID = imageID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * bean must be non-null, since its getters are called without a check. type 1 selects the
     * weekly wording and any other value selects the monthly wording. timeTitle is left untouched.
     */
    public void convertUserSummary(ReportBean.UserSummaryBean bean, final int type) {
        avgCompositeScore = bean.getComposite_score_this_month();
        avgSkinAge = bean.getSkin_age_this_month();
        int diffNum = bean.getDifferenceNum();
        int diffAge = bean.getDifferenceAge();

        Context context = CommonUtil2.getAppContext();

        subName = PeriodCommonUtil.getSubName(bean.getSingleItem());
        // subName has to be assigned on the line above before this call, because it is inserted
        // into the composite-score sentence.
        diffComposite = getDiffCompositeDes(context, diffNum, subName, type);
        diffSkinAge = getDiffSkinAgeDes(context, diffAge, type);
        description = bean.getPraise();
        imageID = bean.getPicture_id();
        bucketName = bean.getBucket_name();
    }

    private String getDiffCompositeDes(Context context, int diffNum, String subName, final int type) {
        String strType;
        // 1 表示周报，其余为月报
        if (1 == type) {
            strType = context.getString(R.string.report_detail_week);
        } else {
            strType = context.getString(R.string.report_detail_month);
        }
        // The sign picks the template, and a negative change is passed as its magnitude. For
        // example, diffNum -3 formats report_detail_25 with 3, diffNum 0 formats report_detail_27
        // with no number, and diffNum 4 formats report_detail_21 with 4.
        if (diffNum > 0) {
            return String.format(context.getString(R.string.report_detail_21), strType, subName, diffNum);
        } else if (diffNum == 0) {
            return String.format(context.getString(R.string.report_detail_27), strType, subName);
        } else {
            return String.format(context.getString(R.string.report_detail_25), strType, subName, -diffNum);
        }
    }

    private String getDiffSkinAgeDes(Context context, int data, final int type) {
        String strType;
        // 1 表示周报，其余为月报
        if (1 == type) {
            strType = context.getString(R.string.report_detail_week);
        } else {
            strType = context.getString(R.string.report_detail_month);
        }
        // Follows the same three-way choice as the composite helper. For example, data 2 formats
        // report_detail_26 with 2, data -5 formats report_detail_23 with 5, and 0 formats
        // report_detail_28 with only the week or month word.
        if (data > 0) {
            return String.format(context.getString(R.string.report_detail_26), strType, data);
        } else if (data == 0) {
            return String.format(context.getString(R.string.report_detail_28), strType);
        } else {
            return String.format(context.getString(R.string.report_detail_23), strType, -data);
        }
    }

    @Override
    public String toString() {
        // subName is not included in this text.
        return "ReportDetailAverageBean{" + "avgSkinAge=" + avgSkinAge + ", avgCompositeScore=" + avgCompositeScore
                + ", diffSkinAge='" + diffSkinAge + '\'' + ", diffComposite='" + diffComposite + '\'' + ", imageID='"
                + imageID + '\'' + ", description='" + description + '\'' + ", timeTitle='" + timeTitle + '\''
                + ", bucketName='" + bucketName + '\'' + '}';
    }
}
