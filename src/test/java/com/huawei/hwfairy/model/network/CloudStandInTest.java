package com.huawei.hwfairy.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.huawei.dg.checkurl.IWhiteUrlBeanCallBack;
import com.huawei.dg.checkurl.WhiteUrlUtil;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.feedbacklibrary.cloud.ICloudClient;
import com.huawei.feedbacklibrary.info.CustomFeedbackInfo;
import com.huawei.hwfairy.article.bean.PagedArticleQueryInfo;
import com.huawei.hwfairy.comment.ArticleCloudDownLoader;
import com.huawei.hwfairy.comment.CommentCommonUtil;
import com.huawei.hwfairy.comment.bean.CommentDataBean;
import com.huawei.hwfairy.comment.bean.CommentParas;
import com.huawei.hwfairy.comment.bean.CommentResponseEntity;
import com.huawei.hwfairy.model.bean.ServerArticleBean;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.module.discover.LabelSearchDataBean;
import com.huawei.hwfairy.module.discover.LabelSearchParas;
import com.huawei.hwfairy.module.plan.SignPlanInfo;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.server.RunningStandIn;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.domain.DomainConfigManager;
import com.huawei.hwfairy.util.network.AppInfoList;
import com.huawei.hwfairy.util.network.CloudFileAccessClient;
import com.huawei.hwfairy.util.network.FairyHmsPushReceiver;
import com.huawei.hwfairy.util.network.WeatherAccessClient;
import com.huawei.hwfairy.util.weather.Protocol;
import com.huawei.hwfairy.view.activity.SecondLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each endpoint family of the back-end stand-in, reached through the app's own client classes
 * with the hwfairy.server setting pointing at the running stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudStandInTest {
    private static String address;

    @BeforeClass
    public static void startServer() throws IOException {
        address = RunningStandIn.address();
    }

    /**
     * The app's Retrofit, built by DomainConfigManager on the setting's base URL.
     */
    private static Retrofit retrofit() {
        return DomainConfigManager.getInstance().getRetrofit();
    }

    private static CloudClient cloud() {
        return retrofit().create(CloudClient.class);
    }

    /**
     * Callbacks arrive on the main looper, so it is run until the condition holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void userInfoIsCreatedReadAndModified() throws IOException {
        UserAccount account = new UserAccount();
        account.setUser_id("user-a");
        account.setUser_nick_name("Amy");
        assertEquals(0, cloud().createUserAccount(account).execute().body().getResultCode());
        // a second create of the same user is refused
        assertEquals(1, cloud().createUserAccount(account).execute().body().getResultCode());

        account.setUser_nick_name("Amy B");
        cloud().modifyUserAccount(account).execute();
        ResponseStr<UserAccount> read = cloud().getUserAccountById("user-a").execute().body();
        assertEquals("Amy B", read.getData().getUser_nick_name());
        assertEquals(1, cloud().getUserAccountById("nobody").execute().body().getResultCode());
    }

    @Test
    public void skinExamIsSyncedReadAndDeletedByTimestamp() throws Exception {
        UploadDataBean record = new UploadDataBean();
        UploadDataBean.CompositeBean composite = record.new CompositeBean();
        composite.setTimeStamp(1700000000000L);
        composite.setCompositeScore(81);
        record.setComposite(composite);
        ResponseStr<String> sync = cloud().synSkinExamSubResult("user-e", "0", record).execute().body();
        assertEquals(0, sync.getResultCode());

        String detail = cloud().getSkinDetectionDetailByTimeStamp("user-e", 1700000000000L).execute().body().string();
        assertEquals(81, new JSONObject(detail).getJSONObject("data").getJSONObject("composite").getInt("composite_score"));

        cloud().sendDeletedDetectionTimestamps("user-e", Arrays.asList(1700000000000L)).execute();
        assertEquals(Arrays.asList(1700000000000L),
            cloud().getDeletedDetectionInfoByUserId("user-e").execute().body().getData());
        detail = cloud().getSkinDetectionDetailByTimeStamp("user-e", 1700000000000L).execute().body().string();
        assertEquals(1, new JSONObject(detail).getInt("resultCode"));
    }

    @Test
    public void skinCarePlanIsJoinedListedAndDeleted() throws Exception {
        SignPlanInfo sign = new SignPlanInfo(0, 0, 0L, "P01", System.currentTimeMillis(), "user-p", "1");
        String joined = cloud().joinNewSeasonSkinCarePlan(sign).execute().body().string();
        assertEquals(0, new JSONObject(joined).getInt("resultCode"));
        assertEquals(1, cloud().getSkinCarePlanByUserId("user-p").execute().body().getData().size());
        assertFalse(cloud().isSkinCarePlanFinished(sign).execute().body().getData());

        cloud().deleteSkinCarePlan("user-p", Arrays.asList("P01")).execute();
        assertTrue(cloud().getSkinCarePlanByUserId("user-p").execute().body().getData().isEmpty());
        SignPlanInfo unknown = new SignPlanInfo(0, 0, 0L, "P99", 0L, "user-p", "1");
        assertEquals(1, new JSONObject(cloud().joinNewSeasonSkinCarePlan(unknown).execute().body().string())
            .getInt("resultCode"));
    }

    @Test
    public void articlesArePagedPraisedCollectedAndSearched() throws IOException {
        ServerArticleBean page = cloud().getPagedArticleList("user-k", new PagedArticleQueryInfo.Builder().setPage(1)
            .create()).execute().body().getData();
        assertEquals(6, page.getTotal());
        String firstId = page.getList().get(0).getId();

        assertEquals(0, cloud().articleOperation("IncreasePraiseCount", "user-k", firstId).execute().body().getResultCode());
        // one praise per user
        assertEquals(1, cloud().articleOperation("IncreasePraiseCount", "user-k", firstId).execute().body().getResultCode());
        cloud().articleOperation("CollectArticleById", "user-k", firstId).execute();
        LabelSearchDataBean.DataBean collected =
            cloud().getCollectArticleById("user-k", new LabelSearchParas("", 1)).execute().body().getData();
        assertEquals(firstId, collected.getList().get(0).getId());

        List<String> labels = cloud().getSearchTags().execute().body().getData();
        assertTrue(labels.contains("pores"));
    }

    @Test
    public void commentIsAddedAndListedThroughTheCommentClient() throws Exception {
        logIn("user-c");
        CommentCommonUtil.getInstance().setHadLogin(true);
        CommentCommonUtil.getInstance().setUserId("user-c");
        CommentDataBean comment = new CommentDataBean.CommentBuilder().setMediaId("1002").setUserId("user-c")
            .setContent("Helpful").create();
        AtomicReference<Integer> added = new AtomicReference<>();
        ArticleCloudDownLoader.getInstance().addArticleComment(comment, (code, object) -> added.set(code));
        await(() -> added.get() != null);
        assertEquals(0, (int) added.get());

        AtomicReference<Object> listed = new AtomicReference<>();
        ArticleCloudDownLoader.getInstance().getAllCommentsByArticleId("user-c", new CommentParas("1002", 1),
            (code, object) -> listed.set(object));
        await(() -> listed.get() != null);
        CommentResponseEntity.DataBean data = (CommentResponseEntity.DataBean) listed.get();
        assertEquals("Helpful", data.getList().get(0).getCommentDataBean().getContent());
    }

    @Test
    public void launchDialogsAndWhiteUrlsAreServed() throws Exception {
        logIn("user-l");
        Object[] launch = answer(callback -> CloudDataManager.getInstance().getAllLaunchDialogList(callback));
        assertEquals(0, launch[0]);
        assertEquals(7, ((JSONObject) launch[1]).getJSONArray("list").length());

        AtomicReference<String> startWith = new AtomicReference<>();
        WhiteUrlUtil.getInstance().getNetWorkMsg(new IWhiteUrlBeanCallBack() {
            @Override
            public void regularLst(String regularLst) {
                WhiteUrlUtil.getInstance().setRegularList(regularLst);
            }

            @Override
            public void startWithLst(String startWithLst) {
                startWith.set(startWithLst);
            }
        });
        await(() -> startWith.get() != null);
        WhiteUrlUtil.getInstance().setStartList(startWith.get());
        assertTrue(WhiteUrlUtil.getInstance().checkStart("https://subjects.example/S01.html"));
        assertFalse(WhiteUrlUtil.getInstance().checkStart("https://elsewhere.example/"));
        assertTrue(WhiteUrlUtil.getInstance().checkRegulars(address + "/page"));
    }

    /**
     * Logs a user in as the app records it, and wires the app's clients to the setting's server.
     */
    private static void logIn(String userId) {
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "user_id", userId);
        DomainConfigManager.getInstance().applyDomainConfig();
    }

    private static Object[] answer(java.util.function.Consumer<ObjectResponseCallback> call) throws InterruptedException {
        AtomicReference<Object[]> result = new AtomicReference<>();
        call.accept((code, object) -> result.set(new Object[] {code, object}));
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void domainListIsFetchedAndItsReachableDomainChosen() throws Exception {
        logIn("user-d");
        Context context = CommonUtil2.getAppContext();
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        // the first refresh stores the cloud's domain list, the next one probes it
        DomainConfigManager.getInstance().refreshDomainConfig();
        await(() -> !"default_domain_list".equals(preferences.getString(context, "domain_detail_list", "default_domain_list")));
        DomainConfigManager.getInstance().refreshDomainConfig();
        await(() -> !"default_domain_config".equals(
            preferences.getString(context, "highest_domain_config", "default_domain_config")));
        DomainNameInfo chosen = new Gson().fromJson(
            preferences.getString(context, "highest_domain_config", ""), DomainNameInfo.class);
        assertEquals(address, chosen.getUrl());
        assertEquals(address + "/", DomainConfigManager.getInstance().getRetrofit().baseUrl().toString());
    }

    @Test
    public void failingRequestIsRetriedThenSecondLoginOpens() throws IOException {
        DomainConfigManager.getInstance().setSecondLoginShown(false);
        Response<okhttp3.ResponseBody> missing = cloud().downloadFileFromNsp(address + "/nsp/none/missing.png").execute();
        assertEquals(404, missing.code());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecondLoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void fileIsUploadedToItsBucketAndDownloadedBack() throws Exception {
        logIn("user-n");
        File picture = File.createTempFile("exam", ".jpg");
        Files.write(picture.toPath(), "exam picture bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals(0, answer(callback -> CloudFileAccessClient.getInstance()
            .uploadFileToCloudRenamed(picture, "exam-1.jpg", "fairy-3", callback))[0]);

        File copy = File.createTempFile("copy", ".jpg");
        assertEquals(0, answer(callback -> CloudFileAccessClient.getInstance()
            .downloadFileFromNsp(copy, new NspQueryInfo("fairy-3", "exam-1.jpg"), callback))[0]);
        assertEquals("exam picture bytes", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pushTokenIsStoredPerUser() throws Exception {
        logIn("user-t");
        CloudDataManager cloud = CloudDataManager.getInstance();
        assertEquals(100, answer(callback -> cloud.getPushTokenByUserId("user-t", callback))[0]);
        // the push service hands a new token to the app's receiver, which uploads it for the user
        new FairyHmsPushReceiver().onToken(CommonUtil2.getAppContext(), "token-1");
        for (int i = 0; i < 100 && (int) answer(callback -> cloud.getPushTokenByUserId("user-t", callback))[0] != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, answer(callback -> cloud.getPushTokenByUserId("user-t", callback))[0]);
        assertEquals(100, answer(callback -> cloud.getPushTokenByUserId("user-u", callback))[0]);
    }

    @Test
    public void feedbackIsKeptAndEmptyFeedbackRefused() throws IOException {
        ICloudClient client = retrofit().create(ICloudClient.class);
        Response<ResponseStr<CustomFeedbackInfo>> sent = client.sendCustomFeedback(feedback("The camera starts slowly"))
            .execute();
        assertEquals(0, sent.body().getResultCode());
        assertNotNull(sent.body().getData());
        assertEquals(1, client.sendCustomFeedback(feedback("")).execute().body().getResultCode());
    }

    private static CustomFeedbackInfo feedback(String content) {
        return new CustomFeedbackInfo("2000-01-01", "fairy-0", content, 1, "camera", null, null, null, null,
            System.currentTimeMillis(), "user-f", "Fay", "", "1.0", "phone");
    }

    @Test
    public void biLogPointIsUploaded() throws Exception {
        logIn("user-b");
        com.huawei.dg.bi.UploadData data = new com.huawei.dg.bi.UploadData(3);
        data.setVal(1);
        data.setUserId("user-b");
        AtomicReference<Integer> result = new AtomicReference<>();
        com.huawei.dg.bi.ProcessProtocol.getInstance().process(data, result::set);
        await(() -> result.get() != null);
        assertEquals(com.huawei.dg.bi.ParamsAndConstants.ERROR_CODE_SUCCESS, (int) result.get());
    }

    @Test
    public void pointsIncreaseAndLevelFollows() throws Exception {
        logIn("user-x");
        com.huawei.dg.exp.UserScoreActionInfo info =
            new com.huawei.dg.exp.UserScoreActionInfo("shareMonthlyReport", "user-x", "Xia");
        AtomicReference<Object> experience = new AtomicReference<>();
        com.huawei.dg.exp.ProcessProtocol.getInstance().process(info, (code, data) -> experience.set(data));
        await(() -> experience.get() != null);
        JSONObject bean = new JSONObject((String) experience.get());
        assertEquals(20, bean.getInt("experienceValue"));
        assertEquals(20, bean.getInt("xpTotal"));
    }

    @Test
    public void weatherCitySearchAnswersTheNearestCity() throws Exception {
        AtomicReference<Object> found = new AtomicReference<>();
        Protocol.getInstance().updateLocationKeyByLatLng(31.2f, 121.5f, "key", (code, object) -> found.set(object));
        await(() -> found.get() != null);
        JSONObject city = ((JSONArray) found.get()).getJSONObject(0);
        assertEquals("106577", city.getString("Key"));

        AtomicReference<Object> located = new AtomicReference<>();
        WeatherAccessClient.getInstance().getGeoLocationByLatAndLon(39.9, 116.4, (code, object) -> located.set(object));
        await(() -> located.get() != null);
        assertEquals(101924, ((JSONObject) located.get()).getInt("locationKey"));
    }

    @Test
    public void updateInfoPointsAtADownloadWithItsMd5() throws Exception {
        AppInfoList.AppInfoBean info = cloud().getAppInfo().execute().body().getData();
        byte[] apk = cloud().downloadFileFromNsp(info.getDownloadUrl()).execute().body().bytes();
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            md5.append(String.format("%02X", b));
        }
        assertEquals(info.getMd5(), md5.toString());
        assertEquals(apk.length, info.getContentLength());
    }
}
