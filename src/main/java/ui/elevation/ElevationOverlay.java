/*
 * Computes elevation-tinted colors. The elevation in dp maps logarithmically to an alpha fraction,
 * which blends the color toward the surface color; when an overlay color is set, a faint layer of
 * it is added on top. applyOverlay changes a color only when the overlay is enabled and the
 * color's opaque form matches the theme background. The Context constructor reads these values
 * from theme attributes, falling back to false or 0.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import app.res.ids2.AttrIds;
import app.theme3.ThemeAttributes;

import com.google.android.material.color.MaterialColors;

public class ElevationOverlay {

    @ColorInt private final int overlayColor;
    @ColorInt
    private final int backgroundColor;
    @ColorInt private final int surfaceColor;
    private final float density;
    private final boolean enabled;
    /**
     * Rounds to 5.
     */
    private static final int ELEVATION_OFFSET = (int) Math.round(5.1d);


    public ElevationOverlay(@NonNull Context context) {
        this(
                ThemeAttributes.getBooleanValue(context, AttrIds.elevationEnabled, false),
                MaterialColors.getColor(
                        context, AttrIds.surfaceColorAttr, 0),
                MaterialColors.getColor(context, AttrIds.overlayColorAttr, 0),
                MaterialColors.getColor(context, AttrIds.backgroundColorAttr, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlay(boolean enabled, @ColorInt int surfaceColor, @ColorInt int overlayColor,
                            @ColorInt int backgroundColor, float density) {
        this.enabled = enabled;
        this.surfaceColor = surfaceColor;
        this.overlayColor = overlayColor;
        this.backgroundColor = backgroundColor;
        this.density = density;
    }

    private boolean isBackgroundColor(@ColorInt int backgroundColor) {
        // Ignores the caller's alpha by comparing the opaque version of the color.
        return ColorUtils.setAlphaComponent(backgroundColor, 255) == this.backgroundColor;
    }

    public float calculateOverlayAlpha(float elevation) {
        // Zero density or non-positive elevation yields no tint, which also avoids dividing by
        // zero.
        if (density <= 0 || elevation <= 0) {
            return 0f;
        }

        // Converts pixels to dp. Example: 8px at density 2 gives 4dp, and log1p(4) ≈ 1.609, so 4.5
        // × 1.609 + 2 ≈ 9.24, which returns 0.0924.
        float elevationDp = elevation / density;
        float alphaValue =
                (4.5f * (float) Math.log1p(elevationDp)) + 2f;
        return Math.min(alphaValue / 100f, 1f);
    }

    @ColorInt
    public int compositeColor(@ColorInt int color, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        // Saved so the result keeps the caller's original transparency.
        int backgroundAlpha = Color.alpha(color);
        // Blends the opaque color so the surface mix is not weakened by the input's alpha.
        int colorWithOverlay =
                MaterialColors.blendWithSurface(
                        ColorUtils.setAlphaComponent(color, 255), surfaceColor, overlayAlphaFraction);

        if (overlayAlphaFraction > 0 && overlayColor != Color.TRANSPARENT) {
            // If the elevation overlay alpha fraction is greater than 0, and an overlay color has been
            // set, also apply the overlay color to the result. Use a fixed alpha of 5 (about 2%).
            int overlayedColor =
                    ColorUtils.setAlphaComponent(overlayColor, ELEVATION_OFFSET);
            colorWithOverlay = MaterialColors.layer(colorWithOverlay, overlayedColor);
        }

        // Example: an input with alpha 128 comes back with alpha 128, whatever the blending did.
        return ColorUtils.setAlphaComponent(colorWithOverlay, backgroundAlpha);
    }

    public int applyOverlay(@ColorInt int backgroundColor, float elevation) {
        // Colors other than the background, or any color while disabled, are returned unchanged.
        return isEnabled() && isBackgroundColor(backgroundColor)
                ? compositeColor(backgroundColor, elevation)
                : backgroundColor;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
