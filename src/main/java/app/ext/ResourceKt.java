package app.ext;

import kotlin.jvm.internal.Intrinsics;

import androidx.appcompat.content.res.AppCompatResources;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

/**
 * Functions ending in 2 take an explicit context. Those ending in 3, and the overloads without a
 * context, use the application, so theme attributes resolve against the application's theme, not
 * an activity's.
 */
public abstract class ResourceKt {
    public static final boolean getBoolean2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getResources().getBoolean(id);
    }

    public static final boolean getBoolean3(int id) {
        return getBoolean2(id, ContextKt.getApp());
    }

    public static final int getColor(int id) {
        return getColor(id, ContextKt.getApp());
    }

    public static final int getColor(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Resolves with the given context, so theme-dependent colors differ between activity and
        // application contexts.
        return ContextCompat.getColor(context, id);
    }

    public static final ColorStateList getColorStateList(int id) {
        return getColorStateList(id, ContextKt.getApp());
    }

    public static final ColorStateList getColorStateList(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return ContextCompat.getColorStateList(context, id);
    }

    public static final float getDimension2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns unrounded pixels. For example, 1.5 px here becomes 2 from getDimensionPixelSize.
        return context.getResources().getDimension(id);
    }

    public static final float getDimension3(int id) {
        return getDimension2(id, ContextKt.getApp());
    }

    public static final int getDimensionPixelSize2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Rounds to whole pixels, unlike getDimension2.
        return context.getResources().getDimensionPixelSize(id);
    }

    public static final int getDimensionPixelSize3(int id) {
        return getDimensionPixelSize2(id, ContextKt.getApp());
    }

    public static final Drawable getDrawable(int id) {
        return getDrawable(id, ContextKt.getApp());
    }

    public static final Drawable getDrawable(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Drawable drawable = AppCompatResources.getDrawable(context, id);
        // Throws when no drawable is returned, instead of handing null to the caller.
        Intrinsics.checkNotNull(drawable);
        return drawable;
    }

    public static final int getInteger2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context.getResources().getInteger(id);
    }

    public static final int getInteger3(int id) {
        return getInteger2(id, ContextKt.getApp());
    }

    public static final String getQuantityString2(int id, Context context, int quantity, Object... args) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(args, "arguments");
        // id is the plural resource and quantity only picks the plural form. For the count to appear in
        // the text, it must also be passed in args.
        String text = context.getResources().getQuantityString(id, quantity, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(text, "getQuantityString(...)");
        return text;
    }

    public static final String getQuantityString3(int id, int quantity, Object... args) {
        Intrinsics.checkNotNullParameter(args, "arguments");
        Application app = ContextKt.getApp();
        Object[] formatArgs = Arrays.copyOf(args, args.length);
        // Same as getQuantityString2, against the application's resources.
        String text = app.getResources().getQuantityString(id, quantity, formatArgs);
        Intrinsics.checkNotNullExpressionValue(text, "getQuantityString(...)");
        return text;
    }

    public static final String getString2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String text = context.getResources().getString(id);
        Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
        return text;
    }

    public static final String getString3(int id) {
        return getString2(id, ContextKt.getApp());
    }

    public static final String getFormattedString(int id, Context context, Object... args) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(args, "arguments");
        // The args fill the format specifiers in the resource string, so their number and types
        // must match it.
        String string = context.getResources().getString(id, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static final String getFormattedString(int id, Object... args) {
        Intrinsics.checkNotNullParameter(args, "arguments");
        Application app = ContextKt.getApp();
        Object[] args1 = Arrays.copyOf(args, args.length);
        String string = app.getResources().getString(id, args1);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public static final String[] getStringArray2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String[] stringArray = context.getResources().getStringArray(id);
        // Throws if no array is returned, instead of passing null on.
        Intrinsics.checkNotNull(stringArray);
        return stringArray;
    }

    public static final String[] getStringArray3(int id) {
        return getStringArray2(id, ContextKt.getApp());
    }

    public static final CharSequence getText2(int id, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Keeps styling spans from the resource, unlike getString2.
        CharSequence charSequence = context.getResources().getText(id);
        Intrinsics.checkNotNullExpressionValue(charSequence, "getText(...)");
        return charSequence;
    }

    public static final CharSequence getText3(int id) {
        return getText2(id, ContextKt.getApp());
    }

    // Names Java callers use for the application-context forms above.
    public static final String getString(int id) {
        return getString3(id);
    }

    public static final String string(int id) {
        return getString3(id);
    }

    public static final String getAppString(int id) {
        return getString3(id);
    }

    public static final boolean getBoolean(int id) {
        return getBoolean3(id);
    }

    public static final CharSequence getText(int id) {
        return getText3(id);
    }

    public static final int getDimensionPixelSize(int id) {
        return getDimensionPixelSize3(id);
    }

    public static final ColorStateList getGetColorStateList(int id) {
        return getColorStateList(id);
    }

    public static final String getQuantityString(int id, int quantity, Object... args) {
        return getQuantityString3(id, quantity, args);
    }
}
