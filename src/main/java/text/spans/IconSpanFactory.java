/*
 * Turns a string resource into styled text in which each "image" annotation naming a key is drawn
 * as that key's icon, sized and tinted from optional parameters. applyIconSpans maps the first
 * colon-separated token to an icon and reads width, height and color from the rest. It tints the
 * icon and also colours the whole text with the same tint. buildSpannedText and create are the
 * entry points, and both return an immutable SpannedString.
 */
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
     * Works like the lookup in DrawableSpanFactory: it returns the text after the first token
     * starting with name plus one separator character, or null when no token matches.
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
     * Parses the value as hexadecimal into a long and keeps its low 32 bits as an ARGB int.
     * "FFFF0000" gives -65536, which is opaque red. Six digits such as "FF0000" leave alpha at
     * zero, giving a transparent tint. Text that is not valid hex gives null.
     */
    private final Integer findHexColorParam(List<String> params, String name) {
        String text = findParam(params, name);
        if (text != null) {
            Long longOrNull = StringsKt.toLongOrNull(text, 16);
            if (longOrNull != null) {
                return Integer.valueOf((int) longOrNull.longValue());
            }
        }
        return null;
    }

    /**
     * Converts the dp value with dpToPxSize, or gives null when the parameter is missing or not an
     * integer.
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

    private final SpannableString applyIconSpans(SpannableString spannableString) {
        int iconId;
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
                    // Matching uses the exact, case-sensitive first token. Any other name reaches
                    // default, whose continue moves the for loop to the next annotation without
                    // adding spans.
                    switch (split.get(0)) {
                        case "I":
                            iconId = ViewIds.keyI;
                            break;
                        case "OK":
                            iconId = ViewIds.keyOk;
                            break;
                        case "up":
                            iconId = ViewIds.keyUp;
                            break;
                        case "back":
                            iconId = ViewIds.keyBack;
                            break;
                        case "down":
                            iconId = ViewIds.keyDown;
                            break;
                        case "left":
                            iconId = ViewIds.keyLeft;
                            break;
                        case "right":
                            iconId = ViewIds.keyRight;
                            break;
                        default:
                            continue;
                    }
                    Drawable icon = ResourceKt.getDrawable(iconId);
                    Integer width = findSizeParam(split, "width");
                    // Without a size parameter the icon keeps its intrinsic width and height.
                    int widthPx = width != null ? width.intValue() : icon.getIntrinsicWidth();
                    Integer height = findSizeParam(split, "height");
                    int heightPx = height != null ? height.intValue() : icon.getIntrinsicHeight();
                    Integer color = findHexColorParam(split, "color");
                    // Falls back to opaque grey (0xFF808080)
                    int tint = color != null ? color.intValue() : -8355712;
                    icon.setBounds(0, 0, widthPx, heightPx);
                    // MULTIPLY scales the icon's pixels by the tint, so white areas take the tint
                    // colour and transparent areas stay transparent.
                    icon.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.MULTIPLY));
                    int spanEnd = spannableString.getSpanEnd(annotation);
                    int spanStart = spannableString.getSpanStart(annotation);
                    spannableString.setSpan(new CenteredImageSpan(icon), spanStart, spanEnd, 0);
                    // This colour span covers the whole string, not just the icon, so the text
                    // takes the tint too. Each key annotation adds one such span.
                    spannableString.setSpan(new ForegroundColorSpan(tint), 0, spannableString.length(), 0);
                }
            }
        }
        return spannableString;
    }

    public static SpannedString buildSpannedText(int textId) {
        // ResourceKt.getText supplies the resource text, and the shared INSTANCE adds the spans.
        SpannableString spannable = SpannableString.valueOf(ResourceKt.getText(textId));
        Intrinsics.checkNotNull(spannable);
        return new SpannedString(INSTANCE.applyIconSpans(spannable));
    }

    /** The text of the string resource with its icon names drawn as icons. */
    public static SpannedString create(int textId) {
        return buildSpannedText(textId);
    }
}
