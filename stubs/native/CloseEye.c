/*
 * Stand-in for the absent native library libCloseEye (com.huawei.dg.closeeye.JNI). The torch
 * picture is taken with the eyes closed: an open eye shows dark pupil against light eyeball, a
 * closed lid is even skin. The luma spread inside both eye regions of the feature points decides:
 * 0 = eyes closed, 83952385 = close your eyes. The SVM model string is only kept by its length.
 */
#include "skin_face.h"

static size_t model_length;

SKIN_LOG_FLAG(closeeye)

JNIEXPORT void JNICALL
Java_com_huawei_dg_closeeye_JNI_nativeSetDataModel(JNIEnv *env, jobject self, jstring model)
{
    model_length = model == NULL ? 0 : (size_t) (*env)->GetStringUTFLength(env, model);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_closeeye_JNI_nativeGetCloseEyeStatus(JNIEnv *env, jobject self, jbyteArray buf, jint w, jint h,
        jint frameIndex, jstring pointsJson)
{
    skin_point pts[SKIN_POINTS];
    if (skin_points_from_java(env, pointsJson, pts, SKIN_POINTS) < SKIN_POINTS
            || (*env)->GetArrayLength(env, buf) < w * h) {
        return 83952385;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, buf, NULL);
    skin_frame f = {(const unsigned char *) data, w, h};
    double mean, leftSpread, rightSpread;
    skin_stats(&f, skin_bounds(pts, SKIN_EYE_LEFT, SKIN_EYE_POINTS), &mean, &leftSpread);
    skin_stats(&f, skin_bounds(pts, SKIN_EYE_RIGHT, SKIN_EYE_POINTS), &mean, &rightSpread);
    (*env)->ReleaseByteArrayElements(env, buf, data, JNI_ABORT);
    return (leftSpread + rightSpread) / 2 < 18 ? 0 : 83952385;
}
