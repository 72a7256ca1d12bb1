/*
 * Builds a Retrofit client for the weather REST endpoints and hands out its ICloud proxy, which
 * Protocol fetches again for every request. The constructor attaches a body-level logging
 * interceptor to an OkHttp client, puts that client into a Retrofit builder with a Gson converter,
 * and creates the proxy. The builder is kept, so setServerUrl can rebuild Retrofit and the proxy
 * against another host for calls made after it.
 */
package com.huawei.hwfairy.util.weather;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConnectServer {
    public static final String TAG = ConnectServer.class.getSimpleName();

    private OkHttpClient.Builder m_okhttp_client_builder = null;
    private HttpLoggingInterceptor m_http_logging_interceptor = null;
    private Retrofit.Builder m_retrofit_builder = null;
    private Retrofit m_retrofit = null;
    private ICloud m_cloud = null;
    // The hwfairy.server setting names a local stand-in of the weather service.
    private String m_server_url = System.getProperty("hwfairy.server", "https://dataservice.accuweather.com");

    /*
    构造函数
     */
    public ConnectServer() {
        m_okhttp_client_builder = new OkHttpClient.Builder();
        m_http_logging_interceptor = new HttpLoggingInterceptor();
        // Level BODY logs the request line, the headers and the full response body of every call
        // made through this client.
        m_http_logging_interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The interceptor has to be added before build() below, because the built client copies
        // the builder's interceptor list.
        m_okhttp_client_builder.addInterceptor(m_http_logging_interceptor);
        // The base URL is read here; a later setServerUrl rebuilds m_cloud against the new
        // host.
        m_retrofit_builder = new Retrofit.Builder()
                                        .baseUrl(m_server_url)
                                        .addConverterFactory(GsonConverterFactory.create())
                                        .client(m_okhttp_client_builder.build());
        m_retrofit = m_retrofit_builder.build();
        m_cloud = m_retrofit.create(ICloud.class);
    }

    /*
    提供单例对外接口
     */
    public static ConnectServer getInstance() {
        return ConnectServer.SingletonHolder.INSTANCE;
    }

    /*
    设置server url
     */
    public void setServerUrl(String url) {
        m_server_url = url;
        // The ICloud paths start with '/', so Retrofit resolves them against the host root and any
        // path part of url is ignored. m_server_url is assigned first, so if baseUrl throws on a
        // bad url, getServerUrl returns the new value while the old proxy stays in use.
        m_retrofit = m_retrofit_builder.baseUrl(m_server_url).build();
        m_cloud = m_retrofit.create(ICloud.class);
    }

    /*
    获取server url
     */
    public String getServerUrl() {
        return m_server_url ;
    }

    /*
    获取Icloud对象的实例
     */
    public ICloud getCloud() {
        return m_cloud;
    }

    /*
    保证单例安全
     */
    private static class SingletonHolder {
        /**
         * The JVM creates INSTANCE once, on the first getInstance call, under class-initialization
         * locking; the public constructor can still create other instances.
         */
        private static final ConnectServer INSTANCE = new ConnectServer();
    }

}
