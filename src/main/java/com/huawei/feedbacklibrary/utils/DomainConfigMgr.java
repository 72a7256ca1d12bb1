/*
 * Builds the Retrofit clients used for cloud calls and chooses which domain they target.
 * switchDomain reads a JSON list of candidate domains from preferences. It installs in
 * CloudAccessClient the first candidate whose time window covers now and that answers a probe
 * request, and otherwise installs the default base URL. getConfig reads the HIGHEST_DOMAIN_CONFIG
 * preference and builds either the default client or the stored domain's client. Every client pins
 * three certificate hashes, adds openid and token headers, and resends failed responses up to
 * three times after a token refresh. A failed probe writes the default marker back into
 * HIGHEST_DOMAIN_CONFIG.
 */
package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.dg.signin.TokenCallback;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.feedbacklibrary.cloud.CloudAccessClient;
import com.huawei.feedbacklibrary.cloud.ICloudClient;
import com.huawei.hwfairy.model.network.DomainNameInfo;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Cloud domain config class.
 */
public class DomainConfigMgr {
    private static final String TAG = "DomainConfigMgr";

    /**
     * Marker value under HIGHEST_DOMAIN_CONFIG meaning "use the default base URL"; any other
     * stored value is parsed as DomainNameInfo JSON.
     */
    private static final String DEFAULT_DOMAIN_CONFIG = "default_domain_config";

    private static final String DOMAIN_DETAIL_LIST = "domain_detail_list";

    /**
     * Passed as the fallback when reading DOMAIN_DETAIL_LIST, so getting it back means no list is
     * stored.
     */
    private static final String DEFAULT_DOMAIN_LIST = "default_domain_list";

    private static final String HIGHEST_DOMAIN_CONFIG = "highest_domain_config";

    private static final int NUM_3 = 3;
    private static final int NUM_30 = 30;

    /**
     * The instance is created only when InstanceHolder is first touched, through getInstance,
     * under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        private static final DomainConfigMgr instance = new DomainConfigMgr();
    }

    /**
     * Get instance.
     *
     * @return DomainConfigMgr
     */
    public static synchronized DomainConfigMgr getInstance() {
        return InstanceHolder.instance;
    }

    private DomainConfigMgr() {
    }

    /**
     * Switch domain.
     */
    public void switchDomain() {
        String domainList = PreferenceUtil.instance().getValue(FeedbackUtil.getInstance().getContext(),
                DOMAIN_DETAIL_LIST,
                DEFAULT_DOMAIN_LIST);
        // No stored list: the default config is used and nothing is parsed.
        if (DEFAULT_DOMAIN_LIST.equals(domainList)) {
            CloudAccessClient.getInstance().setConfig(createDefaultConfig());
            return;
        }
        Gson gson = new Gson();
        List<DomainNameInfo> domainNameInfoList = gson.fromJson(domainList,
                new TypeToken<List<DomainNameInfo>>() {
                }.getType());
        boolean isConfigSet = false;
        // Candidates are tried in list order and the first that qualifies wins; an empty list
        // leaves isConfigSet false.
        for (int i = 0; i < domainNameInfoList.size(); i++) {
            DomainNameInfo info = domainNameInfoList.get(i);
            long currentTimeStamp = System.currentTimeMillis();
            // Both times are strings holding epoch milliseconds; a non-numeric value throws
            // NumberFormatException out of switchDomain.
            long effectiveStamp = Long.parseLong(info.getEffectiveTime());
            long failureStamp = Long.parseLong(info.getFailureTime());
            // Window bounds are inclusive, e.g. now=1500 with effective=1000 and failure=1500
            // qualifies. The probe is checked last, so the && skips the network call for
            // out-of-window domains.
            if (currentTimeStamp >= effectiveStamp
                    && currentTimeStamp <= failureStamp && isDomainAvailable(info)) {
                CloudAccessClient.getInstance().setConfig(createRetrofit(info));
                isConfigSet = true;
                break;
            }
        }
        // Reached when no candidate was in its window or every probe failed.
        if (!isConfigSet) {
            CloudAccessClient.getInstance().setConfig(createDefaultConfig());
        }
    }

    private Retrofit createRetrofit(DomainNameInfo info) {
        return createRetrofit(info.getUrl(), info.getSha256First(), info.getSha256Second(),
                info.getSha256Third());
    }

    private Retrofit createRetrofit(final String baseUrl, String sha256Frist, String sha256Second
            , String sha256Third) {
        // Every request through this client gets 30-second connect and read timeouts.
        OkHttpClient.Builder httpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(NUM_30, TimeUnit.SECONDS)
                        .readTimeout(NUM_30, TimeUnit.SECONDS);
        HttpLoggingInterceptor logInterceptor =
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // Full request and response bodies are logged only when the app is built debuggable.
        if (isApkDebugAble(FeedbackUtil.getInstance().getContext())) {
            httpClient.addInterceptor(logInterceptor);
        }
        // Interceptors run in the order added, so the retry interceptor below receives requests
        // that already carry both headers.
        httpClient.addInterceptor(
                new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // Both values are decrypted on each request, so a refreshed token is
                        // picked up by the next call without rebuilding the client.
                        Request request = chain.request().newBuilder()
                                .addHeader("openid",
                                        EncryptedPrefs.getInstance().getDecrypted("open_id"))
                                .addHeader("token",
                                        EncryptedPrefs.getInstance().getDecrypted("access_token"))
                                .build();
                        return chain.proceed(request);
                    }
                });
        httpClient.addInterceptor(
                new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        okhttp3.Response response = chain.proceed(request);
                        int tryCount = 0;
                        // With NUM_3 = 3, a request that keeps failing is sent at most four times:
                        // the first try plus three resends.
                        while (!response.isSuccessful() && tryCount < NUM_3) {
                            LogUtil.e(TAG, "intercept() Request is not successful - retry: "
                                    + tryCount + " times, code: " + response.code()
                                    + ", body" + response.message());
                            LogUtil.e(TAG, "intercept() Request is not successful - retry, with openid : "
                                    + EncryptedPrefs.getInstance().getDecrypted("open_id"));
                            LogUtil.e(TAG, "intercept() Request is not successful - retry, with token : "
                                    + (TextUtils.isEmpty(EncryptedPrefs.getInstance().getDecrypted("access_token"))
                                    ? "empty" : "***"));
                            // Counting before the resend makes the loop stop after the third
                            // resend, whatever that response is.
                            tryCount++;

                            // Refresh the token before the request is sent again.
                            TokenRefresher.getInstance().refreshToken(true, new TokenCallback() {
                                @Override
                                public void getToken(String s) {
                                }
                            });

                            // Close the unsuccessful response before the request is sent again.
                            response.close();
                            // retry the request
                            response = chain.proceed(request.newBuilder()
                                    .header("openid",
                                            EncryptedPrefs.getInstance().getDecrypted("open_id"))
                                    .header("token",
                                            EncryptedPrefs.getInstance().getDecrypted("access_token"))
                                    .build());
                        }
                        // Can still be unsuccessful after the retries; callers must check the
                        // status themselves.
                        return response;
                    }
                });
        // All three pins are registered under baseUrl; OkHttp accepts a connection when any one of
        // them matches the server's certificate chain.
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        builder.add(baseUrl, sha256Frist).add(baseUrl, sha256Second).add(baseUrl, sha256Third);
        httpClient.certificatePinner(builder.build());
        // ResponseStr bodies go through ResultJsonDeser, and other types use Gson's default
        // mapping.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create();
        return new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build();
    }

    /**
     * The base URL comes from FeedbackUtil, and getSha256 picks the pin set from that URL.
     */
    private Retrofit createDefaultConfig() {
        String baseUrl = FeedbackUtil.getInstance().getBaseUrl();
        CertPins pins = getSha256(baseUrl);
        return createRetrofit(baseUrl, pins.getSha256First(), pins.getSha256Second(),
                pins.getSha256Third());
    }

    /**
     * Picks one of four fixed pin sets by substring match on baseUrl, checking the branches in
     * order. A URL that matches none gets the same set as the first branch.
     */
    private CertPins getSha256(String baseUrl) {
        String sha256Frist;
        String sha256Second;
        String sha256Third;
        if (baseUrl.contains("cn-north-1.myhuaweicloud.com")) {
            sha256Frist = "sha256/I2RaflkukhK/xDmeB7fson7JgEMuwmFJgXCzMCceTqQ=";
            sha256Second = "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=";
            sha256Third = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";
        } else if (baseUrl.contains("cn-south-1.myhuaweicloud.com")) {
            sha256Frist = "sha256/YhB8eYGa0OTrLjvFlTZUWfLicn2aFjCAUuGfAqL1sFo=";
            sha256Second = "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=";
            sha256Third = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";
        } else if (baseUrl.contains("staging-server.example")) {
            sha256Frist = "sha256/68Z0P3owugsuRwo2RaEZa7hmSj4TuhDbglVjEJ7EvmI=";
            sha256Second = "sha256/PbNCVpVasMJxps3IqFfLTRKkVnRCLrTlZVc5kspqlkw=";
            sha256Third = "sha256/h6801m+z8v3zbgkRHpq6L29Esgfzhj89C1SyUCOQmqU=";
        } else {
            sha256Frist = "sha256/I2RaflkukhK/xDmeB7fson7JgEMuwmFJgXCzMCceTqQ=";
            sha256Second = "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=";
            sha256Third = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";
        }
        return new CertPins(sha256Frist, sha256Second, sha256Third);
    }

    /**
     * Cloud certificate pins.
     */
    class CertPins {
        /**
         * Package-private holder for one pin set, filled only through the constructor.
         */
        String sha256First;

        String sha256Second;

        String sha256Third;

        CertPins(String sha256Frist, String sha256Second, String sha256Third) {
            this.sha256First = sha256Frist;
            this.sha256Second = sha256Second;
            this.sha256Third = sha256Third;
        }

        String getSha256First() {
            return sha256First;
        }

        String getSha256Second() {
            return sha256Second;
        }

        String getSha256Third() {
            return sha256Third;
        }
    }

    /**
     * Builds a full client for the candidate, then sends one synchronous getAppInfo call that
     * blocks the calling thread. The result is true only with no IOException, a 2xx code and a
     * non-null body. Because the retry interceptor applies, a non-2xx answer has already been
     * resent up to three times before it is judged.
     */
    private boolean isDomainAvailable(DomainNameInfo info) {
        Retrofit retrofit = createRetrofit(info.getUrl(),
                info.getSha256First(),
                info.getSha256Second(),
                info.getSha256Third());
        ICloudClient client = retrofit.create(ICloudClient.class);
        Call<ResponseStr<AppInfoList.AppInfoBean>> call = client.getAppInfo();
        Response<ResponseStr<AppInfoList.AppInfoBean>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            LogUtil.i(TAG, "message = " + e.getMessage());
            // Every failure path also writes the default marker, so a later getConfig falls back
            // to the default base URL.
            resetDefaultDomain();
            return false;
        }
        // isSuccessful means an HTTP code from 200 to 299.
        if (!response.isSuccessful()) {
            resetDefaultDomain();
            return false;
        }
        if (response.body() == null) {
            resetDefaultDomain();
            return false;
        }
        return true;
    }

    private void resetDefaultDomain() {
        PreferenceUtil.instance().putValue(
                FeedbackUtil.getInstance().getContext(),
                HIGHEST_DOMAIN_CONFIG,
                DEFAULT_DOMAIN_CONFIG);
    }

    /**
     * Get the Retrofit config of the current domain.
     *
     * @return config
     */
    public Retrofit getConfig() {
        String highestDomainConfig = PreferenceUtil.instance().getValue(FeedbackUtil.getInstance().getContext(),
                HIGHEST_DOMAIN_CONFIG,
                DEFAULT_DOMAIN_CONFIG);
        // Any value other than the marker is handed to createServerConfig.
        if (DEFAULT_DOMAIN_CONFIG.equals(highestDomainConfig)) {
            return createDefaultConfig();
        } else {
            return createServerConfig();
        }
    }

    private Retrofit createServerConfig() {
        // Reads the same key getConfig checked, so the stored value must be a DomainNameInfo JSON
        // object with url and pin fields.
        String serverConfig = PreferenceUtil.instance().getValue(FeedbackUtil.getInstance().getContext(),
                HIGHEST_DOMAIN_CONFIG,
                DEFAULT_DOMAIN_CONFIG);
        Gson gson = new Gson();
        DomainNameInfo domainNameInfo = gson.fromJson(serverConfig, DomainNameInfo.class);
        return createRetrofit(domainNameInfo);
    }

    /**
     * If apk in debug mode.
     *
     * @param context Context
     * @return true if apk in debug mode
     */
    public static boolean isApkDebugAble(Context context) {
        // FLAG_DEBUGGABLE is set when the manifest's android:debuggable is true, as in typical
        // debug builds.
        ApplicationInfo info = context.getApplicationInfo();
        return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
