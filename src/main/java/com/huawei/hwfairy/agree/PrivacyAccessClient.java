/*
 * Sends agreement-signing and sign-history requests, and agreement-version queries, to HTTPS
 * endpoints that the caller supplies, and reports each outcome through an IBaseResponseCallback.
 * The public methods build a JSON payload and hand it to postReq. For signing and history the
 * payload goes inside a gzipped form body with nsp_svc, access_token and request fields; for the
 * version query it is sent as plain JSON. postReq opens and configures the connection on the
 * calling thread, then writes the body and reads the reply on a pool thread. Callbacks therefore
 * arrive off the caller's thread, with code 0 and the parsed JSON object on success or 100 and
 * null on failure.
 */
package com.huawei.hwfairy.agree;

import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyAccessClient {
    private static final String TAG = "PrivacyAccessClient";
    private static final String IS_AGREE = "isAgree";
    private static final String COUNTRY = "country";
    private static final String AGR_TYPE = "agrType";
    private static final String LANGUAGE = "language";

    private static final String SIGN_NSP_SVC = "as.user.sign";
    private static final String QUERY_NSP_SVC = "as.user.query";

    /**
     * Private so the only instance is the one created in SingletonHolder.
     */
    private PrivacyAccessClient() {
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation makes that
     * creation happen once even under concurrent calls.
     */
    public static PrivacyAccessClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 用户签署协议
     *
     * @param acessToken   accessToken参数
     * @param isAgree，签署或取消标识
     * @param agrTypeList  agrType 待签署的协议类型列表
     * @param country      国家码 如中国 CN
     * @param language     语言码 如中文 zh
     * @param callback     用户签署回调
     */
    public void signUserAgree(String url, String acessToken, boolean isAgree, List<Integer> agrTypeList,
            String country, String language, IBaseResponseCallback callback) {
        LogUtil.i(TAG, "enter signUserAgree " );
        // A null or empty token fails at once with code 100 on the calling thread, before any
        // payload is built.
        if (acessToken == null || acessToken.isEmpty()) {
            LogUtil.i(TAG, "AT input err");
            if (callback != null) {
                callback.onResponse(100, null);
            }
            return;
        }
        // For agrTypeList [1, 2], country CN and language zh this yields a signInfo array of two
        // entries that differ only in agrType, each carrying the same isAgree flag.
        String data = getSignReqData(isAgree, agrTypeList, country, language);

        // The token and the JSON are both URL-encoded so characters such as & and = inside them
        // cannot split the form fields, giving a body of the shape
        // nsp_svc=as.user.sign&access_token=...&request=%7B...
        String reqBody = "nsp_svc=" + SIGN_NSP_SVC;
        try {
            reqBody += "&access_token=" + URLEncoder.encode(acessToken, "UTF-8");
            reqBody += "&request=" + URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "sign reqbody exception ", e.getMessage());
        }

        // The URL is parsed here only to take its host for the Host header; postReq parses it
        // again to open the connection.
        try {
            URL urlTmp = new URL(url);
            postReq(url, reqBody, obtainHeader(urlTmp.getHost()), callback);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "agr_sign_response data exception ", e.getMessage());
        }
    }

    /**
     * Builds one JSON object per agreement type, all sharing the country, language and isAgree
     * values; an empty list gives {"signInfo":[]}, and the list must not be null because only
     * JSONException is caught.
     */
    private String getSignReqData(boolean isAgree, List<Integer> agrTypeList, String country,
        String language) {
        JSONArray arr = new JSONArray();
        JSONObject reqJson = new JSONObject();
        try {
            for (int i = 0; i < agrTypeList.size(); i++) {
                JSONObject obj = new JSONObject();
                obj.put(COUNTRY, country);
                obj.put(LANGUAGE, language);
                obj.put(AGR_TYPE, agrTypeList.get(i));
                obj.put(IS_AGREE, isAgree);
                arr.put(obj);
            }
            reqJson.put("signInfo", arr);
        } catch (JSONException e) {
            LogUtil.i(TAG, "req data json err :" + e.getMessage());
        }
        LogUtil.i(TAG, "req data = " + reqJson.toString());
        return reqJson.toString();
    }


    /**
     * Headers for the form-encoded calls; the gzip Content-Encoding value is also what makes
     * postReq compress the body.
     */
    private HashMap<String, String> obtainHeader(String host) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        headers.put("Content-Encoding", "gzip");
        headers.put("Connection", "Keep-Alive");
        headers.put("User-Agent", "Android/1.0");
        headers.put("Host", host);
        return headers;
    }


    /**
     * Copies each header onto the connection, skipping entries with a null key or value, and logs
     * each one at debug level; a null connection, null map or empty map leaves the request
     * unchanged.
     */
    private static void setHeader(HttpURLConnection connection, HashMap<String, String> mapHeader) {
        if (null == connection || null == mapHeader || mapHeader.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<String, String>> iter = mapHeader.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (null == key || null == val) {
                continue;
            }
            connection.setRequestProperty(String.valueOf(key), String.valueOf(val));
            LogUtil.d(TAG, "setHeader-->key:" + key + ",value:" + val);
        }
    }

    /**
     * Uses the platform's default socket factory and hostname verifier, 5000 ms connect and read
     * timeouts, enables writing a request body and turns off caching.
     */
    private void httpsConfig(HttpsURLConnection httpsURLConnection) {
        httpsURLConnection.setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
        httpsURLConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        //默认超时
        httpsURLConnection.setConnectTimeout(5000);
        httpsURLConnection.setReadTimeout(5000);
        httpsURLConnection.setDoInput(true);

        //设置可发送数据
        httpsURLConnection.setDoOutput(true);
        httpsURLConnection.setUseCaches(false);
    }


    /**
     * The URL must be HTTPS, since the opened connection is cast to HttpsURLConnection. Only setup
     * happens on the calling thread, and failures there, including a malformed URL, report 100 to
     * the callback synchronously.
     */
    private void postReq(final String strUrl, final String strBody, final HashMap<String, String> mapHeaders,
        final IBaseResponseCallback callback) {
        LogUtil.i(TAG, "post url = " + strUrl);
        try {
            URL url = new URL(strUrl);
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsConfig(httpsURLConnection);
            httpsURLConnection.setRequestMethod("POST");
            setHeader(httpsURLConnection, mapHeaders);
            // The blocking write, response wait and parse run on the pool thread, so the callback
            // is invoked from that thread rather than the caller's.
            ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    OutputStream outStream = null;
                    InputStream inStream = null;
                    try {
                        outStream = httpsURLConnection.getOutputStream();
                        // The sign and query bodies are gzipped, as their Content-Encoding header
                        // says; closing the gzip stream writes its trailer.
                        if ("gzip".equals(mapHeaders.get("Content-Encoding"))) {
                            outStream = new GZIPOutputStream(outStream);
                        }
                        // Closing the stream ends the request body, which must be complete before
                        // getResponseCode sends it and waits for the reply.
                        outStream.write(strBody.getBytes("UTF-8"));
                        outStream.close();
                        httpsURLConnection.connect();
                        // Any status other than 200 is reported as 100 without reading a body; a
                        // 200 reply whose text is not valid JSON ends in the JSONException branch,
                        // also as 100.
                        int responseCode = httpsURLConnection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inStream = httpsURLConnection.getInputStream();
                            String jret = parseStreamToString(inStream);
                            LogUtil.i(TAG, "jret = " + jret);
                            JSONObject object = new JSONObject(jret);
                            if (callback != null) {
                                callback.onResponse(0, object);
                            }
                        } else {
                            if (callback != null) {
                                callback.onResponse(100, null);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        LogUtil.i(TAG, e.getMessage());
                        if (callback != null) {
                            callback.onResponse(100, null);
                        }
                    } finally {
                        try {
                            if (inStream != null) {
                                inStream.close();
                            }
                            if (outStream != null) {
                                outStream.close();
                            }
                        } catch (IOException e) {
                            LogUtil.e(TAG, e.getMessage());
                        }
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.i(TAG, e.getMessage());
            if (callback != null) {
                callback.onResponse(100, null);
            }
        }
    }


    /**
     * Reads the stream in 1024-byte chunks until read returns -1 and decodes the bytes with the
     * platform default charset; if a read fails midway the bytes gathered so far are returned,
     * which then usually fails JSON parsing in postReq.
     */
    private String parseStreamToString(InputStream inputStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            byte[] data = new byte[1024];
            while (true) {
                int count;
                if ((count = inputStream.read(data)) != -1) {
                    outStream.write(data, 0, count);
                } else {
                    break;
                }
            }
            outStream.flush();
        } catch (IOException e) {
            LogUtil.i(TAG, "parseStreamToString :" + e.getMessage());
        }
        return new String(outStream.toByteArray());
    }

    /**
     * 查询用户签署历史
     *
     * @param url        url查询地址
     * @param acessToken accessToken参数
     * @param agrTypeLst agrTypeLst 协议类型列表
     * @param country    国家码 如中国 CN
     * @param callback   查询回调
     */
    public void querySignHistory(String url, String acessToken, List<Integer> agrTypeLst, String country,
        IBaseResponseCallback callback) {
        // Unlike signUserAgree, a missing token returns without calling the callback.
        if (acessToken == null || acessToken.isEmpty()) {
            return;
        }
        // The query payload has the form {"agrInfo":[{"agrType":1,"country":"CN"}]}, one entry per
        // type, and an empty list gives an empty array.
        String reqData = getQueryReqData(agrTypeLst, country);

        String reqBody = "nsp_svc=" + QUERY_NSP_SVC;
        try {
            reqBody += "&access_token=" + URLEncoder.encode(acessToken, "UTF-8");
            reqBody += "&request=" + URLEncoder.encode(reqData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "query reqbody exception ", e.getMessage());
        }
        try {
            URL urlTmp = new URL(url);
            postReq(url, reqBody, obtainHeader(urlTmp.getHost()), callback);
        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "agr_sign_response data exception ", e.getMessage());
        }
    }

    private String getQueryReqData(List<Integer> agrTypeLst, String country) {
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < agrTypeLst.size(); i++) {
                JSONObject temp = new JSONObject();
                temp.put(AGR_TYPE, agrTypeLst.get(i));
                temp.put(COUNTRY, country);
                arr.put(temp);
            }
            obj.put("agrInfo", arr);
        } catch (JSONException e) {
            LogUtil.e(TAG, "query req data err :" + e.getMessage());
        }
        return obj.toString();
    }

    /**
     * 查询隐私声明最新版本
     */
    public void queryAgrVersion(String url, List<Integer> agrTypeLst, String contry,
        IBaseResponseCallback callback) {
        // The version query sends the agrInfo JSON directly as the body, with no access token and
        // no form wrapping.
        String reqBody = getQueryReqData(agrTypeLst, contry);
        // With no Content-Encoding entry, postReq writes the body uncompressed, and no Host header
        // is added here.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        postReq(url, reqBody, headers, callback);
    }


    /**
     * Holds the single instance so it is created when getInstance first loads this class.
     */
    private static class SingletonHolder {
        private static final PrivacyAccessClient INSTANCE = new PrivacyAccessClient();
    }
}
