/*
 * Stand-in for the absent native library libMotion (com.huawei.dg.motion.JNI). Reads the sensor
 * JSON ({"accelerometer":[{x,y,z,time}..],"gyro":[..],"magnetometer":[..],"light":[{value}]}):
 * the largest gyro rate is the shake (over 0.6 rad/s: hold still, 84148481); the mean gravity
 * gives the tilt of the phone from upright (over 35 degrees forward or back: 84148482, sideways:
 * 84148483). Answers {"err_code":N,"data":{"max_shake","x_angle","y_angle","z_angle"}}; no samples
 * give no shake and no tilt.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL
Java_com_huawei_dg_motion_JNI_SetOpenLogFlg(JNIEnv *env, jclass c, jboolean on)
{
}

/* Walks the samples of one sensor array; returns how many were read. */
static int samples(const char *json, const char *key, double *sum, double *maxNorm)
{
    char quoted[32];
    snprintf(quoted, sizeof quoted, "\"%s\"", key);
    const char *p = strstr(json, quoted);
    if (p == NULL || (p = strchr(p, '[')) == NULL) {
        return 0;
    }
    const char *end = strchr(p, ']');
    int n = 0;
    sum[0] = sum[1] = sum[2] = 0;
    *maxNorm = 0;
    while (end != NULL && (p = strstr(p, "\"x\"")) != NULL && p < end) {
        double v[3];
        const char *names[3] = {"\"x\"", "\"y\"", "\"z\""};
        for (int i = 0; i < 3; i++) {
            const char *k = strstr(p, names[i]);
            v[i] = k != NULL && strchr(k, ':') != NULL ? strtod(strchr(k, ':') + 1, NULL) : 0;
            sum[i] += v[i];
        }
        double norm = sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        if (norm > *maxNorm) {
            *maxNorm = norm;
        }
        n++;
        p++;
    }
    return n;
}

JNIEXPORT jstring JNICALL
Java_com_huawei_dg_motion_JNI_nativeGetStatus(JNIEnv *env, jobject self, jstring data, jint size)
{
    const char *json = (*env)->GetStringUTFChars(env, data, NULL);
    double gyro[3], gravity[3], shake = 0, unused;
    int gyroCount = samples(json, "gyro", gyro, &shake);
    int accCount = samples(json, "accelerometer", gravity, &unused);
    (*env)->ReleaseStringUTFChars(env, data, json);
    double xAngle = 0, yAngle = 0, zAngle = 0;
    int err = 0;
    if (accCount > 0) {
        double gx = gravity[0] / accCount, gy = gravity[1] / accCount, gz = gravity[2] / accCount;
        double g = sqrt(gx * gx + gy * gy + gz * gz);
        if (g > 0) {
            xAngle = acos(gx / g) * 180 / M_PI;
            yAngle = acos(gy / g) * 180 / M_PI;
            zAngle = acos(gz / g) * 180 / M_PI;
        }
        if (g > 0 && yAngle > 35) {
            err = fabs(gz) >= fabs(gx) ? 84148482 : 84148483;
        }
    }
    if (gyroCount > 0 && shake > 0.6) {
        err = 84148481;
    }
    char out[200];
    snprintf(out, sizeof out, "{\"err_code\":%d,\"data\":{\"max_shake\":\"%.3f\",\"x_angle\":\"%.1f\","
            "\"y_angle\":\"%.1f\",\"z_angle\":\"%.1f\"}}", err, shake, xAngle, yAngle, zAngle);
    return (*env)->NewStringUTF(env, out);
}
