/*
 * Offers the account's HTTP caching values as numbers and sends the chosen one back as its decimal
 * text.
 */
package app.settings.caching

import android.os.Bundle
import app.content.SubscriptionService
import app.settings.SettingChoiceFragment
import app.settings.items.SettingsGroup
import app.ui.base.BaseFragment.Factory
import com.selnolix.model.subscriptions.TorrovoSettings

/** The stream HTTP caching setting. */
class HttpCachingFragment : SettingChoiceFragment<Int>() {

    override val screenTitle: String get() = SettingsGroup.StreamHttpCaching.INSTANCE.key

    /**
     * The current index is the position of value in values. For example, values [1, 2, 3] with
     * value 2 gives index 1, and a value not in the list gives -1.
     */
    override fun choices(settings: TorrovoSettings) =
        settings.httpCaching.let { it.values.toList() to it.values.indexOf(it.value) }

    override fun title(value: Int) = value.toString()

    override fun send(value: Int) = SubscriptionService.instance.setHttpCaching(value.toString())

    companion object {
        // Ignores args; every call builds a new fragment.
        val factory: Factory = object : Factory {
            override fun create(args: Bundle): HttpCachingFragment = HttpCachingFragment()
        }

        fun factory(): Factory = factory
    }
}
