/*
 * Compares an earlier skin photo with the current one, and shows two score rows and a comment for
 * one diagnosis type. onCreate sets up the title bar and views, then loadData takes the type from
 * the Intent and the diff info held by BitmapUtil. From the two exam timestamps it builds both
 * photo paths, and it fills the rows from HistoryMonitorModel. compareImages fits the photos to
 * the screen width less 56dp on each side and swaps the lost-image view for the comparison
 * layouts. The hidden SeekBar, divider and initial progress work as in HistoryCompareZoomActivity,
 * and the zoom button hands the same paths and day label to that activity.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.HistoryMonitorModel;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.bean.SkinStatusDiffInfo;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;

import java.io.File;

/**
 * 历史记录 皮肤照片  比对
 */
public class HistoryImgCompareActivity extends BaseActivity {

    private static final String TAG = "HistoryImgCompareActivi";
    private LinearLayout compareLayout01;
    private RelativeLayout compareLayout02;
    private ImageView lostImage;
    private TextView daysBeforeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_img_compare);
        AppUtil2.applyDefaultStatusBarColor(this);
        TextView barTitle = findViewById(R.id.tv_include_title);
        barTitle.setText(getString(R.string.compare_history_photo));
        ImageView barLeft = findViewById(R.id.iv_include_back);
        barLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initViews must come before loadData, because loadData, compareImages and onImageLoaded
        // all write into views bound there.
        initViews();
        loadData();
    }

    private ImageView zoomButton;

    private void initViews() {
        zoomButton = findViewById(R.id.history_img_compare_zoom);
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands on the fields set by loadData. They are still null if loadData returned
                // early, and the zoom screen then returns without showing images because the paths
                // are empty.
                Intent intent = new Intent(CommonUtil2.getAppContext(), HistoryCompareZoomActivity.class);
                intent.putExtra("oldPath", oldPath);
                intent.putExtra("nowPath", nowPath);
                intent.putExtra("days", days);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        });
        compareLayout01 = findViewById(R.id.layout_history_img_compare_01);
        compareLayout02 = findViewById(R.id.layout_history_img_compare_02);
        lostImage = findViewById(R.id.layout_history_img_lost);
        daysBeforeText = findViewById(R.id.history_img_days_before_01);
        daysBeforeText2 = findViewById(R.id.history_img_days_before_02);
        itemName1 = findViewById(R.id.history_img_item_name_01);
        itemDataBefore1 = findViewById(R.id.history_img_item_data_before_01);
        itemDataAfter1 = findViewById(R.id.history_img_item_data_after_01);
        itemTrend1 = findViewById(R.id.history_img_item_data_trend_01); 
        itemName2 = findViewById(R.id.history_img_item_name_02);
        itemDataBefore2 = findViewById(R.id.history_img_item_data_before_02);
        itemDataAfter2 = findViewById(R.id.history_img_item_data_after_02);
        itemTrend2 = findViewById(R.id.history_img_item_data_trend_02);
        itemDes = findViewById(R.id.history_img_item_data_des);
        scoreCompareLayout2 = findViewById(R.id.layout_history_img_score_compare_02);
        ((TextView)findViewById(R.id.go_back_to_advice_page)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is sent along with the BI event and may be null when the Intent carried no
                // type.
                Logger.d(TAG, "type:  " + type);
                BiTrackUtil.getInstance().uploadTrackData(369099009, 0, "", type);
                finish();
            }
        });
        currImage = findViewById(R.id.history_curr_img);
        beforeImage = findViewById(R.id.history_before_img);
        compareLine = findViewById(R.id.history_img_compare_line);
        seekBarIcon = findViewById(R.id.history_img_compare_seekBar_icon);
        seekBar = findViewById(R.id.history_img_compare_seek_bar);
        //去掉滑动条两边padding
        seekBar.setPadding(0, 0, 0, 0);
        //隐藏滑动条
        seekBar.setAlpha(0);
        //设置滑动条最大值为100
        seekBar.setMax(100);
        // The same 56dp used as the side margin in compareImages, so line positions start from
        // that offset.
        lineOffset = DensityUtil.dp2px(this, 56);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.log(TAG, "onProgressChanged: progress = " + progress);
                // Example: lineOffset 168 (56dp at density 3), imageWidth 744 and progress 25 put
                // the line at 168 + 186 = 354 px. The icon is drawn 10dp further left.
                compareLine.setX(lineOffset + ((float) seekBar.getProgress() / 100f) * imageWidth);
                seekBarIcon.setX(lineOffset + ((float) seekBar.getProgress() / 100f) * imageWidth - DensityUtil.dp2px(CommonUtil2.getAppContext(), 10));
                if (beforeBitmap == null) {
                    return;
                }
                // Integer math. A width of 708 at progress 1 gives 7 px. Progress 0 gives 0 and
                // returns without changing the current crop.
                int offsetX = beforeBitmap.getWidth() * seekBar.getProgress() / 100;
                if (offsetX <= 0 || offsetX > beforeBitmap.getWidth()) {
                    return;
                }
                // Always crops from the left edge of the full beforeBitmap, so repeated moves
                // never compound.
                Bitmap rawBitmap = Bitmap.createBitmap(beforeBitmap, 0, 0, offsetX, beforeBitmap.getHeight());
                beforeImage.setImageBitmap(rawBitmap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Set by loadData and reused unchanged by the zoom button.
     */
    private String oldPath;
    private String nowPath;
    private String days;

    private LinearLayout scoreCompareLayout2;
    private TextView itemName2;
    private TextView itemDataBefore2;
    private TextView itemDataAfter2;
    private ImageView itemTrend2;
    private TextView itemDes;
    private TextView itemName1;
    private TextView itemDataBefore1;
    private TextView itemDataAfter1;
    private ImageView itemTrend1;
    private TextView daysBeforeText2;
    /**
     * Null unless the Intent carried a non-empty "type". It selects which items
     * HistoryMonitorModel builds and hides row 2 when it is "red".
     */
    private String type; //用于记录BI事件


    private void loadData() {
        Intent intent = getIntent();
        // Only a non-empty extra overwrites type, so an empty string leaves it null.
        if (!TextUtils.isEmpty(intent.getStringExtra("type"))) {
            type = intent.getStringExtra("type");
        }
        //红色诊断项隐藏第二组数据项
        if ("red".equals(type)) {
            scoreCompareLayout2.setVisibility(View.GONE);
        }
        SkinStatusDiffInfo diffInfo = BitmapUtil.getInstance().getDiffInfo();
        // Without diff info, the paths and days stay null, no photos are decoded, and no rows are
        // filled.
        if (diffInfo == null) {
            return;
        }
        long historyExamTimeStamp = diffInfo.getHistoryExamResultDetail().getTimeStamp();
        long currExamTimeStamp = diffInfo.getCurrExamResultDetail().getTimeStamp();
        // Both photos use the same index, 6, so only the timestamp tells the two files apart.
        oldPath = buildImagePath(historyExamTimeStamp, 6);
        nowPath = buildImagePath(currExamTimeStamp, 6);
        compareImages(oldPath, nowPath);
        // The same prefix is stored in days for the zoom screen and shown on both day labels.
        days = HistoryMonitorModel.getInstance().getExamDaysPrefix(diffInfo);
        daysBeforeText.setText(HistoryMonitorModel.getInstance().getExamDaysPrefix(diffInfo));
        daysBeforeText2.setText(HistoryMonitorModel.getInstance().getExamDaysPrefix(diffInfo));
        // The count item fills row 1 and the rate item fills row 2. Row 2 is still filled when it
        // is hidden for "red".
        HistoryMonitorModel.HistoryMonitorItem itemsZero = HistoryMonitorModel.getInstance().buildCountItem(type, diffInfo);
        itemName1.setText(itemsZero.getTitle());
        Drawable nameIcon1 = getDrawable(itemsZero.getImageRes());
        itemName1.setCompoundDrawablesWithIntrinsicBounds(nameIcon1, null, null, null);
        itemDataBefore1.setText(itemsZero.getHistoryValue());
        itemDataAfter1.setText(itemsZero.getCurrValue());
        itemTrend1.setImageDrawable(getResources().getDrawable(itemsZero.getResultIcon()));
        HistoryMonitorModel.HistoryMonitorItem itemsOne = HistoryMonitorModel.getInstance().buildRateItem(type, diffInfo);
        itemName2.setText(itemsOne.getTitle());
        Drawable nameIcon2 = getDrawable(itemsOne.getImageRes());
        itemName2.setCompoundDrawablesWithIntrinsicBounds(nameIcon2, null, null, null);
        itemDataBefore2.setText(itemsOne.getHistoryValue());
        itemDataAfter2.setText(itemsOne.getCurrValue());
        itemTrend2.setImageDrawable(getResources().getDrawable(itemsOne.getResultIcon()));
        itemDes.setText(HistoryMonitorModel.getInstance().getDetailComment(type, diffInfo));
    }

    /**
     * 拉伸图片
     *
     * @param origin    传入的图片
     * @param newHeight 要转换成的 高
     * @param newWidth  要转换成的 宽
     * @return new Bitmap
     */
    private Bitmap scaleBitmap(Bitmap origin, int newHeight, int newWidth) {
        // Scales each axis separately, so a photo of a different shape is stretched to exactly
        // newWidth x newHeight. Height is the first size parameter.
        int h = origin.getHeight();
        int w = origin.getWidth();
        float scaleWidth = ((float) newWidth) / w;
        float scaleHeight = ((float) newHeight) / h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, w, h, matrix, true);
        return newBM;
    }

    /**
     * 循环按 0.9 缩小图片，直到宽度不超过指定宽度
     *
     * @param origin 传入的图片
     * @param width  目标宽度
     * @return new Bitmap
     */
    private Bitmap shrinkToWidth(Bitmap origin, int width) {
        // Example with a 744 px target: a width of 1200 goes to 1080, 972, about 875, 787 and 708,
        // so five passes. Each pass allocates a new bitmap.
        while (origin.getWidth() > width) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.9f, 0.9f);
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        }
        return origin;
    }

    /**
     * Unlike the zoom screen, there is no empty-path check here; both paths come from
     * buildImagePath in loadData.
     */
    private void compareImages(String oldKey, String nowKey) {
        Logger.d(TAG, "oldKey  " + oldKey);
        Logger.d(TAG, "nowKey  " + nowKey);
        File f1 = new File(oldKey);
        File f2 = new File(nowKey);
        if (f1.exists() && f2.exists()) {
            Bitmap old = BitmapFactory.decodeFile(oldKey);
            Bitmap now = BitmapFactory.decodeFile(nowKey);
            if (old == null || now == null) {
                return;
            }
            Logger.d(TAG, "old Height1  " + old.getHeight());
            Logger.d(TAG, "new Height1  " + now.getHeight());

            //图片缩小，左右边界各距离 56dp
            old = shrinkToWidth(old, AppUtil2.getScreenWidth(this) - 2 * (DensityUtil.dp2px(this, 56)));
            int h = old.getHeight();
            int w = old.getWidth();
            Logger.d(TAG, "old Height2  " + old.getHeight());
            // Forces the current photo to the shrunk earlier photo's size, so the two line up
            // under the divider.
            now = scaleBitmap(now, h, w);
            Logger.d(TAG, "new Height2  " + now.getHeight());

            // The compare layouts replace the lost image only when both files exist and decode. Otherwise the
            // lost image stays as inflated.
            lostImage.setVisibility(View.GONE);
            compareLayout01.setVisibility(View.VISIBLE);
            compareLayout02.setVisibility(View.VISIBLE);

            // Kept uncropped for the slider to crop from; only the ImageView receives cropped
            // copies.
            beforeBitmap = old;
            beforeImage.setImageBitmap(old);
            onImageLoaded();
            currImage.setImageBitmap(now);
            onImageLoaded();
        }
    }

    private Bitmap beforeBitmap;

    /**
     * Once both images are set, it posts setProgress(1) after 150 ms. That fires onProgressChanged
     * if the bar is not already at 1, which draws the first crop and places the line. If
     * compareImages returned early, the count stays below 2 and nothing is posted.
     */
    private void onImageLoaded() {
        loadedCount++;
        if (loadedCount == 2) {
            CommonUtil2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(1);
                }
            }, 150);

        }
    }

    private int loadedCount;

    private ImageView currImage;
    private ImageView beforeImage;
    private View compareLine;
    private ImageView seekBarIcon;
    private SeekBar seekBar;
    /**
     * Written in onWindowFocusChanged and 0 before that, so early slider moves keep the line at
     * lineOffset.
     */
    private int imageWidth;

    private int lineOffset;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Posted 100 ms after each focus gain, once currImage has a laid-out size. imageWidth
            // is updated every time, and the line height is set again.
            CommonUtil2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageWidth = currImage.getWidth();
                    int mImgHeight = currImage.getHeight();
                    Logger.log(TAG, "initView: mImgWidth = " + imageWidth);
                    Logger.log(TAG, "initView: mImgHeight = " + mImgHeight);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) compareLine.getLayoutParams();
                    // The px to dp to px round trip leaves the line roughly currImage's height in
                    // pixels.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.px2dp(CommonUtil2.getAppContext(), mImgHeight), getResources().getDisplayMetrics());
                    compareLine.setLayoutParams(layoutParams);
                }
            }, 100);
        }
    }

    private String buildImagePath(long timeStamp, int index) {
        // Combines the current user id, the exam timestamp and the index into a file name, then
        // places it directly under the external files directory.
        String fileName = FileUtils.getFileName(CommonUtil2.buildPicFileName(SkinHistoryManager.getInstance().getCurrentUserId(), timeStamp, index));
        return FileUtils.getExternalFilesDir() + File.separator + fileName;
    }
}
