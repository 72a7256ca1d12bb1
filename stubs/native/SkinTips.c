/*
 * Stand-in for the absent native library libSkinTips (com.huawei.hwfairy.model.jni.GetTipsJNI).
 * OpenTipsFile reads a tips file of lines "type<TAB>grade<TAB>type_id<TAB>content"; GetAdviceFromJni
 * answers {"err_code":0,"advice_type":..,"advice_total_num":..,"type_cnt":..,"advice":[{"type_id":..,
 * "content":..}]} for the type and grade set last: the type, how many grades the file holds for that
 * type, how many entries follow, and the entries from that file's lines, or, without a matching
 * line, a plain sentence built from the type, grade and base info. err_code 1 means no type and
 * grade were set.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *tips;
static int curType = -1, curGrade = -1, baseAge, baseRace, baseSex, baseCare;

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_GetTipsJNI_OpenTipsFile(
        JNIEnv *env, jclass cls, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) return JNI_FALSE;
    fseek(f, 0, SEEK_END);
    long n = ftell(f);
    fseek(f, 0, SEEK_SET);
    free(tips);
    tips = calloc(n + 1, 1);
    size_t got = fread(tips, 1, n, f);
    tips[got] = 0;
    fclose(f);
    return JNI_TRUE;
}

static void appendEscaped(char *out, size_t cap, const char *s, size_t n) {
    size_t len = strlen(out);
    for (size_t i = 0; i < n && len + 2 < cap; i++) {
        if (s[i] == '"' || s[i] == '\\') out[len++] = '\\';
        out[len++] = s[i];
    }
    out[len] = 0;
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hwfairy_model_jni_GetTipsJNI_GetAdviceFromJni(
        JNIEnv *env, jclass cls, jint id) {
    char out[8192];
    if (curType < 0) {
        strcpy(out, "{\"err_code\":1}");
    } else {
        int total = 0;
        for (const char *line = tips; line != NULL && *line; ) {
            int type, grade, typeId;
            if (sscanf(line, "%d\t%d\t%d\t", &type, &grade, &typeId) == 3 && type == curType) {
                int seen = 0;
                for (const char *before = tips; before < line && !seen; ) {
                    int t, g, i;
                    seen = sscanf(before, "%d\t%d\t%d\t", &t, &g, &i) == 3 && t == type && g == grade;
                    before = strchr(before, '\n') + 1;
                }
                total += !seen;
            }
            line = strchr(line, '\n') ? strchr(line, '\n') + 1 : NULL;
        }
        snprintf(out, sizeof out, "{\"err_code\":0,\"advice_type\":%d,\"advice_total_num\":%d,\"advice\":[",
                 curType, total);
        int found = 0;
        for (const char *line = tips; line != NULL && *line; ) {
            const char *end = strchr(line, '\n');
            size_t n = end ? (size_t) (end - line) : strlen(line);
            int type, grade, typeId, used = 0;
            if (sscanf(line, "%d\t%d\t%d\t%n", &type, &grade, &typeId, &used) == 3 && used > 0
                    && type == curType && grade == curGrade) {
                size_t len = strlen(out);
                snprintf(out + len, sizeof out - len, "%s{\"type_id\":%d,\"content\":\"", found ? "," : "", typeId);
                appendEscaped(out, sizeof out - 4, line + used, n - used);
                strcat(out, "\"}");
                found++;
            }
            line = end ? end + 1 : NULL;
        }
        if (!found) {
            static const int typeIds[] = {1, 2, 3, 14};
            for (int i = 0; i < 4; i++) {
                size_t len = strlen(out);
                snprintf(out + len, sizeof out - len,
                         "%s{\"type_id\":%d,\"content\":\"Item %d grade %d: advice %d for age %d, skin %d/%d.\"}",
                         i ? "," : "", typeIds[i], curType, curGrade, typeIds[i], baseAge, baseSex, baseCare);
                found++;
            }
        }
        size_t len = strlen(out);
        snprintf(out + len, sizeof out - len, "],\"type_cnt\":%d}", found);
    }
    int n = (int) strlen(out);
    jbyteArray result = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, result, 0, n, (const jbyte *) out);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_GetTipsJNI_GetTipsVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, tips ? "stand-in 1.0 (file)" : "stand-in 1.0");
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_GetTipsJNI_SetTypeAndGradeToTips(
        JNIEnv *env, jclass cls, jint type, jint grade) {
    curType = type;
    curGrade = grade;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_GetTipsJNI_SetBaseInfoToTips(
        JNIEnv *env, jclass cls, jint age, jint race, jint sex, jint careType) {
    baseAge = age;
    baseRace = race;
    baseSex = sex;
    baseCare = careType;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_GetTipsJNI_SetOpenLogFlg(JNIEnv *env, jclass cls, jboolean on) {
}
