/*
 * Full-screen viewer that shows a processed image, optionally blended against its source image,
 * plus a tip passed in the intent. The bitmaps arrive through the BitmapUtil singleton and are
 * cleared from it once taken. With both bitmaps, the seek bar position sets CompareImageView's
 * alpha; with only the processed one, the seek bar is hidden. A three-second timer keeps the
 * advice layout visible while a tip exists, then hides the tip text. A single tap, or the activity
 * stopping, finishes it.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.CompareImageView;

public class ImageActivity extends BaseActivity implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, CompareImageView.OnSingleTapListener {
    private static final String TAG = "ImageActivity";
    /**
     * The seek bar max equals screenWidth, so progress is scaled into the range 0 to 255.
     */
    private static final int MAX_ALPHA_NUM = 255;
    /**
     * The slider starts at 4/5 of the width: on a 1080 px screen that is progress 864, and
     * 864*255/1080 = 204.
     */
    private static final int PROGRESS_NUM = 4;
    private static final int PROGRESS_DIVIDER = 5;
    private CompareImageView compareImageView;
    private ImageView closeImageView;
    private SeekBar compareSeekBar;
    private LinearLayout adviceLayout;
    private TextView tipTextView;
    private LinearLayout acneDescLayout;
    private String tipText;
    private CountDownTimer tipTimer;
    private int screenWidth;
    /**
     * Toggled by the close icon to show or hide the tip text.
     */
    private boolean showAdvice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        initViews();
        showCompareImages();
        readIntentTip();
    }

    /**
     * Reads both bitmaps before clearing the singleton, so a later opening does not show them
     * again. If the processed bitmap is null, neither branch runs and the view stays empty.
     */
    private void showCompareImages() {
        //存储bitmap的单例模式，外部先把bitmap设置给单例
        //然后这里取出来用
        Bitmap finnalBitmap = BitmapUtil.getInstance().getProcessedBitmap();
        Bitmap sourceBitmap = BitmapUtil.getInstance().getSourceBitmap();
        //开始展示了就把以前的清楚了
        BitmapUtil.getInstance().setProcessedBitmap(null);
        BitmapUtil.getInstance().setSourceBitmap(null);
        screenWidth = DensityUtil.getScreenSize(this).x;

        //展示单张处理后的图片
        if (null != finnalBitmap && null == sourceBitmap) {
            Bitmap showBitmap = BitmapUtil.getInstance().scaleBitmap(finnalBitmap, screenWidth);
            compareImageView.setBitmaps(showBitmap, null, null);
            // With no source image there is nothing to compare, so the slider is hidden.
            compareImageView.setAlphaNum(0);
            compareSeekBar.setVisibility(View.GONE);
        }

        //展示一对处理前和处理后的图片
        if (finnalBitmap != null && sourceBitmap != null) {
            Bitmap scaleSrcBitmap = BitmapUtil.getInstance().scaleBitmap(sourceBitmap, screenWidth);
            Bitmap scaleFinnalBitmap =
                    BitmapUtil.getInstance().scaleBitmap(finnalBitmap, screenWidth);
            compareImageView.setBitmaps(scaleFinnalBitmap, scaleSrcBitmap, null);
            // The listener is set before setProgress, so moving to the starting position triggers
            // onProgressChanged and applies the initial alpha.
            compareSeekBar.setOnSeekBarChangeListener(this);
            compareSeekBar.setMax(screenWidth);
            compareSeekBar.setProgress(screenWidth * PROGRESS_NUM / PROGRESS_DIVIDER);
        }
    }

    private void initViews() {
        compareImageView = findViewById(R.id.compare_img_view);
        closeImageView = findViewById(R.id.show_close_iv);
        compareSeekBar = findViewById(R.id.compare_seek_bar);
        adviceLayout = findViewById(R.id.advice_ll);
        tipTextView = findViewById(R.id.tv_tip);
        closeImageView.setOnClickListener(this);

        compareImageView.setCallBack(this);
        acneDescLayout = findViewById(R.id.acne_desc_linear_layout);
    }

    /**
     * The timer is created at most once. Each one-second tick re-shows the advice layout while a
     * tip exists and the activity is not finishing. onFinish hides only the tip text, not the
     * layout.
     */
    private void startTipCountdown() {
        if (tipTimer == null) {
            tipTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.debug(TAG,
                            "onTick: 判断 = " + (!isFinishing()
                                    && !TextUtils.isEmpty(tipText)));
                    if (!isFinishing() && !TextUtils.isEmpty(tipText)) {
                        adviceLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    tipTextView.setVisibility(View.INVISIBLE);
                }
            };
            tipTimer.start();
        }
    }

    /**
     * The tip comes from the tag_tip extra, and an empty or missing tip hides the advice layout.
     * acne_condition set to true reveals the acne description. The countdown starts whenever an
     * intent is present, even without a tip.
     */
    private void readIntentTip() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        tipText = intent.getStringExtra("tag_tip");
        Logger.debug(TAG, "initTip: tipString = " + tipText);
        if (!TextUtils.isEmpty(tipText)) {
            adviceLayout.setVisibility(View.VISIBLE);
            tipTextView.setText(tipText);
        } else {
            adviceLayout.setVisibility(View.INVISIBLE);
        }

        boolean acneCondition = intent.getBooleanExtra("acne_condition", false);
        if (acneCondition) {
            acneDescLayout.setVisibility(View.VISIBLE);
        }
        startTipCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_close_iv:
                // Each click flips showAdvice: the first click shows the tip text, the next hides
                // it.
                if (!showAdvice) {
                    tipTextView.setVisibility(View.VISIBLE);
                    showAdvice = true;
                } else {
                    tipTextView.setVisibility(View.INVISIBLE);
                    showAdvice = false;
                }
                break;
            default:
                Logger.info("default", "default");
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop means the viewer is not kept once it leaves the screen.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableImmersiveMode();
    }

    @Override
    public void onSingleTap(boolean singleTap) {
        if (singleTap) {
            finish();
            // Uses no enter animation and a zoom-close exit animation.
            this.overridePendingTransition(0, R.anim.activity_zoom_close);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (compareImageView != null) {
            // Integer arithmetic: progress 540 on a 1080 px screen gives 540*255/1080 = 127.
            int num = seekBar.getProgress() * MAX_ALPHA_NUM / screenWidth;
            compareImageView.setAlphaNum(num);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Called from every onResume, so the full-screen flags are set again each time the activity
     * returns.
     */
    private void enableImmersiveMode() { // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        getWindow()
                .getDecorView()
                .setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after destruction.
        if (tipTimer != null) {
            tipTimer.cancel();
            tipTimer = null;
        }
    }
}
