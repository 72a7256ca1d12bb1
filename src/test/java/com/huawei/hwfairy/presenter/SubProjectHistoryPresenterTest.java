/*
 * Stores five composite records for one user straight into the local database, saves the same user
 * id as a preference, and asks SubProjectHistoryPresenterImpl for line chart data over days 1 to
 * 31 of one month. The view's refreshUI puts the list into an AtomicReference, and the test idles
 * the main looper until it arrives. The three records on day 5 (70 at 9:00, 82 at 20:00, 82 at
 * 21:00) must give a single point, the earlier 82, followed by one point for day 6 and one for day
 * 9.
 */
package com.huawei.hwfairy.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.presenter.impl.SubProjectHistoryPresenterImpl;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.interfaces.ISubProjectHistoryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

/**
 * The item history screen's presenter handing the stored test records to its view: one point a
 * day, the day's best score.
 */
@RunWith(RobolectricTestRunner.class)
public class SubProjectHistoryPresenterTest {
    /** The presenter holds its view weakly; the test holds it here so a GC cannot drop it. */
    private ISubProjectHistoryView view;

    /**
     * clear() resets every calendar field first, so seconds and milliseconds are zero instead of
     * being taken from the current time; the result is in the local time zone.
     */
    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, day, hour, 0);
        return calendar.getTimeInMillis();
    }

    private static void store(String user, long timestamp, int compositeScore) {
        CompositeBean bean = new CompositeBean();
        bean.setUser_id(user);
        bean.setUserSubID("0");
        bean.setTime_stamp(timestamp);
        bean.setComposite_score(compositeScore);
        SkinDetectionDataHandler.getInstance().saveHistoryData2DB(bean);
    }

    @Test
    public void viewGetsTheDailyBestCompositeScores() throws Exception {
        String user = "presenter-user";
        // The same id is put in the preference and on every stored record.
        PreferenceUtil.instance().putValue(RuntimeEnvironment.getApplication(), "user_id", user);
        store(user, at(5, 9), 70);
        store(user, at(5, 20), 82);
        // This ties with the 20:00 record, and the later assertion expects at(5, 20), so of equal
        // daily scores the earlier record is the one shown.
        store(user, at(5, 21), 82);
        store(user, at(6, 8), 64);
        store(user, at(9, 8), 75);

        // Stays null until refreshUI is called, and that is what ends the polling loop.
        AtomicReference<List<CompositeBean>> shown = new AtomicReference<>();
        SubProjectHistoryPresenterImpl presenter = new SubProjectHistoryPresenterImpl();
        view = new ISubProjectHistoryView() {
            @Override
            public void refreshUI(List<CompositeBean> dataList, boolean isRefresh) {
                shown.set(dataList);
            }

            @Override
            public void loadDataError(boolean isRefresh) {
            }

            @Override
            public void getAverageScore(int averageScore) {
            }
        };
        presenter.attachView(view);
        presenter.loadLineChartData("0", at(1, 0), at(31, 0), 5);
        // At most 3000 rounds of about 10 ms; if nothing is delivered the list stays null and the
        // next assertion fails.
        for (int i = 0; i < 3000 && shown.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        List<CompositeBean> points = shown.get();
        assertTrue(points != null);
        // One point for each of the days 5, 6 and 9, in time order.
        assertEquals(3, points.size());
        assertEquals(82, points.get(0).getComposite_score());
        assertEquals(at(5, 20), points.get(0).getTime_stamp());
        assertEquals(64, points.get(1).getComposite_score());
        assertEquals(75, points.get(2).getComposite_score());
    }
}
