/*
 * Immutable width-and-height pair. equals compares both sides, while compareTo looks only at area,
 * giving the order of the TreeSet in getPictureSizes.
 */
package com.huawei.android.cameraview;

import android.support.annotation.NonNull;

/**
 * Width and height of a camera picture or preview, ordered by area.
 */
public class CameraSize implements Comparable<CameraSize> {
    private final int width;
    private final int height;

    public CameraSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CameraSize)) {
            return false;
        }
        CameraSize size = (CameraSize) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }

    @Override
    public int compareTo(@NonNull CameraSize another) {
        // Area is computed in long so large sizes cannot overflow int, and signum reduces the
        // difference to -1, 0 or 1. Example: 4000x3000 against 1920x1080 gives 12000000 - 2073600
        // > 0, so 1.
        return Long.signum((long) width * height - (long) another.width * another.height);
    }
}
