/*
 * Aspect ratio reduced to lowest terms by of, so 8:6 and 4:3 become equal objects with equal
 * hashes. parse reads "x:y" text through of. matches tests a pixel size against the reduced terms.
 * compareTo orders by the x/y quotient. As a Parcelable it writes x then y and is rebuilt through
 * of in that same order.
 */
package com.huawei.android.cameraview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Immutable aspect ratio of a camera preview or picture, kept in lowest terms ("4:3", "16:9").
 */
public class AspectRatio implements Comparable<AspectRatio>, Parcelable {
    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {
        @Override
        public AspectRatio createFromParcel(Parcel source) {
            // Reads x before y, the order writeToParcel writes them.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        // gcd is zero only when both terms are zero, and then the pair is kept as given so nothing
        // divides by zero. Example: of(1920, 1080) has gcd 120 and gives 16:9.
        return gcd == 0 ? new AspectRatio(x, y) : new AspectRatio(x / gcd, y / gcd);
    }

    /**
     * @param s ratio written as "x:y"
     */
    public static AspectRatio parse(String s) {
        int position = s.indexOf(':');
        if (position == -1) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s);
        }
        try {
            return of(Integer.parseInt(s.substring(0, position)), Integer.parseInt(s.substring(position + 1)));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + s, e);
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean matches(int width, int height) {
        int gcd = gcd(width, height);
        // Reduces the size the same way before comparing, so 1440x1080 matches 4:3 (gcd 360). A
        // 0x0 size never matches.
        return gcd != 0 && x == width / gcd && y == height / gcd;
    }

    public AspectRatio inverse() {
        return AspectRatio.of(y, x);
    }

    public float toFloat() {
        return (float) x / y;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AspectRatio)) {
            return false;
        }
        AspectRatio ratio = (AspectRatio) o;
        return x == ratio.x && y == ratio.y;
    }

    @Override
    public int hashCode() {
        return y ^ ((x << (Integer.SIZE / 2)) | (x >>> (Integer.SIZE / 2)));
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }

    @Override
    public int compareTo(@NonNull AspectRatio another) {
        // Orders by quotient, so 4:3 (1.33) sorts before 16:9 (1.78).
        return Float.compare(toFloat(), another.toFloat());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(x);
        dest.writeInt(y);
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            // Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240,
            // 120) and (120, 0), then returns 120.
            b = a % b;
            a = c;
        }
        return a;
    }
}
