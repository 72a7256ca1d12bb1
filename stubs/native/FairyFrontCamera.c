/*
 * Stand-in for the absent native library libFairyFrontCamera (com.huawei.hwfairy.model.jni.SkinFrontCamera,
 * the front-camera analysis). It keeps the last picture handed to setPic and scores the five front
 * items (fineness, wrinkle and panda-eye vitality, uniformity, tolerance) from the byte statistics
 * of five bands of its JPEG scan data, in the JSON layout the app reads.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *pic;
static int picLen;
static char *history;

static double busyOf(int band, int bands) {
    if (pic == NULL || picLen < 2) return 0;
    int from = (int) ((long) picLen * band / bands), to = (int) ((long) picLen * (band + 1) / bands);
    double diff = 0;
    for (int i = from + 1; i < to; i++) diff += abs(pic[i] - pic[i - 1]);
    return to - from > 1 ? diff / (to - from - 1) / 255.0 : 0;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_setPic(
        JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height) {
    int n = (*env)->GetArrayLength(env, data);
    free(pic);
    pic = malloc(n > 0 ? n : 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) pic);
    picLen = n;
    return n > 0;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_getPicAnalysisResult(
        JNIEnv *env, jclass cls, jint flags, jobject info) {
    static const char *names[] = {"skin_fineness", "skin_vitality_wrinkle", "skin_vitality_panda_eye",
                                  "skin_uniformity", "skin_tolerance"};
    if (pic == NULL || picLen == 0) return (*env)->NewStringUTF(env, "{\"err_code\":1}");
    char out[2048] = "{\"err_code\":0,\"analysis\":{";
    for (int i = 0; i < 5; i++) {
        int score = (int) lround(100 - busyOf(i, 5) * 60);
        score = score < 40 ? 40 : (score > 99 ? 99 : score);
        int level = score >= 90 ? 1 : (score >= 70 ? 2 : 3);
        size_t len = strlen(out);
        snprintf(out + len, sizeof out - len, "%s\"%s\":{\"score\":%d,\"score_show\":%d,\"level\":%d,\"level_show\":%d}",
                 i == 0 ? "" : ",", names[i], score, score, level, level);
    }
    strcat(out, "}}");
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_setFeaturePoint(
        JNIEnv *env, jclass cls, jstring points) {
}

/* 0 when the picture has texture enough to analyse, else an error code. */
JNIEXPORT jint JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_getPicQuailtyFeature(
        JNIEnv *env, jclass cls) {
    return busyOf(0, 1) >= 0.01 ? 0 : 1;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_setModelTolerance(
        JNIEnv *env, jclass cls, jstring path) {
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_getAlgVersion(
        JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_setHistory(
        JNIEnv *env, jclass cls, jstring json) {
    const char *s = (*env)->GetStringUTFChars(env, json, NULL);
    free(history);
    history = strdup(s);
    (*env)->ReleaseStringUTFChars(env, json, s);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_setPhoneType(
        JNIEnv *env, jclass cls, jstring type) {
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinFrontCamera_SetOpenLogFlg(
        JNIEnv *env, jclass cls, jboolean on) {
}
