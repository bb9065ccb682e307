/*
 * Supplies an empty string as the default fallback for JsonMapper's encode-with-fallback call when
 * the caller passes none.
 */
package app.json2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class EmptyStringFallback extends Lambda implements Function0 {
    public static final EmptyStringFallback INSTANCE = new EmptyStringFallback();

    EmptyStringFallback() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "";
    }
}
