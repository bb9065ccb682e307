/*
 * Static helpers that resolve an attribute against a Context's current theme, following
 * references, and read it as a raw TypedValue, a boolean, an int or a required value. The optional
 * readers fall back to a caller default when the attribute is unset or has another type. The
 * require methods instead throw IllegalArgumentException, naming the requester and the attribute.
 */
package app.theme3;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeAttributes {

    public static TypedValue resolveTypedValue(Context context, int attributeResId) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves attribute references down to their final value. A null result
        // means the theme has no value for the attribute.
        return context.getTheme().resolveAttribute(attributeResId, typedValue, true)
                ? typedValue
                : null;
    }

    public static boolean getBooleanValue(Context context, int attributeResId, boolean defaultValue) {
        TypedValue typedValue = resolveTypedValue(context, attributeResId);
        // Only a boolean-typed value counts. For example, an integer attribute set to 1 still
        // yields defaultValue.
        return typedValue != null && typedValue.type == TypedValue.TYPE_INT_BOOLEAN
                ? (typedValue.data != 0)
                : defaultValue;
    }

    public static int getIntOrDefault(Context context, int attributeResId, int defaultValue) {
        TypedValue typedValue = resolveTypedValue(context, attributeResId);
        // Only decimal integers qualify, so a hex int, a dimension or a color falls back to
        // defaultValue.
        return typedValue != null && typedValue.type == TypedValue.TYPE_INT_DEC
                ? typedValue.data
                : defaultValue;
    }

    public static int requireDataValue(Context context, int attributeResId, String descendantName) {
        // Returns the raw data word whatever the value's type, so the caller must know how to
        // interpret it.
        return requireTypedValue(context, attributeResId, descendantName).data;
    }

    public static TypedValue requireTypedValue(
            Context context, int attributeResId, String descendantName) {
        TypedValue typedValue = resolveTypedValue(context, attributeResId);
        if (typedValue == null) {
            throw new IllegalArgumentException(
                    String.format("%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                            descendantName, context.getResources().getResourceName(attributeResId)));
        }
        return typedValue;
    }

    public static TypedValue requireViewTypedValue(View view, int attributeResId) {
        // The view's class name fills the requester slot of the exception message.
        return requireTypedValue(view.getContext(), attributeResId, view.getClass().getCanonicalName());
    }
}
