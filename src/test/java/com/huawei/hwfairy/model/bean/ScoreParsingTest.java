/*
 * Checks how an item's analysis result becomes bean state: WrinkleBean.getValues takes the JSON
 * result from wrinkle(), a test timestamp, a sub id and the profile Bundle from profile(), and the
 * assertions read the bean back through BaseBean as well as its own getters. A last test runs
 * DownDataBean.parseResultFromNetwork on a downloaded result string.
 */
package com.huawei.hwfairy.model.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.base.BaseBean;
import com.huawei.hwfairy.util.CommonUtil2;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An item's analysis result read into its bean: the shown score wins over the raw one, the region
 * and the picture names follow the test, and a missing required key stops the parse.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreParsingTest {
    /**
     * The skin values 2 and 3 set here are what the first test expects back from getSkin_type and
     * getSkin_sensitivity.
     */
    private static Bundle profile() {
        Bundle profile = new Bundle();
        profile.putInt("user_sex", 1);
        profile.putInt("user_skin_dry_oily", 2);
        profile.putInt("user_skin_sen_tol", 3);
        profile.putString("user_birthday", "1990-05-01");
        return profile;
    }

    private static JSONObject wrinkle() throws JSONException {
        // roi_pos is a string holding left, top, width and height, so "[10,20,100,50]" becomes
        // Rect(10, 20, 10 + 100, 20 + 50), which is Rect(10, 20, 110, 70).
        return new JSONObject("{\"err_code\":0,\"score\":61,\"score_show\":73,\"rate\":0.25,\"level\":2,"
                + "\"roi_pos\":\"[10,20,100,50]\",\"num\":4,\"score_eye\":58,\"score_eye_show\":70,"
                + "\"score_forehead\":66,\"score_forehead_show\":77}");
    }

    @Test
    public void wrinkleResultIsReadWithItsShownScoreRegionAndPictures() throws JSONException {
        // The user id goes into preferences before parsing because the picture names built during
        // getValues contain it.
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", "parse-user");
        WrinkleBean bean = new WrinkleBean();
        bean.getValues(wrinkle(), 1_700_000_000_000L, "0", profile());

        // The bean is read as the result screens read it, through BaseBean.
        BaseBean base = bean;
        // The raw score is 61 and score_show is 73, so getScore returning 73 shows that the shown
        // score replaces the raw one.
        assertEquals(73, base.getScore());
        assertEquals(73, base.getScore_show());
        assertEquals(0.25f, base.getRate(), 1e-6f);
        assertEquals(2, base.getSkin_type());
        assertEquals(3, base.getSkin_sensitivity());
        assertEquals(new Rect(10, 20, 110, 70), base.getRect());
        // Sub-area scores are kept apart: the eye keeps its raw 58 beside its shown 70, and the
        // forehead keeps its shown 77 beside its raw 66.
        assertEquals(58, bean.getWrinkleScoreEye());
        assertEquals(77, bean.getWrinkleScoreForeheadShow());
        assertEquals(2, bean.getLevel());
        // The pictures are named after the user and the test time.
        assertTrue(base.getImg_bg_id().contains("parse-user"));
        assertTrue(base.getImg_result_id().contains("1700000000000"));
        // The background and result pictures share the user and the time, yet each gets its own
        // name.
        assertTrue(!base.getImg_bg_id().equals(base.getImg_result_id()));
    }

    @Test
    public void withoutTheShownScoreTheRawScoreStands() throws JSONException {
        JSONObject result = wrinkle();
        // With score_show gone, getScore falls back to the raw 61.
        result.remove("score_show");
        WrinkleBean bean = new WrinkleBean();
        bean.getValues(result, 1L, "0", profile());
        assertEquals(61, bean.getScore());
    }

    @Test
    public void missingRequiredKeyStopsTheParse() throws JSONException {
        JSONObject result = wrinkle();
        // Removing err_code makes getValues throw JSONException, and the catch block checks that
        // the score, read before err_code, is still 73.
        result.remove("err_code");
        WrinkleBean bean = new WrinkleBean();
        try {
            bean.getValues(result, 1L, "0", profile());
            fail();
        } catch (JSONException expected) {
            // The keys read before it stay set.
            assertEquals(73, bean.getScore());
        }
    }

    @Test
    public void downloadedResultKeepsTheBucketItsPicturesAreIn() throws JSONException {
        DownDataBean download = new DownDataBean();
        // The downloaded string carries the bucket name beside the flat wrinkle_score key, and the
        // parse fills both the bucket name and the nested WrinkleBean.
        download.parseResultFromNetwork(1L, "0", "{\"bucketname\":\"fairy-user-7\",\"wrinkle_score\":64}", 4);
        assertEquals(64, download.getWrinkleBean().getScore());
        assertEquals("fairy-user-7", download.getBucketName());
    }
}
