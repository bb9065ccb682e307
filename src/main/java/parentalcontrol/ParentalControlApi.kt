package parentalcontrol

import app.api2.ApiClient
import app.api2.ApiCommand

/**
 * The middleware source of parental control, which the combined source calls its settings: it
 * checks the parental code and sets or clears the per-channel filter actions that code guards.
 * The middleware serves no age limits, so those operations keep the base defaults.
 */
class ParentalControlApi : ParentalControl.ParentalControlVariantA() {

    private val api by lazy { get(ApiClient::class) }

    override suspend fun checkProtectedCode(code: String) {
        api.send(ApiCommand.Companion.Protected.INSTANCE, params = mapOf(PROTECT to code))
    }

    override suspend fun setChannelFilterAction(protectCode: String, filterId: String, actionId: String) {
        api.send(ApiCommand.Companion.ChannelAction.INSTANCE,
            params = mapOf("cid" to filterId, "action" to actionId, PROTECT to protectCode))
    }

    override suspend fun clearChannelFilters(protectCode: String) {
        api.send(ApiCommand.Companion.ChannelReset.INSTANCE, params = mapOf(PROTECT to protectCode))
    }

    private companion object {
        /** The query parameter that carries the parental code. */
        const val PROTECT = "protect"
    }
}
