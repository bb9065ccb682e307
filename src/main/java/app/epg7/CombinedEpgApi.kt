package app.epg7

import com.selnolix.model.epg.EpgChannelDbo

class CombinedEpgApi(private val loader: EpgLoader) {

    private val reload: suspend () -> Unit = {
        loader.load()
    }

    /**
     * List<Nothing> is a subtype of every List<T>, so this single stateless instance serves any
     * element type.
     */
    object EmptyListProvider : () -> List<Nothing> {
        override fun invoke(): List<Nothing> = emptyList()
    }

    object NullChannelProvider : () -> EpgChannelDbo? {
        override fun invoke(): EpgChannelDbo? = null
    }

    object NullChannelFallbackProvider : () -> EpgChannelDbo? {
        override fun invoke(): EpgChannelDbo? = null
    }

    object ZeroIntProvider : () -> Int {
        override fun invoke() = 0
    }

    object NoopProvider : () -> Unit {
        override fun invoke() {}
    }
}
