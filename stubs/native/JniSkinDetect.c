/*
 * Stand-in for the absent native library libJniSkinDetect (com.huawei.hwfairy.model.jni.SkinProcessJNI,
 * the rear-camera skin analysis). It keeps the pictures handed to setPic and computes every answer
 * from them: the JPEG scan data of the last picture is cut into bands (top to bottom of the face),
 * and each skin item is scored from its band's compressed bits per pixel (busy texture takes more
 * bits and lowers the score) and byte statistics.
 * Results come back in the JSON layout the app reads: err_code, analysis.<item>.{score, score_show,
 * rate, level, roi_pos, ...}, img1_info/img2_info and the picture clarity fields.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static unsigned char *pics[2];
static int picLens[2];
static int picCount;
static int intensity;
static int conditionFrames;

typedef struct { double mean, dev, busy, bpp; } Stats;

/* The entropy-coded part of a JPEG follows the SOS marker (FF DA); other data is taken whole. */
static int scanStart(const unsigned char *p, int n) {
    for (int i = 0; i + 1 < n; i++) {
        if (p[i] == 0xFF && p[i + 1] == 0xDA) return i + 2;
    }
    return 0;
}

/* Width times height from the JPEG frame header (SOF0..SOF2), else the byte count. */
static double pixelsOf(const unsigned char *p, int n) {
    for (int i = 0; i + 8 < n; i++) {
        if (p[i] == 0xFF && p[i + 1] >= 0xC0 && p[i + 1] <= 0xC2) {
            return (double) ((p[i + 5] << 8) | p[i + 6]) * ((p[i + 7] << 8) | p[i + 8]);
        }
    }
    return n;
}

static Stats bandStats(const unsigned char *p, int n, int band, int bands) {
    Stats s = {0, 0, 0, 0};
    if (p == NULL || n <= 0) return s;
    int start = scanStart(p, n);
    int len = n - start;
    int from = start + (int) ((long) len * band / bands);
    int to = start + (int) ((long) len * (band + 1) / bands);
    if (to <= from) return s;
    double sum = 0, sq = 0, diff = 0;
    for (int i = from; i < to; i++) {
        sum += p[i];
        sq += (double) p[i] * p[i];
        if (i > from) diff += abs(p[i] - p[i - 1]);
    }
    int m = to - from;
    s.mean = sum / m;
    s.dev = sqrt(fmax(0, sq / m - s.mean * s.mean));
    s.busy = m > 1 ? diff / (m - 1) / 255.0 : 0;
    double pixels = pixelsOf(p, n);
    s.bpp = pixels > 0 ? 8.0 * m * bands / pixels : 0;
    return s;
}

static int scoreOf(Stats s) {
    int score = (int) lround(100 - s.bpp * 12 - s.dev / 255.0 * 5);
    return score < 40 ? 40 : (score > 99 ? 99 : score);
}

static int levelOf(int score) {
    return score >= 90 ? 1 : (score >= 70 ? 2 : 3);
}

/* Item order of the bands; the flag bits of getPicAnalysisResult select items in this order. */
static const char *items[] = {"pores", "black_head", "red", "spot", "wrinkle", "brown", "acne",
                              "nasolabial_fold", "panda_eye"};
static const int itemBits[] = {9, 10, 11, 13, 14, 15, 16, 17, 18};

static const unsigned char *lastPic(int *n) {
    int i = picCount > 1 ? 1 : 0;
    *n = picLens[i];
    return pics[i];
}

static void appendItem(char *out, size_t cap, int item, const unsigned char *p, int n, int w) {
    Stats s = bandStats(p, n, item, 9);
    int score = scoreOf(s);
    int num = (int) lround(s.busy * 100);
    double rate = s.dev / 255.0;
    char roi[64];
    snprintf(roi, sizeof roi, "[%d,%d,%d,%d]", 0, item * w / 9, w, w / 9 + 1);
    size_t len = strlen(out);
    snprintf(out + len, cap - len,
             "%s\"%s\":{\"err_code\":0,\"score\":%d,\"score_show\":%d,\"rate\":%.4f,\"level\":%d,\"roi_pos\":\"%s\","
             "\"num\":%d,\"fm\":%.4f,\"sign_idx\":%d,\"sign_area_ratio\":\"%.4f,%.4f\","
             "\"score_eye\":%d,\"score_eye_show\":%d,\"score_forehead\":%d,\"score_forehead_show\":%d,"
             "\"score_left\":%d,\"score_left_show\":%d,\"score_right\":%d,\"score_right_show\":%d,"
             "\"print_num\":%d,\"print_rate\":%d,\"area_rate\":%.4f,\"depth\":%.4f,"
             "\"level_left\":%d,\"level_right\":%d,\"type_pigment_left\":%d,\"type_pigment_right\":%d,"
             "\"type_struct_left\":%d,\"type_struct_right\":%d,\"type_vessel_left\":%d,\"type_vessel_right\":%d}",
             strchr(out, ':') == NULL || out[len - 1] == '{' ? "" : ",", items[item], score, score, rate,
             levelOf(score), roi, num, s.mean, levelOf(score), rate, rate / 2,
             score, score, (score + 99) / 2, (score + 99) / 2, score, score, score, score,
             num / 2, (int) (rate * 100), rate, s.mean / 255.0,
             levelOf(score), levelOf(score), num % 3, num % 4, num % 5, num % 2, num % 3, num % 4);
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setPic(
        JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height) {
    int n = (*env)->GetArrayLength(env, data);
    int slot = picCount % 2;
    free(pics[slot]);
    pics[slot] = malloc(n > 0 ? n : 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) pics[slot]);
    picLens[slot] = n;
    picCount++;
    return n > 0;
}

JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getPicAnalysisResult(
        JNIEnv *env, jclass cls, jint flags, jobject info) {
    int n;
    const unsigned char *p = lastPic(&n);
    if (p == NULL || n == 0) {
        return (*env)->NewStringUTF(env, "{\"err_code\":1}");
    }
    size_t cap = 16384;
    char *out = calloc(cap, 1);
    int w = (int) sqrt((double) n) + 1;
    strcat(out, "{\"err_code\":0,\"analysis\":{");
    for (int i = 0; i < 9; i++) {
        if (flags & (1 << itemBits[i])) appendItem(out, cap, i, p, n, w);
    }
    Stats flash = bandStats(pics[picCount > 1 ? 1 : 0], picLens[picCount > 1 ? 1 : 0], 0, 1);
    Stats torch = bandStats(pics[0], picLens[0], 0, 1);
    size_t len = strlen(out);
    snprintf(out + len, cap - len,
             "},\"img1_info\":[%d,%d,%d,%d],\"img2_info\":[%d,%d,%d,%d],\"pic_fm_flash\":\"%.4f\","
             "\"pic_fm_torch\":\"%.4f\",\"pic_clarity_err_code_flash\":\"%d\",\"pic_clarity_err_code_torch\":\"%d\"}",
             w / 4, w / 4, w / 2, w / 2, w / 4 + 1, w / 4 + 1, w / 2, w / 2, flash.busy, torch.busy,
             flash.busy < 0.01 ? 1 : 0, torch.busy < 0.01 ? 1 : 0);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

/* 0 when pictures exist to hand out for every requested item. */
JNIEXPORT jint JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getForeseeingFuture(
        JNIEnv *env, jclass cls, jint flags) {
    return picCount > 0 && flags != 0 ? 0 : 1;
}

/* Result pictures are the analysed picture itself (the JPEG the camera gave). */
JNIEXPORT jbyteArray JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getPicBuf(
        JNIEnv *env, jclass cls, jint type) {
    int n;
    const unsigned char *p = lastPic(&n);
    jbyteArray out = (*env)->NewByteArray(env, n);
    if (n > 0) (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) p);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_addJpgToResize(
        JNIEnv *env, jclass cls, jbyteArray data, jint scale) {
    int n = (*env)->GetArrayLength(env, data);
    jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, buf);
    (*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
    return out;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setPhoneType(
        JNIEnv *env, jclass cls, jstring type) {
}

/* The AI age: the profile age when there is one, else an age read from the picture texture. */
JNIEXPORT jint JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getSkinAlg(
        JNIEnv *env, jclass cls, jint age, jint aiAge) {
    if (age > 0) return age;
    int n;
    const unsigned char *p = lastPic(&n);
    Stats s = bandStats(p, n, 0, 1);
    return 18 + (int) lround(fmin(s.bpp, 5) * 8);
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setFeaturePoint(
        JNIEnv *env, jclass cls, jstring path, jint lightType) {
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setModelAcne(
        JNIEnv *env, jclass cls, jstring a, jstring b) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setModelAcneB(
        JNIEnv *env, jclass cls, jstring a, jstring b, jstring c) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setModelAge(
        JNIEnv *env, jclass cls, jstring path) {
}

/* 0 or 1: the torch shot is sharp enough; 2: only the flash shot; 3: both blurred. */
JNIEXPORT jint JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getPicQuailtyFeature(
        JNIEnv *env, jclass cls, jint lightType) {
    Stats torch = bandStats(pics[0], picLens[0], 0, 1);
    Stats flash = bandStats(pics[1], picLens[1], 0, 1);
    if (torch.busy >= 0.01) return 0;
    return flash.busy >= 0.01 ? 2 : 3;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_SetOpenLogFlg(
        JNIEnv *env, jclass cls, jboolean on) {
}

/* Preview check: a frame too dark or too flat has no face (83952131); otherwise the face is OK. */
JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getConditionStatus(
        JNIEnv *env, jclass cls, jbyteArray data, jint width, jint height, jint addition, jlong ts) {
    int n = (*env)->GetArrayLength(env, data);
    jbyte *buf = (*env)->GetByteArrayElements(env, data, NULL);
    Stats s = bandStats((const unsigned char *) buf, n, 0, 1);
    (*env)->ReleaseByteArrayElements(env, data, buf, JNI_ABORT);
    conditionFrames++;
    int err = (s.dev < 2 || (s.mean < 16 && intensity < 10)) ? 83952131 : 0;
    char out[512];
    snprintf(out, sizeof out,
             "{\"err_code\":%d,\"ai_age\":%d,\"ai_gender\":%d,\"ai_skinType\":%d,"
             "\"camera_focus_nose_rect\":[%d,%d,%d,%d],\"camera_focus_pores\":[%d,%d]}",
             err, 18 + (int) lround(s.busy * 60), s.mean > 128 ? 1 : 0, (int) s.mean % 4,
             width / 3, height / 3, width / 3, height / 3, width / 2, height / 2);
    return (*env)->NewStringUTF(env, out);
}

/* Steady (0) unless the sensor JSON reports a gyroscope value above 0.5 (84148481). */
JNIEXPORT jstring JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_getPhoneMotionStatus(
        JNIEnv *env, jclass cls, jstring sensor, jint type) {
    const char *s = (*env)->GetStringUTFChars(env, sensor, NULL);
    double peak = 0;
    const char *g = strstr(s, "gyro");
    for (const char *q = g; q != NULL && *q && *q != ']' && *q != '}'; q++) {
        if ((*q >= '0' && *q <= '9') || *q == '-') {
            char *end;
            double v = fabs(strtod(q, &end));
            if (v > peak) peak = v;
            q = end - 1;
        }
    }
    (*env)->ReleaseStringUTFChars(env, sensor, s);
    char out[64];
    snprintf(out, sizeof out, "{\"err_code\":%d}", peak > 0.5 ? 84148481 : 0);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_setIntensity(
        JNIEnv *env, jclass cls, jint lux) {
    intensity = lux;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_conditionStatusRestart(
        JNIEnv *env, jclass cls) {
    conditionFrames = 0;
}

JNIEXPORT void JNICALL Java_com_huawei_hwfairy_model_jni_SkinProcessJNI_SetFeaturePointOfBigHeadPic(
        JNIEnv *env, jclass cls, jstring points) {
}
