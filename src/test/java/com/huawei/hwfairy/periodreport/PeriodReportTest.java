/*
 * Feeds PeriodDataLoader JSON strings built here and checks the report beans it hands to its
 * callbacks. Each assertion comes right after the loader call, so the tests rely on the callback
 * having run before that call returns. The fields average and compare are filled by callbacks. The
 * time helper gives local-time instants at 09:30, so date titles depend only on the day.
 */
package com.huawei.hwfairy.periodreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailListBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The weekly and monthly report pages built from the report the server sends.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodReportTest {
    /**
     * JUnit makes a new instance for each test, so this starts null in every test. average() also
     * resets it before each load, so a bean from an earlier call in the same test cannot pass
     * assertNotNull.
     */
    private ReportDetailAverageBean average;

    /**
     * Set only by the compare callback. The single-test failure case collects its results in a
     * list instead.
     */
    private ReportDetailCompareBean compare;

    private static long time(int year, int month, int day) {
        // clear() zeroes every field, milliseconds included, so equal arguments give equal
        // instants. Calendar months count from 0, hence month - 1: time(2024, 2, 26) is 26 Feb
        // 2024 09:30:00.000 local time.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, 9, 30);
        return cal.getTimeInMillis();
    }

    /**
     * Period 1 is read as a week and 2 as a month, matching the "This week" and "This month" texts
     * checked later. The two diffs go into differenceNum and differenceAgeNum unchanged.
     */
    private ReportDetailAverageBean average(long start, int period, int compositeDiff, int ageDiff) {
        String json = "{\"userSummary\":{\"composite_score_this_month\":78,\"skin_age_this_month\":25,"
                + "\"singleItem\":\"pores_score\",\"differenceNum\":" + compositeDiff + ",\"differenceAgeNum\":" + ageDiff + "}}";
        average = null;
        // The result is checked at once after this call, so the success callback must run during
        // it. If the failed callback runs instead, assertNotNull fails.
        PeriodDataLoader.getInstance().getReportAverageData(start, period, json, new PeriodDataLoader.ReportAverageDataCallback() {
            @Override
            public void onGetAvgDataSuccess(ReportDetailAverageBean bean) {
                average = bean;
            }

            @Override
            public void onGetAvgDataFailed() {
            }
        });
        assertNotNull(average);
        return average;
    }

    @Test
    public void weeklyReportCoversSevenDaysAndMonthlyReportTheCalendarMonth() {
        // 2024 is a leap year, so a week from Monday 26 Feb takes in 29 Feb and ends on Sunday 3
        // Mar, six days later.
        long start = time(2024, 2, 26);
        assertEquals(DateUtil.getMonthString(start, true) + "-" + DateUtil.getMonthString(time(2024, 3, 3), true),
                average(start, 1, 0, 0).getTimeTitle());
        // Period 2 from 1 Feb 2024 must end on the month's last day, 29 Feb, not after a fixed
        // count of days.
        long monthStart = time(2024, 2, 1);
        assertEquals(DateUtil.getMonthString(monthStart, true) + "-" + DateUtil.getMonthString(time(2024, 2, 29), true),
                average(monthStart, 2, 0, 0).getTimeTitle());
    }

    @Test
    public void averagePageShowsTheScoresAndWhichWayTheyMoved() {
        // differenceNum 5 gives "rose by 5 points" and differenceAgeNum -2 gives "fell by 2
        // years". The item word comes from singleItem "pores_score", and 78 and 25 are read
        // straight from the summary.
        ReportDetailAverageBean rise = average(time(2024, 3, 4), 1, 5, -2);
        assertEquals(78, rise.getAvgCompositeScore());
        assertEquals(25, rise.getAvgSkinAge());
        assertEquals("This week your Pores score rose by 5 points", rise.getDiffComposite());
        assertEquals("This week your skin age fell by 2 years", rise.getDiffSkinAge());
        // A negative diff of -4 reads as "fell by 4", and 0 reads as "held steady". With period 2
        // both sentences open with "This month".
        ReportDetailAverageBean fall = average(time(2024, 3, 1), 2, -4, 0);
        assertEquals("This month your Pores score fell by 4 points", fall.getDiffComposite());
        assertEquals("This month your skin age held steady", fall.getDiffSkinAge());
    }

    /**
     * One record for the compare list, with just a timestamp, a pore count and a redness score.
     */
    private static String test(long timestamp, int pores, int redScore) {
        return "{\"time_stamp\":" + timestamp + ",\"pores_num\":" + pores + ",\"red_score\":" + redScore + "}";
    }

    @Test
    public void comparePageSetsTheEarlierTestAgainstTheLaterOne() {
        long earlier = time(2024, 3, 4);
        long later = time(2024, 3, 9);
        // The server's order is later first; the page still starts from the earlier test.
        String json = "{\"userDataDiagram\":{\"compare\":[" + test(later, 40, 70) + "," + test(earlier, 55, 60) + "]}}";
        PeriodDataLoader.getInstance().getReportCompareData("user", json, new PeriodDataLoader.ReportCompareCallback() {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean bean) {
                compare = bean;
            }

            @Override
            public void onGetCompareDataFailed() {
            }
        });
        assertNotNull(compare);
        // First and last dates follow the timestamps, not the array order: the earlier 4 Mar test
        // is first, although it is sent second.
        assertEquals(DateUtil.getMonthString(earlier, true), compare.getFirstDate());
        assertEquals(DateUtil.getMonthString(later, true), compare.getLastDate());
        List<ReportDetailBean> rows = compare.getList();
        // The loader puts its item rows in a fixed order, pores first and redness seventh. The
        // pore values keep their bare numbers, while the redness values below get a " points"
        // suffix.
        ReportDetailBean pores = rows.get(0);
        assertEquals("55", pores.getStartValue());
        assertEquals("40", pores.getEndValue());
        // Fewer pores: the falling icon; a higher redness score: the icon of a rise that is good.
        assertEquals(R.drawable.ic_report_08, pores.getTrendIconId());
        ReportDetailBean red = rows.get(6);
        assertEquals("60 points", red.getStartValue());
        assertEquals(R.drawable.ic_report_04, red.getTrendIconId());
    }

    @Test
    public void keyItemTrendHasADayForEachDayOfThePeriodAndMarksItsHighAndLow() {
        // The three tests are out of time order: 8, 4 and 5 Mar.
        String data = "{\"time_stamp\":" + time(2024, 3, 8) + ",\"pores_score\":55},"
                + "{\"time_stamp\":" + time(2024, 3, 4) + ",\"pores_score\":60},"
                + "{\"time_stamp\":" + time(2024, 3, 5) + ",\"pores_score\":70}";
        String json = "{\"userDataDiagram\":{\"data\":[" + data + "]},"
                + "\"raList\":[{\"type\":\"pores_score\",\"advise\":\"Keep cleansing\"}]}";
        List<ReportDetailListBean> shown = new ArrayList<>();
        PeriodDataLoader.getInstance().getReportDetailListData(json, new PeriodDataLoader.ReportDetailListCallback() {
            @Override
            public void onDetailListSuccess(ReportDetailListBean bean) {
                shown.add(bean);
            }

            @Override
            public void onDetailListFailed() {
            }
        });
        ReportDetailListBean.DetailListBean pores = shown.get(0).getDetails().get(0);
        // The tests in time order, the two days without a test as zeros.
        assertEquals(Arrays.asList(60, 70, 0, 0, 55), pores.getScoreList());
        // The low is at position 4 (55), not at the zero days in positions 2 and 3, so missing
        // days do not count as a low. The high is at position 1 (70).
        assertEquals(1, pores.getMaxScorePosition());
        assertEquals(4, pores.getMinScorePosition());
        // 5 is the gap between the first test (60) and the last (55), not the range 70 - 55 = 15.
        assertEquals(5, pores.getDiffScore());
        // The advice is matched from raList by its type, "pores_score".
        assertEquals("Keep cleansing", shown.get(0).getDescriptions().get(0).getContent());
    }

    @Test
    public void keyItemTrendAcrossNewYearFillsOnlyTheDaysBetween() {
        // The span crosses a year end: 30 Dec 2024 to 2 Jan 2025.
        String data = "{\"time_stamp\":" + time(2024, 12, 30) + ",\"pores_score\":60},"
                + "{\"time_stamp\":" + time(2025, 1, 2) + ",\"pores_score\":70}";
        String json = "{\"userDataDiagram\":{\"data\":[" + data + "]},"
                + "\"raList\":[{\"type\":\"pores_score\",\"advise\":\"Keep cleansing\"}]}";
        List<ReportDetailListBean> shown = new ArrayList<>();
        PeriodDataLoader.getInstance().getReportDetailListData(json, new PeriodDataLoader.ReportDetailListCallback() {
            @Override
            public void onDetailListSuccess(ReportDetailListBean bean) {
                shown.add(bean);
            }

            @Override
            public void onDetailListFailed() {
            }
        });
        // 30 Dec to 2 Jan: the two days between are zeros, whatever the year.
        assertEquals(Arrays.asList(60, 0, 0, 70), shown.get(0).getDetails().get(0).getScoreList());
    }

    @Test
    public void comparePageWithASingleTestReportsFailure() {
        // Only one record, so there is no earlier and later test to set against each other.
        String json = "{\"userDataDiagram\":{\"compare\":[" + test(time(2024, 3, 4), 55, 60) + "]}}";
        // Records which callback ran, so the check below proves that success never ran and that
        // failure ran exactly once.
        List<String> results = new ArrayList<>();
        PeriodDataLoader.getInstance().getReportCompareData("user", json, new PeriodDataLoader.ReportCompareCallback() {
            @Override
            public void onGetCompareDataSuccess(ReportDetailCompareBean bean) {
                results.add("success");
            }

            @Override
            public void onGetCompareDataFailed() {
                results.add("failed");
            }
        });
        assertEquals(Arrays.asList("failed"), results);
    }

    @Test
    public void keyItemWithASingleTestHasNoChange() {
        // One test gives a list of one score, and the change is 0 because first and last are the
        // same test.
        String json = "{\"userDataDiagram\":{\"data\":[{\"time_stamp\":" + time(2024, 3, 4) + ",\"pores_score\":60}]},"
                + "\"raList\":[{\"type\":\"pores_score\",\"advise\":\"Keep cleansing\"}]}";
        List<ReportDetailListBean> shown = new ArrayList<>();
        PeriodDataLoader.getInstance().getReportDetailListData(json, new PeriodDataLoader.ReportDetailListCallback() {
            @Override
            public void onDetailListSuccess(ReportDetailListBean bean) {
                shown.add(bean);
            }

            @Override
            public void onDetailListFailed() {
            }
        });
        ReportDetailListBean.DetailListBean pores = shown.get(0).getDetails().get(0);
        assertEquals(Arrays.asList(60), pores.getScoreList());
        assertEquals(0, pores.getDiffScore());
    }
}
