/*
 * Answers questions about the current language and region. The two Chinese checks read the locale
 * of the given Context's resource configuration, while the tag and name getters read the system
 * default through getCurrentLocale, so the two groups can differ when the app's configuration is
 * overridden. getLanguageFromXml separately maps a language code to a value listed in the bundled
 * xml/languages.xml asset.
 */
package com.huawei.fairyapi.util;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LocaleUtils {
    private static final String LOG_TAG = "com.huawei.fairyapi.d.k";

    private LocaleUtils() {
    }

    /**
     * check if current language is Chinese Simplified
     *
     * @param context context
     * @return boolean
     */
    public static boolean isChineseSimplified(Context context) {
        if (context == null) {
            Logger.warn(LOG_TAG, "isChineseSimplified() context is null");
            return false;
        }
        // Both language and country must match, so zh-TW, or zh with no country, gives false.
        boolean isChinese = "zh".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage());
        boolean isChina = "CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry());
        return isChinese && isChina;
    }

    /**
     * check if current configured language is Chinese
     *
     * @param context context
     * @return boolean
     */
    public static boolean isChinese(Context context) {
        if (context == null) {
            Logger.warn(LOG_TAG, "isChinese() context is null");
            return false;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        Logger.warn(LOG_TAG, "isChinese() context is null" + locale.getCountry());
        // Only the language is checked, so zh-CN and zh-TW both give true.
        return "zh".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * get detailed locale tag with language and country code
     *
     * @return String
     */
    public static String getLocaleTag() {
        Locale currentLocale = getCurrentLocale();
        // Joins language and country with a hyphen, e.g. "zh-CN"; an empty country leaves a
        // trailing hyphen, as in "en-".
        return currentLocale.getLanguage() + "-" + currentLocale.getCountry();
    }

    /**
     * get current language
     *
     * @return String
     */
    public static String getLanguage2() {
        return getCurrentLocale().getLanguage();
    }

    /**
     * get current country code
     *
     * @return String
     */
    public static String getCountry2() {
        return getCurrentLocale().getCountry();
    }

    /**
     * get current country script
     *
     * @return String
     */
    public static String getScript2() {
        return getCurrentLocale().getScript();
    }

    /**
     * get a string value of detailed locale info
     *
     * @return String
     */
    public static String getFullLocaleName() {
        // Joined with underscores: zh, Hans, CN gives "zh_Hans_CN"; en, US with no script gives
        // "en_US"; with no country only the language is returned and the script is never read.
        String language = getLanguage2();
        String country = getCountry2();
        if (TextUtils.isEmpty(country)) {
            return language;
        }
        String script = getScript2();
        if (TextUtils.isEmpty(script)) {
            return language + '_' + country;
        }
        return language + '_' + script + '_' + country;
    }

    /**
     * parse system language from xml file
     *
     * @param context context used to open the assets
     * @param language the language for system
     * @return String standard language format
     */
    public static String getLanguageFromXml(Context context, String language) {
        // Scans language elements in document order and returns the text of the first one whose
        // name attribute equals language ignoring case, or starts with it case-sensitively, so
        // "zh" matches "zh_CN" if that entry comes first. Elements without a name are skipped. No
        // match, a parse error or a missing asset all leave the "en_GB" fallback.
        String newLanguage = "en_GB";
        try (InputStream inputStream = context.getAssets().open("xml/languages.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                if (eventType == XmlPullParser.START_TAG && "language".equals(nodeName)) {
                    String name = parser.getAttributeValue(null, "name");
                    if (TextUtils.isEmpty(name)) {
                        eventType = parser.next();
                        continue;
                    }
                    if (name.equalsIgnoreCase(language) || name.startsWith(language)) {
                        newLanguage = parser.nextText();
                        break;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.info(LOG_TAG, "parseLanguageXml XmlPullParserException : " + e.getMessage());
        } catch (IOException e) {
            Logger.info(LOG_TAG, "parseLanguageXml IOException : " + e.getMessage());
        }
        Logger.verbose(LOG_TAG, "language =" + language + ", newLanguage = " + newLanguage);
        return newLanguage;
    }

    private static Locale getCurrentLocale() {
        // On API 24 and later the first entry of the user's preferred locale list is used; older
        // versions only offer Locale.getDefault.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }

}
