/*
 * Turns raw report data into per-skin-metric chart rows and advice texts. parseTips resets both
 * lists, sorts the diagram data by timestamp, and then builds one DetailListBean for each
 * recognized entry in raLists. Each row holds a day-by-day score series with zeros filling the
 * skipped days, the positions of the maximum and minimum, and the absolute change from the first
 * score to the last. Advice texts become Description items only when no overall tips text is
 * given. Both lists are finally ordered by change, largest first.
 */
package com.huawei.hwfairy.model.bean;

import com.huawei.hwfairy.periodreport.bean.ReportBean;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * firstTime and lastTime are only read and written through their accessors; parseTips does not
 * touch them.
 */
public class ReportDetailListBean {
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
     * raLists and dataList must be non-null, since both are iterated or sorted without a check.
     * dataList is sorted in place, so the caller's list is reordered. Each call discards the
     * previous details and descriptions.
     */
    public void parseTips(String tips, List<ReportBean.RaListBean> raLists,
            List<ReportBean.UserDataDiagramBean.DataBean> dataList) {
        descriptions = new ArrayList<>();
        details = new ArrayList<>();

        // A non-empty tips string becomes the only description, with type -1 and diff 0, and the
        // per-item advice added in the switch is then skipped.
        boolean hasTips = notNull(tips);
        if (hasTips) {
            addDescription(0, tips, -1);
        }

        // This sort must come before the switch, because getDetailListBean takes first and last in
        // list order and measures day gaps between neighbouring entries.
        sortDataList(dataList);      // 时间戳从小到大排序

        // 肤质类型：0 毛孔，1 黑头，2 红区，3 色斑，4 细纹
        for (ReportBean.RaListBean bean : raLists) {
            String content = bean.getAdvise();
            boolean notNullContent = notNull(content);
            DetailListBean detailBean;

            // Each type string maps to a metric index (0 to 4). Unknown types add nothing, and a
            // type that appears twice adds two identical-series rows.
            switch (bean.getType()) {
                case "spot_score":
                    detailBean = getDetailListBean(dataList, 3);
                    details.add(detailBean);
                    if (!hasTips && notNullContent) {
                            addDescription(detailBean.getDiffScore(), content, 3);
                    }
                    break;
                case "wrinkle_score":
                    detailBean = getDetailListBean(dataList, 4);
                    details.add(detailBean);
                    if (!hasTips && notNullContent) {
                            addDescription(detailBean.getDiffScore(), content, 4);
                    }
                    break;
                case "black_head_score":
                    detailBean = getDetailListBean(dataList, 1);
                    details.add(detailBean);
                    if (!hasTips && notNullContent) {
                        addDescription(detailBean.getDiffScore(), content, 1);
                    }
                    break;
                case "red_score":
                    detailBean = getDetailListBean(dataList, 2);
                    details.add(detailBean);
                    if (!hasTips && notNullContent) {
                        addDescription(detailBean.getDiffScore(), content, 2);
                    }
                    break;
                case "pores_score":
                    detailBean = getDetailListBean(dataList, 0);
                    details.add(detailBean);
                    if (!hasTips && notNullContent) {
                            addDescription(detailBean.getDiffScore(), content, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        // list排序
        sortDetailListBean(details);
        // Orders descriptions by diffScore, largest first. Collections.sort is stable, so entries
        // with equal change keep their raLists order; the same holds for details sorted just
        // above.
        sortDescription(descriptions);
    }

    // descriptions排序
    private void sortDescription(List<Description> descriptions) {
        Collections.sort(descriptions, new Comparator<Description>() {
            @Override
            public int compare(Description o1, Description o2) {
                return o2.getDiffScore() - o1.getDiffScore();
            }
        });
    }

    // details排序
    private void sortDetailListBean(List<DetailListBean> list) {
        Collections.sort(list, new Comparator<DetailListBean>() {
            @Override
            public int compare(DetailListBean o1, DetailListBean o2) {
                return o2.getDiffScore() - o1.getDiffScore();
            }
        });
    }

    private boolean notNull(String content) {
        // Treats null, the empty string and the literal text "null" as absent.
        return !"null".equals(content) && !TextUtils.isEmpty(content);
    }

    private void sortDataList(List<ReportBean.UserDataDiagramBean.DataBean> dataList) {
        Collections.sort(dataList, new Comparator<ReportBean.UserDataDiagramBean.DataBean>() {
            @Override
            public int compare(ReportBean.UserDataDiagramBean.DataBean o1, ReportBean.UserDataDiagramBean.DataBean o2) {
                // Reduces the long difference to its sign instead of casting it to int, so a large
                // gap between timestamps cannot wrap into the wrong sign.
                long diff = o1.getTime_stamp() - o2.getTime_stamp();

                return diff > 0 ? 1 : diff == 0 ? 0 : -1;
            }
        });
    }

    /**
     * Appends to descriptions, which parseTips must have created first.
     */
    private void addDescription(int diff, String content, int type) {
        Description data = new Description();
        data.setType(type);
        data.setContent(content);
        data.setDiffScore(diff);
        descriptions.add(data);
    }

    /**
     * Walks the sorted data once to build the chart series. The indexes of max and min refer to
     * scoreList, including any padded zeros, and the padded zeros never count as max or min. For
     * example, scores 60, 70, 50 with DateUtil.getGapDay gaps of 1 and 2 give scoreList [60, 70,
     * 0, 50], max at 1, min at 3, and diffScore |50 - 60| = 10. An empty dataList gives an empty
     * list, both positions 0 and diffScore 0.
     */
    @NonNull
    private DetailListBean getDetailListBean(List<ReportBean.UserDataDiagramBean.DataBean> dataList, int index) {
        DetailListBean detailBean = new DetailListBean();
        getIconId(detailBean, index);

        // maxScorePosition最大值在scoreList中的位置
        // minScorePosition最小值在scoreList中的位置
        // diffScore最后一次与第一次分数之差的绝对值，即变化值
        int first = -1;
        int last = -1;
        int diff;
        long lastTime = -1;
        int maxCount = 0;
        int max = 0;
        int minCount = 0;
        int min = 0;
        List<Integer> scoreList = new ArrayList<>();

        for (int i = 0; i < dataList.size(); i++) {
            ReportBean.UserDataDiagramBean.DataBean bean = dataList.get(i);
            int score = getScore(bean, index);
            // The first entry seeds first, last, max and min, with both positions at 0.
            if (i == 0) {     // 第一天
                scoreList.add(score);
                first = score;
                last = score;
                max = first;
                min = first;
                maxCount = 0;
                minCount = 0;
            } else {   // 之后的每天
                // 时间差
                int differentDays = DateUtil.getGapDay(bean.getTime_stamp(), lastTime);
                // 时间差 > 1，就插入0
                for (int j = 0; j < differentDays - 1; j++) {
                    // Adds one zero for each skipped day between this entry and the previous one;
                    // a gap of 0 or 1 adds none.
                    scoreList.add(0);
                }
                scoreList.add(score);
                last = score;
                // 取最大最小值的下标, 最后一天最大最小值的取值不同
                boolean isMax;
                boolean isMin;
                // On the last entry a tie moves the position to that entry, while earlier ties
                // keep the earlier position. For example, scores 60, 60 put both max and min at
                // position 1.
                if (i == dataList.size() - 1) {
                    isMax = max <= score;
                    isMin = min >= score;
                } else {
                    isMax = max < score;
                    isMin = min > score;
                }
                if (isMax) {
                    max = score;
                    // The position is the index just appended in scoreList, not the index in
                    // dataList.
                    maxCount = scoreList.size() - 1;
                }
                if (isMin) {
                    min = score;
                    minCount = scoreList.size() - 1;
                }
            }
            // Remembered so that the next entry can measure its day gap from this one.
            lastTime = bean.getTime_stamp();
        }
        // The absolute value drops the direction, so a rise and a fall of the same size sort
        // equally.
        diff = Math.abs(last - first);
        detailBean.setDiffScore(diff);
        detailBean.setMaxScorePosition(maxCount);
        detailBean.setMinScorePosition(minCount);
        detailBean.setScoreList(scoreList);
        LogUtil.d("ReportDetailListBean", "getDetailListBean scoreList = " + scoreList.toString());
        return detailBean;
    }


    /**
     * Starts from the spot icon, color and title, so the spot resources stay in place for an index
     * outside 0 to 4. Each case overrides all three values together.
     */
    private void getIconId(DetailListBean bean, int index) {
        Context context = CommonUtil2.getAppContext();
        int iconID = R.drawable.img_skin_spots;
        int lineColor = context.getResources().getColor(R.color.color_report_spot_line);
        String title = context.getString(R.string.table_title_color_spots);
        switch (index) {
            case 3:
                iconID = R.drawable.img_skin_spots;
                lineColor = context.getResources().getColor(R.color.color_report_spot_line);
                title = context.getString(R.string.table_title_color_spots);
                break;
            case 1:
                iconID = R.drawable.img_skin_blackhead;
                lineColor = context.getResources().getColor(R.color.color_report_blackhead_line);
                title = context.getString(R.string.table_title_blackhead);
                break;
            case 0:
                iconID = R.drawable.img_skin_pore;
                lineColor = context.getResources().getColor(R.color.color_report_pore_line);
                title = context.getString(R.string.table_title_pore);
                break;
            case 4:
                iconID = R.drawable.img_skin_wrinkle;
                lineColor = context.getResources().getColor(R.color.color_report_wrinkle_line);
                title = context.getString(R.string.table_title_fine_line);
                break;
            case 2:
                iconID = R.drawable.img_skin_red;
                lineColor = context.getResources().getColor(R.color.color_report_red_line);
                title = context.getString(R.string.table_title_red_zone);
                break;
            default:
                break;
        }
        bean.setIconID(iconID);
        bean.setLineColor(lineColor);
        bean.setTitle(title);
    }

    /**
     * Uses the same index mapping as the switch in parseTips; any other index scores 0.
     */
    private int getScore(ReportBean.UserDataDiagramBean.DataBean bean, int index) {
        int score;
        switch (index) {
            case 1:
                score = bean.getBlack_head_score();
                break;
            case 0:
                score = bean.getPores_score();
                break;
            case 2:
                score = bean.getRed_score();
                break;
            case 3:
                score = bean.getSpot_score();
                break;
            case 4:
                score = bean.getWrinkle_score();
                break;
            default:
                score = 0;
                break;
        }
        return score;
    }

    /**
     * One chart row per skin metric: display resources, a title, the padded score series, and its
     * change and extreme positions.
     */
    public static class DetailListBean {
        private int iconID;
        private int lineColor;
        private String title;    // 肤质类型名称
        private int diffScore;     // 变化分数
        private List<Integer> scoreList;    // 用来画图的值
        private int maxScorePosition;     // 最大值位置
        private int minScorePosition;     // 最小值位置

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
     * One advice text: type is -1 for the overall tips text and otherwise the metric index 0 to 4,
     * and diffScore is that metric's change, used for ordering.
     */
    public static class Description {
        private String content;
        private int diffScore;
        private int type;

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
