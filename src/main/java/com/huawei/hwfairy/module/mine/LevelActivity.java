/*
 * Shows the user's skin level: the current level's image and name, a progress bar across the
 * current level's experience span, the points still needed for the next level, and a row of ten
 * level icons with every level up to the current one marked as achieved. onCreate reads the level
 * and the experience value from the launching Intent, binds the views in initViews, then fills
 * them in updateLevelViews. The back icon closes the screen and the rule icon opens
 * LevelRuleActivity.
 */
package com.huawei.hwfairy.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.activity.LevelRuleActivity;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.AnalysisProgressBar;

public class LevelActivity extends BaseActivity implements View.OnClickListener {
    private TextView levelNameText;
    private TextView scoreNeededText;
    /**
     * The bar shows experience gained inside the current level, out of that level's width, not the
     * total value.
     */
    private AnalysisProgressBar progressBar;

    /**
     * levelImage shows the current level on its own, while levelIcon01 to levelIcon10 form the row
     * of all ten levels. For level N, updateLevelViews sets the first N row icons and leaves the
     * rest as the layout defines them.
     */
    private ImageView levelImage;
    private ImageView levelIcon01;
    private ImageView levelIcon02;
    private ImageView levelIcon03;
    private ImageView levelIcon04;
    private ImageView levelIcon05;
    private ImageView levelIcon06;
    private ImageView levelIcon07;
    private ImageView levelIcon08;
    private ImageView levelIcon09;
    private ImageView levelIcon10;

    /**
     * Levels 1 to 10 each have their own case in updateLevelViews; any other value is drawn as
     * level 1.
     */
    private int userExpLevel;
    /**
     * This is total accumulated experience, not experience within the level, so each case
     * subtracts its level's lower threshold from it.
     */
    private int userExpValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        AppUtil2.applyDefaultStatusBarColor(this);

        Intent intent = getIntent();
        // Without an Intent the method stops right after setting the layout, so initViews and
        // updateLevelViews never run and the screen keeps its layout defaults.
        if (intent == null) {
            return;
        }

        // Both extras default to 0 when absent; level 0 then takes the default branch and shows
        // level 1 with the raw value.
        userExpLevel = intent.getIntExtra("userExpLevel", 0);
        userExpValue = intent.getIntExtra("userExpValue", 0);

        // initViews has to run first because updateLevelViews dereferences every view field that
        // initViews assigns.
        initViews();

        /* 更新UI数据 */
        updateLevelViews();
    }

    /**
     * The cases use cumulative thresholds 0, 40, 120, 250, 450, 750, 1250, 2100, 3700 and 7000.
     * For level N, the bar's max is the next threshold minus its own, progress is userExpValue
     * minus its own threshold, and the remaining count is the next threshold minus userExpValue.
     * These figures assume userExpValue lies between the level's two thresholds. Images and names
     * are looked up by resource name through ResourceUtil, so renaming those resources means
     * updating these strings.
     */
    private void updateLevelViews() {
        switch (userExpLevel) {
            case 1:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_1")));

                /* 当前需要的能量值*/
                progressBar.setMax(40);
                // Level 1 starts at 0, so progress is the raw value: 25 points fill 25 of 40 and
                // leave 15 to go.
                progressBar.setProgress(userExpValue - 0);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 40 - userExpValue));

                // Only the first row icon is marked; the other nine keep their layout images.
                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                break;

            case 2:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_2")));

                /* 当前需要的能量值*/
                progressBar.setMax(80);
                // Level 2 spans 40 to 120; with 100 points the bar shows 60 of 80 and 20 points
                // remain.
                progressBar.setProgress(userExpValue - 40);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 120 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                // From level 2 on, each case marks row icons 1 through N, one more than the case
                // before.
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                break;

            case 3:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_3")));

                /* 当前需要的能量值*/
                progressBar.setMax(130);
                // Level 3 spans 120 to 250; 200 points give 80 of 130 with 50 remaining.
                progressBar.setProgress(userExpValue - 120);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 250 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                break;

            case 4:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_4")));

                /* 当前需要的能量值*/
                progressBar.setMax(200);
                // Level 4 spans 250 to 450, a width of 200; 300 points give 50 of 200 with 150
                // remaining.
                progressBar.setProgress(userExpValue - 250);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 450 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                break;

            case 5:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_5")));

                /* 当前需要的能量值*/
                progressBar.setMax(300);
                // Level 5 spans 450 to 750; 600 points give 150 of 300 with 150 remaining.
                progressBar.setProgress(userExpValue - 450);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 750 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelIcon05.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                break;

            case 6:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_6")));

                /* 当前需要的能量值*/
                progressBar.setMax(500);
                // Level 6 spans 750 to 1250; 1000 points give 250 of 500 with 250 remaining.
                progressBar.setProgress(userExpValue - 750);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 1250 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelIcon05.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                levelIcon06.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                break;

            case 7:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_7")));

                /* 当前需要的能量值*/
                progressBar.setMax(850);
                // Level 7 spans 1250 to 2100; 1500 points give 250 of 850 with 600 remaining.
                progressBar.setProgress(userExpValue - 1250);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 2100 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelIcon05.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                levelIcon06.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                levelIcon07.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                break;

            case 8:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_8")));

                /* 当前需要的能量值*/
                progressBar.setMax(1600);
                // Level 8 spans 2100 to 3700; 3000 points give 900 of 1600 with 700 remaining.
                progressBar.setProgress(userExpValue - 2100);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 3700 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelIcon05.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                levelIcon06.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                levelIcon07.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                levelIcon08.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                break;

            case 9:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_9")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_9")));

                /* 当前需要的能量值*/
                progressBar.setMax(3300);
                // Level 9 spans 3700 to 7000; 5000 points give 1300 of 3300 with 2000 remaining.
                progressBar.setProgress(userExpValue - 3700);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 7000 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelIcon05.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                levelIcon06.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                levelIcon07.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                levelIcon08.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                levelIcon09.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_9")));
                break;

            case 10:
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_10")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_10")));

                /* 当前需要的能量值*/
                progressBar.setMax(3300);
                // Level 10 is the top level. The bar is filled completely whatever userExpValue
                // is, using level 9's width of 3300 as its max, and the remaining-points text is
                // replaced by level_top_str with no number.
                progressBar.setProgress(3300);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.level_top_str));

                /* 设置logo*/
                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelIcon02.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelIcon03.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelIcon04.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelIcon05.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                levelIcon06.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                levelIcon07.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                levelIcon08.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                levelIcon09.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_9")));
                // At the top level all ten row icons show their achieved images.
                levelIcon10.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_10")));
                break;

            // Catches 0, negative values and anything above 10, and repeats the level 1 case
            // exactly, including progress and remaining count computed from the raw userExpValue.
            default:
                /* 默认一阶*/
                /* 当前图标*/
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                /* 当前等级*/
                levelNameText.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_1")));

                /* 当前需要的能量值*/
                progressBar.setMax(40);
                progressBar.setProgress(userExpValue - 0);

                /* 下一阶需要的能量值*/
                scoreNeededText.setText(getString(R.string.share_skin_str_03, 40 - userExpValue));

                levelIcon01.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                break;
        }
    }

    /**
     * Looks up every view the screen writes to and sets the title once. The back and rule icons
     * stay local because only their click listeners are needed, and both use this activity as the
     * listener.
     */
    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.iv_include_back);
        TextView titleText = (TextView) findViewById(R.id.tv_include_title);
        titleText.setText(getString(R.string.my_skin_level_title));

        ImageView levelRuleIc = (ImageView) findViewById(R.id.level_rule_ic);
        levelImage = (ImageView) findViewById(R.id.exp_level_img);
        levelNameText = (TextView) findViewById(R.id.exp_level_name);

        progressBar = (AnalysisProgressBar) findViewById(R.id.upgrade_progress);
        scoreNeededText = (TextView) findViewById(R.id.upgrade_score_need);

        levelIcon01 = (ImageView) findViewById(R.id.exp_level_img_01);
        levelIcon02 = (ImageView) findViewById(R.id.exp_level_img_02);
        levelIcon03 = (ImageView) findViewById(R.id.exp_level_img_03);
        levelIcon04 = (ImageView) findViewById(R.id.exp_level_img_04);
        levelIcon05 = (ImageView) findViewById(R.id.exp_level_img_05);
        levelIcon06 = (ImageView) findViewById(R.id.exp_level_img_06);
        levelIcon07 = (ImageView) findViewById(R.id.exp_level_img_07);
        levelIcon08 = (ImageView) findViewById(R.id.exp_level_img_08);
        levelIcon09 = (ImageView) findViewById(R.id.exp_level_img_09);
        levelIcon10 = (ImageView) findViewById(R.id.exp_level_img_10);

        backBtn.setOnClickListener(this);
        levelRuleIc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: back closes the screen, and the rule icon opens LevelRuleActivity
        // on top of this one without finishing it.
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.level_rule_ic:
                Intent intent = new Intent(LevelActivity.this, LevelRuleActivity.class);
                startActivity(intent);
                break;
            default:
                // Any other id is only logged.
                Logger.info("default", "default");
        }
    }
}
