/*
 * Describes one preview playlist variant by content type, play type, resolution, bandwidth and
 * url, and ranks variants by quality. Comparison uses area when both sides have positive width and
 * height and falls back to bandwidth otherwise, while isHighBandwidth flags large pictures or high
 * bitrates. Equality and hashing cover all five fields; Resolution derives its area and size flags
 * once, in its constructor.
 */
package app.playlist;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

public final class PreviewPlaylistInfo implements Comparable<PreviewPlaylistInfo> {
    private final ContentType contentType;
    private final PlayType type;
    private final Resolution resolution;
    private final long bandwidth;
    private final String url;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public enum ContentType {
        Hls,
        Unknown;
        /**
         * Cached once, so getEntries avoids the array copy that values() makes on each call.
         */
        private static final EnumEntries<ContentType> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<ContentType> getEntries() {
            return $ENTRIES;
        }
    }

    public enum PlayType {
        Frame,
        Image,
        Unknown;
        private static final EnumEntries<PlayType> $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries<PlayType> getEntries() {
            return $ENTRIES;
        }
    }

    public PreviewPlaylistInfo(ContentType contentType, PlayType type, Resolution resolution, long bandwidth, String url) {
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(resolution, "resolution");
        Intrinsics.checkNotNullParameter(url, "url");
        this.contentType = contentType;
        this.type = type;
        this.resolution = resolution;
        this.bandwidth = bandwidth;
        this.url = url;
    }

    public int compareQuality(PreviewPlaylistInfo other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // E.g. 1280x720 against 640x360 compares areas 921600 and 230400 and returns a positive
        // value; if either side is unspecified, bandwidths such as 800000 and 300000 decide
        // instead.
        return (this.resolution.hasValidSize() && other.resolution.hasValidSize()) ? this.resolution.compareArea(other.resolution) : Intrinsics.compare(this.bandwidth, other.bandwidth);
    }

    public final ContentType getContentType() {
        return this.contentType;
    }

    @Override
    public int compareTo(PreviewPlaylistInfo other) {
        // Returns 0 for variants that differ in url or type but share area or bandwidth, so a
        // sorted set would keep only one of them.
        return compareQuality(other);
    }

    public final PlayType getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PreviewPlaylistInfo)) {
            return false;
        }
        PreviewPlaylistInfo previewPlaylistInfo = (PreviewPlaylistInfo) other;
        if (this.contentType != previewPlaylistInfo.contentType) {
            return false;
        }
        if (this.type != previewPlaylistInfo.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.resolution, previewPlaylistInfo.resolution)) {
            return false;
        }
        if (this.bandwidth != previewPlaylistInfo.bandwidth) {
            return false;
        }

        return Intrinsics.areEqual(this.url, previewPlaylistInfo.url);
    }

    public final boolean isHighBandwidth() {
        Resolution resolution = this.resolution;
        if (!resolution.hasValidSize()) {
            // Invalid sizes are dropped because two negative dimensions multiply to a positive
            // area; e.g. -1000 x -1000 would give 1000000 and count as high-res.
            resolution = null;
        }
        // E.g. an unspecified size at bandwidth 150000 is high, as is 640x480 (area 307200) at any
        // bandwidth.
        return (resolution != null && resolution.isHighRes()) || this.bandwidth > 120000;
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal objects hash alike.
        return (((((((this.contentType.hashCode() * 31) + this.type.hashCode()) * 31) + this.resolution.hashCode()) * 31) + Long.hashCode(this.bandwidth)) * 31) + this.url.hashCode();
    }

    @Override
    public String toString() {
        ContentType contentType = this.contentType;
        PlayType playType = this.type;
        Resolution resolution = this.resolution;
        long bandwidth = this.bandwidth;
        String url = this.url;
        return "PreviewPlaylistInfo(contentType=" + contentType + ", type=" + playType + ", resolution=" + resolution + ", bandwidth=" + bandwidth + ", url=" + url + ")";
    }

    /**
     * Width and height with values derived once in the constructor.
     */
    public static final class Resolution implements Comparable<Resolution> {
        private final int width;
        private final int height;
        private final boolean hasValidSize;
        private final int area;
        private final boolean isHighRes;
        private final boolean isSd;
        /**
         * Sentinel with -1 x -1: hasValidSize is false and area is 1.
         */
        private static final Resolution UNSPECIFIED = new Resolution(-1, -1);
        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }

            public final Resolution getUnspecified() {
                return Resolution.UNSPECIFIED;
            }
        }

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
            this.hasValidSize = width > 0 && height > 0;
            // Plain int multiplication: a product above Integer.MAX_VALUE wraps, e.g. 50000 x
            // 50000 gives a negative area.
            int area = width * height;
            this.area = area;
            // Strict bound: 640x360 gives exactly 230400 and is not high-res, while 640x361 is.
            this.isHighRes = area > 230400;
            // Inclusive bound: 320x180, area 57600, counts as SD.
            this.isSd = area <= 57600;
        }

        public int compareArea(Resolution other) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(other, "other");
            // Orientation is ignored: 1920x1080 and 1080x1920 compare as 0 although equals is
            // false.
            return kotlin.jvm.internal.Intrinsics.compare(this.area, other.area);
        }

        @Override
        public int compareTo(Resolution other) {
            return compareArea(other);
        }

        public final boolean isHighRes() {
            return this.isHighRes;
        }

        public final boolean hasValidSize() {
            return this.hasValidSize;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Resolution)) {
                return false;
            }
            Resolution resolution = (Resolution) other;
            // Only width and height are compared; every other field is derived from them.
            if (this.width != resolution.width) {
                return false;
            }
            return this.height == resolution.height;
        }

        @Override
        public int hashCode() {
            return (this.width * 31) + this.height;
        }

        @Override
        public String toString() {
            return "Resolution(width=" + this.width + ", height=" + this.height + ")";
        }
    }
}
