/*
 * Tests the history screens built on the history database. store writes records through
 * HistoryDetectionDataManager under a per-test user set in preferences; Robolectric then builds
 * HistoryActivity, its fragments, its dialogs and the friend screens, which the tests inspect.
 * Loads are asynchronous, so waitForChart and firstRecordRow poll, idling the main looper and
 * sleeping between tries, and collect copies a chart's first data set out. Several tests follow
 * Intents recorded by Robolectric to build the next screen. The two adapter tests lay out a
 * RecyclerView by hand around a BaseAdapter or a NormalItemAdapter.
 */
package com.huawei.fairy.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.huawei.fairy.history.activity.HistoryActivity;
import com.huawei.fairy.history.adapter.BaseAdapter;
import com.huawei.fairy.history.adapter.NormalItemAdapter;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.fragments.IntegratedHistoryFragment;
import com.huawei.fairy.history.fragments.PoreHistoryFragment;
import com.huawei.fairy.history.holder.BaseViewHolder;
import com.huawei.fairy.history.widget.ResultLineChart;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.activity.FriendAccountActivity;
import com.huawei.hwfairy.view.activity.FriendListActivity;
import com.huawei.hwfairy.view.activity.SkinTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The history screen's trend chart, drawn from the records stored in the history database.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTrendTest {
    /**
     * Milliseconds in one day.
     */
    private static final long DAY = 24L * 3600 * 1000;

    /**
     * JUnit makes a new instance for each test, so each instance takes the next number for its
     * user name.
     */
    private static int users;

    /** Each test has its own user, as the history database outlives a test. */
    private final String user = "history-user-" + (++users);

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The screens read the current user and the sync consent from these keys; a consent of 1
        // lets the chart load without asking first.
        PreferenceUtil.instance().putValue(app, "user_id", user);
        PreferenceUtil.instance().putValue(app, "agree_synchronize_test_record", 1);
    }

    /**
     * Stores a record for the main account, whose sub id is "0".
     */
    private void store(long timestamp, int compositeScore) {
        store("0", timestamp, compositeScore);
    }

    /**
     * Saves one composite record for this test's user and the given sub id; only the composite
     * score is set, and the other scores keep their bean defaults.
     */
    private void store(String subId, long timestamp, int compositeScore) {
        CompositeBean bean = new CompositeBean();
        bean.setUserId(user);
        bean.setUserSubID(subId);
        bean.setTimeStamp(timestamp);
        bean.setCompositeScore(compositeScore);
        HistoryDetectionDataManager.getInstance().saveHistoryData2DB(bean);
    }

    /**
     * Polls up to 1000 times, 50 ms apart, for a fragment whose simple class name starts with
     * Integrated and whose view holds a historyChart that has data; the charts of other tabs are
     * passed over. It returns null on timeout.
     */
    private static ResultLineChart waitForChart(HistoryActivity activity) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment that has no view yet has nothing to search.
                if (fragment.getView() == null) {
                    continue;
                }
                ResultLineChart chart = fragment.getView().findViewById(R.id.historyChart);
                if (chart != null && chart.getData() != null && fragment.getClass().getSimpleName().startsWith("Integrated")) {
                    return chart;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void historyScreenShowsOnePointPerTestDayInTimeOrder() throws Exception {
        long now = System.currentTimeMillis();
        long dayOne = now - 3 * DAY;
        // Day one gets two records a minute apart, scoring 62 and then 70.
        store(dayOne, 62);
        store(dayOne + 60_000L, 70);
        store(now - 2 * DAY, 75);
        store(now - DAY, 81);
        // Older than the chart's 90 days: not drawn.
        store(now - 100 * DAY, 40);

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ResultLineChart chart = waitForChart(activity);
        assertNotNull(chart);

        List<Entry> entries = collect((LineData) chart.getData());
        // Two tests on the first day keep the day's best score; x is the point's index.
        assertEquals(3, entries.size());
        assertEquals(70f, entries.get(0).getY(), 0f);
        assertEquals(75f, entries.get(1).getY(), 0f);
        assertEquals(81f, entries.get(2).getY(), 0f);
        // The third point's x is its index, 2, not its timestamp.
        assertEquals(2f, entries.get(2).getX(), 0f);

        // every tab's label reads whole on one line
        ViewGroup tabs = (ViewGroup) ((TabLayout) activity.findViewById(R.id.history_tabLayout)).getChildAt(0);
        // The tab strip is the TabLayout's first child, and each tab view in it is scanned for
        // visible TextViews.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView && tab.getChildAt(j).getVisibility() == View.VISIBLE) {
                    TextView label = (TextView) tab.getChildAt(j);
                    String text = label.getText().toString();
                    // The measured text width must fit within the label's width less its left and
                    // right padding.
                    assertTrue(text, label.getPaint().measureText(text)
                            <= label.getWidth() - label.getTotalPaddingLeft() - label.getTotalPaddingRight());
                }
            }
        }
    }

    @Test
    public void aNewUserIsAskedToSyncRecordsBeforeTheChartShows() throws Exception {
        // A consent of 0 overrides the value from setUp, so the screen asks before it loads
        // records.
        PreferenceUtil.instance().putValue(app, "agree_synchronize_test_record", 0);
        store(System.currentTimeMillis() - DAY, 77);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // No integrated fragment has a view while the sync question is still open.
        assertEquals(null, integrated(activity));

        // Confirming the latest dialog records consent, after which the chart loads the stored 77.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(TestSkinHistoryFacade.getInstance().isAgreeSynchronizeTestRecord());
        assertEquals(77f, collect((LineData) waitForChart(activity).getData()).get(0).getY(), 0f);
    }

    @Test
    public void confirmOnTheChangeUserDialogReportsTheChoiceAndCloses() throws Exception {
        // the account's head picture, as the user info screen stores it
        File picture = new File(app.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture's path is saved under the user_head_img key.
        PreferenceUtil.instance().putValue(app, "user_head_img", picture.getPath());
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        activity.findViewById(R.id.iv_change_user).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the main account's row shows that picture (decoded at half size)
        ImageView head = dialog.findViewById(R.id.dialog_iv_head);
        assertTrue("the main account's picture is not the stored one", head.getDrawable() instanceof BitmapDrawable);
        // A 60-pixel picture decoded at half size gives the expected width of 30.
        assertEquals(30, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        dialog.findViewById(R.id.tv_dialog_sure).performClick();
        assertFalse(dialog.isShowing());
        // the main account, none chosen in the list, is saved as the user shown
        assertEquals("0", PreferenceUtil.instance().getValue(app, "user_subid", "none"));
    }

    @Test
    public void aTapOnAMembersRowInTheChangeUserDialogShowsTheirRecords() throws Exception {
        // A member with sub id 6 for this test's user, who has one record from a day ago scoring
        // 64.
        SubUserInfoBean lena = new SubUserInfoBean();
        lena.setUserId(user);
        lena.setUserSubid("6");
        lena.setUserNickName("Lena");
        SkinHistoryManager.getInstance().saveSubUser(lena, false);
        store("6", System.currentTimeMillis() - DAY, 64);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        activity.findViewById(R.id.iv_change_user).performClick();
        ShadowLooper.idleMainLooper();
        // with no head picture stored, the main account's row shows the default head
        Drawable head = ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_iv_head)).getDrawable();
        assertTrue("the main account's picture is empty", head != null && head.getIntrinsicWidth() > 0);
        ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_user_list);
        // Lena's row is expected to be the list's first child.
        View row = users.getChildAt(0);
        // a finger on the middle of Lena's row, as the window hands it to the list
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the row's centre go through the list's own touch
        // handling rather than performClick on the row.
        users.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        users.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles the main looper a second ahead so that delayed work from the tap can run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The chosen member's sub id is saved as the user shown.
        assertEquals("6", PreferenceUtil.instance().getValue(app, "user_subid", "0"));
        assertEquals(64f, collect((LineData) waitForChart(activity).getData()).get(0).getY(), 0f);
    }

    @Test
    public void friendAccountHistoryShowsOnlyTheFriendsTests() throws Exception {
        long now = System.currentTimeMillis();
        // One main-account record and two for sub id 7; only the two for sub id 7 should be drawn.
        store(now - 3 * DAY, 50);
        store("7", now - 2 * DAY, 64);
        store("7", now - DAY, 68);
        // A plain activity acts as the caller, so the Intent built by startHistoryActivity can be
        // read from its shadow.
        Activity friendScreen = Robolectric.buildActivity(Activity.class).setup().get();
        HistoryActivity.startHistoryActivity(friendScreen, "7", "Friend", true);
        Intent started = Shadows.shadowOf(friendScreen).getNextStartedActivity();

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class, started).setup().get();
        List<Entry> entries = collect((LineData) waitForChart(activity).getData());
        // The main account's 50 is left out.
        assertEquals(2, entries.size());
        assertEquals(64f, entries.get(0).getY(), 0f);
        assertEquals(68f, entries.get(1).getY(), 0f);
    }

    @Test
    public void aFriendOpenedFromTheFriendListHasTheirNameOnTheirHistory() throws Exception {
        SubUserInfoBean friend = new SubUserInfoBean();
        friend.setUserId(user);
        friend.setUserSubid("8");
        friend.setUserNickName("Mia");
        SkinHistoryManager.getInstance().saveSubUser(friend, false);
        store("8", System.currentTimeMillis() - DAY, 66);
        FriendListActivity list = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView friends = list.findViewById(R.id.friend_list_recycle_view);
        // measure(0, 0) passes unspecified specs; layout then fixes the list at 1080 by 1920 so
        // that its rows exist.
        friends.measure(0, 0);
        friends.layout(0, 0, 1080, 1920);
        // Opening Mia's row, then her skin record row, follows the path the app takes to reach her
        // history.
        friends.getChildAt(0).performClick();
        FriendAccountActivity account = Robolectric.buildActivity(FriendAccountActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        account.findViewById(R.id.rl_skin_record).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class,
                Shadows.shadowOf(account).getNextStartedActivity()).setup().get();
        // Waits for the chart so the integrated fragment's view exists before its title is read.
        waitForChart(history);
        TextView title = integrated(history).getView().findViewById(R.id.tv_title);
        // The title is the chart string followed by the friend's name in full-width parentheses.
        assertEquals(history.getString(R.string.history_line_chart) + "（Mia）", title.getText().toString());
    }

    @Test
    public void aFriendsAccountRowsShowAndOpenTheirDialogs() {
        SubUserInfoBean friend = new SubUserInfoBean();
        friend.setUserId(user);
        friend.setUserSubid("9");
        friend.setUserNickName("Mia");
        // A birthday is set so the birthday row has a value to show.
        friend.setBirthday("2000-03-12");
        SkinHistoryManager.getInstance().saveSubUser(friend, false);
        Intent open = new Intent(app, FriendAccountActivity.class).putExtra("userID", user).putExtra("userSubId", "9");
        FriendAccountActivity account = Robolectric.buildActivity(FriendAccountActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        // Every row must have been laid out with some height.
        for (int row : new int[] {R.id.layout_head_img, R.id.layout_name, R.id.layout_sex, R.id.layout_birthday,
                R.id.layout_skin_type, R.id.rl_skin_record}) {
            assertTrue(account.findViewById(row).getHeight() > 0);
        }
        assertTrue(account.findViewById(R.id.tv_user_name).getHeight() > 0);

        // Each row opens its own editor: dialogs for the picture and for sex, a framework fragment
        // for the name, a support fragment for the birthday, and a new screen for the skin type.
        account.findViewById(R.id.layout_head_img).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_camera));
        account.findViewById(R.id.layout_sex).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.group_sex_choose));
        account.findViewById(R.id.layout_name).performClick();
        // Fragment transactions are committed asynchronously; executing them lets the lookup by
        // tag find the fragment.
        account.getFragmentManager().executePendingTransactions();
        assertNotNull(account.getFragmentManager().findFragmentByTag("userNamDialogFragment"));
        account.findViewById(R.id.layout_birthday).performClick();
        account.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(account.getSupportFragmentManager().findFragmentByTag("FriendInfoActivity"));
        account.findViewById(R.id.layout_skin_type).performClick();
        assertEquals(SkinTypeActivity.class.getName(),
                Shadows.shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first IntegratedHistoryFragment that has a view, or null when none has one yet.
     */
    private static IntegratedHistoryFragment integrated(HistoryActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof IntegratedHistoryFragment && fragment.getView() != null) {
                return (IntegratedHistoryFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Polls up to 1000 times, 50 ms apart, laying out the list at 1080 by 1920 each time, and
     * returns the first child with a visible tv_score. Rows without a visible score are passed
     * over, and the method returns null on timeout.
     */
    private static View firstRecordRow(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            for (int j = 0; j < list.getChildCount(); j++) {
                View row = list.getChildAt(j);
                View score = row.findViewById(R.id.tv_score);
                if (score != null && score.getVisibility() == View.VISIBLE) {
                    return row;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void deletingARecordRemovesItFromTheListAndTheDatabase() throws Exception {
        long now = System.currentTimeMillis();
        store(now - 5 * DAY, 66);
        store(now - 4 * DAY, 71);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertNotNull(waitForChart(activity));
        IntegratedHistoryFragment fragment = integrated(activity);
        RecyclerView list = fragment.getView().findViewById(R.id.summary_history_recycleView);
        // a row shows its date and score, and no empty picture
        assertEquals(View.GONE, firstRecordRow(list).findViewById(R.id.iv_check_box_month).getVisibility());
        assertEquals(View.GONE, firstRecordRow(list).findViewById(R.id.iv_check_box).getVisibility());
        // The main account's record count before the delete.
        int before = HistoryDetectionDataManager.getInstance().getAllHistoryDataFromDB(user, "0").size();

        // The edit control switches the list into edit mode.
        fragment.getView().findViewById(R.id.history_edit_txt).performClick();
        // in edit mode each row's check box shows its picture
        ImageView check = firstRecordRow(list).findViewById(R.id.iv_check_box);
        assertTrue(check.isShown() && check.getDrawable() != null);
        // A tap on the row is followed by a dialog whose sure button deletes the record.
        firstRecordRow(list).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one record is gone from the database.
        assertEquals(before - 1, HistoryDetectionDataManager.getInstance().getAllHistoryDataFromDB(user, "0").size());
    }

    @Test
    public void aRecordOpensThatTestsItemDetail() throws Exception {
        long now = System.currentTimeMillis();
        store(now - 2 * DAY, 66);
        store(now - DAY, 70);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        PoreHistoryFragment pores = null;
        // Keeps the last PoreHistoryFragment found in the manager.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PoreHistoryFragment) {
                pores = (PoreHistoryFragment) fragment;
            }
        }
        firstRecordRow((RecyclerView) pores.getView().findViewById(R.id.summary_history_recycleView)).performClick();

        // The Intent is read from the application's shadow rather than from the activity's.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals("com.huawei.hwfairy.view.activity.SubProjectActivity", started.getComponent().getClassName());
        // Sub project type 0 and the newest record's timestamp, one day old, identify the test
        // that is opened.
        assertEquals(0, started.getIntExtra("sub_project_type", -1));
        assertEquals(now - DAY, started.getLongExtra("request_from_network_timestamps", 0));
    }

    @Test
    public void aTapOnTheFooterBelowALoadedBatchOpensNoRecord() {
        TestSkinHistoryFacade.getInstance().setContext(app);
        final List<Integer> tapped = new ArrayList<>();
        // A bare adapter whose rows are empty TextViews and that records the position of every
        // normal item click.
        BaseAdapter adapter = new BaseAdapter(HistoryConstants.SUBPROJECT_TYPE_COMPOSITE) {
            @Override
            public BaseViewHolder getSpecialBaseHolder(Context context, ViewGroup parent, int viewType, int subProject) {
                return new BaseViewHolder<CompositeBean>(context, parent) {
                    @Override
                    public View initItemView(Context context, ViewGroup parent) {
                        return new TextView(context);
                    }

                    @Override
                    protected void refreshHolderView(CompositeBean bean) {
                    }
                };
            }

            @Override
            public void onNormalItemClick(View v, int position) {
                tapped.add(position);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Two layout passes: the first with no data, and the second after the batch of two has
        // arrived.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                // the batch goes above the footer, which moves down to row 2
                adapter.updateData(Arrays.asList(new CompositeBean(), new CompositeBean()));
            }
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        // Position 2 is the footer below the two records, and tapping it must record nothing.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(tapped.isEmpty());
        // Position 0 is the first record, and its tap is recorded.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Arrays.asList(0), tapped);
    }

    @Test
    public void aBatchThatComesBeforeTheListIsLaidOutShowsWithItsFooter() {
        TestSkinHistoryFacade.getInstance().setContext(app);
        // Built with sub id "0", the composite type and null as its third argument.
        NormalItemAdapter adapter = new NormalItemAdapter("0", HistoryConstants.SUBPROJECT_TYPE_COMPOSITE, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        CompositeBean record = new CompositeBean();
        record.setTimeStamp(System.currentTimeMillis() - DAY);
        record.setCompositeScore(70);
        // the tab's records come before its list has built any row
        adapter.updateData(Arrays.asList(record));
        // The list is attached and laid out only after the data has arrived.
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // the month header, the record and the "no more" footer
        assertEquals(3, list.getChildCount());
        // Child 2 is the footer, and its no-more view must be shown.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.ll_no_more).getVisibility());
    }

    @Test
    public void everyItemTabDrawsOnePointATest() throws Exception {
        long now = System.currentTimeMillis();
        // Two days of records: the day 2 record scores 68 and the day 1 record 69, with every item
        // score set to the same value.
        for (int day = 2; day >= 1; day--) {
            CompositeBean bean = new CompositeBean();
            bean.setUserId(user);
            bean.setUserSubID("0");
            bean.setTimeStamp(now - day * DAY);
            int score = 70 - day;
            bean.setCompositeScore(score);
            bean.setPoresScore(score);
            bean.setBlackheadScore(score);
            bean.setRedScore(score);
            bean.setSpotScore(score);
            bean.setWrinkleScore(score);
            bean.setNasolabialFoldScore(score);
            bean.setPandaScore(score);
            bean.setAcneScore(score);
            HistoryDetectionDataManager.getInstance().saveHistoryData2DB(bean);
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.history_viewPager);
        // Page 0, the integrated tab, is covered by other tests; this loop checks every item tab
        // from page 1 on.
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            // Gets the fragment the pager holds for that page.
            Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, page);
            ResultLineChart chart = shown.getView().findViewById(R.id.historyChart);
            // Waits up to 2000 rounds of 20 ms for this page's chart to get data.
            for (int i = 0; i < 2000 && chart.getData() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertNotNull(shown.getClass().getSimpleName(), chart.getData());
            List<Entry> entries = collect((LineData) chart.getData());
            assertEquals(shown.getClass().getSimpleName(), 2, entries.size());
            // The second point is the newer day's score, 70 - 1 = 69.
            assertEquals(shown.getClass().getSimpleName(), 69f, entries.get(1).getY(), 0f);
        }
    }

    /**
     * Copies the first data set's entries in order; any other data sets are ignored.
     */
    private static List<Entry> collect(LineData data) {
        List<Entry> entries = new java.util.ArrayList<>();
        for (int i = 0; i < data.getDataSetByIndex(0).getEntryCount(); i++) {
            entries.add(data.getDataSetByIndex(0).getEntryForIndex(i));
        }
        return entries;
    }
}
