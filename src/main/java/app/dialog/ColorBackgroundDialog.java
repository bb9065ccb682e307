/*
 * An IconDialog whose background is a solid ColorDrawable built from the dialogBackground color,
 * with DimenIds.dialogTheme as the default theme.
 */
package app.dialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;

import app.dialog5.IconDialog;
import app.ext.ResourceKt;
import app.res.ColorIds;
import app.res.DimenIds;

public final class ColorBackgroundDialog extends IconDialog {
    public ColorBackgroundDialog(Activity activity) {
        this(activity, DimenIds.dialogTheme);
    }

    public ColorBackgroundDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    protected ColorDrawable createBackground() {
        return new ColorDrawable(ResourceKt.getColor(ColorIds.dialogBackground));
    }

    /**
     * This constructor handles Kotlin default arguments. When bit 2 of mask is set, the theme
     * argument was omitted: mask 2 uses dialogTheme, while mask 0 uses the themeResId passed in.
     */
    public ColorBackgroundDialog(Activity activity, int themeResId, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(activity, (mask & 2) != 0 ? DimenIds.dialogTheme : themeResId);
    }
}
