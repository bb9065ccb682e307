/*
 * Turns a string resource into styled text in which each annotation keyed "image" is drawn as a
 * drawable centred on its text range. buildSpannedText reads the resource and applyDrawableSpans
 * walks its annotations. The first colon-separated token of each annotation value picks the
 * drawable, and the find helpers read optional width and height from the remaining tokens. The
 * result is wrapped in an immutable SpannedString.
 */
package text.spans;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannedString;

import app.ext.DimensionKt;

import app.ids.ViewIds;

import androidx.core.content.ContextCompat;

import text.span.CenteredImageSpan;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class DrawableSpanFactory {
    public static final DrawableSpanFactory INSTANCE = new DrawableSpanFactory();

    private DrawableSpanFactory() {
    }

    /**
     * Returns the text after the first token that starts with name, skipping name plus one
     * separator character. For tokens ["space", "width=8"] and name "width" it yields "8". The
     * first token is searched too, and null comes back when nothing matches.
     */
    private final String findParam(List<String> params, String name) {
        String match;
        Iterator<String> it = params.iterator();
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (StringsKt.startsWith(match, name, false)) {
                break;
            }
        }
        if (match == null) {
            return null;
        }
        String substring = match.substring(name.length() + 1);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    /**
     * Reads the parameter as a dp integer and converts it with dpToPxSize. A missing or
     * non-numeric value gives null, so the caller falls back to the intrinsic size.
     */
    private final Integer findSizeParam(List<String> params, String name) {
        Integer sizeDp = findIntParam(params, name);
        if (sizeDp == null) {
            return null;
        }
        return Integer.valueOf(DimensionKt.dpToPxSize(sizeDp.intValue()));
    }

    private final Integer findIntParam(List<String> params, String name) {
        String text = findParam(params, name);
        Integer value = null;
        if (text != null) {
            value = StringsKt.toIntOrNull(text);
        }
        return value;
    }

    private final SpannableString applyDrawableSpans(SpannableString spannableString, Context context) {
        Drawable drawable;
        // Spans are set on the same object being read, so the input is changed in place and
        // returned. Annotations with any other key are left untouched.
        Annotation[] annotations = spannableString.getSpans(0, spannableString.length(), Annotation.class);
        Intrinsics.checkNotNull(annotations);
        int length = annotations.length;
        for (int index = 0; index < length; index++) {
            Annotation annotation = annotations[index];
            if (Intrinsics.areEqual(annotation.getKey(), "image")) {
                String value = annotation.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                List<String> split = StringsKt.split(value, new String[]{":"}, false, 0);
                if (!split.isEmpty()) {
                    String name = split.get(0);
                    if (Intrinsics.areEqual(name, "dpad_back")) {
                        drawable = ContextCompat.getDrawable(context, ViewIds.dpadBack);
                        // A missing back-key drawable skips this annotation instead of adding an
                        // empty span.
                        if (drawable == null) {
                            continue;
                        }
                    } else if (Intrinsics.areEqual(name, "space")) {
                        // A transparent colour only reserves room. ColorDrawable reports -1 as its
                        // intrinsic size, so a space annotation needs explicit width and height.
                        drawable = new ColorDrawable(context.getColor(android.R.color.transparent));
                    } else {
                        continue;
                    }
                    Intrinsics.checkNotNull(drawable);
                    Integer width = findSizeParam(split, "width");
                    int widthPx = width != null ? width.intValue() : drawable.getIntrinsicWidth();
                    Integer height = findSizeParam(split, "height");
                    int heightPx = height != null ? height.intValue() : drawable.getIntrinsicHeight();
                    // Bounds must be set before the image span measures and draws the drawable.
                    drawable.setBounds(0, 0, widthPx, heightPx);
                    int spanEnd = spannableString.getSpanEnd(annotation);
                    int spanStart = spannableString.getSpanStart(annotation);
                    spannableString.setSpan(new CenteredImageSpan(drawable), spanStart, spanEnd, 0);
                }
            }
        }
        return spannableString;
    }

    public final SpannedString buildSpannedText(int textId, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // getText keeps a string resource's annotation tags as Annotation spans, which this method
        // relies on. valueOf copies the text into a spannable unless it already is one.
        SpannableString spannable = SpannableString.valueOf(context.getText(textId));
        Intrinsics.checkNotNull(spannable);
        return new SpannedString(applyDrawableSpans(spannable, context));
    }
}
