/*
 * Stand-in for the absent native library libFaceFeature (com.huawei.dg.facefeature.JNI). Finds
 * the face in an NV21 frame (or takes the rect it is given) as skin_face.h describes and answers
 * {"err_code":0,"face_rect":{...},"feature":[71 x {"x","y"}]}; err_code 1 = no face,
 * 2 = blurred, 3 = input it cannot read. It decodes no JPEG: the JPEG entry answers only for a
 * face rect passed in its data.
 */
#include "skin_face.h"

SKIN_LOG_FLAG(facefeature)

static jstring answer(JNIEnv *env, int err, skin_rect box)
{
    char *out = malloc(64 * SKIN_POINTS + 256);
    int len = sprintf(out, "{\"err_code\":%d", err);
    if (err == 0) {
        skin_point pts[SKIN_POINTS];
        skin_layout(box, pts);
        len += sprintf(out + len, ",\"face_rect\":{\"left\":%d,\"top\":%d,\"right\":%d,\"bottom\":%d},\"feature\":[",
                box.left, box.top, box.right, box.bottom);
        for (int i = 0; i < SKIN_POINTS; i++) {
            len += sprintf(out + len, "%s{\"x\":%d,\"y\":%d}", i ? "," : "", pts[i].x, pts[i].y);
        }
        len += sprintf(out + len, "]");
    }
    sprintf(out + len, "}");
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

static int rect_from_json(JNIEnv *env, jstring json, skin_rect *box)
{
    if (json == NULL) {
        return 0;
    }
    const char *s = (*env)->GetStringUTFChars(env, json, NULL);
    const char *keys[4] = {"\"left\"", "\"top\"", "\"right\"", "\"bottom\""};
    int values[4], found = 1;
    for (int i = 0; i < 4 && found; i++) {
        const char *p = strstr(s, keys[i]);
        found = p != NULL && strchr(p, ':') != NULL;
        if (found) {
            values[i] = (int) strtod(strchr(p, ':') + 1, NULL);
        }
    }
    (*env)->ReleaseStringUTFChars(env, json, s);
    if (found) {
        box->left = values[0];
        box->top = values[1];
        box->right = values[2];
        box->bottom = values[3];
    }
    return found && box->right > box->left && box->bottom > box->top;
}

static jstring find_in_frame(JNIEnv *env, jbyteArray yuv, jint w, jint h)
{
    skin_rect box = {0, 0, 0, 0};
    if (yuv == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, yuv) < w * h) {
        return answer(env, SKIN_BAD_INPUT, box);
    }
    jbyte *data = (*env)->GetByteArrayElements(env, yuv, NULL);
    skin_frame f = {(const unsigned char *) data, w, h};
    int err = skin_find_face(&f, &box);
    (*env)->ReleaseByteArrayElements(env, yuv, data, JNI_ABORT);
    return answer(env, err, box);
}

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_facefeature_JNI_nativeGetFaceFeature(JNIEnv *env, jobject self, jbyteArray yuv, jint w, jint h,
        jint type, jintArray rects, jint faceNum)
{
    if (faceNum < 1 || (*env)->GetArrayLength(env, rects) < 4) {
        return find_in_frame(env, yuv, w, h);
    }
    jint r[4];
    (*env)->GetIntArrayRegion(env, rects, 0, 4, r);
    skin_rect box = {r[0], r[1], r[2], r[3]};
    return answer(env, 0, box);
}

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_facefeature_JNI_nativeGetFaceFeatureByJson(JNIEnv *env, jobject self, jbyteArray yuv, jint w,
        jint h, jint type, jstring data)
{
    skin_rect box;
    return rect_from_json(env, data, &box) ? answer(env, 0, box) : find_in_frame(env, yuv, w, h);
}

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_facefeature_JNI_nativeGetFaceAndFeatureByJson(JNIEnv *env, jobject self, jbyteArray yuv, jint w,
        jint h, jint type)
{
    return find_in_frame(env, yuv, w, h);
}

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_facefeature_JNI_nativeGetFaceFeatureByJsonJpg(JNIEnv *env, jobject self, jbyteArray jpg, jint w,
        jint h, jstring data)
{
    skin_rect box = {0, 0, 0, 0};
    return rect_from_json(env, data, &box) ? answer(env, 0, box) : answer(env, SKIN_BAD_INPUT, box);
}
