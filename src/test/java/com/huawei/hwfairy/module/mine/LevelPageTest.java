/*
 * Opens LevelActivity with a level and a point total as intent extras, then checks the level name,
 * the progress bar over the level's point band, and the points-needed text. One test follows the
 * rule icon to LevelRuleActivity by building it from the recorded start intent. The other checks
 * that the top level shows a full bar and the top-level text.
 */
package com.huawei.hwfairy.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hwfairy.R;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.view.activity.LevelRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The level page as the mine tab opens it: the level's name, the points made inside its band and
 * those still needed for the next one; its rule icon opens the rules. The top level has no next
 * band.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPageTest {
    /**
     * Builds the intent with userExpLevel and userExpValue and runs the activity through setup, so
     * its views are laid out by the time they are read.
     */
    private static LevelActivity open(int level, int points) {
        Intent intent = new Intent(CommonUtil2.getAppContext(), LevelActivity.class);
        intent.putExtra("userExpLevel", level);
        intent.putExtra("userExpValue", points);
        return Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void levelThreeShowsItsBandAndOpensTheRules() {
        // level 3 runs from 120 to 249 points
        LevelActivity page = open(3, 180);
        assertEquals(page.getString(R.string.skin_level_description_3), text(page, R.id.exp_level_name));
        ProgressBar band = page.findViewById(R.id.upgrade_progress);
        // The band spans 250 - 120 = 130 points; 180 points gives 180 - 120 = 60 points made and
        // 250 - 180 = 70 still needed.
        assertEquals(130, band.getMax());
        assertEquals(60, band.getProgress());
        assertEquals(page.getString(R.string.share_skin_str_03, 70), text(page, R.id.upgrade_score_need));

        // A positive height shows that the icon was laid out and visible before it is clicked.
        assertTrue(page.findViewById(R.id.level_rule_ic).getHeight() > 0);
        page.findViewById(R.id.level_rule_ic).performClick();
        Intent rules = shadowOf(page).getNextStartedActivity();
        assertEquals(LevelRuleActivity.class.getName(), rules.getComponent().getClassName());
        // A start is only recorded, so the rules page is built from its intent in order to check
        // its title.
        LevelRuleActivity rulePage = Robolectric.buildActivity(LevelRuleActivity.class, rules).setup().get();
        assertEquals(rulePage.getString(R.string.level_rule), text(rulePage, R.id.tv_include_title));
    }

    @Test
    public void theTopLevelShowsAFullBarAndNoNextLevel() {
        LevelActivity page = open(10, 7500);
        assertEquals(page.getString(R.string.skin_level_description_10), text(page, R.id.exp_level_name));
        ProgressBar band = page.findViewById(R.id.upgrade_progress);
        // At level 10 with 7500 points the bar must be full, whatever its maximum.
        assertEquals(band.getMax(), band.getProgress());
        assertEquals(page.getString(R.string.level_top_str), text(page, R.id.upgrade_score_need));
    }
}
