/*
 * Tags settings refetched after a relevant change with true. SubscriptionSettingsCache emits that
 * flag once the settings are stored, and observeChanges passes only these true statuses on to its
 * subscribers.
 */
package app.streamsettings;

import com.selnolix.model.subscriptions.TorrovoSettings;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SettingsPairTrueMapper extends Lambda implements Function1 {
    public static final SettingsPairTrueMapper INSTANCE = new SettingsPairTrueMapper();

    SettingsPairTrueMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object torrovoSettings) {
        return map((TorrovoSettings) torrovoSettings);
    }

    public final Pair map(TorrovoSettings torrovoSettings) {
        return TuplesKt.to(torrovoSettings, Boolean.TRUE);
    }
}
