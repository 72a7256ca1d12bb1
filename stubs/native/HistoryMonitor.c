/*
 * Stand-in for the absent native library libHistoryMonitor (com.huawei.hwfairy.model.jni.HistorMonitor).
 * Input: the JSON array of the user's tests (HistoryBean), the current test among them. Output:
 * composite_result with each item's shown score smoothed over the tests of the 28 days up to the
 * newest one (half the newest score, half the mean of the others), and history_28day.time_stamp,
 * the oldest test inside those 28 days.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_TESTS 512
static const char *keys[] = {"pores_score", "wrinkle_score", "nasolabial_score", "panda_score", "red_score",
                             "black_head_score", "spot_score", "acne_score", "skin_age"};
static const char *outKeys[] = {"pores_score_show", "wrinkle_score_show", "nasolabial_score_show",
                                "panda_score_show", "red_score_show", "black_head_score_show",
                                "spot_score_show", "acne_score_show", "skin_age_show"};

static double valueOf(const char *obj, const char *objEnd, const char *key) {
    char pattern[64];
    snprintf(pattern, sizeof pattern, "\"%s\":", key);
    const char *p = strstr(obj, pattern);
    return p != NULL && p < objEnd ? strtod(p + strlen(pattern), NULL) : 0;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_HistorMonitor_getHistoryMonitor(
        JNIEnv *env, jclass cls, jstring json) {
    const char *s = (*env)->GetStringUTFChars(env, json, NULL);
    static double v[MAX_TESTS][10];
    int count = 0, newest = -1;
    for (const char *p = strchr(s, '{'); p != NULL && count < MAX_TESTS; ) {
        const char *end = strchr(p, '}');
        if (end == NULL) break;
        v[count][9] = valueOf(p, end, "time_stamp");
        for (int k = 0; k < 9; k++) v[count][k] = valueOf(p, end, keys[k]);
        if (newest < 0 || v[count][9] > v[newest][9]) newest = count;
        count++;
        p = strchr(end, '{');
    }
    (*env)->ReleaseStringUTFChars(env, json, s);
    if (newest < 0) return (*env)->NewStringUTF(env, "{\"composite_result\":{\"err_code\":1}}");
    double from = v[newest][9] - 28.0 * 24 * 3600 * 1000, oldest = v[newest][9];
    double sum[9] = {0};
    int others = 0;
    for (int i = 0; i < count; i++) {
        if (v[i][9] < from) continue;
        if (v[i][9] < oldest) oldest = v[i][9];
        if (i == newest) continue;
        for (int k = 0; k < 9; k++) sum[k] += v[i][k];
        others++;
    }
    char out[1024] = "{\"composite_result\":{\"err_code\":0";
    double composite = 0;
    static const double weights[] = {0.2, 0.25, 0.01, 0.01, 0.2, 0.1, 0.25, 0.01};
    for (int k = 0; k < 9; k++) {
        int shown = (int) (others ? (v[newest][k] + sum[k] / others) / 2 + 0.5 : v[newest][k]);
        if (k < 8) composite += shown * weights[k];
        size_t len = strlen(out);
        snprintf(out + len, sizeof out - len, ",\"%s\":%d", outKeys[k], shown);
    }
    size_t len = strlen(out);
    snprintf(out + len, sizeof out - len, ",\"comp_result\":%d},\"history_28day\":{\"time_stamp\":%.0f,\"count\":%d}}",
             (int) composite, oldest, others + 1);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_HistorMonitor_SetOpenLogFlg(JNIEnv *env, jclass cls, jboolean on) {
}
