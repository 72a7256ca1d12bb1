/*
 * Static helpers for the period-report module. They cover context and cache-directory lookup
 * through PeriodReportShower, dp/px conversion, mapping a score key to a localized table title,
 * and month/day formatting. They also parse JSON with Gson into typed lists, find resource ids by
 * name and check for an active network. Helpers without a Context parameter depend on
 * PeriodReportShower having a context.
 */
package com.huawei.hwfairy.periodreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwfairy.periodreport.PeriodReportShower;
import com.huawei.hwfairy.periodreport.R;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class PeriodCommonUtil {
    /**
     * getExternalCacheDir and getSubName both reach resources through this method, so they need
     * PeriodReportShower to hold a context first.
     */
    public static Context getContext(){
        return PeriodReportShower.getInstance().getContext();
    }

    public static File getExternalCacheDir(){
        return getContext().getExternalCacheDir();
    }

    /**
     * Adding 0.5 before the int cast truncates rounds to the nearest pixel; for example, 10 dp at
     * density 2.75 is 27.5 + 0.5 = 28 px.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density
            + 0.5F);
    }

    /**
     * Reverse conversion with the same rounding: 28 px at density 2.75 is about 10.18, plus 0.5
     * gives 10 dp.
     */
    public static int px2dp(Context context, float pxVal)
    {
        return (int) (pxVal / context.getResources().getDisplayMetrics().density
            + 0.5F);
    }

    public static String getSubName(String paramString)
    {
        String str;
        // A switch on a String throws NullPointerException for a null key, and any unrecognized
        // key falls back to table_title_integral.
        switch (paramString) {
            case "pores_score":
                str = getContext().getString(R.string.table_title_pore1);
                break;
            case "black_head_score":
                str = getContext().getString(R.string.table_title_blackhead1);
                break;
            case "red_score":
                str = getContext().getString(R.string.table_title_red_zone1);
                break;
            case "spot_score":
                str = getContext().getString(R.string.table_title_color_spots1);
                break;
            case "wrinkle_score":
                str = getContext().getString(R.string.table_title_fine_line1);
                break;
            default:
                str = getContext().getString(R.string.table_title_integral);
        }
        return str;
    }


    /**
     * @return eg：3月
     */
    public static String getMonthString(long time, boolean isDay)
    {
        // The pattern contains a literal 月 (and 日), so the output looks like "3月" or "3月5日" for 5
        // March. Locale.ENGLISH keeps M and d as ASCII digits whatever the device locale is, and
        // the default time zone decides which day the time falls on.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String simpleMonth = "M月";
        String simpleMonthDay = "M月d日";
        SimpleDateFormat sdf;
        if(isDay){
            sdf = new SimpleDateFormat(simpleMonthDay, Locale.ENGLISH);
        } else {
            sdf = new SimpleDateFormat(simpleMonth, Locale.ENGLISH);
        }

        return sdf.format(c.getTime());
    }

    public static <T> T parseJSON(String json, Type type) {
        // Creates a new Gson on each call. It returns null for a null or empty json string and
        // throws JsonSyntaxException on malformed text.
        Gson gson = new Gson();
        return  gson.fromJson(json, type);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        // Each element is first parsed as a JsonObject and then converted to clazz. A TypeToken built from T
        // would lose T to erasure at runtime.
        Type type = new TypeToken<ArrayList<JsonObject>>(){}.getType();
        ArrayList<JsonObject> jsonObjects = parseJSON(json, type);
        ArrayList<T> arrayList = new ArrayList<>();
        // Null here means the json was null or empty, so the new list is discarded and null is
        // returned; the text "[]" instead gives an empty list.
        if(jsonObjects == null)
            return null;
        for (JsonObject jsonObject : jsonObjects) {
            // Each element is converted separately, so an element whose fields do not match clazz
            // still yields an object, with those fields left at defaults.
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }



    /**
     * 通过名称获取mipmap目录下的图片
     *
     * @param name    图片名称
     */
    public static int getMipmapId(Context context, String name) {
        // Returns 0 when no mipmap of that name exists, because getIdentifier reports missing
        // resources as 0.
        return getIdentifierByType(context, name, "mipmap");
    }

    /**
     * 获取指定"type"文件夹下的文件的资源id
     */
    private static int getIdentifierByType(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type,
            context.getPackageName());
    }


    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, a missing ConnectivityManager or no active network;
        // otherwise it returns isAvailable of the active network.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }
}
