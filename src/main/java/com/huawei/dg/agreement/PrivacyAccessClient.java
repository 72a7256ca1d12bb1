/*
 * Builds form-encoded requests that sign or query privacy agreements and posts them over HTTPS to
 * a URL the caller gives. Each public method turns its arguments into a JSON string and places it,
 * with the service name and the URL-encoded access token, in a form body. It then builds headers
 * from the URL's host and hands off to postRequest. postRequest opens and configures the
 * connection on the calling thread. It then gzips and sends the body and reads the JSON reply on
 * the executor from SkinDetectionConfig. AgreementCallback receives code 0 with the parsed JSON,
 * or 100 with null.
 */
package com.huawei.dg.agreement;

import android.util.Log;

import com.huawei.secure.android.common.a.a_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签署，请求，隐私数据接口调用客户端
 */
public class PrivacyAccessClient {
    private static final String METHOD_QUERY = "as.user.query";
    private static final String METHOD_SIGN = "as.user.sign";


    private PrivacyAccessClient() {
    }

    public static PrivacyAccessClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 签署用户隐私协议
     *
     * @param url         地址
     * @param accessToken accessToken
     * @param isSign      是否签署协议
     * @param types       协议类型
     * @param countryCode 国家编码，如CHN(区分大小写)
     * @param languageCode 语言简述编码，如zh-CN（区分大小写）
     * @param callback    回调参数
     */
    public void sendSignRequest(final String url, String accessToken, boolean isSign, List<Integer> types,
                                final String countryCode, final String languageCode,
                                final AgreementCallback callback) {
        // Example: isSign true, types [1, 2], CHN and zh-CN give
        // {"signInfo":[{...,"agrType":1,...},{...,"agrType":2,...}]}, with the same country,
        // language and isAgree in each entry.
        final String postBodyContent = buildSignInfoJson(isSign, types, countryCode, languageCode);
        // The body becomes nsp_svc=as.user.sign&access_token=...&request=..., with the token and
        // JSON URL-encoded; accessToken must not be null, since URLEncoder.encode throws
        // NullPointerException on null and only UnsupportedEncodingException is caught.
        String content = "nsp_svc=" + METHOD_SIGN;
        try {
            content += "&access_token"
                    + "=" + URLEncoder.encode(accessToken, "UTF-8");
            content += "&request=" + URLEncoder.encode(postBodyContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
        try {
            // The URL is parsed here only to take its host for the Host header; a malformed url is
            // logged and callback is never called.
            final URL urlNative = new URL(url);
            String host = urlNative.getHost();
            final HashMap<String, String> postHeaders = buildHeaders(host);

            postRequest(url, content, postHeaders, callback);
        } catch (MalformedURLException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }

    }

    /**
     * Adds one entry per element of types; an empty list yields {"signInfo":[]}, and a null list
     * throws NullPointerException, which the JSONException catch does not cover.
     */
    private String buildSignInfoJson(boolean isSign, List<Integer> types,
                                     String countryCode, String languageCode) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            for (int i = 0; i < types.size(); i++) {
                JSONObject signInfoJson = new JSONObject();
                signInfoJson.put("country", countryCode);
                signInfoJson.put("language", languageCode);
                signInfoJson.put("agrType", types.get(i));
                signInfoJson.put("isAgree", isSign);
                jsonArray.put(signInfoJson);
            }
            jsonObject.put("signInfo", jsonArray);
        } catch (JSONException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * These headers serve both request types; Host is taken from the target URL so it names the
     * server being connected to.
     */
    private HashMap<String, String> buildHeaders(String host) {
        final HashMap<String, String> postHeaders = new HashMap<>();
        postHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        postHeaders.put("Content-Encoding", "gzip");
        postHeaders.put("Connection", "Keep-Alive");
        postHeaders.put("User-Agent", "Android/1.0");
        postHeaders.put("Host", host);
        return postHeaders;
    }

    /**
     * Does nothing for a null connection or a null or empty map, and skips entries with a null key
     * or value, because setRequestProperty rejects a null key.
     */
    private static void applyHeaders(HttpURLConnection connection, HashMap<String, String> headers) {
        if (connection == null || headers == null || headers.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() == null || header.getValue() == null) {
                continue;
            }
            String key = String.valueOf(header.getKey());
            String value = String.valueOf(header.getValue());
            connection.setRequestProperty(key, value);
        }
    }

    /**
     * Must run before any I/O, since setDoOutput and setUseCaches throw IllegalStateException once
     * connected. When createSslSocketFactory returns null, the connection keeps its default socket
     * factory and hostname verifier. Both timeouts are 5 * 1000 = 5000 ms.
     */
    private void configureConnection(HttpsURLConnection connection) {
        a_2 factory = createSslSocketFactory();
        if (factory != null) {
            connection.setSSLSocketFactory(factory);
            connection.setHostnameVerifier(a_2.b);
        }
        connection.setConnectTimeout(5 * 1000);
        connection.setReadTimeout(5 * 1000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
    }

    /**
     * Passes the context from SkinDetectionConfig to a_2.a; each listed checked exception is
     * logged and turned into null.
     */
    private a_2 createSslSocketFactory() {
        try {
            return a_2.a(SkinDetectionConfig.getInstance().getContext());
        } catch (IOException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        } catch (CertificateException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        } catch (KeyStoreException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        } catch (KeyManagementException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
        return null;
    }

    /**
     * url must use https, because the result of openConnection is cast to HttpsURLConnection and
     * the ClassCastException a plain http URL gives is not caught. openConnection does no network
     * I/O, so the setup here stays on the caller's thread.
     */
    private void postRequest(final String url, final String postBodyContent,
                             final HashMap<String, String> requestHeaders, final AgreementCallback callback) {
        HttpsURLConnection connection;
        try {
            connection = (HttpsURLConnection) new URL(url).openConnection();
            configureConnection(connection);
            connection.setRequestMethod("POST");
            applyHeaders(connection, requestHeaders);
            // Everything inside run happens on the executor, so callback is invoked on that thread
            // rather than the caller's.
            SkinDetectionConfig.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    try {
                        // The body is gzipped, as the Content-Encoding header says; closing the
                        // gzip stream writes its trailer.
                        outputStream = new GZIPOutputStream(connection.getOutputStream());
                        outputStream.write(postBodyContent.getBytes("UTF-8"));
                        outputStream.close();
                        // getOutputStream has already opened the connection, so URLConnection
                        // ignores this call.
                        connection.connect();
                        int responseCode = connection.getResponseCode();
                        // Any status other than 200, including other 2xx codes, is reported as 100
                        // without reading the body.
                        if (responseCode != HttpURLConnection.HTTP_OK) {
                            if (callback != null) {
                                callback.onResult(100, null);
                            }
                            return;
                        }
                        inputStream = connection.getInputStream();
                        // The reply must be a single JSON object; an array or malformed text
                        // throws JSONException and is reported as 100.
                        String result = readStream(inputStream);
                        JSONObject resultJson = new JSONObject(result);
                        if (callback != null) {
                            callback.onResult(0, resultJson);
                        }
                    } catch (IOException | JSONException e) {
                        Log.i("PrivacyAccessClient", e.getMessage());
                        if (callback != null) {
                            callback.onResult(100, null);
                        }
                    } finally {
                        // Closing outputStream again after the earlier close does nothing; it
                        // matters only when an exception skipped that close.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            Log.e("PrivacyAccessClient", e.getMessage());
                        }
                    }
                }
            });
        } catch (IOException e) {
            // Reached when opening the connection fails before the task is queued, so this failure
            // is reported on the caller's thread.
            Log.i("PrivacyAccessClient", e.getMessage());
            if (callback != null) {
                callback.onResult(100, null);
            }
        }
    }

    /**
     * Reads 1024-byte chunks until end of stream and decodes them with the platform default
     * charset; after an IOException mid-stream it returns the bytes read so far, which the caller
     * then parses as JSON.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i;
        byte[] temp = new byte[1024];
        try {
            while ((i = is.read(temp)) != -1) {
                bo.write(temp, 0, i);
            }
            bo.flush();
        } catch (IOException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
        return new String(bo.toByteArray());
    }

    /**
     * 获取用户隐私协议
     *
     * @param url         地址
     * @param accessToken accessToken
     * @param types       查询协议类型
     * @param country     国家编码，如CHN(区分大小写)
     * @param callback    回调参数
     */
    public void sendQueryRequest(String url, String accessToken, List<Integer> types, String country,
                                 final AgreementCallback callback) {

        // A null or empty token returns at once without calling callback; sendSignRequest has no
        // such check.
        if (accessToken == null || accessToken.isEmpty()) {
            return;
        }
        // Example: types [3] and country CHN give {"agrInfo":[{"agrType":3,"country":"CHN"}]};
        // queries send no language.
        final String postBodyContent = buildQueryInfoJson(types, country);
        String content = "nsp_svc=" + METHOD_QUERY;
        try {
            content += "&access_token"
                    + "=" + URLEncoder.encode(accessToken, "UTF-8");
            content += "&request=" + URLEncoder.encode(postBodyContent, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
        try {
            final URL urlNative = new URL(url);
            String host = urlNative.getHost();
            final HashMap<String, String> postHeaders = buildHeaders(host);
            this.postRequest(url, content, postHeaders, callback);
        } catch (MalformedURLException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
    }

    private String buildQueryInfoJson(List<Integer> types, String country) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < types.size(); i++) {
                JSONObject queryInfoJson = new JSONObject();
                queryInfoJson.put("agrType", types.get(i));
                queryInfoJson.put("country", country);
                jsonArray.put(queryInfoJson);
            }
            jsonObject.put("agrInfo", jsonArray);
        } catch (JSONException e) {
            Log.e("PrivacyAccessClient", e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * The holder loads on the first getInstance call, and JVM class initialization creates
     * INSTANCE exactly once, even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final PrivacyAccessClient INSTANCE = new PrivacyAccessClient();
    }
}
