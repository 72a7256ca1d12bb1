/*
 * Lets the user pick one of four preview layouts of a skin report, fills them from a
 * FrontReportBean passed in the starting intent, and shares the chosen one as an image. onCreate
 * binds the views and styles the bar chart before loading data into them, and the tab clicks only
 * switch which layout is visible and recorded in selectedItem. Sharing captures that layout to a
 * bitmap, saves it as a JPEG in the external cache, inserts it into MediaStore and sends the
 * resulting URI through a chooser. The first layout can take a user photo: picking (request 434)
 * leads to cropping (request 873), and a confirm dialog removes the photo again.
 */
package com.huawei.hwfairy.module.front;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.sharelib.FairyShareController;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.DateUtils;
import com.huawei.hwfairy.util.ViewUtil;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.FrontCircleBar;
import com.huawei.hwfairy.view.view.HomeCircleBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for every clickable view and as the callback of the delete-photo
 * confirm dialog.
 */
public class FrontShareSelectActivity extends BaseActivity implements View.OnClickListener, ConfirmDialogFragment.DialogCallback {

    /**
     * Key of the layout that shareReport captures; only selectItem changes it, and it starts on
     * the first layout.
     */
    private String selectedItem = "item_01";

    private TextView mItemTv1;
    private TextView mItemTv2;
    private TextView mItemTv3;
    private TextView mItemTv4;

    private CardView mItemLayout1;
    private LinearLayout mItemLayout2;
    private LinearLayout mItemLayout3;
    private CardView mItemLayout4;
    private FrontReportBean mFrontReportBean;

    private Button addPic;
    private ImageView layout01Bg;
    private TextView layout01_01Level;
    private TextView layout01_02Level;
    private TextView layout01_03Level;
    private TextView layout01_04Level;
    private ConfirmDialogFragment mConfirmDialogFragment;
    /**
     * True while a cropped user photo fills the first layout. In that state the add-pic button
     * works as a delete button, and a tap on the background toggles its visibility.
     */
    private boolean isAddPicEnable = false;
    /**
     * Image picked from the gallery, handed to the crop activity as its input.
     */
    private Uri mUri;

    private HomeCircleBar mLayout2_Age;
    private TextView mLayout2_TimeTv;
    private TextView mLayout2_TitleTv;

    private TextView mLayout2_Level1;
    private TextView mLayout2_Level2;
    private TextView mLayout2_Level3;
    private TextView mLayout2_Level4;
    private TextView mLayout3_TitleTv;
    private TextView mLayout3_TimeTv;
    private FrontCircleBar mShareLevelBar;
    private HomeCircleBar layout3_age;
    private TextView mLayout3_Ranking;
    private TextView mLayout4_TimeTv;
    /**
     * File URI the crop activity writes its result to; read back when request 873 returns.
     */
    private Uri mCropUri;
    private TextView mLayout4_Level;
    private BarChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_front_share_select);
        // Views must be bound before loadReportData writes into them, and the chart style is
        // applied here before any data is added.
        initViews();
        loadReportData();
    }

    private void loadReportData() {
        if (getIntent() == null) {
            return;
        }
        Intent intent = getIntent();
        // The rank extra must be a SpannableString or absent, since it is cast directly.
        SpannableString rankStr = (SpannableString) intent.getCharSequenceExtra("rank");
        mFrontReportBean = (FrontReportBean) intent.getSerializableExtra("data");

        // Without a bean, every layout keeps its inflated defaults and the chart gets no data.
        if (mFrontReportBean != null) {
            //第一个展示
            layout01_01Level.setText(getLevelText(mFrontReportBean.getTextureLevel()));
            layout01_02Level.setText(getLevelText(mFrontReportBean.getEnergyLevel()));
            layout01_03Level.setText(getLevelText(mFrontReportBean.getCleanLevel()));
            layout01_04Level.setText(getLevelText(mFrontReportBean.getToleranceLevel()));
            //第二个展示
            mLayout2_Age.setProgress(mFrontReportBean.getAge());
            mLayout2_TimeTv.setText(mFrontReportBean.getTime());
            mLayout2_TitleTv.setText(mFrontReportBean.getTitle());
            mLayout2_Level1.setText(getLevelText(mFrontReportBean.getTextureLevel()));
            mLayout2_Level2.setText(getLevelText(mFrontReportBean.getEnergyLevel()));
            mLayout2_Level3.setText(getLevelText(mFrontReportBean.getCleanLevel()));
            mLayout2_Level4.setText(getLevelText(mFrontReportBean.getToleranceLevel()));
            //第三个展示
            mLayout3_TitleTv.setText(mFrontReportBean.getTitle());
            mLayout3_TimeTv.setText(mFrontReportBean.getTime());
            mShareLevelBar.setProgress(mFrontReportBean.getSkinValue());
            mShareLevelBar.setLevelText(mFrontReportBean.getSkinLevel());
            mShareLevelBar.setCenterStr(mFrontReportBean.getSkinLevel());
            layout3_age.setProgress(mFrontReportBean.getAge());
            mLayout3_Ranking.setText(rankStr);
            //第四个展示
            mLayout4_Level.setText(mFrontReportBean.getSkinLevel());
            // Month label: the bean's time value formatted by DateUtils as a short year-month
            // text, followed by a suffix string from resources.
            CharSequence month = String.valueOf(DateUtils.getYearMonthShortText(mFrontReportBean.getData()) + getResources().getString(R.string.front_report_preview_page_str_11));
            mLayout4_TimeTv.setText(month);

            //条形图数据绑定
            fillBarChart();

        }
    }

    /**
     * Plots the four aspect scores as bars at x positions 1 to 4. A bar width of 0.4 x-units
     * leaves a 0.6 gap between neighbouring bars. Highlighting and value labels are turned off,
     * and the vertical range comes from setupChartStyle.
     */
    private void fillBarChart() {

        List<BarEntry> entries = new ArrayList<>();
        entries.add(new BarEntry(1.0f, mFrontReportBean.getTextureScore()));
        entries.add(new BarEntry(2.0f, mFrontReportBean.getEnergyScore()));
        entries.add(new BarEntry(3.0f, mFrontReportBean.getCleanScore()));
        entries.add(new BarEntry(4.0f, mFrontReportBean.getToleranceScore()));

        BarDataSet set = new BarDataSet(entries, "条形图");
        set.setHighlightEnabled(false);
        set.setColor(Color.rgb(255, 127, 162));
        BarData data = new BarData(set);
        data.setBarWidth(0.4f);
        data.setDrawValues(false);
        mChart.setData(data);
    }

    /**
     * Maps a level code to its text: 1 is excellent, 2 is good and 3 is normal. Any other code
     * gives an empty string, including the int default 0 of a bean whose level was never set.
     */
    private String getLevelText(int levelValue) {
        switch (levelValue) {
            case 1:
                return getResources().getString(R.string.front_report_excellent);
            case 2:
                return getResources().getString(R.string.front_report_good);
            case 3:
                return getResources().getString(R.string.front_report_normal);
            default:
                return "";
        }
    }


    /**
     * Looks up every view once and wires click handling; loadReportData and the click handlers
     * rely on these fields being set first.
     */
    private void initViews() {
        TextView title = ((TextView) findViewById(R.id.tv_include_title));
        title.setText(getString(R.string.front_report_preview_page_title));
        findViewById(R.id.iv_include_back).setOnClickListener(this);

        mItemTv1 = ((TextView) findViewById(R.id.front_share_report_item_1));
        mItemTv2 = ((TextView) findViewById(R.id.front_share_report_item_2));
        mItemTv3 = ((TextView) findViewById(R.id.front_share_report_item_3));
        mItemTv4 = ((TextView) findViewById(R.id.front_share_report_item_4));

        mItemTv1.setOnClickListener(this);
        mItemTv2.setOnClickListener(this);
        mItemTv3.setOnClickListener(this);
        mItemTv4.setOnClickListener(this);

        Button shareBtn = (Button) findViewById(R.id.front_share_report_btn);
        shareBtn.setOnClickListener(this);


        mItemLayout1 = ((CardView) findViewById(R.id.front_share_report_layout_01));
        mItemLayout2 = ((LinearLayout) findViewById(R.id.front_share_report_layout_02));
        mItemLayout3 = ((LinearLayout) findViewById(R.id.front_share_report_layout_03));
        mItemLayout4 = ((CardView) findViewById(R.id.front_share_report_layout_04));

        //第一个展示
        layout01Bg = ((ImageView) findViewById(R.id.front_share_report_layout_01_bg));
        addPic = ((Button) findViewById(R.id.front_share_report_add_pic));
        layout01Bg.setOnClickListener(this);
        addPic.setOnClickListener(this);

        layout01_01Level = ((TextView) findViewById(R.id.front_share_report_01_first_item_level));
        layout01_02Level = ((TextView) findViewById(R.id.front_share_report_01_second_item_level));
        layout01_03Level = ((TextView) findViewById(R.id.front_share_report_01_third_item_level));
        layout01_04Level = ((TextView) findViewById(R.id.front_share_report_01_fourth_item_level));

        //第二个展示
        mLayout2_Age = ((HomeCircleBar) findViewById(R.id.front_share_report_02_age));
        mLayout2_TimeTv = ((TextView) findViewById(R.id.front_report_02_time));
        mLayout2_TitleTv = ((TextView) findViewById(R.id.front_report_02_des));
        mLayout2_Level1 = ((TextView) findViewById(R.id.front_share_report_02_first_item_level));
        mLayout2_Level2 = ((TextView) findViewById(R.id.front_share_report_02_second_item_level));
        mLayout2_Level3 = ((TextView) findViewById(R.id.front_share_report_02_third_item_level));
        mLayout2_Level4 = ((TextView) findViewById(R.id.front_share_report_02_fourth_item_level));

        //第三个展示
        mShareLevelBar = ((FrontCircleBar) findViewById(R.id.front_share_report_03_level));
        layout3_age = (HomeCircleBar) findViewById(R.id.front_share_report_03_age);
        mLayout3_TitleTv = ((TextView) findViewById(R.id.front_report_03_des));
        mLayout3_TimeTv = ((TextView) findViewById(R.id.front_report_03_time));
        mLayout3_Ranking = ((TextView) findViewById(R.id.front_share_report_03_ranking));
        //第四个展示
        mLayout4_TimeTv = ((TextView) findViewById(R.id.front_report_04_time));
        mLayout4_Level = ((TextView) findViewById(R.id.front_share_report_04_skin_level));

        mChart = (BarChart) findViewById(R.id.front_share_report_04_bar_chart);

        setupChartStyle();
    }

    /**
     * Reduces the chart to bare bars: empty description, no scaling, no x axis, no right axis and
     * no legend. The hidden left axis still fixes the value range at 30 to 100, so scores of 60
     * and 90 differ in height by 30 of that 70-point span.
     */
    private void setupChartStyle() {

        Description description = new Description();
        description.setXOffset(20.0f);
        description.setYOffset(10.0f);
        description.setText("");
        mChart.setDescription(description);
        mChart.setScaleEnabled(false);
        //隐藏x轴 以及其文字
        XAxis xAxis = mChart.getXAxis();
        xAxis.setEnabled(false);

        //右侧 y轴 x轴 以及文字 线条等 都不展示
        mChart.getAxisRight().setEnabled(false);

        //左侧Y轴 限定范围 但不展示
        YAxis yAxisLeft = mChart.getAxisLeft();
        yAxisLeft.setAxisMinimum(30);
        yAxisLeft.setAxisMaximum(100);
        yAxisLeft.setEnabled(false);

        mChart.getLegend().setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Tapping the first layout's background toggles the add-pic button only while a photo is
        // present; without a photo the tap does nothing.
        switch (v.getId()) {
            case R.id.front_share_report_layout_01_bg:
                if (isAddPicEnable) {
                    if (addPic.getVisibility() == View.GONE) {
                        showAddPicButton();
                    } else {
                        hideAddPicButton();
                    }
                }
                break;
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.front_share_report_item_1:
                selectItem("item_01");
                break;
            case R.id.front_share_report_item_2:
                selectItem("item_02");
                break;
            case R.id.front_share_report_item_3:
                selectItem("item_03");
                break;
            case R.id.front_share_report_item_4:
                selectItem("item_04");
                break;
            case R.id.front_share_report_btn:
                shareReport();
                break;
            // One button with two roles. With a photo it asks for confirmation before removal,
            // answered in onConfirm or onCancel. Otherwise it opens the gallery picker, whose
            // result arrives in onActivityResult with code 434.
            case R.id.front_share_report_add_pic:
                if (isAddPicEnable) {
                    mConfirmDialogFragment = ConfirmDialogFragment.newInstance("提示", "确定删除图片吗？", "", "取消", "确定");
                    mConfirmDialogFragment.setListener(this);
                    mConfirmDialogFragment.show(getFragmentManager(), "confirmDialog");
                } else {
                    Intent picGetIntent = new Intent(Intent.ACTION_PICK, null);
                    picGetIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(picGetIntent, 434);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Captures the layout named by selectedItem and saves it under a fixed file name in the
     * external cache, overwriting any earlier share. It then registers that file with MediaStore
     * and starts a share chooser for the returned content URI. Each failure is logged and nothing
     * is shared.
     */
    private void shareReport() {
        Bitmap shareBit = null;
        switch (selectedItem) {
            case "item_01":
                // Hidden before capture so the button does not appear in the shared image. Without
                // a photo it is shown again after capture, since the background tap cannot show it.
                addPic.setVisibility(View.GONE);
                shareBit = ViewUtil.captureView(mItemLayout1);
                if (!isAddPicEnable) {
                    showAddPicButton();
                }
                break;
            case "item_02":
                shareBit = ViewUtil.captureView(mItemLayout2);
                break;
            case "item_03":
                shareBit = ViewUtil.captureView(mItemLayout3);
                break;
            case "item_04":
                shareBit = ViewUtil.captureView(mItemLayout4);
                break;
            default:
                break;
        }
        // shareBit stays null when selectedItem matches no case or the capture returned null.
        if (shareBit != null) {
            final String username = PreferenceHelper.getInstance().getString(this, "display_name", "");
            final String uDid = SkinHistoryManager.getInstance().getCurrentUserId();

            // User id and display name are handed to FairyShareController before the chooser
            // opens; the name defaults to an empty string.
            FairyShareController.getInstance().setUserId(uDid);
            FairyShareController.getInstance().setUserName(username);

            try {
                File file=new File(FileUtils.getExternalCacheDir(),"temp_share_pic.jpg");
                BitmapUtil.saveBitmapAsJpeg(shareBit,file.getCanonicalPath());
                String url = insertImageToMediaStore(this, file.getCanonicalPath());
                // MediaStore insertion can return null, and insertImageToMediaStore returns an
                // empty string when the file is missing; both stop the share here.
                if (url == null || url.isEmpty()) {
                    Logger.error("FrontShareSelectActivit", "insert share image failed");
                    return;
                }
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
                intent.setType("image/*");
                // Request code 2 has no branch in onActivityResult, so the chooser's result is
                // ignored.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.share_to_str)), 2);

            } catch (IOException e) {
                Logger.error("FrontShareSelectActivit","error = "+e.getMessage());
            }
        } else {
            Logger.error("FrontShareSelectActivit", "share get error");
        }
    }

    /**
     * Copies the saved JPEG into the MediaStore image collection and returns the new content URI
     * as a string. On FileNotFoundException it logs and returns the empty string it started with.
     */
    private String insertImageToMediaStore(Context context,String localPath){
        String result = "";
        try {
            result = MediaStore.Images.Media.insertImage(context.getContentResolver(),localPath, "temp_share_pic.jpg", "share_pic");
        } catch (FileNotFoundException e) {
            LogUtil.e("FrontShareSelectActivit",e.getMessage());
        }
        return result;
    }

    @Override
    public void onCancel() {
        // Leaves the photo and the button state unchanged.
        mConfirmDialogFragment.dismiss();
    }

    /**
     * Removes the photo: the first layout's background returns to the bundled default image, and
     * the button returns to add mode. The button is then shown so another photo can be picked.
     */
    @Override
    public void onConfirm() {
        mConfirmDialogFragment.dismiss();
        Glide.with(this)
                .load(getDrawable(R.drawable.front_share_bg_01))
                .into(layout01Bg);
        resetAddPicState();
        showAddPicButton();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results for any request are dropped without touching state.
        if (resultCode != RESULT_OK) {
            return;
        }
        // First step of adding a photo: keep the picked image and send it to the crop activity.
        if (requestCode == 434) {
            mUri = data.getData();
            startCrop();
        } else if (requestCode == 873) {
            try {
                if (mCropUri != null) {
                    Bitmap bm;
                    // try-with-resources closes the stream even if decoding fails; an IOException
                    // from opening it is logged by the outer catch.
                    try (InputStream in = getContentResolver().openInputStream(mCropUri)) {
                        bm = BitmapFactory.decodeStream(in);
                    }
                    Glide.with(this)
                            .load(bm)
                            .into(layout01Bg);
                    setDeleteAddPicState();
                    hideAddPicButton();
                } else {
                    Log.i("FrontShareSelectActivit", "onActivityResult: Uri is null");
                }
            } catch (IOException e) {
                Log.e("FrontShareSelectActivit", "onActivityResult: " + e.getMessage());
            }
        }
    }

    private void hideAddPicButton() {
        addPic.setVisibility(View.GONE);
    }

    private void showAddPicButton() {
        addPic.setVisibility(View.VISIBLE);
    }

    private void resetAddPicState() {
        isAddPicEnable = false;
        addPic.setBackground(getDrawable(R.drawable.shape_rect_pink_front_report_share_add_pic));
        addPic.setText(getResources().getString(R.string.front_report_preview_page_str_08));
    }

    private void setDeleteAddPicState() {
        isAddPicEnable = true;
        addPic.setBackground(getDrawable(R.drawable.shape_rect_pink_front_report_share_del_pic));
        addPic.setText(getResources().getString(R.string.front_report_preview_page_str_09));
    }

    /**
     * Asks a crop activity, through the widely used CROP intent extras, for a square 984 by 984
     * JPEG. Because return-data is false, the image is written to mCropUri rather than returned in
     * the result intent, which is why onActivityResult reads the file.
     */
    private void startCrop() {
        mCropUri = Uri.fromFile(createImageFile());
        Logger.info("FrontShareSelectActivit", "crop: " + mCropUri);
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(mUri, "image/*");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 984);
        cropIntent.putExtra("outputY", 984);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("output", mCropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", false);
        startActivityForResult(cropIntent, 873);
    }

    /**
     * Creates a JPEG file in the app's external pictures directory, named with a JPEG_ prefix, the
     * current date and time, and an underscore. createTempFile adds a unique part, so two crops in
     * the same second still get different files. Returns null if creation fails.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String mImageName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File mImage = null;
        try {
            mImage = File.createTempFile(mImageName, ".jpg", storageDir);
        } catch (IOException e) {
            Log.e("FrontShareSelectActivit", "createImageFile: " + e.getMessage());
        }
        return mImage;
    }

    /**
     * Shows exactly one layout and enlarges its tab text from 12 to 20: all four are reset first,
     * then the chosen one is set. An unknown key leaves every layout hidden and selectedItem
     * unchanged.
     */
    private void selectItem(String itemValue) {

        //reset the default state
        mItemTv1.setTextSize(12);
        mItemTv2.setTextSize(12);
        mItemTv3.setTextSize(12);
        mItemTv4.setTextSize(12);

        mItemLayout1.setVisibility(View.GONE);
        mItemLayout2.setVisibility(View.GONE);
        mItemLayout3.setVisibility(View.GONE);
        mItemLayout4.setVisibility(View.GONE);

        switch (itemValue) {
            case "item_01":
                selectedItem = "item_01";
                mItemTv1.setTextSize(20);
                mItemLayout1.setVisibility(View.VISIBLE);
                break;
            case "item_02":
                selectedItem = "item_02";
                mItemTv2.setTextSize(20);
                mItemLayout2.setVisibility(View.VISIBLE);
                break;
            case "item_03":
                selectedItem = "item_03";
                mItemTv3.setTextSize(20);
                mItemLayout3.setVisibility(View.VISIBLE);
                break;
            case "item_04":
                selectedItem = "item_04";
                mItemTv4.setTextSize(20);
                mItemLayout4.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
