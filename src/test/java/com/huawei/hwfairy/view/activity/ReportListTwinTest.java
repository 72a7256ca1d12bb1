package com.huawei.hwfairy.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.function.Supplier;

/**
 * The hwfairy report screen: its weekly list counts back from the user's first test on the
 * back-end stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReportListTwinTest {
    private static final String USER = "hw-report-user";

    private static <T> T await(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = found.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void weeklyListStartsAtTheFirstTest() throws Exception {
        RunningStandIn.address();
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", USER);
        DomainConfigManager.getInstance().applyDomainConfig();
        UploadDataBean record = new UploadDataBean();
        UploadDataBean.CompositeBean composite = record.new CompositeBean();
        composite.setTimeStamp(System.currentTimeMillis() - 10 * 24 * 3600_000L);
        composite.setCompositeScore(70);
        record.setComposite(composite);
        DomainConfigManager.getInstance().getRetrofit().create(CloudClient.class)
                .synSkinExamSubResult(USER, "0", record).execute();

        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        RecyclerView weeks = await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                View view = fragment.getView();
                RecyclerView list = view == null ? null : view.findViewById(R.id.week_report_list_recycle_view);
                if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                    return list;
                }
            }
            return null;
        });
        assertTrue(weeks != null && weeks.getVisibility() == View.VISIBLE);
    }
}
