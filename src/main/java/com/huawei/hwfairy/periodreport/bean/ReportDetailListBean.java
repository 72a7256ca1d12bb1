/*
 * Turns a report's metric list and its timestamped score samples into chart rows (DetailListBean)
 * and advice texts (Description) for five skin metrics. parseTips resets both lists and sorts
 * dataList by time in place. For each recognized type string it builds a row through
 * getDetailListBean, which lays the scores on a day axis, fills gap days with zeros, records the
 * first-to-last change and the max and min positions, and styles the row through getIconId.
 * Per-metric advice is collected only when no general tips text is given; otherwise the tips text
 * is the sole description. Both lists end sorted by diffScore, largest first.
 */
package com.huawei.hwfairy.periodreport.bean;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.periodreport.R;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReportDetailListBean {
    /**
     * firstTime and lastTime are only filled through their setters; parseTips does not set them.
     */
    private String firstTime;
    private String lastTime;
    private List<DetailListBean> details;
    private List<Description> descriptions;

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public List<DetailListBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailListBean> details) {
        this.details = details;
    }

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(List<Description> descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * list and dataList must be non-null, and dataList is reordered in place, so the caller's list
     * changes too. The type strings map to codes 0 to 4 for pores, black head, red, spot and
     * wrinkle, matching getScore and getIconId. Unknown strings are skipped, and a repeated string
     * adds a repeated row.
     */
    public void parseTips(String tips, List<ReportBean.RaListBean> list, List<ReportBean.UserDataDiagramBean.DataBean> dataList) {
        descriptions = new ArrayList<>();
        details = new ArrayList<>();
        // Literal text "null" counts as no tips, the same as null or empty.
        boolean isTips = notNull(tips);
        if (isTips) {
            // The tips entry gets diffScore 0 and type -1, so it sorts after every metric advice
            // with a positive change.
            addDescription(0, tips, -1);
        }

        // dataList 올림차순
        sortDataList(dataList);
        
        // The rows are built only after dataList is sorted, because the gap filling in
        // getDetailListBean expects ascending timestamps.
        for (ReportBean.RaListBean bean : list) {
            String advise = bean.getAdvise();
            boolean notNullAdvise = notNull(advise);
            String type = bean.getType();
            DetailListBean detailListBean;
            // A switch on a String throws NullPointerException if a bean's type is null.
            switch (type) {
                case "pores_score":
                    detailListBean = getDetailListBean(dataList, 0);
                    details.add(detailListBean);
                    if (!isTips && notNullAdvise) {
                        addDescription(detailListBean.getDiffScore(), advise, 0);
                    }
                    break;

                case "black_head_score":
                    detailListBean = getDetailListBean(dataList, 1);
                    details.add(detailListBean);
                    if (!isTips && notNullAdvise) {
                        addDescription(detailListBean.getDiffScore(), advise, 1);
                    }
                    break;

                case "red_score":
                    detailListBean = getDetailListBean(dataList, 2);
                    details.add(detailListBean);
                    if (!isTips && notNullAdvise) {
                        addDescription(detailListBean.getDiffScore(), advise, 2);
                    }
                    break;

                case "spot_score":
                    detailListBean = getDetailListBean(dataList, 3);
                    details.add(detailListBean);
                    if (!isTips && notNullAdvise) {
                        addDescription(detailListBean.getDiffScore(), advise, 3);
                    }
                    break;

                case "wrinkle_score":
                    detailListBean = getDetailListBean(dataList, 4);
                    details.add(detailListBean);
                    if (!isTips && notNullAdvise) {
                        addDescription(detailListBean.getDiffScore(), advise, 4);
                    }
                    break;
                default:
                    break;
            }
        }
        // Rows and descriptions are ordered only after the loop, so the order of list has no
        // effect beyond ties.
        sortDetailListBean(details);
        sortDescription(descriptions);
    }

    private void sortDescription(List<Description> descriptions) {
        // Collections.sort is stable, so equal diffScore values keep their insertion order. For
        // example, diffs 3, 7 and 0 come out as 7, 3, 0.
        Collections.sort(descriptions, new Comparator<Description>() {
            @Override
            public int compare(Description o1, Description o2) {
                // desc order
                return o2.getDiffScore() -  o1.getDiffScore();
            }
        });
    }

    private void sortDetailListBean(List<DetailListBean> detailListBeans) {
        Collections.sort(detailListBeans, new Comparator<DetailListBean>() {
            @Override
            public int compare(DetailListBean o1, DetailListBean o2) {
                // desc order
                return o2.getDiffScore() -  o1.getDiffScore();
            }
        });
    }

    /**
     * Rejects null, empty and the literal text "null".
     */
    private boolean notNull(String str) {
        return !"null".equals(str) && !TextUtils.isEmpty(str);
    }

    private void sortDataList(List<ReportBean.UserDataDiagramBean.DataBean> dataList) {

        // Ascending by time_stamp. The comparator returns the sign of the long difference instead
        // of casting it to int, since a cast would drop the high bits of large gaps.
        Collections.sort(dataList, new Comparator<ReportBean.UserDataDiagramBean.DataBean>() {
            @Override
            public int compare(ReportBean.UserDataDiagramBean.DataBean o1, ReportBean.UserDataDiagramBean.DataBean o2) {
                long temp = o1.getTime_stamp() - o2.getTime_stamp();
                if (temp > 0) {
                    return 1;
                } else if (temp == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Appends one description to the list that parseTips has just reset. Type -1 marks the general
     * tips entry; 0 to 4 mark metric advice.
     */
    private void addDescription(int diffScore, String description, int type) {
        Description des = new Description();
        des.setType(type);
        des.setContent(description);
        des.setDiffScore(diffScore);
        descriptions.add(des);
    }

    @NonNull
    private DetailListBean getDetailListBean(List<ReportBean.UserDataDiagramBean.DataBean> dataList, int type) {
        DetailListBean detailListBean = new DetailListBean();
        getIconId(detailListBean, type);

        List<Integer> scoreList = new ArrayList<>();

        long lastTimestamp = -1;
        int gapDay;
        int lastScore = -1;
        int firstScore = -1;
        int maxScore = 0;
        int minScore = 0;
        int maxScorePosition = 0;
        int minScorePosition = 0;
        for (int j = 0; j < dataList.size(); j++) {
            ReportBean.UserDataDiagramBean.DataBean dataBean = dataList.get(j);
            int score = getScore(dataBean, type);
            if (j != 0) {
                // fill days without a measurement with zero scores
                gapDay = DateUtil.getGapDay(dataBean.getTime_stamp(), lastTimestamp);
                // A gap of 1 or less adds no zeros, and a gap of 3 adds two. The padding zeros are
                // never compared for max or min.
                for (int k = 0; k < (gapDay - 1); k++) {
                    scoreList.add(0);
                }
                scoreList.add(score);
                int size = scoreList.size();
                boolean max = false;
                boolean min = false;
                // Middle samples must beat the extreme strictly, so a tie keeps the earlier
                // position, while the last sample also wins ties. For example, scores 50, 80, 80
                // put the max position at index 2. A single sample never reaches this branch.
                if (j != dataList.size() - 1) {
                    max = maxScore < score ? true : false;
                    min = minScore > score ? true : false;
                }
                else {
                    max = maxScore <= score ? true : false;
                    min = minScore >= score ? true : false;
                }
                if (max) {
                    maxScore = score;
                    maxScorePosition = size -1;
                }
                if (min) {
                    minScore = score;
                    minScorePosition = size -1;
                }

                lastScore = score;

            }
            else {
                scoreList.add(score);
                firstScore = score;
                lastScore = score;
                maxScore = firstScore;
                minScore = firstScore;
                int k = 0;
                maxScorePosition = k;
                minScorePosition = k;
            }
            lastTimestamp = dataBean.getTime_stamp();
        }
        // The change is taken as an absolute value, so a rise and a fall of the same size rank
        // equally in the descending sorts.
        detailListBean.setDiffScore(Math.abs(lastScore - firstScore));
        detailListBean.setMaxScorePosition(maxScorePosition);
        detailListBean.setMinScorePosition(minScorePosition);
        detailListBean.setScoreList(scoreList);
        // Logs the whole score list on every call, at error level.
        LogUtil.e("ReportDetailListBean", "getDetailListBean scoreList = " + scoreList.toString());
        return detailListBean;
    }

    /**
     * Starts from the spot icon, title and color, so a type outside 0 to 4 is styled like spots.
     * CommonUtil.getContext() must return a Context here.
     */
    private void getIconId(DetailListBean detailListBean, int type) {
        Context context = CommonUtil.getContext();
        int id = R.drawable.img_skin_spots;
        int lineColor = context.getResources().getColor(R.color.color_report_spot_line);
        String title = context.getString(R.string.table_title_color_spots);
        switch (type) {
            case 0:
                id = R.drawable.img_skin_pore;
                title = context.getString(R.string.table_title_pore);
                lineColor = context.getResources().getColor(R.color.color_report_pore_line);
                break;
            case 1:
                id = R.drawable.img_skin_blackhead;
                title = context.getString(R.string.table_title_blackhead);
                lineColor = context.getResources().getColor(R.color.color_report_blackhead_line);
                break;
            case 2:
                id = R.drawable.img_skin_red;
                title = context.getString(R.string.table_title_red_zone);
                lineColor = context.getResources().getColor(R.color.color_report_red_line);
                break;
            case 3:
                id = R.drawable.img_skin_spots;
                title = context.getString(R.string.table_title_color_spots);
                lineColor = context.getResources().getColor(R.color.color_report_spot_line);
                break;
            case 4:
                id = R.drawable.img_skin_wrinkle;
                title = context.getString(R.string.table_title_fine_line);
                lineColor = context.getResources().getColor(R.color.color_report_wrinkle_line);
                break;
            default:
                break;
        }
        detailListBean.setIconID(id);
        detailListBean.setLineColor(lineColor);
        detailListBean.setTitle(title);
    }

    /**
     * Uses the same 0 to 4 codes as getIconId and parseTips. Any other code gives a score of 0.
     */
    private int getScore(ReportBean.UserDataDiagramBean.DataBean dataBean, int type) {
        int score = 0;
        switch (type) {
            case 0:
                score = dataBean.getPores_score();
                break;
            case 1:
                score = dataBean.getBlack_head_score();
                break;
            case 2:
                score = dataBean.getRed_score();
                break;
            case 3:
                score = dataBean.getSpot_score();
                break;
            case 4:
                score = dataBean.getWrinkle_score();
                break;
            default:
                break;
        }
        return score;
    }

    /**
     * One chart row per metric. scoreList is aligned to days from the first sample, with zeros for
     * days without a sample, and the max and min positions index into it.
     */
    public static class DetailListBean {
        private int diffScore;
        private String title;
        private List<Integer> scoreList;
        private int maxScorePosition;
        private int minScorePosition;
        private int iconID;
        private int lineColor;

        public int getDiffScore() {
            return diffScore;
        }

        public void setDiffScore(int diffScore) {
            this.diffScore = diffScore;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Integer> getScoreList() {
            return scoreList;
        }

        public void setScoreList(List<Integer> scoreList) {
            this.scoreList = scoreList;
        }

        public int getMaxScorePosition() {
            return maxScorePosition;
        }

        public void setMaxScorePosition(int maxScorePosition) {
            this.maxScorePosition = maxScorePosition;
        }

        public int getMinScorePosition() {
            return minScorePosition;
        }

        public void setMinScorePosition(int minScorePosition) {
            this.minScorePosition = minScorePosition;
        }

        public int getIconID() {
            return iconID;
        }

        public void setIconID(int iconID) {
            this.iconID = iconID;
        }

        public int getLineColor() {
            return lineColor;
        }

        public void setLineColor(int lineColor) {
            this.lineColor = lineColor;
        }
    }

    /**
     * One advice text. type is a metric code 0 to 4, or -1 for the general tips. diffScore copies
     * the matching row's change, or is 0 for the tips, and decides the order.
     */
    public static class Description {
        private String content;
        private int type;
        private int diffScore;

        public int getDiffScore() {
            return diffScore;
        }

        public void setDiffScore(int diffScore) {
            this.diffScore = diffScore;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
