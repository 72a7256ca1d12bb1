/*
 * Stand-in for the absent native library libKeyFactory (com.huawei.dg.keyfactory.NativeInterface).
 * The real library holds the device's built-in keys; this one derives a 16-character key for
 * each mode (1 = AES key, 2 = AES IV, 3 = spare) from the mode itself with an FNV-1a hash, so the
 * same mode always gives the same key and different modes give different keys.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_keyfactory_NativeInterface_nativeGetKey(JNIEnv *env, jobject self, jint mode)
{
    static const char *seed = "com.huawei.dg.keyfactory";
    uint64_t h = 1469598103934665603ULL;
    for (const char *p = seed; *p; p++) {
        h = (h ^ (unsigned char) *p) * 1099511628211ULL;
    }
    h = (h ^ (uint64_t) mode) * 1099511628211ULL;
    char key[17];
    snprintf(key, sizeof key, "%016llx", (unsigned long long) h);
    return (*env)->NewStringUTF(env, key);
}
