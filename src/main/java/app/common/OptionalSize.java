/*
 * A width and a height, each possibly null and fixed at construction; Companion.empty() hands back
 * one shared instance with both unset instead of making a new one.
 */
package app.common;

/**
 * Width and height that may each be unset (null); empty() has neither.
 */
public final class OptionalSize {
    public static final Companion Companion = new Companion();
    /**
     * Made once when the class loads, so every empty() call returns this same object.
     */
    private static final OptionalSize EMPTY = new OptionalSize(null, null);
    private final Integer width;
    private final Integer height;

    public OptionalSize(Integer width, Integer height) {
        this.width = width;
        this.height = height;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public static final class Companion {
        private Companion() {
        }

        public final OptionalSize empty() {
            return EMPTY;
        }
    }
}
