/*
 * Stand-in for the absent native library libIllumination (com.huawei.dg.illumination.JNI).
 * Measures the luma of the face (the bounds of the feature points; the whole frame when there
 * are none): mean under 60 = too dark (83951874), over 225 = too bright (83951875), left and
 * right half of the face differing by more than 45 = uneven light (83951873), else 0.
 * GetIllum gives the last mean luma as 0..1.
 */
#include "skin_face.h"

static float last_illum;

SKIN_LOG_FLAG(illumination)

JNIEXPORT jint JNICALL
Java_com_huawei_dg_illumination_JNI_nativeGetIlluminationIntensityStatus(JNIEnv *env, jobject self,
        jbyteArray img, jint w, jint h, jstring mdProfile, jstring pointsJson, jint originFlag)
{
    skin_point pts[SKIN_POINTS];
    int n = skin_points_from_java(env, pointsJson, pts, SKIN_POINTS);
    if ((*env)->GetArrayLength(env, img) < w * h) {
        return 83951874;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, img, NULL);
    skin_frame f = {(const unsigned char *) data, w, h};
    skin_rect face = {0, 0, skin_portrait_width(&f) - 1, skin_portrait_height(&f) - 1};
    if (n > 0) {
        face = skin_bounds(pts, 0, n);
    }
    int middle = (face.left + face.right) / 2;
    skin_rect left = {face.left, face.top, middle, face.bottom};
    skin_rect right = {middle + 1, face.top, face.right, face.bottom};
    double mean, spread, leftMean, rightMean;
    skin_stats(&f, face, &mean, &spread);
    skin_stats(&f, left, &leftMean, &spread);
    skin_stats(&f, right, &rightMean, &spread);
    (*env)->ReleaseByteArrayElements(env, img, data, JNI_ABORT);
    last_illum = (float) (mean / 255.0);
    if (mean < 60) {
        return 83951874;
    }
    if (mean > 225) {
        return 83951875;
    }
    return fabs(leftMean - rightMean) > 45 ? 83951873 : 0;
}

JNIEXPORT jfloat JNICALL
Java_com_huawei_dg_illumination_JNI_GetIllum(JNIEnv *env, jobject self)
{
    return last_illum;
}
