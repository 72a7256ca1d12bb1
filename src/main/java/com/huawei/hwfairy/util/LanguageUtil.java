/*
 * Answers yes/no questions about the language of the locale held in a Context's current resource
 * configuration. Each public method reads context.getResources().getConfiguration().locale and
 * takes its language code, and two methods also take its country code. It compares these
 * case-insensitively with fixed codes, so a region changes the answer only where the country is
 * checked too. The methods share no state and can be called in any order. Each returns false for a
 * null context, some after calling LogUtil.w with TAG and a message, the rest silently.
 */
package com.huawei.hwfairy.util;

import android.content.Context;

public class LanguageUtil {
    /**
     * Class name passed as the tag to the LogUtil.w calls made when a context is null.
     */
    private static final String TAG = LanguageUtil.class.getName();

    /**
     * Language codes that the methods below match with equalsIgnoreCase against
     * Locale.getLanguage(); each holds only a language part, with no region suffix.
     */
    private static final String ArabicLanguageCode = "ar";
    private static final String HebrewLanguageCode = "iw";
    private static final String FarsiLanguageCode = "fa";
    private static final String UrduLanguageCode = "ur";
    private static final String IndonediaLanguageCode = "in";
    private static final String TiengLanguageCode = "vi";
    private static final String DeutschLanguageCode = "de";
    private static final String FranceLanguageCode = "fr";
    private static final String SuomiLanguageCode = "fi";
    private static final String EestiLanguageCode = "et";
    private static final String PolskiLanguageCode = "pl";
    private static final String DanskLanguageCode = "da";
    private static final String RussianLanguageCode = "ru";
    private static final String BulgarianLanguageCode = "bg";
    private static final String MalayLanguageCode = "ms";
    private static final String ProtoguesLanguageCode = "pt";
    private static final String RomanianLanguageCode = "ro";
    private static final String ThaiLanguageCode = "th";
    private static final String GalegoLanguageCode = "gl";
    private static final String EuskaraLanguageCode = "eu";
    private static final String UkrainianLanguageCode = "uk";
    private static final String EspanolLanguageCode = "es";
    private static final String SlovencinaLanguageCode = "sk";
    private static final String HindiLanguageCode = "hi";
    private static final String KhmerLanguageCode = "km";
    private static final String GeorgianLanguageCode = "ka";
    private static final String SinhalaLanguageCode = "si";
    private static final String TibrtanLanguageCode = "bo";
    private static final String BurmeseLanguageCode = "my";
    private static final String MacedonianLanguageCode = "mk";
    private static final String NederlandLanguageCode = "nl";
    private static final String CatalaLanguageCode = "ca";
    /**
     * Same value as BulgarianLanguageCode, so isBulgariaLanguage and isBulgarianLanguage return
     * the same result for the same context.
     */
    private static final String BulgariaLanguageCode = "bg";
    private static final String AzerbarjanniLanguageCode = "az";
    private static final String NorskLanguageCode = "nb";
    private static final String LaosLanguageCode = "lo";
    /**
     * Three letters long; equalsIgnoreCase compares whole strings, so only a language code of
     * exactly "fil" matches.
     */
    private static final String FilipihoLanguageCode = "fil";

    /**
     * True only when the language is "zh" and the country is "CN", both ignoring case; zh_TW gives
     * false, and so does a zh locale with an empty country, since "CN" never equals "".
     */
    public static boolean isChineseSimplifiedLocal(Context context) {
        boolean result = false;
        // A null context goes through LogUtil.w and then falls through to return false; the locale
        // is never touched.
        if (context == null) {
            LogUtil.w(TAG, "isChineseSimplified() context is null");
        } else {
            if ("zh".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())
                    && "CN".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Matches any region of "zh": zh_CN, zh_TW and zh_HK all return true, because only the
     * language code is compared.
     */
    public static boolean isChineseLocal(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isChinese() context is null");
        } else {
            if ("zh".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True for every English locale, e.g. en_GB or en_US, since the country is not looked at.
     */
    public static boolean isEnglish(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isEnglish() context is null");
        } else {
            if ("en".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True only for language "zh" with country "TW"; zh_CN gives false here and true in
     * isChineseSimplifiedLocal, so the two never both hold for one locale.
     */
    public static boolean isChineseTM(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isChineseSimplified() context is null");
        } else {
            if ("zh".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())
                    && "TW".equalsIgnoreCase(context.getResources().getConfiguration().locale.getCountry())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * The first test alone is enough for true, so en_GB and en_AU count as well as en_US; the
     * country is never read.
     */
    public static boolean isAmerical(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isEnglish() context is null");
        } else {
            if ("en".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())
                    || "en-us".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when the language is one of "ar", "iw", "fa" or "ur", written as literals equal to the
     * first four constants; the || chain stops at the first match, so "ar" needs one lookup and
     * "ur" four.
     */
    public static boolean isRTLLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isRTLLanguage() context is null");
        } else {
            if ("ar".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())
                    || "iw".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())
                    || "fa".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())
                    || "ur".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True for "de" in any region, e.g. de_AT or de_CH.
     */
    public static boolean isDeutschLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isDeutschLanguage() context is null");
        } else {
            if ("de".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Compares the language with "fr" only, so fr_CA counts and every other language gives false.
     * From this method on, a null context returns false at once without LogUtil.w, except in
     * isArabicLanguage.
     */
    public static boolean isOtherLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else {
            if ("fr".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True for language "et"; the else-if sets result only when the context is non-null and the
     * code matches.
     */
    public static boolean isEeatiLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if ("et".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "eu" whatever the country, e.g. eu_ES.
     */
    public static boolean isEuskaraLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if ("eu".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "gl"; a locale such as es_ES with a Galician country setting elsewhere still gives
     * false, because only the language code is read.
     */
    public static boolean isGalegoLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if ("gl".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * Compares with the literal "bg"; isBulgariaLanguage reaches the same answer through
     * BulgariaLanguageCode.
     */
    public static boolean isBulgarianLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if ("bg".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "pl", e.g. pl_PL.
     */
    public static boolean isPolskiLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if ("pl".equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * From here on the comparison uses the class constants instead of literals, here
     * DanskLanguageCode ("da").
     */
    public static boolean isDanskLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (DanskLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "ru" in any region, e.g. ru_RU or ru_KZ.
     */
    public static boolean isRussianLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (RussianLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }


    /**
     * True when the language code is "km".
     */
    public static boolean isKhmerLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (KhmerLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "ka".
     */
    public static boolean isGeorgianLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (GeorgianLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "ms", e.g. ms_MY as well as ms_SG.
     */
    public static boolean isMalayLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (MalayLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "pt", so pt_BR and pt_PT both match.
     */
    public static boolean isProtoguesLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (ProtoguesLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "th".
     */
    public static boolean isThaiLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (ThaiLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * Compares the language "uk", not the country; a locale with language en and country GB gives
     * false.
     */
    public static boolean isUkrainianLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (UkrainianLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "es", so es_ES and es_MX both match.
     */
    public static boolean isEspanolLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (EspanolLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when getLanguage() returns exactly "in", ignoring case.
     */
    public static boolean isIndonediaLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (IndonediaLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "vi".
     */
    public static boolean isTiengLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (TiengLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "fi".
     */
    public static boolean isSuomiLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (SuomiLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True for "hi", e.g. hi_IN.
     */
    public static boolean isHindiLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (HindiLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }


    /**
     * True when the language code is "sk".
     */
    public static boolean isSlovencinaLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (SlovencinaLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * "ur" is also one of the four codes in isRTLLanguage, so true here implies true there.
     */
    public static boolean isUrduLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (UrduLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "si".
     */
    public static boolean isSinhalaLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (SinhalaLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "bo".
     */
    public static boolean isTibrtanLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (TibrtanLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "my"; a locale with country MY but language ms gives false.
     */
    public static boolean isBurmeseLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (BurmeseLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "mk".
     */
    public static boolean isMacedonianLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (MacedonianLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * Checks ArabicLanguageCode ("ar"), so true here implies isRTLLanguage is true too; unlike its
     * neighbours it calls LogUtil.w on a null context.
     */
    public static boolean isArabicLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            LogUtil.w(TAG, "isArabra() context is null");
        } else {
            if (ArabicLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * True for "nl", so nl_NL and nl_BE both match.
     */
    public static boolean isNederlandLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (NederlandLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "ro".
     */
    public static boolean isRomanianLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (RomanianLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * Compares the language "ca", not the country code CA; en_CA and fr_CA give false.
     */
    public static boolean isCatalaLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (CatalaLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }


    /**
     * Same test as isBulgarianLanguage, through the constant of equal value.
     */
    public static boolean isBulgariaLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (BulgariaLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "az".
     */
    public static boolean isAzerbarjanniLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (AzerbarjanniLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * Only "nb" matches; a locale whose language is "no" or "nn" gives false.
     */
    public static boolean isNorskLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (NorskLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True when the language code is "lo".
     */
    public static boolean isLaosLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (LaosLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }

    /**
     * True only for the three-letter code "fil", ignoring case.
     */
    public static boolean isFilipihoLanguage(Context context) {
        boolean result = false;
        if (context == null) {
            return result;
        } else if (FilipihoLanguageCode.equalsIgnoreCase(context.getResources().getConfiguration().locale.getLanguage())) {
            result = true;
        }
        return result;
    }
}
