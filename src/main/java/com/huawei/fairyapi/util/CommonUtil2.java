/*
 * Static helpers for JSON-to-map parsing, a per-message throttled network toast, status bar
 * styling, a check whether a URL names a file under assets, and a server request for a download
 * URL. parseJsonToMap passes text through unescapeJson and then convertJsonToMap. resolveUrl
 * relies on isFileExist, which walks the asset tree through searchAssetFile. The toast throttle
 * keeps its timestamps in a static map that lasts for the whole process.
 */
package com.huawei.fairyapi.util;

import org.apache.commons.lang3.StringEscapeUtils;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.fairyapi.FairyManager;
import com.huawei.fairyapi.R;
import com.huawei.fairyapi.base.FairyApplication;
import com.huawei.fairyapi.interfaces.ResultCallback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CommonUtil2 {
    private static final String TAG = "g";

    /**
     * Holds one entry per distinct message text; entries are never removed.
     */
    private static HashMap<String, Long> toastTimestamps = new HashMap<>(10);

    private CommonUtil2() {
    }

    public static boolean isEmptyOrNull(String str) {
        // The literal text "null" counts as empty, as do null and "".
        return (TextUtils.isEmpty(str) || "null".equals(str));
    }

    public static Map<String, Object> parseJsonToMap(String json) {
        if (isEmptyOrNull(json)) {
            return null;
        }
        // Only input that neither starts with "{" nor ends with "}" gets an empty map, so "[1]"
        // returns one; a brace at either end is enough to go on.
        if (!json.startsWith("{") && !json.endsWith("}")) {
            return new HashMap<>(0);
        }

        String escapedJson = unescapeJson(json);
        return convertJsonToMap(escapedJson);
    }

    private static String unescapeJson(String json) {
        String result = json;
        if (result.startsWith("\"")) {
            // Drops the first and last characters whenever the text starts with a quote, whatever
            // the last character is.
            result = result.substring(1, result.length() - 1);
            Log.e(TAG, "params2 = " + result);
        }
        if (result.contains("\\")) {
            // Strips every backslash, including any inside values, so {\"a\":\"b\"} becomes
            // {"a":"b"}.
            result = result.replace("\\", "");
            Log.e(TAG, "params3 = " + result);
        }
        return result;
    }

    /**
     * 将json字符串转成map对象
     */
    private static Map<String, Object> convertJsonToMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        json = StringEscapeUtils.escapeJson(json);
        Logger.debug(TAG, "parseJsonString2Map : escapeJson = " + json);
        // Gson reads untyped values as String, Double, Boolean, List or Map, so whole numbers come
        // back as Double; malformed text throws JsonSyntaxException.
        return new Gson().fromJson(StringEscapeUtils.unescapeJson(json), type);
    }

    public static boolean checkNetworkAndNotify(Context context) {
        if (NetworkChecker.isNetworkAvailable(context)) {
            return true;
        } else {
            showToastThrottled(context, context.getString(R.string.net_failed_notify_desc));
        }
        return false;
    }

    private static void showToastThrottled(Context ctx, String msg) {
        long cur = System.currentTimeMillis();
        if (toastTimestamps.containsKey(msg)) {
            long preTime = toastTimestamps.get(msg);
            // Repeats of the same text within 3 s are skipped: shown at 0 ms, skipped at 2999 ms,
            // shown again at 3000 ms.
            if (cur - preTime < 3 * 1000) {
                return;
            }
        }

        // The timestamp is stored only when the toast is actually shown.
        toastTimestamps.put(msg, cur);
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void applyStatusBarColor(Activity activity) {
        // 适配android6.0版本 把系统状态栏文字改成深色模式
        if (Build.VERSION.SDK_INT >= 23) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            activity.getWindow().setStatusBarColor(activity.getColor(R.color.api_title_gray_1));
        }
    }

    /**
     * 是否是asset下的文件
     */
    public static boolean isFileExist(String url) {
        int index = url.length();
        // Cuts just after the last ".html" when more text follows it, so "web/page.html#top" gives
        // "page.html".
        if (url.contains(".html") && !url.endsWith(".html")) {
            index = url.lastIndexOf(".html") + 5;
        }
        if (url.contains("?")) {
            // A "?" replaces any earlier cut point, so "web/page.html?id=1" also gives
            // "page.html".
            index = url.lastIndexOf("?");
        }

        String startStr = url.substring(url.lastIndexOf("/") + 1, index);
        Log.i(TAG, "isFileExit: file name = " + startStr);
        AssetManager assetManager = FairyApplication.appContext.getAssets();
        // The search starts at the asset root with an empty path, so a file matches by name in any
        // folder, not by its directory.
        return searchAssetFile(assetManager, "", startStr);
    }

    private static boolean searchAssetFile(AssetManager assetManager, String path, String startStr) {
        try {
            String[] bwsFileName = assetManager.list(path);
            if (bwsFileName != null) {
                boolean isExist = false;
                for (String str : bwsFileName) {
                    // Names without a dot are treated as folders and searched recursively with
                    // their path prefixed, while names with a dot must equal startStr exactly.
                    if (!str.contains(".")) {
                        if (!TextUtils.isEmpty(path)) {
                            str = path + "/" + str;
                        }
                        isExist = searchAssetFile(assetManager, str, startStr);
                    } else {
                        isExist = str.equals(startStr);
                    }
                    if (isExist) {
                        break;
                    }
                }
                // Stops at the first match; an IOException in a nested call makes only that branch
                // false, and the loop goes on.
                return isExist;
            }
        } catch (IOException e) {
            Log.i(TAG, "isFileExit: file not isExit!");
            return false;
        }
        return false;
    }

    public static int getContentWidth(Context context) {
        return DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 4.0f) * 2;
    }

    public static String resolveUrl(String url, String defaultUrl) {
        if (!TextUtils.isEmpty(url)) {
            // http and https URLs are returned unchecked; any other text must name a bundled asset
            // or the default is used, as it is for a null or empty url.
            if (url.startsWith("https://") || url.startsWith("http://")) {
                return url;
            } else {
                if (CommonUtil2.isFileExist(url)) {
                    return url;
                } else {
                    return defaultUrl;
                }
            }
        }

        return defaultUrl;
    }

    public static void requestDownloadUrl(String objectId, String bucketName, ResultCallback<String> callback) {
        Map<String, Object> headers = new HashMap<>(2);
        headers.put("Content-Type", "application/json");

        Map<String, Object> body = new HashMap<>(2);
        body.put("bucketName", bucketName);
        body.put("objectId", objectId);

        // Sends the bucket and object identifiers as the body with a JSON content type, and passes
        // String.class as the expected type of the result given to callback.
        FairyManager.getInstance().getFairyDataTyped("/microuserinfomgtserver/user/getNspDownLoadUrl",
                headers,
                body,
                callback,
                String.class);
    }
}
