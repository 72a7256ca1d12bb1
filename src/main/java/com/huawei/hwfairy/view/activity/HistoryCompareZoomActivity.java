/*
 * Shows two photo files in a full-screen slider comparison. onCreate binds the views, then reads
 * the two paths and the day label from the launching Intent and decodes both files. The earlier
 * photo is shrunk to fit the screen width less 16dp on each side, and the later photo is stretched
 * to exactly the same size. An invisible SeekBar moves the divider line and its icon, and sets how
 * much of the earlier photo is drawn. Its first move, to progress 1, is posted once both images
 * are set; the divider's height and travel width are read from currImage after the window gains
 * focus.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.DensityUtil;
import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;

import java.io.File;

/**
 * 扩大图片比对界面
 */
public class HistoryCompareZoomActivity extends AppCompatActivity {

    private static final String TAG = "HistoryCompareZoomActiv";
    /**
     * The earlier photo after shrinking and before any crop; every slider move crops from this
     * full image, not from the last crop. It stays null when decoding fails, and the slider
     * listener checks for that.
     */
    private Bitmap beforeBitmap;
    private String oldPath;
    private String nowPath;
    private TextView daysText;
    private String days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_compare_zoom);
        // initViews must run first, because loadIntentData and compareImages write into daysText,
        // both ImageViews and, through onImageLoaded, the seekBar.
        initViews();
        loadIntentData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        oldPath = intent.getStringExtra("oldPath");
        nowPath = intent.getStringExtra("nowPath");
        days = intent.getStringExtra("days");
        daysText.setText(days);
        // When either extra is missing or empty, compareImages returns at once and the screen
        // keeps its layout defaults.
        compareImages(oldPath, nowPath);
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
        // Each axis is scaled separately, so the aspect ratio is not kept. Example: a 1500x2000 (w
        // x h) photo scaled to 972x1296 gets 0.648 on both axes, but a 1500x1500 photo would be
        // squeezed vertically. Note that the parameter order is height, then width.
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
        // Each pass builds a new bitmap at 90% of the previous size. Example: a target of 984 px
        // and a width of 1200 gives 1080, then 972, so the loop stops after two passes. A photo
        // already narrow enough is returned unchanged.
        while (origin.getWidth() > width) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.9f, 0.9f);
            origin = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        }
        return origin;
    }

    private void compareImages(String oldKey, String nowKey) {
        Logger.d(TAG, "oldKey  " + oldKey);
        Logger.d(TAG, "nowKey  " + nowKey);
        if (TextUtils.isEmpty(oldKey) || TextUtils.isEmpty(nowKey)) {
            return;
        }
        File f1 = new File(oldKey);
        File f2 = new File(nowKey);
        // If either file is missing or fails to decode, neither image is set, loadedCount never
        // reaches 2, and the initial slider position is never posted.
        if (f1.exists() && f2.exists()) {
            Bitmap old = BitmapFactory.decodeFile(oldKey);
            Bitmap now = BitmapFactory.decodeFile(nowKey);
            if (old == null || now == null) {
                return;
            }
            Logger.d(TAG, "old Height1  " + old.getHeight());
            Logger.d(TAG, "new Height1  " + now.getHeight());

            //图片缩小，左右边界各距离 16dp
            old = shrinkToWidth(old, AppUtil2.getScreenWidth(this) - 2 * (DensityUtil.dp2px(this, 16)));
            int h = old.getHeight();
            int w = old.getWidth();
            Logger.d(TAG, "old Height2  " + old.getHeight());
            // The later photo is forced to the earlier photo's final size, so both images line up
            // pixel for pixel under the divider. Height is passed before width to match
            // scaleBitmap's parameter order.
            now = scaleBitmap(now, h, w);
            Logger.d(TAG, "new Height2  " + now.getHeight());
            // Kept uncropped in beforeBitmap so the slider can crop it to any width later; only
            // the ImageView shows a cropped copy.
            beforeBitmap = old;
            beforeImage.setImageBitmap(old);
            onImageLoaded();
            currImage.setImageBitmap(now);
            onImageLoaded();
        }
    }

    /**
     * Counts the images that have been set. On the second call it posts setProgress(1) after 150
     * ms on CommonUtil2's handler. If the bar is not already at 1, that fires onProgressChanged,
     * which places the line and crops the earlier photo to 1% of its width (972 px wide gives 9
     * px).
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
     * Read from currImage in onWindowFocusChanged and 0 until then; slider moves before that leave
     * the line and icon at lineOffset.
     */
    private int imageWidth;

    /**
     * The same 16dp used as the side margin in compareImages; it is added to every line and icon x
     * position.
     */
    private int lineOffset;

    private void initViews() {
        daysText = findViewById(R.id.history_img_days_before_01);
        currImage = findViewById(R.id.history_curr_img);
        beforeImage = findViewById(R.id.history_before_img);
        compareLine = findViewById(R.id.history_img_compare_line);
        // Tapping either photo closes the screen without an enter animation and with the
        // zoom-close exit animation.
        currImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_zoom_close);
            }
        });
        beforeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.activity_zoom_close);
            }
        });
        seekBarIcon = findViewById(R.id.history_img_compare_seekBar_icon);
        seekBar = findViewById(R.id.history_img_compare_seek_bar);
        lineOffset = DensityUtil.dp2px(this, 16);
        //去掉滑动条两边padding
        seekBar.setPadding(0, 0, 0, 0);
        //隐藏滑动条
        seekBar.setAlpha(0);
        //设置滑动条最大值为100
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Logger.log(TAG, "onProgressChanged: progress = " + progress);
                // Example: lineOffset 48, imageWidth 984 and progress 50 put the line at 48 + 0.5
                // * 984 = 540 px. The icon sits 10dp to the left of that.
                compareLine.setX(lineOffset + ((float) seekBar.getProgress() / 100f) * imageWidth);
                seekBarIcon.setX(lineOffset + ((float) seekBar.getProgress() / 100f) * imageWidth - DensityUtil.dp2px(CommonUtil2.getAppContext(), 10));
                if (beforeBitmap == null) {
                    return;
                }
                // Integer math. A width of 972 at progress 50 gives 486 px. Progress 0 gives 0,
                // which returns and leaves the previous crop in place, because createBitmap needs
                // a positive width. Progress 100 gives the full width and is allowed.
                int offsetX = beforeBitmap.getWidth() * seekBar.getProgress() / 100;
                if (offsetX <= 0 || offsetX > beforeBitmap.getWidth()) {
                    return;
                }
                // A new bitmap is created on every progress change, always taken from the left
                // edge of the full earlier photo.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Applied in onResume so the immersive flags are set again each time the screen comes back
        // to the foreground.
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs 100 ms after every focus gain, when currImage has been laid out, so its width
            // and height are real values rather than 0.
            CommonUtil2.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageWidth = currImage.getWidth();
                    int mImgHeight = currImage.getHeight();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) compareLine.getLayoutParams();
                    // The height is converted from px to dp and back to px, so the line ends up
                    // about as tall as currImage. For example, 1296 px at density 3 becomes 432
                    // dp, then 1296 px again.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.px2dp(CommonUtil2.getAppContext(), mImgHeight), getResources().getDisplayMetrics());
                    compareLine.setLayoutParams(layoutParams);
                }
            }, 100);
        }
    }

    private void hideSystemUi() {
        Window window = getWindow();
        // Translucent navigation and the layout flags let content draw under the system bars.
        // Sticky immersive mode hides both bars, and a swipe shows them only for a short time.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
