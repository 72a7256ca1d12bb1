/*
 * Each pixel is converted once to integer luma with 299/587/114 weights, and a read outside the
 * picture gives 0. findFace boxes the rows and columns where enough pixels differ by more than 24
 * from the mean border luma. gradient and thumbnail then measure that box, and layout places the
 * points at fixed fractions of it.
 */
package com.huawei.hiai.vision.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Part of the HiAI detector stand-ins: finds the face in a picture and lays out its 71 feature
 * points, the same way as the native stand-ins (stubs/native/skin_face.h): the face is the region
 * that stands out from the picture's border, a flat or blurred region is no face.
 * Points: 0-20 contour, 21-30 brows, 31-38 left eye, 39-46 right eye, 47-55 nose, 56-70 mouth.
 */
final class FaceFinder {
    static final int POINTS = 71;

    private final int width;
    private final int height;
    private final int[] luma;

    FaceFinder(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luma = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luma[i] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
        }
    }

    private int lumaAt(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return 0;
        }
        return luma[y * width + x];
    }

    /**
     * @return the face box, or null when there is no sharp face
     */
    Rect findFace() {
        if (width < 8 || height < 8) {
            return null;
        }
        int ring = Math.max(width / 20, 1);
        double border = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (x < ring || y < ring || x >= width - ring || y >= height - ring) {
                    border += lumaAt(x, y);
                    count++;
                }
            }
        }
        border /= count;
        int[] rows = new int[height];
        int[] cols = new int[width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Math.abs(lumaAt(x, y) - border) > 24) {
                    rows[y]++;
                    cols[x]++;
                }
            }
        }
        Rect box = new Rect(-1, -1, -1, -1);
        for (int y = 0; y < height; y++) {
            if (rows[y] >= width / 10) {
                box.top = box.top < 0 ? y : box.top;
                box.bottom = y;
            }
        }
        for (int x = 0; x < width; x++) {
            if (cols[x] >= height / 10) {
                box.left = box.left < 0 ? x : box.left;
                box.right = x;
            }
        }
        // A box smaller than 4% of the picture is no face; in a 200x200 picture that is under 1600
        // square pixels, such as 39x40.
        if (box.top < 0 || box.left < 0 || (double) box.width() * box.height() < 0.04 * width * height) {
            return null;
        }
        // sharpness is judged inside the face, away from its outline
        Rect inner = new Rect(box);
        inner.inset(box.width() / 5, box.height() / 5);
        return gradient(inner) < 3.0 ? null : box;
    }

    /**
     * Mean absolute luma step inside the rect: how sharp it is.
     */
    double gradient(Rect r) {
        double sum = 0;
        int count = 0;
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int v = lumaAt(x, y);
                sum += Math.abs(lumaAt(x + 1, y) - v) + Math.abs(lumaAt(x, y + 1) - v);
                count++;
            }
        }
        return count == 0 ? 0 : sum / count;
    }

    /**
     * Mean luma of an 8x8 grid over the rect, for comparing two faces.
     */
    double[] thumbnail(Rect r) {
        double[] cells = new double[64];
        int[] counts = new int[64];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int cell = (y - r.top) * 8 / Math.max(r.height(), 1) * 8 + (x - r.left) * 8 / Math.max(r.width(), 1);
                cells[cell] += lumaAt(x, y);
                counts[cell]++;
            }
        }
        for (int i = 0; i < cells.length; i++) {
            cells[i] = counts[i] == 0 ? 0 : cells[i] / counts[i];
        }
        return cells;
    }

    static PointF[] layout(Rect b) {
        PointF[] pts = new PointF[POINTS];
        float w = b.width();
        float h = b.height();
        float cx = b.left + w / 2;
        float cy = b.top + h / 2;
        int i = 0;
        for (int k = 0; k < 21; k++, i++) {
            double a = Math.PI - Math.PI * k / 20;
            pts[i] = new PointF((float) (cx + w / 2 * Math.cos(a)), (float) (cy + h / 2 * Math.sin(a)));
        }
        for (int k = 0; k < 10; k++, i++) {
            pts[i] = new PointF(b.left + w * (k < 5 ? 0.15f + 0.075f * k : 0.55f + 0.075f * (k - 5)), b.top + h * 0.30f);
        }
        for (int e = 0; e < 2; e++) {
            float ex = b.left + w * (e == 0 ? 0.30f : 0.70f);
            float ey = b.top + h * 0.40f;
            for (int k = 0; k < 8; k++, i++) {
                double a = 2 * Math.PI * k / 8;
                pts[i] = new PointF((float) (ex + w * 0.08 * Math.cos(a)), (float) (ey + h * 0.03 * Math.sin(a)));
            }
        }
        for (int k = 0; k < 5; k++, i++) {
            pts[i] = new PointF(cx, b.top + h * (0.42f + 0.05f * k));
        }
        for (int k = 0; k < 4; k++, i++) {
            pts[i] = new PointF(cx + w * (k < 2 ? -0.10f + 0.04f * k : 0.06f + 0.04f * (k - 2)), b.top + h * 0.64f);
        }
        for (int k = 0; k < 15; k++, i++) {
            double a = 2 * Math.PI * k / 15;
            pts[i] = new PointF((float) (cx + w * 0.15 * Math.cos(a)), (float) (b.top + h * 0.78 + h * 0.04 * Math.sin(a)));
        }
        return pts;
    }
}
