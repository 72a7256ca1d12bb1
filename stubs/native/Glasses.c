/*
 * Stand-in for the absent native library libGlasses (com.huawei.dg.glasses.JNI). Looks for a
 * glasses bridge: the band between the two eyes of the given feature points is smooth skin on a
 * bare face and carries a sharp edge under glasses. 0 = no glasses, 83952135 = take them off.
 * The SVM model string is only kept by its length.
 */
#include "skin_face.h"

static size_t model_length;

SKIN_LOG_FLAG(glasses)

JNIEXPORT void JNICALL
Java_com_huawei_dg_glasses_JNI_nativeSetDataModel(JNIEnv *env, jobject self, jstring model)
{
    model_length = model == NULL ? 0 : (size_t) (*env)->GetStringUTFLength(env, model);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_glasses_JNI_nativeGetGlassStatus(JNIEnv *env, jobject self, jbyteArray img, jint w, jint h,
        jint faceDetectFlag, jstring pointsJson)
{
    skin_point pts[SKIN_POINTS];
    if (skin_points_from_java(env, pointsJson, pts, SKIN_POINTS) < SKIN_POINTS
            || (*env)->GetArrayLength(env, img) < w * h) {
        return 0;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, img, NULL);
    skin_frame f = {(const unsigned char *) data, w, h};
    skin_rect left = skin_bounds(pts, SKIN_EYE_LEFT, SKIN_EYE_POINTS);
    skin_rect right = skin_bounds(pts, SKIN_EYE_RIGHT, SKIN_EYE_POINTS);
    skin_rect bridge = {left.right + 1, left.top, right.left - 1, left.bottom};
    skin_rect cheek = {left.left, left.bottom + (left.bottom - left.top) * 2,
            right.right, left.bottom + (left.bottom - left.top) * 3};
    double bridgeEdge = bridge.right > bridge.left ? skin_gradient(&f, bridge) : 0;
    double skinEdge = skin_gradient(&f, cheek);
    (*env)->ReleaseByteArrayElements(env, img, data, JNI_ABORT);
    return bridgeEdge > skinEdge * 3 + 6 ? 83952135 : 0;
}
