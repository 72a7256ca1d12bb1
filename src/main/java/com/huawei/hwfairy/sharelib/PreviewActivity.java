/*
 * Previews the share image cached as temp_share_pic.jpg in the app's external cache and, when the
 * share button is tapped, sends it through the system chooser. onCreate wires the views, reads the
 * report type and id from the launching intent, then loads and scales the picture. On share, the
 * activity records a score action and a tracking event for the report type, copies the image into
 * the media store and offers the resulting Uri with ACTION_SEND. If the insert yields no Uri,
 * sharing stops after a log line.
 */
package com.huawei.hwfairy.sharelib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.feedbacklibrary.utils.ImageUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.periodreport.util.BITrackUtil;
import com.huawei.hwfairy.periodreport.util.PeriodImageUtil;
import com.huawei.hwfairy.sharelib.utils.DisplayUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.sharelib.utils.ShareIncreaseManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PreviewActivity";
    private ImageView mExit;
    private ImageView imageView;
    private Button goToShare;
    private String mReportType;
    private String mReportId;
    private File mFile;

    /**
     * This is the request code passed when the chooser is launched.
     */
    public static final int GO_TO_SHARE = 0X02;
    public static final int TYPE_FRONT_SIGN = 0x02020001;
    public static final int TYPE_SHARE_REPORT = 0x0C000003;
    public static final int TYPE_SKIN_REPOTER_SHARE = 0x02020000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initViews();
        parseIntent();
        // initViews must run first so that imageView exists when setPic assigns the bitmap.
        setPic();
    }
    /**
     * Returns the canonical path, or an empty string when the file is null or its path cannot be
     * resolved, so callers always get a non-null string.
     */
    public String getPath(File file) {
        if (file == null) {
            return "";
        }
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return "";
        }
    }
    private void setPic() {
        // The name matches FairyShareController.TEMP_SHARE_PIC_NAME, and mFile is kept for the
        // media-store insert in onClick.
        mFile = new File(getExternalCacheDir(), "temp_share_pic.jpg");
        // The preview is 294/360 of the x value from the screen metrics, so for 1080 it is 1080 ×
        // 294 / 360 = 882 px.
        int width = DisplayUtil.getScreenMetrics(this).x* 294/ 360;
        Bitmap bitmap = ImageUtil.decodeBitmapFromFile2(getPath(mFile));
        bitmap = PeriodImageUtil.getNewBitmap(bitmap, width);
        imageView.setImageBitmap(bitmap);
    }

    private void parseIntent() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mReportType = intent.getStringExtra("report_type");
        mReportId = intent.getStringExtra("report_id");
    }

    private void initViews() {

        ((TextView)findViewById(R.id.tv_include_title)).setText(getString(R.string.share_str));
        mExit = (ImageView)findViewById(R.id.iv_include_back);
        goToShare = (Button)findViewById(R.id.go_to_share);
        imageView = (ImageView)findViewById(R.id.share_pic);

        mExit.setOnClickListener(this);
        goToShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_include_back) {
            this.finish();
        }
        // Each type string is tested separately, and a type that matches none of the five still
        // shares the image but records no action or event.
        if (id == R.id.go_to_share) {
            if (mReportType.equals("skin_report")) {
                ShareIncreaseManager.getInstance().shareExamReport();
                // Skin and front reports use the same event type and differ only in the second
                // argument, 0 or 1.
                BITrackUtil.getInstance().setEvent(TYPE_SKIN_REPOTER_SHARE,0,mReportId);
            }
            if (mReportType.equals("front_report")) {
                ShareIncreaseManager.getInstance().shareExamReport();
                BITrackUtil.getInstance().setEvent(TYPE_SKIN_REPOTER_SHARE,1,mReportId);
            }
            if (mReportType.equals("front_sign")) {
                ShareIncreaseManager.getInstance().shareFrontSign();
                BITrackUtil.getInstance().setEvent(TYPE_FRONT_SIGN,0,mReportId);
            }
            if (mReportType.equals("weekly_report")) {
                ShareIncreaseManager.getInstance().shareWeeklyReport();
                // Weekly and monthly events carry no report id, and weekly passes 1 while monthly
                // passes 0.
                BITrackUtil.getInstance().setEvent(TYPE_SHARE_REPORT,1);
            }
            if (mReportType.equals("monthly_report")) {
                ShareIncreaseManager.getInstance().shareMonthlyReport();
                BITrackUtil.getInstance().setEvent(TYPE_SHARE_REPORT,0);
            }
            String uriStr = insertImageToSystem(this, getPath(mFile));
            // An empty string comes from a missing file and null from a failed media-store insert,
            // and both stop the share here.
            if (uriStr == null || uriStr.isEmpty()) {
                LogUtil.e(TAG, "insert share image failed");
                return;
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriStr));
            shareIntent.setType("image/*");
            startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share_to_str)), GO_TO_SHARE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 将图片插入到系统图库
     * @param context 上下文
     * @param imageFilePath 图片的存放的路径
     * @return 图片 Uri 的字符串
     */
    private String insertImageToSystem(Context context, String imageFilePath) {
        String url = "";
        try {
            // The image is copied into the system image store under this title and description,
            // and the new entry's URI comes back as a string.
            url = MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFilePath, "temp_share_pic.jpg", "share_pic");
        } catch (FileNotFoundException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return url;
    }
}
