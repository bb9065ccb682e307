/*
 * Filters settings-change values from SubscriptionService. It returns true when any of the
 * TimeShift, CatchupEnabled, StreamStandard or TeletekaEnabled checks accepts the value. The
 * non-short-circuit | runs all four checks every time.
 */
package app.streamsettings;

import app.content.SubscriptionSetting;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FlagMapper extends Lambda implements Function1 {
    public static final FlagMapper INSTANCE = new FlagMapper();

    FlagMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return map((Long) value);
    }

    public final Boolean map(Long event) {
        boolean timeShiftMask = SubscriptionSetting.TimeShift.check(event) | SubscriptionSetting.CatchupEnabled.check(event) | SubscriptionSetting.StreamStandard.check(event);
        return SubscriptionSetting.TeletekaEnabled.check(event) | timeShiftMask;
    }
}
