/*
 * Tags settings loaded on a reload request with false. SubscriptionSettingsCache emits this second
 * value as its status once the settings are stored. That lets refresh and observeChanges tell
 * reloads apart from change-driven updates.
 */
package app.streamsettings;

import com.selnolix.model.subscriptions.TorrovoSettings;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SettingsPairFalseMapper extends Lambda implements Function1 {
    public static final SettingsPairFalseMapper INSTANCE = new SettingsPairFalseMapper();

    SettingsPairFalseMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object torrovoSettings) {
        return map((TorrovoSettings) torrovoSettings);
    }

    public final Pair map(TorrovoSettings torrovoSettings) {
        return TuplesKt.to(torrovoSettings, Boolean.FALSE);
    }
}
