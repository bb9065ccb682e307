/*
 * Maps subscription settings to whether the stream bitrate row should be enabled.
 * SubscriptionSettingsItem applies it to each loaded settings value.
 */
package app.settings.items;

import com.selnolix.model.subscriptions.TorrovoSettings;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class SubscriptionStreamCheck extends Lambda implements Function1 {
    public static final SubscriptionStreamCheck INSTANCE = new SubscriptionStreamCheck();

    SubscriptionStreamCheck() {
        super(1);
    }

    public final Boolean isNonHlsStream(TorrovoSettings it) {
        CharSequence value = it.getStreamStandard().getValue();
        // Returns true only for a non-empty stream standard that does not contain "hls" in any
        // letter case. For example, "dash" gives true, while "HLS" and "" give false.
        return Boolean.valueOf(value.length() > 0 && !StringsKt.contains(value, "hls", true));
    }

    @Override
    public Object invoke(Object o) {
        return isNonHlsStream((TorrovoSettings) o);
    }
}
