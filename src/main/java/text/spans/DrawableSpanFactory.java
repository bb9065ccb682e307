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
     * Uses the same prefix matching as IconSpanFactory: returns the text after the name and one
     * separator character.
     */
    private final String findParam(List<String> list, String str) {
        Object obj;
        Iterator<String> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (StringsKt.startsWith((String) obj, str, false)) {
                break;
            }
        }
        String str2 = (String) obj;
        if (str2 == null) {
            return null;
        }
        String substring = str2.substring(str.length() + 1);
        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
        return substring;
    }

    /**
     * The value is in dp and is converted to pixels. Null when absent or not a decimal integer.
     */
    private final Integer findSizeParam(List<String> list, String str) {
        Integer findIntParam = findIntParam(list, str);
        if (findIntParam == null) {
            return null;
        }
        return Integer.valueOf(DimensionKt.dpToPxSize(findIntParam.intValue()));
    }

    private final Integer findIntParam(List<String> list, String str) {
        String findParam = findParam(list, str);
        Integer num = null;
        if (findParam != null) {
            num = StringsKt.toIntOrNull(findParam);
        }
        return num;
    }

    /**
     * Mutates and returns the same string. Handles only "image" annotations named "dpad_back" or
     * "space". Other names, and a missing back drawable, leave the text unchanged. No colour
     * parameter is read here.
     */
    private final SpannableString applyDrawableSpans(SpannableString spannableString, Context context) {
        Drawable drawable;
        Annotation[] annotationArr = (Annotation[]) spannableString.getSpans(0, spannableString.length(), Annotation.class);
        Intrinsics.checkNotNull(annotationArr);
        int length = annotationArr.length;
        for (int i = 0; i < length; i++) {
            Annotation annotation = annotationArr[i];
            if (Intrinsics.areEqual((Object) annotation.getKey(), (Object) "image")) {
                String value = annotation.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                List<String> split = StringsKt.split(value, new String[]{":"}, false, 0);
                if (!split.isEmpty()) {
                    String str = split.get(0);
                    if (Intrinsics.areEqual((Object) str, (Object) "dpad_back")) {
                        drawable = ContextCompat.getDrawable(context, ViewIds.dpadBack);
                        if (drawable == null) {
                            continue;
                        }
                    } else if (Intrinsics.areEqual((Object) str, (Object) "space")) {
                        // A ColorDrawable has no intrinsic size (-1), so a space needs width and
                        // height to take up room.
                        drawable = new ColorDrawable(context.getColor(android.R.color.transparent));
                    } else {
                        continue;
                    }
                    Intrinsics.checkNotNull(drawable);
                    Integer width = findSizeParam(split, "width");
                    int intValue = width != null ? width.intValue() : drawable.getIntrinsicWidth();
                    Integer height = findSizeParam(split, "height");
                    int intValue2 = height != null ? height.intValue() : drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, intValue, intValue2);
                    int spanEnd = spannableString.getSpanEnd(annotation);
                    int spanStart = spannableString.getSpanStart(annotation);
                    spannableString.setSpan(new CenteredImageSpan(drawable), spanStart, spanEnd, 0);
                }
            }
        }
        return spannableString;
    }

    /**
     * The context supplies the text, drawables and colours. Annotations come from the resource
     * string's markup.
     */
    public final SpannedString buildSpannedText(int i, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SpannableString valueOf = SpannableString.valueOf(context.getText(i));
        Intrinsics.checkNotNull(valueOf);
        return new SpannedString(applyDrawableSpans(valueOf, context));
    }
}
