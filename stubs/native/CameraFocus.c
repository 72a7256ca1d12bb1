/*
 * Stand-in for the absent native library libCameraFocus (com.huawei.dg.camerafocus.JNI). The
 * focus point is the nose tip of the given feature points, the nose rect the bounds of the nose
 * bridge and nostrils: {"camera_focus_sub":[x,y],"camera_focus_nose_rect":[l,t,r,b]}.
 * Fewer points than the layout holds give an empty object.
 */
#include "skin_face.h"

SKIN_LOG_FLAG(camerafocus)

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_camerafocus_JNI_nativeGetCameraFacus(JNIEnv *env, jobject self, jstring pointsJson)
{
    skin_point pts[SKIN_POINTS];
    char out[160];
    if (skin_points_from_java(env, pointsJson, pts, SKIN_POINTS) < SKIN_POINTS) {
        return (*env)->NewStringUTF(env, "{}");
    }
    skin_rect nose = skin_bounds(pts, 47, 9);
    snprintf(out, sizeof out, "{\"camera_focus_sub\":[%d,%d],\"camera_focus_nose_rect\":[%d,%d,%d,%d]}",
            pts[SKIN_NOSE_TIP].x, pts[SKIN_NOSE_TIP].y, nose.left, nose.top, nose.right, nose.bottom);
    return (*env)->NewStringUTF(env, out);
}
