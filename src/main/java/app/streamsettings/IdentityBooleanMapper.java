/*
 * Passes a Boolean through unchanged. SubscriptionSettingsCache.observeChanges uses it as a filter
 * predicate, so only true statuses from change-driven reloads get through.
 */
package app.streamsettings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdentityBooleanMapper extends Lambda implements Function1 {
    public static final IdentityBooleanMapper INSTANCE = new IdentityBooleanMapper();

    IdentityBooleanMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return map((Boolean) value);
    }

    public final Boolean map(Boolean it) {
        return it;
    }
}
