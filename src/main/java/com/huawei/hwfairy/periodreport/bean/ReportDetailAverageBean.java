/*
 * Holds one report period's average skin age and composite score, and turns a
 * ReportBean.UserSummaryBean into display-ready text. convertUserSummary copies this month's score
 * and skin age and looks up the sub name through PeriodCommonUtil. It then builds two localized
 * difference sentences through getDiffCompositeDes and getDiffSkinAgeDes, which both pick a week
 * or month label from the type argument. The praise text, picture id and bucket name are copied
 * straight across. PeriodCommonUtil.getContext() must give a usable Context before conversion,
 * because every sentence is read from string resources.
 */
package com.huawei.hwfairy.periodreport.bean;

import android.content.Context;

import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;

public class ReportDetailAverageBean {
    private int avgSkinAge;
    private int avgCompositeScore;
    /**
     * Both diff fields hold finished sentences built by convertUserSummary, not numbers.
     */
    private String diffSkinAge;
    private String diffComposite;
    private String imageID;
    private String description;
    /**
     * timeTitle is only filled through its setter; convertUserSummary leaves it untouched.
     */
    private String timeTitle;
    private String bucketName;
    /**
     * subName is filled by convertUserSummary and is left out of toString.
     */
    private String subName;

    public ReportDetailAverageBean() {

    }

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
     * The bean is dereferenced without a check, so a null summary throws NullPointerException. A
     * type of 1 selects week wording and any other value selects month wording, for both
     * sentences.
     */
    public void convertUserSummary(ReportBean.UserSummaryBean bean, int type) {
        setAvgCompositeScore(bean.getComposite_score_this_month());
        setAvgSkinAge(bean.getSkin_age_this_month());

        int diff = bean.getDifferenceNum();
        int diffSkinAge = bean.getDifferenceAge();
        Context context = PeriodCommonUtil.getContext();
        // subName must be resolved before the composite sentence is built, because it is one of
        // that sentence's format arguments and is also kept on this object.
        subName = PeriodCommonUtil.getSubName(bean.getSingleItem());
        String desDiffComposite = getDiffCompositeDes(context, diff, subName, type);
        String desDiffSkinAge = getDiffSkinAgeDes(context, diffSkinAge, type);

        setDiffComposite(desDiffComposite);
        setDiffSkinAge(desDiffSkinAge);
        setDescription(bean.getPraise());
        setImageID(bean.getPicture_id());
        setBucketName(bean.getBucket_name());
    }

    /**
     * The sign of diff picks one of three templates, and a negative diff is negated so the
     * template always receives the size of the change. For example, diff -4 with type 1 formats
     * report_detail_25 with the week label, subName and 4.
     */
    private String getDiffCompositeDes(Context context, int diff, String subName, int type) {
        String format = null;
        String week;
        if (1 == type) {
            week = context.getString(R.string.report_detail_week);
        } else {
            week = context.getString(R.string.report_detail_month);
        }

        if (diff > 0) {
            format = String.format(context.getString(R.string.report_detail_21), week, subName, diff);
        } else if (diff == 0) {
            // A zero change uses a template with no number argument, only the period label and
            // subName.
            format = String.format(context.getString(R.string.report_detail_27), week, subName);
        } else {
            format = String.format(context.getString(R.string.report_detail_25), week, subName, -diff);
        }
        return format;
    }

    /**
     * Follows the same three-way scheme as getDiffCompositeDes but has no subName argument. For
     * example, diffSkinAge 2 with type 3 formats report_detail_26 with the month label and 2,
     * while 0 formats report_detail_28 with the label alone.
     */
    private String getDiffSkinAgeDes(Context context, int diffSkinAge, int type) {
        String format = null;
        String week;
        if (1 == type) {
            week = context.getString(R.string.report_detail_week);
        } else {
            week = context.getString(R.string.report_detail_month);
        }

        if (diffSkinAge > 0) {
            format = String.format(context.getString(R.string.report_detail_26), week, diffSkinAge);
        } else if (diffSkinAge == 0) {
            format = String.format(context.getString(R.string.report_detail_28), week);
        } else {
            // The magnitude is passed as -diffSkinAge, so -3 is shown as 3 in the decrease
            // template.
            format = String.format(context.getString(R.string.report_detail_23), week, -diffSkinAge);
        }
        return format;
    }

    @Override
    public String toString() {
        return "ReportDetailAverageBean{" +
                "avgSkinAge=" + avgSkinAge +
                ", avgCompositeScore=" + avgCompositeScore +
                ", diffSkinAge='" + diffSkinAge + '\'' +
                ", diffComposite='" + diffComposite + '\'' +
                ", imageID='" + imageID + '\'' +
                ", description='" + description + '\'' +
                ", timeTitle='" + timeTitle + '\'' +
                ", bucketName='" + bucketName + '\'' +
                '}';
    }
}
