/*
 * Shows the detail screen of one skin-analysis item opened from a history record. The intent's
 * sub_project_type picks which item fragment is added and which title is shown, and the timestamp
 * and sub_id extras go both to that fragment and to the result presenter's request. The
 * presenter's callbacks (result, saved flag, score, image, enabled flag) are relayed through the
 * ScoreNotifier singleton rather than called on the fragment directly. initViews must run before
 * initPresenter because the request uses the timestamp and id read there. The presenter attachment
 * and the BitmapNotifier registration are made in onCreate and undone in onDestroy.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.ScoreBean;
import com.huawei.hwfairy.model.observer.BitmapNotifier;
import com.huawei.hwfairy.model.observer.ScoreNotifier;
import com.huawei.hwfairy.presenter.ResultPresenter;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.base.BaseFragment;
import com.huawei.hwfairy.view.contract.ScoreCallback;
import com.huawei.hwfairy.view.dialog.HistoryImgRemindDialog;
import com.huawei.hwfairy.view.fragment.AcneFragment;
import com.huawei.hwfairy.view.fragment.BlackheadFragment;
import com.huawei.hwfairy.view.fragment.ColorSpotsFragment;
import com.huawei.hwfairy.view.fragment.FineLineFragment;
import com.huawei.hwfairy.view.fragment.NasolabialFoldFragment;
import com.huawei.hwfairy.view.fragment.PandaEyeFragment;
import com.huawei.hwfairy.view.fragment.PoreFragment;
import com.huawei.hwfairy.view.fragment.RedZoneFragment;

public class SubProjectActivity extends BaseActivity
        implements BitmapNotifier.BitmapListener, ScoreCallback, BaseFragment.IndexCallback {
    /**
     * Item code: 0 pore, 1 blackhead, 2 red zone, 3 color spots, 4 fine line, 8 nasolabial fold, 9
     * panda eye, 10 acne.
     */
    private int subProjectType;

    private TextView titleText;

    private ImageView exitView;

    /**
     * Fragment currently shown in the container; switchFragment hides it before adding or showing
     * another.
     */
    private Fragment currentFragment;

    private FrameLayout fragmentContainer;

    /**
     * Made visible, and the container hidden, when onSaved reports false.
     */
    private TextView noDataText;

    /**
     * Record timestamp from the intent; 0 if absent.
     */
    private long timestamp;

    /**
     * Record id from the intent; null if absent.
     */
    private String subId;

    private ResultPresenter resultPresenter;

    private BitmapNotifier bitmapNotifier;

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_sub_project);
        AppUtil2.applyDefaultStatusBarColor(this);
        initViews();
        initPresenter();
    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        // Registers for bitmap changes, although onBitmapChanged has an empty body.
        bitmapNotifier = BitmapNotifier.getInstance();
        bitmapNotifier.addListener(this);
        resultPresenter = new ResultPresenter();
        resultPresenter.attachView(this);
        // Uses the values read in initViews; if the intent was null they are still 0 and null.
        resultPresenter.requestResultById(timestamp, subId);
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter and removes the listener before super.onDestroy, so neither calls
        // back into a destroyed activity.
        if (null != resultPresenter) {
            resultPresenter.detachView();
            resultPresenter = null;
        }
        if (bitmapNotifier != null) {
            bitmapNotifier.removeListener(this);
        }
        super.onDestroy();
    }

    private void initViews() {
        noDataText = ((TextView) findViewById(R.id.tv_no_data));
        fragmentContainer = ((FrameLayout) findViewById(R.id.fl_fragment_container));
        exitView = ((ImageView) findViewById(R.id.exit));
        // The exit handler is bound before the intent check, so closing works even without an
        // intent.
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubProjectActivity.this.finish();
            }
        });
        titleText = ((TextView) findViewById(R.id.test_item));
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        subProjectType = intent.getIntExtra("sub_project_type", 0);
        timestamp = intent.getLongExtra("request_from_network_timestamps", 0L);
        subId = intent.getStringExtra("sub_id");
        // Codes 6 and unknown codes only log, leaving the container empty with no title set.
        switch (subProjectType) {
            case 2:
                // Each branch passes null for the unused arguments plus "history_record_enter" as
                // the entry source, then commits the transaction switchFragment returns.
                RedZoneFragment fragment2 = RedZoneFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_red_zone));
                switchFragment(fragment2).commit();
                break;
            case 1:
                BlackheadFragment fragment3 = BlackheadFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_blackhead));
                switchFragment(fragment3).commit();
                break;
            case 3:
                ColorSpotsFragment fragment4 = ColorSpotsFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_color_spots));
                switchFragment(fragment4).commit();
                break;
            case 0:
                PoreFragment fragment5 = PoreFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_pore));
                switchFragment(fragment5).commit();
                break;
            case 4:
                FineLineFragment fragment6 = FineLineFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_fine_line));
                switchFragment(fragment6).commit();
                break;
            case 9:
                PandaEyeFragment fragment7 = PandaEyeFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_panda_eye));
                switchFragment(fragment7).commit();
                break;
            case 8:
                NasolabialFoldFragment fragment8 = NasolabialFoldFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_nasolabial_fold));
                switchFragment(fragment8).commit();
                break;
            case 10:
                AcneFragment fragment9 = AcneFragment.newInstance(null, this.timestamp, this.subId, null, "history_record_enter");
                titleText.setText(getResources().getString(R.string.table_title_acne1));
                switchFragment(fragment9).commit();
                break;
            case 6:
                Logger.d("BaseActivity", "brown fragment has not implements!");
                break;
            default:
                Logger.d("BaseActivity", "no match subProject");
                break;
        }
    }

    /**
     * 切换不同的fragment
     * @param paramFragment fragment
     * @return FragmentTransaction
     */
    private FragmentTransaction switchFragment(BaseFragment paramFragment) {
        // Returns an uncommitted transaction that the caller must commit; the class name serves as
        // the tag so a restored instance can be found.
        FragmentTransaction transcation = getSupportFragmentManager().beginTransaction();
        Fragment localFragment;
        // A fragment restored after the activity is recreated is kept rather than added again.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(paramFragment.getClass().getName());
        if (restored != null) {
            // The new instance is dropped in favour of the restored one, and the transaction stays
            // empty.
            paramFragment = (BaseFragment) restored;
        } else if (!paramFragment.isAdded()) {
            localFragment = currentFragment;
            if (localFragment != null) {
                // On first use currentFragment is null, so there is nothing to hide.
                transcation.hide(currentFragment);
            }
            transcation.add(R.id.fl_fragment_container, paramFragment,
                    paramFragment.getClass().getName());
        } else {
            // Already added: hide the current fragment and show this one.
            transcation.hide(currentFragment).show(paramFragment);
        }
        currentFragment = paramFragment;
        // The callback is set on whichever fragment ends up current, so its onSelect reaches this
        // activity.
        paramFragment.setCallback(this);

        return transcation;
    }

    /**
     * The index is ignored; every selection opens the same reminder dialog.
     */
    @Override
    public void onSelect(int index) {
        HistoryImgRemindDialog historyImgRemindDialog = new HistoryImgRemindDialog();
        historyImgRemindDialog.show(getFragmentManager(), "historyImgRemindDialog");
        historyImgRemindDialog.setCancelable(true);
    }

    @Override
    public void onPointerCaptureChanged(boolean captured) {
    }

    /**
     * 广播分析结果
     * @param result 结果
     */
    @Override
    public void onResult(Object result, boolean fromNetwork) { 
        Logger.d("BaseActivity", "observerTest refreshUi....");
        // Forwarded on the calling thread, unlike onChecked.
        ScoreNotifier.getInstance().notifyObject(result, fromNetwork);
    }
    /**
     * Notifies the observers on success, otherwise shows the no-data view
     *
     * @param paramBoolean whether the result was received
     */
    @Override
    public void onSaved(boolean paramBoolean) {
        // On true the observers are told the data arrived; on false the container is swapped for
        // the no-data text, posted to the UI thread because the callback may come from another
        // thread.
        if (paramBoolean) {
            ScoreNotifier.getInstance().notifyFlag(true);
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragmentContainer.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Forwards the score to the observers
     */
    @Override
    public void onScore(ScoreBean paramScoreBean, int cnt) {
        // The count is not forwarded; only the score bean reaches the observers.
        ScoreNotifier.getInstance().notifyScore(paramScoreBean);
    }

    @Override
    public void onBitmapChanged(Bitmap bitmap, int type) {

    }

    /**
     * Forwards the image to the observers
     */
    @Override
    public void onImage(Bitmap paramBitmap, boolean isImage2) {
        // isImage2 is passed through unchanged so observers can tell which of the two images
        // arrived.
        Logger.d("BaseActivity", "observerTest onImageSuccess.... isImage2 = " + isImage2);
        ScoreNotifier.getInstance().notifyBitmapFlag(paramBitmap, isImage2);
    }

    /**
     * Forwards the flag to the observers on the UI thread
     */
    @Override
    public void onChecked(final boolean paramBoolean) {
        // Posted to the UI thread before the observers are notified.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScoreNotifier.getInstance().notifyEnabled(paramBoolean);
            }
        });
    }
}
