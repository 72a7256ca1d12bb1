/*
 * Stand-in for the absent native library libFaceRecognition (com.huawei.dg.facerecognition.JNI).
 * Compares the byte-value histograms of the two encoded face pictures: an overlap of at least
 * 0.9 is the same face (1), else different (0).
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_com_huawei_dg_facerecognition_JNI_SetOpenLogFlg(JNIEnv *env, jclass c, jboolean on)
{
}

static void histogram(JNIEnv *env, jbyteArray a, jint len, double *h)
{
    jint n = (*env)->GetArrayLength(env, a);
    if (len < n) {
        n = len;
    }
    jbyte *d = (*env)->GetByteArrayElements(env, a, 0);
    for (int i = 0; i < 256; i++) {
        h[i] = 0;
    }
    for (jint i = 0; i < n; i++) {
        h[(unsigned char) d[i]] += 1.0 / n;
    }
    (*env)->ReleaseByteArrayElements(env, a, d, JNI_ABORT);
}

JNIEXPORT jint JNICALL
Java_com_huawei_dg_facerecognition_JNI_nativeGetFaceRecognition(JNIEnv *env, jobject self, jbyteArray f1, jint l1,
        jbyteArray f2, jint l2)
{
    double h1[256], h2[256], overlap = 0;
    histogram(env, f1, l1, h1);
    histogram(env, f2, l2, h2);
    for (int i = 0; i < 256; i++) {
        overlap += h1[i] < h2[i] ? h1[i] : h2[i];
    }
    return overlap >= 0.9 ? 1 : 0;
}
