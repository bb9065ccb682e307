/*
 * Static helpers for reading styled attributes: font-scale thresholds from the configuration, and
 * color state lists, drawables, text appearances and dimensions from a TypedArray or
 * TintTypedArray. Resource-backed values are loaded through AppCompatResources first. The array's
 * own getter is the fallback when there is no resource ID or loading returns null. The dimension
 * reader also follows a theme-attribute reference through the context's theme.
 */
package app.theme3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public abstract class TypedArrayValues {

    public static boolean isLargeFontScale(Context context) {
        // The threshold is inclusive, so a scale of 1.3 counts as large and 1.29 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        // Every scale of 2.0 or more also passes isLargeFontScale, so an extra-large scale is
        // always large too.
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }

    public static ColorStateList getColorStateList(
            Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            // 0 is the default when the value has no resource ID, as with an inline color literal,
            // which then falls through to the plain getter.
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    /**
     * Takes the same steps as the TypedArray overload, for AppCompat's TintTypedArray wrapper.
     */
    public static ColorStateList getColorStateList(Context context, TintTypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        return attributes.getColorStateList(index);
    }

    public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable value = AppCompatResources.getDrawable(context, resourceId);
                if (value != null) {
                    return value;
                }
            }
        }

        // Also reached when the resource cannot be loaded, leaving the result to the array's
        // getter.
        return attributes.getDrawable(index);
    }

    public static TextAppearance getTextAppearance(
            Context context, TypedArray attributes, int index) {
        int resourceId;
        // The assignment inside the condition reads the resource ID only after hasValue is true.
        // The result is null when the attribute is unset or is not a resource reference.
        return attributes.hasValue(index) && (resourceId = attributes.getResourceId(index, 0)) != 0
                ? new TextAppearance(context, resourceId)
                : null;
    }

    public static int getDimensionPixelSize(
            Context context, TypedArray attributes, int index, int defaultDimension) {
        // A theme attribute reference is resolved through the current theme
        TypedValue value = new TypedValue();
        // TYPE_ATTRIBUTE marks a value that is still a theme-attribute reference, and its data
        // holds the referenced attribute ID.
        if (attributes.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
            TypedArray themeAttributes =
                    context.getTheme().obtainStyledAttributes(new int[]{value.data});
            int dimension = themeAttributes.getDimensionPixelSize(0, defaultDimension);
            // The value is read before recycle, and the array must not be touched once it has been
            // recycled.
            themeAttributes.recycle();
            return dimension;
        }

        // With no reference to follow, the array converts the dimension directly to whole pixels.
        return attributes.getDimensionPixelSize(index, defaultDimension);
    }

    static int getIndexIfPresent(TypedArray attributes, int index1, int index2) {
        // Prefers index1 when it has a value. Otherwise it returns index2 without checking it, so
        // callers must still check hasValue on the result.
        return attributes.hasValue(index1) ? index1 : index2;
    }
}
