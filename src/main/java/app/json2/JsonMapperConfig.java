/*
 * Configures the shared Json instance for tolerant decoding and complete encoding; JsonMapper
 * passes it as the builder action.
 */
package app.json2;

import kotlin.Unit;
import kotlinx.serialization.json.JsonBuilder;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class JsonMapperConfig extends Lambda implements Function1 {
    public static final JsonMapperConfig INSTANCE = new JsonMapperConfig();

    JsonMapperConfig() {
        super(1);
    }

    public final void configure(final JsonBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$this$Json");

        // Unknown keys are skipped, relaxed syntax is accepted, and invalid or null values for
        // fields that have defaults are replaced by those defaults.
        builder.setIgnoreUnknownKeys(true);
        builder.setLenient(true);
        builder.setCoerceInputValues(true);
        // Output includes properties left at their default values and writes null properties as
        // explicit nulls.
        builder.setEncodeDefaults(true);
        builder.setExplicitNulls(true);
    }

    @Override
    public Object invoke(Object builder) {
        configure((JsonBuilder) builder);

        return Unit.INSTANCE;
    }
}
