/*
 * Stand-in for the absent native library libTransTurn (com.huawei.dg.transturn.JNI). Judges the
 * face position from its feature points (or rect) in the portrait picture of the given sides:
 * "trans" = distance and place (face narrower than 40% of the picture: come closer 83952130,
 * wider than 90%: move away 83952129; centre off to one side: 83952137 / 83952136, too high or
 * low: 83951876), "turn" = head pose from eyes, nose tip and mouth (yaw over 0.15 of the eye
 * distance: 83952128 / 83952132; nose-to-eyes over eyes-to-mouth under 0.40: head down 83952133,
 * over 0.80: head up 83952134). 0 = position OK. GetPitch gives that last nose ratio.
 */
#include "skin_face.h"

static float last_pitch;

SKIN_LOG_FLAG(transturn)

static int trans_status(skin_rect face, int sideA, int sideB)
{
    int pw = sideA < sideB ? sideA : sideB, ph = sideA < sideB ? sideB : sideA;
    if (pw <= 0 || ph <= 0) {
        return 83951876;
    }
    double width = (double) (face.right - face.left) / pw;
    double cx = (face.left + face.right) / 2.0 / pw, cy = (face.top + face.bottom) / 2.0 / ph;
    if (width < 0.40) return 83952130;
    if (width > 0.90) return 83952129;
    if (cx < 0.35) return 83952137;
    if (cx > 0.65) return 83952136;
    if (cy < 0.25 || cy > 0.75) return 83951876;
    return 0;
}

static int turn_status(const skin_point *pts, int n)
{
    if (n < SKIN_POINTS) {
        return 83951876;
    }
    skin_rect left = skin_bounds(pts, SKIN_EYE_LEFT, SKIN_EYE_POINTS);
    skin_rect right = skin_bounds(pts, SKIN_EYE_RIGHT, SKIN_EYE_POINTS);
    skin_rect mouth = skin_bounds(pts, SKIN_MOUTH, SKIN_MOUTH_POINTS);
    double eyeX = (left.left + left.right + right.left + right.right) / 4.0;
    double eyeY = (left.top + left.bottom + right.top + right.bottom) / 4.0;
    double eyeDistance = (right.left + right.right - left.left - left.right) / 2.0;
    double mouthY = (mouth.top + mouth.bottom) / 2.0;
    if (eyeDistance <= 0 || mouthY <= eyeY) {
        return 83951876;
    }
    double yaw = (pts[SKIN_NOSE_TIP].x - eyeX) / eyeDistance;
    last_pitch = (float) ((pts[SKIN_NOSE_TIP].y - eyeY) / (mouthY - eyeY));
    if (yaw > 0.15) return 83952128;
    if (yaw < -0.15) return 83952132;
    if (last_pitch < 0.40) return 83952133;
    if (last_pitch > 0.80) return 83952134;
    return 0;
}

static int points_of(JNIEnv *env, jstring json, skin_point *pts)
{
    return skin_points_from_java(env, json, pts, SKIN_POINTS);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_transturn_JNI_nativeGetTransStatus(JNIEnv *env, jobject self, jintArray rect, jint rectCount,
        jint sideA, jint sideB, jint frameCount)
{
    jint r[4];
    (*env)->GetIntArrayRegion(env, rect, 0, 4, r);
    skin_rect face = {r[0], r[1], r[2], r[3]};
    return trans_status(face, sideA, sideB);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_transturn_JNI_nativeGetTransStatusByJson(JNIEnv *env, jobject self, jstring json,
        jint sideA, jint sideB, jint frameCount)
{
    skin_point pts[SKIN_POINTS];
    int n = points_of(env, json, pts);
    return n == 0 ? 83951876 : trans_status(skin_bounds(pts, 0, n), sideA, sideB);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_transturn_JNI_nativeGetTransTurnStatusByJson(JNIEnv *env, jobject self, jstring json,
        jint sideA, jint sideB, jint frameCount)
{
    skin_point pts[SKIN_POINTS];
    int n = points_of(env, json, pts);
    if (n == 0) {
        return 83951876;
    }
    int status = trans_status(skin_bounds(pts, 0, n), sideA, sideB);
    int turn = turn_status(pts, n);
    return status != 0 ? status : turn;
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_transturn_JNI_nativeGetTrunStatus(JNIEnv *env, jobject self, jintArray pt, jint count,
        jint frameCount)
{
    skin_point pts[SKIN_POINTS];
    int n = count < SKIN_POINTS ? count : SKIN_POINTS;
    jint *values = (*env)->GetIntArrayElements(env, pt, NULL);
    for (int i = 0; i < n; i++) {
        pts[i].x = values[2 * i];
        pts[i].y = values[2 * i + 1];
    }
    (*env)->ReleaseIntArrayElements(env, pt, values, JNI_ABORT);
    return turn_status(pts, n);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_transturn_JNI_nativeGetTrunStatusByJson(JNIEnv *env, jobject self, jstring json, jint frameCount)
{
    skin_point pts[SKIN_POINTS];
    return turn_status(pts, points_of(env, json, pts));
}

JNIEXPORT jfloat JNICALL
Java_com_huawei_dg_transturn_JNI_GetPitch(JNIEnv *env, jobject self)
{
    return last_pitch;
}
