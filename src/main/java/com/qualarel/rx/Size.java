/*
 * Immutable width and height with value equality, so equal sizes can be map keys or be dropped as
 * repeats by distinctUntilChanged.
 */
package com.qualarel.rx;

/**
 * Width and height, in pixels.
 */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Size)) return false;
        final Size size = (Size) o;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // Example: 2x3 hashes to 31*2+3 = 65; different sizes may share a hash.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        // Example: 640x480.
        return width + "x" + height;
    }
}
