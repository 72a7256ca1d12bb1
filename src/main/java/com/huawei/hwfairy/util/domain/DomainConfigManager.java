/*
 * Chooses the server address and certificate pins for the cloud Retrofit client. A stored JSON
 * list of domain entries, refreshed from the cloud by refreshDomainConfig, is scanned in order for
 * the first entry whose time window covers now and which answers a probe request.
 * applyDomainConfig gives CloudAccessClient a Retrofit for that entry, or for the default address.
 * selectHighestDomain instead saves the entry for getRetrofit. Every client built here adds
 * identity headers and retries failed responses up to three times with a forced token refresh.
 * After that it may open a second-login page once.
 */
package com.huawei.hwfairy.util.domain;

import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.huawei.dg.agreement.SkinDetectionConfig;
import com.huawei.dg.signin.EncryptedPrefs;
import com.huawei.dg.signin.TokenCallback;
import com.huawei.dg.signin.TokenRefresher;
import com.huawei.fairyapi.thread.SharedInstances;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.SkinHistoryManager;
import com.huawei.hwfairy.model.callback.ObjectResponseCallback;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.network.CloudClient;
import com.huawei.hwfairy.model.network.DomainNameInfo;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.NetworkUtil;
import com.huawei.hwfairy.util.network.AppInfoList;
import com.huawei.hwfairy.util.network.CloudAccessClient;
import com.huawei.hwfairy.util.network.ResultJsonDeser;
import com.huawei.hwfairy.view.activity.SecondLoginActivity;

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
 * 域名配置管理
 */
public class DomainConfigManager {
    /**
     * Set when the interceptor opens the second-login page and not cleared in this class, so the
     * page opens at most once until setSecondLoginShown(false) is called.
     */
    private boolean secondLoginShown = false;

    private DomainConfigManager() {
    }

    public static DomainConfigManager getInstance() {
        return DomainConfigManagerHolder.INSTANCE;
    }

    /**
     * setSecondLoginShown
     *
     * @param isShow 是否已展示二次登录页面
     */
    public void setSecondLoginShown(boolean isShow) {
        this.secondLoginShown = isShow;
    }

    /**
     * 初始化访问配置
     */
    public void applyDomainConfig() {
        // The default value doubles as a marker meaning that no list has been stored yet.
        String result = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "domain_detail_list",
            "default_domain_list");
        // Every path through the body ends in break, so it runs exactly once; break only serves as
        // an early exit.
        for (; ; ) {
            // 本地没有存储域名时使用默认配置
            if ("default_domain_list".equals(result)) {
                CloudAccessClient.getInstance().setConfig(createDefaultRetrofit());
                break;
            }
            Gson gson = new Gson();
            // Malformed stored JSON, or a non-numeric time below, throws out of this method
            // uncaught.
            List<DomainNameInfo> domainList =
                gson.fromJson(result, new TypeToken<List<DomainNameInfo>>() {
                }.getType());
            boolean isHighest = false;
            // Entries are tried in stored order, so list position acts as priority and the first
            // valid, reachable entry wins.
            for (int i = 0; i < domainList.size(); i++) {
                // 判断域名是否没有过期
                DomainNameInfo info = domainList.get(i);
                long now = System.currentTimeMillis();
                long effectiveTime = Long.parseLong(info.getEffectiveTime());
                long failureTime = Long.parseLong(info.getFailureTime());
                // Both bounds are inclusive epoch milliseconds: effective 1000 and failure 2000
                // accept any now from 1000 to 2000.
                if (now >= effectiveTime && now <= failureTime) {
                    // 发送测试请求
                    if (!isDomainReachable(info)) {
                        continue;
                    }
                    CloudAccessClient.getInstance().setConfig(retrofitFor(info));
                    isHighest = true;
                    break;
                }
            }
            // When no entry is in its window or none answers, the built-in default address is
            // used.
            if (!isHighest) {
                CloudAccessClient.getInstance().setConfig(createDefaultRetrofit());
            }
            break;
        }
    }

    /**
     * 登录状态下刷新域名信息
     */
    public void refreshDomainConfig() {
        // Does nothing when logged out. The probe and the fetch run independently, so the probe
        // scans whichever list is stored when it runs.
        if (SkinHistoryManager.getInstance().isLoggedIn()) {
            SharedInstances.getLargeInstance().execute(new Runnable() {
                @Override
                public void run() {
                    selectHighestDomain();
                }
            });
            fetchDomainList();
        }
    }

    /**
     * Same scan as applyDomainConfig, but it saves the chosen entry for getRetrofit instead of
     * configuring CloudAccessClient.
     */
    private void selectHighestDomain() {
        String result = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(), "domain_detail_list",
            "default_domain_list");
        for (; ; ) {
            // 本地没有存储域名时不处理
            if ("default_domain_list".equals(result)) {
                break;
            }
            Gson gson = new Gson();
            List<DomainNameInfo> domainList =
                gson.fromJson(result, new TypeToken<List<DomainNameInfo>>() {
                }.getType());
            for (int i = 0; i < domainList.size(); i++) {
                // 判断域名是否没有过期
                DomainNameInfo info = domainList.get(i);
                long now = System.currentTimeMillis();
                long effectiveTime = Long.parseLong(info.getEffectiveTime());
                long failureTime = Long.parseLong(info.getFailureTime());
                if (now >= effectiveTime && now <= failureTime) {
                    // 发送测试请求
                    if (!isDomainReachable(info)) {
                        continue;
                    }
                    // If every entry in its window fails, each probe has already reset the saved
                    // value to the default marker. If no entry is in its window, the saved value
                    // stays as it was.
                    saveHighestDomain(info);
                    break;
                }
            }
            break;
        }
    }

    /**
     * 判断域名是否可用
     *
     * @param info 域名信息
     * @return 是否可用
     */
    private boolean isDomainReachable(DomainNameInfo info) {
        // The probe client uses the entry's own pins, so a pin mismatch shows up as an IOException
        // and counts as unreachable.
        Retrofit retrofit =
            buildRetrofit(info.getUrl(), info.getSha256First(), info.getSha256Second(), info.getSha256Third());
        CloudClient cloudClient = retrofit.create(CloudClient.class);
        Call<ResponseStr<AppInfoList.AppInfoBean>> called = cloudClient.getAppInfo();
        try {
            // This call also goes through the retry interceptor, so a failing probe can send four
            // requests, force token refreshes and open the second-login page.
            Response<ResponseStr<AppInfoList.AppInfoBean>> execute = called.execute();
            if (execute.isSuccessful()) {
                // A successful status with an empty body still counts as unreachable.
                if (execute.body() == null) {
                    resetHighestDomain();
                    return false;
                } else {
                    return true;
                }
            } else {
                resetHighestDomain();
                return false;
            }
        } catch (IOException e) {
            Logger.info("DomainConfigMgr", "message = " + e.getMessage());
            resetHighestDomain();
            return false;
        }
    }

    /**
     * 保存可连通的最高域名
     *
     * @param info info
     */
    private void saveHighestDomain(DomainNameInfo info) {
        // Stored as JSON so that createSavedRetrofit can rebuild the same DomainNameInfo later.
        Gson gson = new Gson();
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "highest_domain_config",
            gson.toJson(info));
    }

    /**
     * 重置本地存储的最高域名
     */
    private void resetHighestDomain() {
        // Writing the marker makes getRetrofit fall back to the default client.
        PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "highest_domain_config",
            "default_domain_config");
    }

    /**
     * 获取域名列表信息
     */
    private void fetchDomainList() {
        // Asynchronous; the result is used by the next applyDomainConfig or selectHighestDomain.
        CloudDataManager.getInstance().getDomainNameInfo(new ObjectResponseCallback() {
            @Override
            public void onResponse(int code, Object object) {
                // Only code 0 counts as success. Errors and empty lists keep the previously stored
                // list.
                if (code != 0) {
                    return;
                }
                List<DomainNameInfo> list = (List<DomainNameInfo>) object;
                if (list == null || list.size() == 0) {
                    return;
                }
                Gson gson = new Gson();
                String listStr = gson.toJson(list);
                Log.i("DomainConfigMgr", "onResponse: getDomainNameInfo list = " + listStr);
                // 保存域名列表
                PreferenceHelper.getInstance().putString(CommonUtil2.getAppContext(), "domain_detail_list", listStr);
            }
        });
    }

    /**
     * 提供访问
     *
     * @return Retrofit
     */
    public Retrofit getRetrofit() {
        // Builds a new client on every call, from the entry saved by selectHighestDomain or from
        // the default address when the marker is stored.
        String domainConfig = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(),
            "highest_domain_config", "default_domain_config");
        if ("default_domain_config".equals(domainConfig)) {
            return createDefaultRetrofit();
        }
        return createSavedRetrofit();
    }

    private Retrofit createSavedRetrofit() {
        String domainConfig = PreferenceHelper.getInstance().getString(CommonUtil2.getAppContext(),
            "highest_domain_config", "default_domain_config");
        Gson gson = new Gson();
        DomainNameInfo domainNameInfo = gson.fromJson(domainConfig, DomainNameInfo.class);
        return retrofitFor(domainNameInfo);
    }

    private Retrofit createDefaultRetrofit() {
        String url = "";
        // The string resource selects the environment, and the debuggable flag picks between two
        // regional hosts.
        if (CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("beta")) {
            if (AppUtil2.isDebuggable(CommonUtil2.getAppContext())) {
                url = "https://beta.south-1.service.example:18080";
            } else {
                url = "https://beta.north-1.service.example:18080";
            }
        } else if (CommonUtil2.getAppContext().getResources().getString(R.string.key).equals("gamma")) {
            if (AppUtil2.isDebuggable(CommonUtil2.getAppContext())) {
                url = "https://gamma.south-1.service.example:18080";
            } else {
                url = "https://gamma.north-1.service.example:18080";
            }
        }

        // The hwfairy.server setting names a local stand-in of the cloud.
        url = System.getProperty("hwfairy.server", url);
        // Pins come from the final address, so an overriding address gets whichever pin set its
        // text matches.
        CertificatePins certificatePins = getCertificatePins(url);
        return buildRetrofit(url, certificatePins.getPin1(), certificatePins.getPin2(), certificatePins.getPin3());
    }

    private Retrofit retrofitFor(DomainNameInfo info) {
        return buildRetrofit(info.getUrl(), info.getSha256First(), info.getSha256Second(), info.getSha256Third());
    }

    /**
     * 创建Retrofit
     *
     * @param url URL
     * @param sha256First sha256 key1
     * @param sha256Second sha256 key2
     * @param sha256Third sha256 key3
     * @return Retrofit
     */
    private Retrofit buildRetrofit(String url, String sha256First, String sha256Second, String sha256Third) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS);
        // 按条件添加请求日志拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Added only while isAppActive reports true. As the first interceptor, it logs each
        // request before the identity headers below are added.
        if (CommonUtil2.isAppActive(CommonUtil2.getAppContext())) {
            builder.addInterceptor(loggingInterceptor);
        }

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Read on every request, so a token stored after a refresh is used by the next
                // call.
                String id = EncryptedPrefs.getInstance().getDecrypted("open_id");
                String token = EncryptedPrefs.getInstance().getDecrypted("access_token");
                Request request1 = request.newBuilder().addHeader("openid", id).addHeader("token", token).build();
                return chain.proceed(request1);
            }
        });

        builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Interceptors run in the order added, so this request already carries the
                // identity headers from the previous interceptor.
                okhttp3.Response response = chain.proceed(request);

                Logger.debug("DomainConfigMgr", "intercept() Request is not successful - retry: " + 0 + " response: "
                    + response.code() + ", body" + response.message() + ", isSuccessful" + response.isSuccessful());

                int retryNum = 0;

                // Any non-2xx status triggers a retry, up to three, so a request that keeps
                // failing is sent four times in all.
                while (!response.isSuccessful() && retryNum < 3) {

                    Logger.debug("DomainConfigMgr",
                        "intercept() Request is not successful - retry: " + retryNum + " times, code: "
                            + response.code() + ", body" + response.message());

                    Logger.debug("DomainConfigMgr", "intercept() Request is not successful - retry, with openid : "
                        + EncryptedPrefs.getInstance().getDecrypted("open_id"));

                    Logger.debug("DomainConfigMgr", "intercept() Request is not successful - retry, with token : ***");

                    retryNum++;

                    // 强制刷新
                    TokenRefresher.getInstance().refreshToken(true, new TokenCallback() {
                        @Override
                        public void getToken(String token) {
                            // The rebuilt request below reads the token from EncryptedPrefs, not
                            // from this callback.
                            SkinDetectionConfig.getInstance().setToken(token);
                        }
                    });

                    // 更换token再发起请求
                    request = request.newBuilder()
                        .header("openid", EncryptedPrefs.getInstance().getDecrypted("open_id"))
                        .header("token", EncryptedPrefs.getInstance().getDecrypted("access_token"))
                        .build();

                    // 关闭之前的响应连接，重试
                    response.close();
                    // header() in the rebuilt request replaces the old identity values rather than
                    // adding copies. The prior response was closed just before to release its
                    // connection.
                    response = chain.proceed(request);
                }

                Logger.info("DomainConfigMgr", "intercept: retryCount = " + retryNum);
                Logger.info("DomainConfigMgr",
                    "intercept: network is = " + NetworkUtil.isNetworkAvailable(CommonUtil2.getAppContext()));
                // The page opens only when the third retry also failed, and only while the network
                // reports available.
                if (retryNum == 3 && !response.isSuccessful()
                    && NetworkUtil.isNetworkAvailable(CommonUtil2.getAppContext())
                    && !secondLoginShown) {

                    // Set before the page starts, so later exhausted retries in this process do
                    // not open it again.
                    secondLoginShown = true;
                    // Started from the application context, so the page needs a task of its own.
                    CommonUtil2.getAppContext().startActivity(new Intent(CommonUtil2.getAppContext(),
                        SecondLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }

                // The last response is returned even when unsuccessful, so callers still see the
                // error status.
                return response;
            }
        });

        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
        // Three pins are registered for the same address; a connection passes if any one of them
        // matches.
        pinnerBuilder.add(url, sha256First).add(url, sha256Second).add(url, sha256Third);
        builder.certificatePinner(pinnerBuilder.build());

        // ResponseStr bodies are parsed by ResultJsonDeser instead of Gson's default reflection.
        Gson gson =
            new GsonBuilder().registerTypeAdapter(ResponseStr.class, new ResultJsonDeser()).create();
        return new Retrofit.Builder().baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(builder.build())
            .build();
    }

    /**
     * sha256公钥
     *
     * @param url url
     * @return sha
     */
    private CertificatePins getCertificatePins(String url) {
        // These values apply when the address matches none of the fragments below; the first
        // branch assigns the same three values again.
        String sha256First = "sha256/I2RaflkukhK/xDmeB7fson7JgEMuwmFJgXCzMCceTqQ=";
        String sha256Second = "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=";
        String sha256Third = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";
        // Matched by substring anywhere in the address, in this order, so the first matching
        // fragment decides.
        if (url.contains("north-1.service.example")) {
            sha256First = "sha256/I2RaflkukhK/xDmeB7fson7JgEMuwmFJgXCzMCceTqQ=";
            sha256Second = "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=";
            sha256Third = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";
        } else if (url.contains("south-1.service.example")) {
            sha256First = "sha256/YhB8eYGa0OTrLjvFlTZUWfLicn2aFjCAUuGfAqL1sFo=";
            sha256Second = "sha256/zUIraRNo+4JoAYA7ROeWjARtIoN4rIEbCpfCRQT6N6A=";
            sha256Third = "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=";
        } else if (url.contains("test-service.example")) {
            sha256First = "sha256/68Z0P3owugsuRwo2RaEZa7hmSj4TuhDbglVjEJ7EvmI=";
            sha256Second = "sha256/PbNCVpVasMJxps3IqFfLTRKkVnRCLrTlZVc5kspqlkw=";
            sha256Third = "sha256/h6801m+z8v3zbgkRHpq6L29Esgfzhj89C1SyUCOQmqU=";
        }

        return new CertificatePins(sha256First, sha256Second, sha256Third);
    }

    /**
     * 证书公钥Pin
     */
    class CertificatePins {
        String pin1;
        String pin2;
        String pin3;

        CertificatePins(String first, String second, String third) {
            pin1 = first;
            pin2 = second;
            pin3 = third;
        }

        String getPin1() {
            return pin1;
        }

        String getPin2() {
            return pin2;
        }

        String getPin3() {
            return pin3;
        }
    }

    /**
     * 单例管理
     */
    private static class DomainConfigManagerHolder {
        /**
         * Built on first use of getInstance by JVM class initialization.
         */
        private static final DomainConfigManager INSTANCE = new DomainConfigManager();
    }
}
