/*
 * Shows one face picture beside two other pictures for a chosen skin item and lets a seek bar
 * blend between them. The intent's "data" extra is parsed into a CompositeBean whose timestamp,
 * with the current user id and a per-item index, forms the three file paths; the "type" extra
 * picks the first item and each item button picks another. When the original file is present and
 * the stored sub-user id matches the bean, three Glide loads run, and once all have arrived they
 * are scaled and handed to CompareThreeImageView. Otherwise the activity either shows a dialog
 * that closes it or polls once a second through a Handler until the file appears. Moving the seek
 * bar sets the view's three alpha values on a background executor and records a tracking event
 * when the bar enters a new zone below, at or above its midpoint.
 */
package com.huawei.hwfairy.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.FileUtils;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.fairyapi.view.ConfirmDialogFragment;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.util.BiTrackUtil;
import com.huawei.hwfairy.util.BitmapUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.dialog.LoadingDialogs;
import com.huawei.hwfairy.view.view.CompareThreeImageView;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;

public class YoungOldActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "YoungOldActivity";

    /**
     * Built in initData on the thread that runs it, the main thread, so the polling checks and the
     * loads they start run there too.
     */
    private Handler handler;
    private TextView itemDescription;
    private TextView poreItem;
    private TextView blackheadItem;
    private TextView fineLineItem;
    private TextView nasolabialFoldItem;
    private TextView colorSpotItem;
    private TextView redZoneItem;
    private TextView pandaItem;
    private TextView acneItem;
    private Dialog loadingDialog;
    /**
     * How many of the current round's three loads have arrived; setBitmap acts only when it
     * reaches 3.
     */
    private int loadedCount;
    /**
     * Incremented by each getBitmap call; a load callback whose captured round differs from this
     * value is ignored.
     */
    private int loadRound;
    /**
     * Current item key such as "pores" or "wrinkle"; updateSelectedItem maps it to file indexes,
     * and it is sent with tracking events and passed to the full-screen activity.
     */
    private String itemType;
    /**
     * Only tested for emptiness: empty leads to the closing dialog, non-empty to the loading
     * dialog and polling.
     */
    private String resultJson;
    private CompositeBean compositeBean;
    private CompareThreeImageView compareImageView;
    /**
     * Replaced by their scaled copies once all three of a round have arrived.
     */
    private Bitmap originalBitmap, youngBitmap, oldBitmap;
    /**
     * Zone of the seek bar last reported: 0 below the midpoint, 1 at it, 2 above it. A tracking
     * event is sent only when the zone changes, and updateSelectedItem resets it to 0.
     */
    private int youngLevel = 0;
    private SeekBar seekBar;
    /**
     * Set only by updateSelectedItem, so they stay null until a recognized item key is chosen.
     */
    private String originalPath, youngPath, oldPath;
    private int iconResourceId;
    /**
     * Sub-user id kept in preferences, "0" when absent; the pictures are loaded only when it
     * equals the bean's sub-user id.
     */
    private String userSubId;
    /**
     * Skipping Glide's memory cache and using no disk cache makes every load decode the file
     * again, so a file rewritten at the same path is not served from a cached copy.
     */
    private RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    private LoadCheckCallback loadCheckCallback;

    /**
     * initView must run before initData, because initData resets and highlights the item views and
     * sets the seek bar thumb.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_old);
        AppUtil2.applyDefaultStatusBarColor(this);
        Logger.info(TAG, "onCreate: ");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Ends the polling of LoadCheckCallback with the activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the intent and picks one of three outcomes: load the pictures now, show a loading
     * dialog and poll, or tell the user no picture exists and close on confirm. Without an intent
     * or a "data" extra it returns with compositeBean null and the item views left as the layout
     * made them.
     */
    private void initData() {
        Logger.info(TAG, "initData: ");
        Intent intent = getIntent();
        // The callback and handler are built before the early returns so onDestroy always finds a
        // handler to clear.
        loadCheckCallback = new LoadCheckCallback();
        handler = new Handler(loadCheckCallback);
        if (intent == null) {
            return;
        }
        String strBase64 = intent.getStringExtra("data");
        if (TextUtils.isEmpty(strBase64)) {
            return;
        }
        // The extra is escaped and then unescaped before Gson parses it as a CompositeBean; the
        // bean's timestamp and sub-user id are needed by every later path build and existence
        // check.
        String strJson = StringEscapeUtils.escapeJson(strBase64);
        compositeBean = new Gson().fromJson(StringEscapeUtils.unescapeJson(strJson), CompositeBean.class);

        itemType = intent.getStringExtra("type");
        resultJson = intent.getStringExtra("result");
        Logger.debug(TAG, "resultJsonStr  " + resultJson);

        // updateSelectedItem is what sets originalPath, so it must run before the existence check
        // below. With an empty or unrecognized type the path stays null and the else branch is
        // taken, and the icon keeps the pore default set here.
        resetItemViews();
        iconResourceId = ResourceUtil.getMipmapId(this, "young_old_pore");
        updateSelectedItem();
        userSubId = PreferenceHelper.getInstance().getString(this,
                "young_old_pic_sub_user_id", "0");
        // All three must hold: a path was built, the original file exists and the sub-user ids
        // match. Only the original file is checked here, not the young or old one.
        if (!TextUtils.isEmpty(originalPath)
                && new File(originalPath).exists()
                && userSubId.equals(compositeBean.getUserSubID())) {
            requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
            getBitmap();
        } else {
            // An empty result leads to a dialog that cannot be dismissed by back or outside taps;
            // confirming it finishes the activity and cancel does nothing.
            if (TextUtils.isEmpty(resultJson)) {
                BiTrackUtil.getInstance().trackEventWithExtra(402653441, 3, "NoPicture");
                ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
                        getString(R.string.str_deleted_dialog_title),
                        getString(R.string.young_old_detail01_str),
                        "", null, "\u77e5\u9053\u4e86");
                dialog.setListener(new ConfirmDialogFragment.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.show(getFragmentManager(), "youngOldRemindDialog");
                dialog.setCancelable(false);
            } else {
                // Otherwise a loading dialog is shown and the first check is posted at once;
                // LoadCheckCallback cancels the dialog when the file is ready.
                loadingDialog = LoadingDialogs.createLoadingDialog(this, "\u52a0\u8f7d\u4e2d...", true);
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Starts three independent asynchronous loads. Only a successful load calls onResourceReady,
     * so if any of the three fails, setBitmap never sees a count of 3 for this round. Each round
     * counts from zero, and a load of an earlier round that arrives late is not counted.
     */
    private void getBitmap() {
        // 原图
        Logger.info(TAG, "getBitmap: ");
        loadedCount = 0;
        final int round = ++loadRound;
        // Each target is made without a size, so Glide delivers the picture at its own size and
        // setBitmap does the scaling. Glide calls onResourceReady on the main thread, so the
        // counter updates in the three callbacks do not race.
        Glide.with(this).asBitmap().load(originalPath).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (round != loadRound) {
                    return;
                }
                originalBitmap = resource;
                loadedCount++;
                setBitmap();
            }
        });

        Glide.with(this).asBitmap().load(youngPath).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (round != loadRound) {
                    return;
                }
                youngBitmap = resource;
                loadedCount++;
                setBitmap();
            }
        });

        Glide.with(this).asBitmap().load(oldPath).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (round != loadRound) {
                    return;
                }
                oldBitmap = resource;
                loadedCount++;
                setBitmap();
            }
        });
    }

    /**
     * Called after each successful load; it acts only on the third arrival of a round, because the
     * compare view is given all three pictures at once.
     */
    private void setBitmap() {
        Logger.info(TAG, "setBitmap: ");
        if (loadedCount == 3) {
            // Reset so a further call in the same round cannot apply the bitmaps a second time.
            loadedCount = 0;
            // A SeekBar notifies its listener only when the value changes. Dropping to 0 first
            // makes the later setProgress(50) always fire onProgressChanged, even if the bar
            // already sat at 50, so the alphas are recomputed for the new pictures and the bar
            // starts at the midpoint.
            seekBar.setProgress(0);

            // scale the bitmaps to the width of the compare view
            int width = compareImageView.getWidth();
            // Pictures that arrive before the first layout are scaled to the screen width, which
            // the full-width compare view takes.
            if (width == 0) {
                width = getResources().getDisplayMetrics().widthPixels;
            }
            Log.i(TAG, "setBitmap: width = "+width);
            originalBitmap = BitmapUtil.getInstance().scaleBitmap(originalBitmap, width);
            youngBitmap = BitmapUtil.getInstance().scaleBitmap(youngBitmap, width);
            oldBitmap = BitmapUtil.getInstance().scaleBitmap(oldBitmap, width);
            // Order matters: the view receives the original first, then the old and then the young
            // picture.
            compareImageView.setBitmaps(originalBitmap, oldBitmap, youngBitmap);
            seekBar.setProgress(50);
        }
    }

    /**
     * Looks up the views and wires the listeners; every item button shares this activity's
     * onClick, and tapping the picture opens a full-screen activity.
     */
    private void initView() {
        Logger.info(TAG, "initView: ");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_include_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_include_title);
        tvTitle.setText(getString(R.string.come_across_future_myself));
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seekBar = (SeekBar) findViewById(R.id.young_old_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // Progress runs from 0 to 100, with 50 as the midpoint that onProgressChanged and
        // setBitmap rely on.
        seekBar.setMax(100);
        compareImageView = (CompareThreeImageView) findViewById(R.id.young_old_user_img);
        itemDescription = (TextView) findViewById(R.id.young_old_item);
        poreItem = (TextView) findViewById(R.id.young_old_item_pore);
        blackheadItem = (TextView) findViewById(R.id.young_old_item_blackhead);
        fineLineItem = (TextView) findViewById(R.id.young_old_item_fine_line);
        nasolabialFoldItem = (TextView) findViewById(R.id.young_old_item_nasolabial_fold);
        colorSpotItem = (TextView) findViewById(R.id.young_old_item_color_spot);
        redZoneItem = (TextView) findViewById(R.id.young_old_item_red_zone);
        pandaItem = (TextView) findViewById(R.id.young_old_item_panda);
        acneItem = (TextView) findViewById(R.id.young_old_item_acne);
        poreItem.setOnClickListener(this);
        blackheadItem.setOnClickListener(this);
        fineLineItem.setOnClickListener(this);
        nasolabialFoldItem.setOnClickListener(this);
        colorSpotItem.setOnClickListener(this);
        redZoneItem.setOnClickListener(this);
        pandaItem.setOnClickListener(this);
        acneItem.setOnClickListener(this);
        compareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three paths, the item key and the icon id travel as extras; the paths are
                // whatever the current item set, null if no item key was recognized yet.
                Intent intent = new Intent(CommonUtil2.getAppContext(), YoungOldImgActivity.class);
                intent.putExtra("path_ori_img", originalPath);
                intent.putExtra("path_young_img", youngPath);
                intent.putExtra("path_old_img", oldPath);
                intent.putExtra("path_type", itemType);
                intent.putExtra("item_icon_resource_id", iconResourceId);
                startActivity(intent);
                // Zoom-in animation for the opened screen, none for this one.
                overridePendingTransition(R.anim.activity_zoom_open, 0);
            }
        });
    }

    /**
     * Runs the work on a shared executor and reads the bar's progress when the task runs, not the
     * progress argument. Example for progress 25: below 50, so the second alpha is (50 - 25) * 2 =
     * 50 percent, which is 127, and the third is 0; for 75 the third is (75 - 50) * 2 = 50 percent
     * and the second is 0; at exactly 50 both are 0. The first alpha is always 255.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        SharedInstances.getLargeInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (seekBar.getProgress() < 50) {
                    // The tracking event is sent only on entry into this zone, not on every step
                    // within it; the same holds for the two branches below.
                    if (youngLevel != 0) {
                        Logger.debug(TAG, "youngType" + youngLevel);
                        Logger.debug(TAG, "currentYoung" + 0);
                        youngLevel = 0;
                        BiTrackUtil.getInstance().uploadTrackData(
                                335544577,
                                0,
                                "",
                                itemType);
                    }
                    compareImageView.setAlphaNums(percentToAlpha(100), percentToAlpha((50 - seekBar.getProgress()) * 2), percentToAlpha(0));
                } else if (seekBar.getProgress() == 50) {
                    if (youngLevel != 1) {
                        Logger.debug(TAG, "youngType" + youngLevel);
                        Logger.debug(TAG, "currentYoung" + 1);
                        youngLevel = 1;
                        BiTrackUtil.getInstance().uploadTrackData(
                                335544577,
                                1,
                                "",
                                itemType);
                    }
                    compareImageView.setAlphaNums(percentToAlpha(100), percentToAlpha(0), percentToAlpha(0));
                } else {
                    if (youngLevel != 2) {
                        Logger.debug(TAG, "youngType" + youngLevel);
                        Logger.debug(TAG, "currentYoung" + 2);
                        youngLevel = 2;
                        BiTrackUtil.getInstance().uploadTrackData(
                                335544577,
                                2,
                                "",
                                itemType);
                    }
                    compareImageView.setAlphaNums(percentToAlpha(100), percentToAlpha(0), percentToAlpha((seekBar.getProgress() - 50) * 2));
                }
            }
        });
    }

    /**
     * Integer math with the multiplication first: 50 gives 12750 / 100 = 127, 100 gives 255 and 0
     * gives 0. Dividing first would turn every value below 100 into 0.
     */
    private int percentToAlpha(int percent) {
        return percent * 255 / 100;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Handles the eight item buttons: clears every highlight, sets the key for the tapped button,
     * highlights it and reloads the pictures. An id outside the switch keeps the previous key, so
     * the same item is highlighted and loaded again.
     */
    @Override
    public void onClick(View view) {
        // 切换 type
        resetItemViews();
        switch (view.getId()) {
            case R.id.young_old_item_pore:
                itemType = "pores";
                break;
            case R.id.young_old_item_blackhead:
                itemType = "blackhead";
                break;
            case R.id.young_old_item_fine_line:
                itemType = "wrinkle";
                break;
            case R.id.young_old_item_nasolabial_fold:
                itemType = "nasolabial";
                break;
            case R.id.young_old_item_color_spot:
                itemType = "spot";
                break;
            case R.id.young_old_item_red_zone:
                itemType = "red";
                break;
            case R.id.young_old_item_panda:
                itemType = "panda";
                break;
            case R.id.young_old_item_acne:
                itemType = "acne";
                break;
        }


        updateSelectedItem();

        // 重新加载 bitmap
        getBitmap();

    }

    /**
     * Maps the item key to an internal index, then the index to that item's description,
     * highlight, thumb icon, tracking code and three file indexes. Example: "wrinkle" gives index
     * 3, so the fine-line button is highlighted and the old, original and young paths are built
     * from 57, 84 and 56. An unknown key gives -1, no case matches, and the paths and icon keep
     * their earlier values. Resetting youngLevel makes the next bar position report its zone
     * again.
     */
    private void updateSelectedItem() {
        if (TextUtils.isEmpty(itemType)) {
            return;
        }
        youngLevel = 0;
        int index = 0;
        switch (itemType) {
            case "pores":
                index = 0;
                break;
            case "blackhead":
                index = 1;
                break;
            case "wrinkle":
                index = 3;
                break;
            case "nasolabial":
                index = 6;
                break;
            case "spot":
                index = 4;
                break;
            case "red":
                index = 2;
                break;
            case "panda":
                index = 5;
                break;
            case "acne":
                index = 7;
                break;
            default:
                index = -1;
                break;
        }

        // The code passed to trackEvent is not the index; each case carries its own value.
        switch (index) {
            case 0:
                BiTrackUtil.getInstance().trackEvent(352321793, 1);
                itemDescription.setText(getResources().getString(R.string.forecast_pore));
                poreItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                poreItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_pore));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_pore");
                oldPath = buildImagePath(51);
                originalPath = buildImagePath(80);
                youngPath = buildImagePath(50);
                break;
            case 1:
                BiTrackUtil.getInstance().trackEvent(352321793, 2);
                itemDescription.setText(getResources().getString(R.string.forecast_blackhead));
                blackheadItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                blackheadItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_blackhead));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_blackhead");
                oldPath = buildImagePath(53);
                originalPath = buildImagePath(81);
                youngPath = buildImagePath(52);
                break;
            case 2:
                BiTrackUtil.getInstance().trackEvent(352321793, 6);
                itemDescription.setText(getResources().getString(R.string.forecast_red_zone));
                redZoneItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                redZoneItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_red_zone));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_red_zone");
                oldPath = buildImagePath(55);
                originalPath = buildImagePath(82);
                youngPath = buildImagePath(54);
                break;
            case 3:
                BiTrackUtil.getInstance().trackEvent(352321793, 3);
                itemDescription.setText(getResources().getString(R.string.forecast_fine_line));
                fineLineItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                fineLineItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_fine_line));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_fine_line");
                oldPath = buildImagePath(57);
                originalPath = buildImagePath(84);
                youngPath = buildImagePath(56);
                break;
            case 4:
                BiTrackUtil.getInstance().trackEvent(352321793, 5);
                itemDescription.setText(getResources().getString(R.string.forecast_color_spot));
                colorSpotItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                colorSpotItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_color_spots));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_color_spots");
                oldPath = buildImagePath(59);
                originalPath = buildImagePath(85);
                youngPath = buildImagePath(58);
                break;
            case 5:
                BiTrackUtil.getInstance().trackEvent(352321793, 7);
                itemDescription.setText(getResources().getString(R.string.forecast_panda));
                pandaItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                pandaItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_panda));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_panda");
                oldPath = buildImagePath(63);
                originalPath = buildImagePath(87);
                youngPath = buildImagePath(62);
                break;
            case 6:
                BiTrackUtil.getInstance().trackEvent(352321793, 4);
                itemDescription.setText(getResources().getString(R.string.forecast_nasolabial_fold));
                nasolabialFoldItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                nasolabialFoldItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_nasolabial_fold));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_nasolabial_fold");
                oldPath = buildImagePath(61);
                originalPath = buildImagePath(86);
                youngPath = buildImagePath(60);
                break;
            case 7:
                BiTrackUtil.getInstance().trackEvent(352321793, 8);
                itemDescription.setText(getResources().getString(R.string.forecast_acne));
                acneItem.setBackground(getResources().getDrawable(R.mipmap.young_old_button_bac));
                acneItem.setTextColor(getResources().getColor(R.color.black));
                seekBar.setThumb(getResources().getDrawable(R.mipmap.young_old_acne));
                iconResourceId = ResourceUtil.getMipmapId(this, "young_old_acne");
                oldPath = buildImagePath(65);
                originalPath = buildImagePath(88);
                youngPath = buildImagePath(64);
                break;
        }
    }

    /**
     * Forms a file name from the current user id, the bean's timestamp and the given index, passes
     * it through FileUtils.getFileName and places it in the external files directory. Needs
     * compositeBean to be set.
     */
    private String buildImagePath(int index) {
        String name = CommonUtil2.buildPicFileName(
                SkinHistoryManager.getInstance().getCurrentUserId(),
                compositeBean.getTimeStamp(), index);
        String path = FileUtils.getFileName(name);
        return FileUtils.getExternalFilesDir() + File.separator + path;
    }

    /**
     * Puts all eight item buttons into the unselected look, with no background and white text, and
     * clears the description; updateSelectedItem then marks one button with the highlight
     * background and black text.
     */
    private void resetItemViews() {
        itemDescription.setText("");
        poreItem.setBackgroundResource(0);
        blackheadItem.setBackgroundResource(0);
        fineLineItem.setBackgroundResource(0);
        nasolabialFoldItem.setBackgroundResource(0);
        colorSpotItem.setBackgroundResource(0);
        redZoneItem.setBackgroundResource(0);
        pandaItem.setBackgroundResource(0);
        acneItem.setBackgroundResource(0);
        poreItem.setTextColor(getResources().getColor(R.color.white));
        blackheadItem.setTextColor(getResources().getColor(R.color.white));
        fineLineItem.setTextColor(getResources().getColor(R.color.white));
        nasolabialFoldItem.setTextColor(getResources().getColor(R.color.white));
        colorSpotItem.setTextColor(getResources().getColor(R.color.white));
        redZoneItem.setTextColor(getResources().getColor(R.color.white));
        pandaItem.setTextColor(getResources().getColor(R.color.white));
        acneItem.setTextColor(getResources().getColor(R.color.white));
    }

    // Polls once a second until the original image exists, then loads the bitmaps. onDestroy
    // ends the polling.
    class LoadCheckCallback implements Handler.Callback {

        /**
         * Runs on the main thread. Message 0 is first posted only after loadingDialog was created,
         * so the cancel has a dialog to close. When all three conditions hold it starts the loads
         * and posts nothing more, which ends the polling; otherwise it posts itself again after
         * 1000 ms. If the sub-user ids differ, the check repeats until onDestroy removes the
         * messages. Every message is reported as handled.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!TextUtils.isEmpty(originalPath)
                            && new File(originalPath).exists()
                            && userSubId.equals(compositeBean.getUserSubID())) {
                        loadingDialog.cancel();
                        requestOptions = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                        getBitmap();
                    } else {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    break;
            }
            return true;
        }
    }
}
