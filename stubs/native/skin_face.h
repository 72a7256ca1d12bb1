/*
 * Shared part of the skin-test native stand-ins (libFace, libFaceFeature, libGlasses,
 * libIllumination, libTransTurn, libCloseEye, libCameraFocus). Not a library itself: each
 * stand-in .c includes it.
 *
 * Frames are NV21 (luma plane first). A landscape frame (width > height) is read as the
 * portrait picture the app shows, turned by 90 degrees, so all coordinates here are portrait
 * coordinates. The face is the region that stands out from the frame's border; a flat or blurred
 * region (no luma steps inside the face) is no face. Its 71 feature points follow one fixed layout, written by the finder and read
 * by the checks:
 *   0-20 contour (left temple, chin, right temple), 21-30 brows, 31-38 left eye, 39-46 right eye,
 *   47-51 nose bridge (51 = nose tip), 52-55 nostrils, 56-70 mouth.
 */
#ifndef SKIN_FACE_H
#define SKIN_FACE_H

#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SKIN_POINTS 71
#define SKIN_EYE_LEFT 31
#define SKIN_EYE_RIGHT 39
#define SKIN_EYE_POINTS 8
#define SKIN_NOSE_TIP 51
#define SKIN_MOUTH 56
#define SKIN_MOUTH_POINTS 15

typedef struct { int x; int y; } skin_point;
typedef struct { int left; int top; int right; int bottom; } skin_rect;
typedef struct { const unsigned char *data; int width; int height; } skin_frame;

static int skin_portrait_width(const skin_frame *f) { return f->width > f->height ? f->height : f->width; }
static int skin_portrait_height(const skin_frame *f) { return f->width > f->height ? f->width : f->height; }

/* Luma at portrait point (px, py); 0 outside the frame. */
static int skin_luma(const skin_frame *f, int px, int py)
{
    int x = px, y = py;
    if (f->width > f->height) {
        x = py;
        y = f->height - 1 - px;
    }
    if (x < 0 || y < 0 || x >= f->width || y >= f->height) {
        return 0;
    }
    return f->data[y * f->width + x];
}

static int skin_clampi(int v, int lo, int hi) { return v < lo ? lo : (v > hi ? hi : v); }

/* Mean and standard deviation of luma in a portrait rect; returns the pixel count. */
static int skin_stats(const skin_frame *f, skin_rect r, double *mean, double *stddev)
{
    double sum = 0, sq = 0;
    int n = 0;
    r.left = skin_clampi(r.left, 0, skin_portrait_width(f) - 1);
    r.right = skin_clampi(r.right, 0, skin_portrait_width(f) - 1);
    r.top = skin_clampi(r.top, 0, skin_portrait_height(f) - 1);
    r.bottom = skin_clampi(r.bottom, 0, skin_portrait_height(f) - 1);
    for (int y = r.top; y <= r.bottom; y++) {
        for (int x = r.left; x <= r.right; x++) {
            int v = skin_luma(f, x, y);
            sum += v;
            sq += (double) v * v;
            n++;
        }
    }
    *mean = n ? sum / n : 0;
    *stddev = n ? sqrt(fmax(0, sq / n - *mean * *mean)) : 0;
    return n;
}

/* Mean absolute horizontal + vertical luma step in a portrait rect: how sharp the region is. */
static double skin_gradient(const skin_frame *f, skin_rect r)
{
    double sum = 0;
    int n = 0;
    for (int y = r.top; y < r.bottom; y++) {
        for (int x = r.left; x < r.right; x++) {
            int v = skin_luma(f, x, y);
            sum += abs(skin_luma(f, x + 1, y) - v) + abs(skin_luma(f, x, y + 1) - v);
            n++;
        }
    }
    return n ? sum / n : 0;
}

#define SKIN_NO_FACE 1
#define SKIN_BLURRED 2
#define SKIN_BAD_INPUT 3

/*
 * Finds the face box: pixels whose luma differs by more than 24 from the mean of the frame's
 * border ring; rows and columns holding at least a tenth of such pixels bound the face. Returns 0
 * and fills box, or SKIN_NO_FACE when the region is under 4% of the frame, or SKIN_BLURRED when
 * the region has almost no luma steps.
 */
static int skin_find_face(const skin_frame *f, skin_rect *box)
{
    int pw = skin_portrait_width(f), ph = skin_portrait_height(f);
    if (f->data == NULL || pw < 8 || ph < 8) {
        return SKIN_BAD_INPUT;
    }
    int ring = pw / 20 > 1 ? pw / 20 : 1;
    double border = 0;
    int n = 0;
    for (int y = 0; y < ph; y++) {
        for (int x = 0; x < pw; x++) {
            if (x < ring || y < ring || x >= pw - ring || y >= ph - ring) {
                border += skin_luma(f, x, y);
                n++;
            }
        }
    }
    border /= n;
    int *rows = calloc(ph, sizeof(int));
    int *cols = calloc(pw, sizeof(int));
    for (int y = 0; y < ph; y++) {
        for (int x = 0; x < pw; x++) {
            if (fabs(skin_luma(f, x, y) - border) > 24) {
                rows[y]++;
                cols[x]++;
            }
        }
    }
    box->top = -1;
    box->left = -1;
    for (int y = 0; y < ph; y++) {
        if (rows[y] >= pw / 10) {
            if (box->top < 0) box->top = y;
            box->bottom = y;
        }
    }
    for (int x = 0; x < pw; x++) {
        if (cols[x] >= ph / 10) {
            if (box->left < 0) box->left = x;
            box->right = x;
        }
    }
    free(rows);
    free(cols);
    if (box->top < 0 || box->left < 0
            || (double) (box->right - box->left) * (box->bottom - box->top) < 0.04 * pw * ph) {
        return SKIN_NO_FACE;
    }
    /* sharpness is judged inside the face, away from its outline */
    int mx = (box->right - box->left) / 5, my = (box->bottom - box->top) / 5;
    skin_rect inner = {box->left + mx, box->top + my, box->right - mx, box->bottom - my};
    if (skin_gradient(f, inner) < 3.0) {
        return SKIN_BLURRED;
    }
    return 0;
}

/* The 71 feature points of the fixed layout inside a face box. */
static void skin_layout(skin_rect b, skin_point *pts)
{
    double w = b.right - b.left, h = b.bottom - b.top;
    double cx = b.left + w / 2, cy = b.top + h / 2;
    int i = 0;
    for (int k = 0; k < 21; k++, i++) {           /* contour: 180 .. 0 degrees through the chin */
        double a = M_PI - M_PI * k / 20;
        pts[i].x = (int) (cx + w / 2 * cos(a));
        pts[i].y = (int) (cy + h / 2 * sin(a));
    }
    for (int k = 0; k < 10; k++, i++) {           /* brows */
        pts[i].x = (int) (b.left + w * (k < 5 ? 0.15 + 0.075 * k : 0.55 + 0.075 * (k - 5)));
        pts[i].y = (int) (b.top + h * 0.30);
    }
    for (int e = 0; e < 2; e++) {                 /* eyes */
        double ex = b.left + w * (e == 0 ? 0.30 : 0.70), ey = b.top + h * 0.40;
        for (int k = 0; k < SKIN_EYE_POINTS; k++, i++) {
            double a = 2 * M_PI * k / SKIN_EYE_POINTS;
            pts[i].x = (int) (ex + w * 0.08 * cos(a));
            pts[i].y = (int) (ey + h * 0.03 * sin(a));
        }
    }
    for (int k = 0; k < 5; k++, i++) {            /* nose bridge down to the tip */
        pts[i].x = (int) cx;
        pts[i].y = (int) (b.top + h * (0.42 + 0.05 * k));
    }
    for (int k = 0; k < 4; k++, i++) {            /* nostrils */
        pts[i].x = (int) (cx + w * (k < 2 ? -0.10 + 0.04 * k : 0.06 + 0.04 * (k - 2)));
        pts[i].y = (int) (b.top + h * 0.64);
    }
    for (int k = 0; k < SKIN_MOUTH_POINTS; k++, i++) {   /* mouth */
        double a = 2 * M_PI * k / SKIN_MOUTH_POINTS;
        pts[i].x = (int) (cx + w * 0.15 * cos(a));
        pts[i].y = (int) (b.top + h * 0.78 + h * 0.04 * sin(a));
    }
}

/* Reads the points of a JSON array such as [{"x":1,"y":2},...]; returns how many. */
static int skin_parse_points(const char *json, skin_point *pts, int max)
{
    int n = 0;
    const char *p = json;
    while (p != NULL && n < max && (p = strstr(p, "\"x\"")) != NULL) {
        const char *colon = strchr(p, ':');
        const char *py = strstr(p, "\"y\"");
        if (colon == NULL || py == NULL) {
            break;
        }
        pts[n].x = (int) strtod(colon + 1, NULL);
        colon = strchr(py, ':');
        if (colon == NULL) {
            break;
        }
        pts[n].y = (int) strtod(colon + 1, NULL);
        n++;
        p = colon;
    }
    return n;
}

static int skin_points_from_java(JNIEnv *env, jstring json, skin_point *pts, int max)
{
    if (json == NULL) {
        return 0;
    }
    const char *s = (*env)->GetStringUTFChars(env, json, NULL);
    int n = skin_parse_points(s, pts, max);
    (*env)->ReleaseStringUTFChars(env, json, s);
    return n;
}

/* Bounding rect of points [from, from + count). */
static skin_rect skin_bounds(const skin_point *pts, int from, int count)
{
    skin_rect r = {pts[from].x, pts[from].y, pts[from].x, pts[from].y};
    for (int i = from + 1; i < from + count; i++) {
        if (pts[i].x < r.left) r.left = pts[i].x;
        if (pts[i].x > r.right) r.right = pts[i].x;
        if (pts[i].y < r.top) r.top = pts[i].y;
        if (pts[i].y > r.bottom) r.bottom = pts[i].y;
    }
    return r;
}

static int skin_log_enabled;

#define SKIN_LOG_FLAG(cls) \
    JNIEXPORT void JNICALL Java_com_huawei_dg_##cls##_JNI_SetOpenLogFlg(JNIEnv *env, jclass c, jboolean on) \
    { skin_log_enabled = on; }

#endif
