/*
 * Sets clickable and focusable together to one value, and does nothing for a null view.
 */
package app.util;

import android.view.View;

public abstract class ViewUtils {

    public static void setClickableAndFocusable(View view, boolean enabled) {
        if (view != null) {
            view.setClickable(enabled);
            view.setFocusable(enabled);
        }
    }
}
