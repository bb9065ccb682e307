/*
 * Builds a themed Context for a view from a theme-overlay attribute, resolved through the
 * attribute set and the given default style attribute and resource. When an overlay is found, the
 * base context is wrapped with it, and any theme named in the view's own attributes is then
 * applied on top, forcing its values over the overlay's.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.res.ids2.AttrIds;

public abstract class ThemeOverlay {
    private static final int[] themeAttrs = {android.R.attr.theme, AttrIds.theme};
    private static final int[] styleAttrs = {AttrIds.themeOverlay};

    /**
     * Reads android:theme and the app theme attribute; android:theme wins when non-zero, so with
     * android:theme unset and the app attribute set, the app value is returned, and 0 means
     * neither is set.
     */
    private static int getThemeResId(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        int themeId = a.getResourceId(0, 0);
        int directThemeId = a.getResourceId(1, 0);
        a.recycle();
        if (themeId != 0) {
            return themeId;
        }
        return directThemeId;
    }

    /**
     * Resolves only the overlay attribute, so 0 means none was found in attrs, the default style
     * attribute or the default style resource.
     */
    private static int getStyleResId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        return styleId;
    }

    public static Context createThemedContext(Context base, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int styleId = getStyleResId(base, attrs, defStyleAttr, defStyleRes);
        // Wrap only when an overlay is set and the context does not already carry it
        boolean alreadyThemed = (base instanceof ContextThemeWrapper) && ((ContextThemeWrapper) base).getThemeResId() == styleId;
        if (styleId == 0 || alreadyThemed) {
            return base;
        }
        ContextThemeWrapper remoteContext = new ContextThemeWrapper(base, styleId);
        int themeId = getThemeResId(base, attrs);
        if (themeId != 0) {
            remoteContext.getTheme().applyStyle(themeId, true);
        }
        return remoteContext;
    }
}
