/*
 * Offers the account's stream servers, each shown by its title. The current one is matched on its
 * value field, and that field is what gets sent.
 */
package app.settings.server

import android.os.Bundle
import app.content.SubscriptionService
import app.settings.SettingChoiceFragment
import app.settings.items.SettingsGroup
import app.ui.base.BaseFragment.Factory
import com.selnolix.model.subscriptions.StreamServer
import com.selnolix.model.subscriptions.TorrovoSettings

/** The stream server setting. */
class StreamServerFragment : SettingChoiceFragment<StreamServer>() {

    override val screenTitle: String get() = SettingsGroup.StreamServer.INSTANCE.key

    override fun choices(settings: TorrovoSettings) =
        settings.streamServer.let { setting -> setting.values.toList() to setting.values.indexOfFirst { it.value == setting.value } }

    override fun title(value: StreamServer) = value.title

    override fun send(value: StreamServer) = SubscriptionService.instance.setStreamServer(value.value)

    companion object {
        val factory: Factory = object : Factory {
            override fun create(args: Bundle): StreamServerFragment = StreamServerFragment()
        }

        fun factory(): Factory = factory

        /** The companion under the name SettingsGroup uses. */
        @JvmField
        val FACTORY = this
    }
}
