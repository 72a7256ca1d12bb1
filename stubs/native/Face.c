/*
 * Stand-in for the absent native library libFace (com.huawei.dg.face.JNI). Finds the face in an
 * NV21 frame as skin_face.h describes and answers {"err_code":0,"data":{rect, show_rect,
 * left_eye_pt, right_eye_pt, roll/pitch/yaw_angle}}; err_code 1 = no face, 2 = blurred, 3 = input
 * it cannot read (it decodes no JPEG).
 */
#include "skin_face.h"

SKIN_LOG_FLAG(face)

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_face_JNI_nativeGetFace(JNIEnv *env, jobject self, jbyteArray yuv, jint w, jint h, jint type)
{
    char out[512];
    skin_rect box;
    int err = SKIN_BAD_INPUT;
    if (w > 0 && h > 0 && (*env)->GetArrayLength(env, yuv) >= w * h) {
        jbyte *data = (*env)->GetByteArrayElements(env, yuv, NULL);
        skin_frame f = {(const unsigned char *) data, w, h};
        err = skin_find_face(&f, &box);
        (*env)->ReleaseByteArrayElements(env, yuv, data, JNI_ABORT);
    }
    if (err != 0) {
        snprintf(out, sizeof out, "{\"err_code\":%d}", err);
        return (*env)->NewStringUTF(env, out);
    }
    skin_point pts[SKIN_POINTS];
    skin_layout(box, pts);
    skin_rect left = skin_bounds(pts, SKIN_EYE_LEFT, SKIN_EYE_POINTS);
    skin_rect right = skin_bounds(pts, SKIN_EYE_RIGHT, SKIN_EYE_POINTS);
    int lx = (left.left + left.right) / 2, ly = (left.top + left.bottom) / 2;
    int rx = (right.left + right.right) / 2, ry = (right.top + right.bottom) / 2;
    int roll = (int) (atan2(ry - ly, rx - lx) * 180 / M_PI);
    snprintf(out, sizeof out, "{\"err_code\":0,\"data\":{\"rect\":{\"left\":%d,\"top\":%d,\"right\":%d,\"bottom\":%d},"
            "\"show_rect\":{\"left\":%d,\"top\":%d,\"right\":%d,\"bottom\":%d},\"left_eye_pt\":{\"x\":%d,\"y\":%d},"
            "\"right_eye_pt\":{\"x\":%d,\"y\":%d},\"roll_angle\":%d,\"pitch_angle\":0,\"yaw_angle\":0}}",
            box.left, box.top, box.right, box.bottom, box.left, box.top, box.right, box.bottom,
            lx, ly, rx, ry, roll);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_face_JNI_nativeGetFaceJpgBuf(JNIEnv *env, jobject self, jbyteArray buf, jint len, jint type)
{
    return (*env)->NewStringUTF(env, "{\"err_code\":3}");
}
