/*
 * An immutable value of width, height and aspect ratio with value equality, plus one shared zero
 * size reached through zero() or the companion's getZero.
 */
package app.common;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Size {
    public static final Companion companion = new Companion(null);
    private static final Size ZERO = new Size(0, 0, 0.0f);
    private final float aspectRatio;
    private final int height;
    private final int width;

    public Size(int width, int height, float aspectRatio) {
        this.width = width;
        this.height = height;
        this.aspectRatio = aspectRatio;
    }

    public static final Size zero() {
        return ZERO;
    }

    public final float getAspectRatio() {
        return this.aspectRatio;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Size)) {
            return false;
        }
        Size size = (Size) obj;
        if (this.width != size.width) {
            return false;
        }
        if (this.height != size.height) {
            return false;
        }
        // Float.compare treats NaN ratios as equal and 0.0f and -0.0f as different, matching
        // floatToIntBits in hashCode.
        return Float.compare(this.aspectRatio, size.aspectRatio) == 0;
    }

    @Override
    public int hashCode() {
        // For example, Size(2, 3, 0.0f) hashes to (2 * 31 + 3) * 31 + 0, which is 2015.
        return (((this.width * 31) + this.height) * 31) + Float.floatToIntBits(this.aspectRatio);
    }

    @Override
    public String toString() {
        return "Size(width=" + this.width + ", height=" + this.height + ", aspectRatio=" + this.aspectRatio + ")";
    }

    public static final class Companion {
        /**
         * Public constructor through which the static companion field is created, passing null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Size getZero() {
            return Size.zero();
        }

        private Companion() {
        }
    }
}
