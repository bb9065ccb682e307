/*
 * Supplies null as the default fallback for JsonMapper's decode-with-fallback call when the caller
 * passes none.
 */
package app.json2;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class NullFallback extends Lambda implements Function0 {
    public static final NullFallback INSTANCE = new NullFallback();

    NullFallback() {
        super(0);
    }

    @Override
    public final Void invoke() {
        return null;
    }
}
