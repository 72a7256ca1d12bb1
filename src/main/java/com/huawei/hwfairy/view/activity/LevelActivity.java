/*
 * Displays the user's skin level, passed in as a level number and an experience total through the
 * intent. updateLevelView picks the level's badge and description by resource name. It fills a
 * progress bar measured from the start of the current level, shows the points still needed for the
 * next one, and lights the achieved badge for every level up to the current one. Level 10 shows a
 * full bar and fixed text. Any unknown level is shown as level 1. Clicks on the back icon close
 * the screen, and the rule icon opens the level rules screen.
 */
package com.huawei.hwfairy.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.ResourceUtil;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseActivity;
import com.huawei.hwfairy.view.view.AnalysisProgressBar;

/**
 * 皮肤等级评定界面
 */
public class LevelActivity extends BaseActivity implements View.OnClickListener {

    private ImageView levelImage;
    private TextView levelName;
    private AnalysisProgressBar upgradeProgress;
    private TextView upgradeScoreNeed;
    /**
     * One badge slot per level. Level n replaces slots 1 to n with achieved drawables; higher
     * slots keep whatever the layout sets.
     */
    private ImageView achievedIcon1, achievedIcon2, achievedIcon3, achievedIcon4,
            achievedIcon5, achievedIcon6, achievedIcon7, achievedIcon8, achievedIcon9, achievedIcon10;
    /**
     * Both values come from the "userExpLevel" and "userExpValue" intent extras, defaulting to 0
     * when absent.
     */
    private int expLevel;
    private int expValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        AppUtil2.applyDefaultStatusBarColor(this);
        Intent intent = getIntent();
        if (intent == null) {
            // Returning here skips initViews and updateLevelView, leaving the layout unbound and
            // unfilled.
            return;
        }
        expLevel = intent.getIntExtra("userExpLevel", 0);
        expValue = intent.getIntExtra("userExpValue", 0);
        initViews();
        updateLevelView();
    }

    /**
     * Level thresholds encoded below start at 0, 40, 120, 250, 450, 750, 1250, 2100, 3700 and 7000
     * points for levels 1 to 10. For each level, the bar max is the width of its band, progress is
     * expValue minus the band start, and the needed text is the next threshold minus expValue. For
     * example, level 3 with 200 points gives max 130, progress 80, and 50 needed.
     */
    private void updateLevelView() {
        switch (expLevel) {
            // Band 0 to 40. With 25 points, progress is 25 of 40 and 15 are needed.
            case 1:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_1")));
                upgradeProgress.setMax(40);
                upgradeProgress.setProgress(expValue - 0);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03,40 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                break;
            // Band 40 to 120. With 100 points, progress is 60 of 80 and 20 are needed.
            case 2:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_2")));
                upgradeProgress.setMax(80);
                upgradeProgress.setProgress(expValue - 40);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 120 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                break;
            case 3:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_3")));
                upgradeProgress.setMax(130);
                upgradeProgress.setProgress(expValue - 120);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 250 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                break;
            // Band 250 to 450. With 300 points, progress is 50 of 200 and 150 are needed.
            case 4:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_4")));
                upgradeProgress.setMax(200);
                upgradeProgress.setProgress(expValue - 250);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 450 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                break;
            // Band 450 to 750. With 600 points, progress is 150 of 300 and 150 are needed.
            case 5:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_5")));
                upgradeProgress.setMax(300);
                upgradeProgress.setProgress(expValue - 450);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 750 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                achievedIcon5.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                break;
            // Band 750 to 1250. With 1000 points, progress is 250 of 500 and 250 are needed.
            case 6:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_6")));
                upgradeProgress.setMax(500);
                upgradeProgress.setProgress(expValue - 750);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03,1250 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                achievedIcon5.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                achievedIcon6.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                break;
            // Band 1250 to 2100. With 1500 points, progress is 250 of 850 and 600 are needed.
            case 7:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_7")));
                upgradeProgress.setMax(850);
                upgradeProgress.setProgress(expValue - 1250);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 2100 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                achievedIcon5.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                achievedIcon6.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                achievedIcon7.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                break;
            // Band 2100 to 3700. With 3000 points, progress is 900 of 1600 and 700 are needed.
            case 8:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_8")));
                upgradeProgress.setMax(1600);
                upgradeProgress.setProgress(expValue - 2100);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 3700 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                achievedIcon5.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                achievedIcon6.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                achievedIcon7.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                achievedIcon8.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                break;
            // Band 3700 to 7000. With 5000 points, progress is 1300 of 3300 and 2000 are needed.
            case 9:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_9")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_9")));
                upgradeProgress.setMax(3300);
                upgradeProgress.setProgress(expValue - 3700);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 7000 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                achievedIcon5.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                achievedIcon6.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                achievedIcon7.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                achievedIcon8.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                achievedIcon9.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_9")));
                break;
            // Top level has no next threshold, so the bar is pinned full at 3300 regardless of
            // expValue. A fixed line of text replaces the points-needed message, and all ten
            // badges are lit.
            case 10:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_10")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_10")));
                upgradeProgress.setMax(3300);
                upgradeProgress.setProgress(3300);
                upgradeScoreNeed.setText("会当凌绝顶，一览众山小");
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                achievedIcon2.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_2")));
                achievedIcon3.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_3")));
                achievedIcon4.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_4")));
                achievedIcon5.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_5")));
                achievedIcon6.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_6")));
                achievedIcon7.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_7")));
                achievedIcon8.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_8")));
                achievedIcon9.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_9")));
                achievedIcon10.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_10")));
                break;
            // Covers 0 (the default when the extra is missing) and any value above 10. These
            // render exactly like level 1, with progress computed from the raw expValue.
            default:
                levelImage.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                levelName.setText(getString(ResourceUtil.getStringId(this, "skin_level_description_1")));
                upgradeProgress.setMax(40);
                upgradeProgress.setProgress(expValue - 0);
                upgradeScoreNeed.setText(getString(R.string.share_skin_str_03, 40 - expValue));
                achievedIcon1.setImageDrawable(getDrawable(ResourceUtil.getDrawableId(this, "skin_level_achieved_1")));
                break;
        }
    }

    private void initViews() {
        // Back, title and rule views are only needed here, so they stay local rather than becoming
        // fields.
        ImageView backIcon = (ImageView) findViewById(R.id.iv_include_back);
        TextView titleInclude = (TextView) findViewById(R.id.tv_include_title);
        ImageView levelRuleIcon = (ImageView) findViewById(R.id.level_rule_ic);
        levelImage = (ImageView) findViewById(R.id.exp_level_img);
        levelName = (TextView) findViewById(R.id.exp_level_name);
        upgradeProgress = (AnalysisProgressBar) findViewById(R.id.upgrade_progress);
        upgradeScoreNeed = (TextView) findViewById(R.id.upgrade_score_need);
        achievedIcon1 = (ImageView) findViewById(R.id.exp_level_img_01);
        achievedIcon2 = (ImageView) findViewById(R.id.exp_level_img_02);
        achievedIcon3 = (ImageView) findViewById(R.id.exp_level_img_03);
        achievedIcon4 = (ImageView) findViewById(R.id.exp_level_img_04);
        achievedIcon5 = (ImageView) findViewById(R.id.exp_level_img_05);
        achievedIcon6 = (ImageView) findViewById(R.id.exp_level_img_06);
        achievedIcon7 = (ImageView) findViewById(R.id.exp_level_img_07);
        achievedIcon8 = (ImageView) findViewById(R.id.exp_level_img_08);
        achievedIcon9 = (ImageView) findViewById(R.id.exp_level_img_09);
        achievedIcon10 = (ImageView) findViewById(R.id.exp_level_img_10);
        titleInclude.setText(getString(R.string.my_skin_level_title));
        // Both clickable icons share this activity as listener; onClick tells them apart by view
        // id.
        backIcon.setOnClickListener(this);
        levelRuleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_include_back:
                finish();
                break;
            case R.id.level_rule_ic:
                // Opens the level rules screen on top of this one; this activity stays in the back
                // stack.
                Intent intent = new Intent(this, LevelRuleActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
