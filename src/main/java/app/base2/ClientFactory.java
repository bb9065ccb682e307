/*
 * A Kotlin lazy initializer that creates the HTTP client's tagged logger. HttpCallKt hands the
 * single INSTANCE to lazy, so the logger is created on first use.
 */
package app.base2;

import app.logging.LoggerFactory;
import app.logging.TaggedLogger;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClientFactory extends Lambda<TaggedLogger> implements Function0<TaggedLogger> {
    public static final ClientFactory INSTANCE = new ClientFactory();

    ClientFactory() {
        super(0);
    }

    @Override
    public final TaggedLogger invoke() {
        return LoggerFactory.forTag("ComigoHttpClient");
    }
}
