/*
 * Picks the stream standard section out of the full settings, as a function usable in an Rx map.
 */
package app.streams

import com.selnolix.model.subscriptions.TorrovoSettings
import com.selnolix.model.subscriptions.StreamStandardSettings

internal object SettingsMapper : Function1<TorrovoSettings, StreamStandardSettings> {
  override fun invoke(settings: TorrovoSettings): StreamStandardSettings {
    return settings.streamStandard
  }
}
