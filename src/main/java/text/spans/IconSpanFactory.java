package text.spans;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Annotation;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ForegroundColorSpan;

import app.ext.DimensionKt;
import app.ext.ResourceKt;

import app.ids.ViewIds;

import text.span.CenteredImageSpan;

import java.util.Iterator;
import java.util.List;

import kotlin.text.StringsKt;

public final class IconSpanFactory {
    public static final IconSpanFactory INSTANCE = new IconSpanFactory();

    private IconSpanFactory() {
    }

    /**
     * Returns the text after the first element that starts with the name, skipping one separator
     * character: "width=24" with "width" gives "24". Matching is by prefix, so "widthx=5" also
     * matches "width".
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
     * Parses hex as a long and keeps the low 32 bits, so eight-digit ARGB fits: "FFFF0000" gives
     * opaque red (-65536). Six digits leave alpha at 0, and unparsable text gives null.
     */
    private final Integer findHexColorParam(List<String> list, String str) {
        String findParam = findParam(list, str);
        if (findParam != null) {
            Long longOrNull = StringsKt.toLongOrNull(findParam, 16);
            if (longOrNull != null) {
                return Integer.valueOf((int) longOrNull.longValue());
            }
        }
        return null;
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
     * Mutates and returns the same string. Each annotation keyed "image" with a value like
     * "OK:width=24:color=FFFF0000" becomes an icon over its range. Names are case-sensitive, and
     * unknown names are skipped.
     */
    private final SpannableString applyIconSpans(SpannableString spannableString) {
        int i;
        Annotation[] annotationArr = (Annotation[]) spannableString.getSpans(0, spannableString.length(), Annotation.class);
        Intrinsics.checkNotNull(annotationArr);
        int length = annotationArr.length;
        for (int i2 = 0; i2 < length; i2++) {
            Annotation annotation = annotationArr[i2];
            if (Intrinsics.areEqual((Object) annotation.getKey(), (Object) "image")) {
                String value = annotation.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                List<String> split = StringsKt.split(value, new String[]{":"}, false, 0);
                if (!split.isEmpty()) {
                    switch (split.get(0)) {
                        case "I":
                            i = ViewIds.keyI;
                            break;
                        case "OK":
                            i = ViewIds.keyOk;
                            break;
                        case "up":
                            i = ViewIds.keyUp;
                            break;
                        case "back":
                            i = ViewIds.keyBack;
                            break;
                        case "down":
                            i = ViewIds.keyDown;
                            break;
                        case "left":
                            i = ViewIds.keyLeft;
                            break;
                        case "right":
                            i = ViewIds.keyRight;
                            break;
                        default:
                            continue;
                    }
                    Drawable drawable2 = ResourceKt.getDrawable(i);
                    // Missing or unparsable sizes fall back to the drawable's intrinsic size.
                    Integer width = findSizeParam(split, "width");
                    int intValue = width != null ? width.intValue() : drawable2.getIntrinsicWidth();
                    Integer height = findSizeParam(split, "height");
                    int intValue2 = height != null ? height.intValue() : drawable2.getIntrinsicHeight();
                    Integer color = findHexColorParam(split, "color");
                    // Falls back to opaque grey (0xFF808080)
                    int intValue3 = color != null ? color.intValue() : -8355712;
                    drawable2.setBounds(0, 0, intValue, intValue2);
                    // MULTIPLY tints the icon with the chosen colour.
                    drawable2.setColorFilter(new PorterDuffColorFilter(intValue3, PorterDuff.Mode.MULTIPLY));
                    int spanEnd = spannableString.getSpanEnd(annotation);
                    int spanStart = spannableString.getSpanStart(annotation);
                    spannableString.setSpan(new CenteredImageSpan(drawable2), spanStart, spanEnd, 0);
                    // Colours the whole text, not just the icon range, and this runs once per
                    // matched icon.
                    spannableString.setSpan(new ForegroundColorSpan(intValue3), 0, spannableString.length(), 0);
                }
            }
        }
        return spannableString;
    }

    public static SpannedString buildSpannedText(int i) {
        SpannableString valueOf = SpannableString.valueOf(ResourceKt.getText(i));
        Intrinsics.checkNotNull(valueOf);
        return new SpannedString(INSTANCE.applyIconSpans(valueOf));
    }

    /** The text of the string resource with its icon names drawn as icons. */
    public static SpannedString create(int i) {
        return buildSpannedText(i);
    }
}
