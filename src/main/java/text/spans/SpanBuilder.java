/*
 * Extends SpannableStringBuilder with chainable appends. appendSpanned attaches every given span
 * to exactly the range of the text it just appended.
 */
package text.spans;

import android.text.SpannableStringBuilder;

public class SpanBuilder extends SpannableStringBuilder {
    public SpanBuilder appendText(Object text) {
        append(String.valueOf(text));
        return this;
    }

    public SpanBuilder appendSpanned(Object text, Object... spans) {
        int start = length();
        append(String.valueOf(text));
        int end = length();
        for (Object span : spans) {
            setSpan(span, start, end, 0);
        }
        return this;
    }
}
