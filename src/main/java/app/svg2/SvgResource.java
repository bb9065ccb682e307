/*
 * Value holder pairing a parsed SVG with the target width and height the decoder was asked for.
 * Equality, hash and string form cover all three fields.
 */
package app.svg2;

import com.caverock.androidsvg.SVG;

import kotlin.jvm.internal.Intrinsics;

public final class SvgResource {
    private final int height;
    private final SVG svg;
    private final int width;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SvgResource)) {
            return false;
        }
        SvgResource svgResource = (SvgResource) other;
        return Intrinsics.areEqual(this.svg, svgResource.svg) && this.width == svgResource.width && this.height == svgResource.height;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals with the usual multiplier of 31, so equal instances
        // hash alike.
        return (((this.svg.hashCode() * 31) + this.width) * 31) + this.height;
    }

    @Override
    public String toString() {
        return "SvgResource(svg=" + this.svg + ", width=" + this.width + ", height=" + this.height + ")";
    }

    /**
     * The width and height may be Glide's original-size value, which the transcoder checks for.
     */
    public SvgResource(SVG svg, int width, int height) {
        Intrinsics.checkNotNullParameter(svg, "svg");
        this.svg = svg;
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final SVG getSvg() {
        return this.svg;
    }

    public final int getWidth() {
        return this.width;
    }
}
