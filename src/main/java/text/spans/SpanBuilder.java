package text.spans;

import android.text.SpannableStringBuilder;

public class SpanBuilder extends SpannableStringBuilder {
    public SpanBuilder appendText(Object obj) {
        append((CharSequence) String.valueOf(obj));
        return this;
    }

    /**
     * Every given span covers exactly the text just appended. A null object appends "null".
     */
    public SpanBuilder appendSpanned(Object obj, Object... objArr) {
        int length = length();
        append((CharSequence) String.valueOf(obj));
        int length2 = length();
        for (Object span : objArr) {
            setSpan(span, length, length2, 0);
        }
        return this;
    }
}
