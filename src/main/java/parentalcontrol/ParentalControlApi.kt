package parentalcontrol

import app.api2.ApiClient
import app.api2.ApiCommand
import com.selnolix.model.parental_control.EpgChannelFilter
import epg2.EpgChannelListResponse

/**
 * The middleware source of parental control, which the combined source calls its settings: it
 * checks the parental code, lists the per-channel filters that code guards and sets or clears their actions.
 * The middleware serves no age limits, so those operations keep the base defaults.
 */
class ParentalControlApi : ParentalControl.ParentalControlVariantA() {

    private val api by lazy { get(ApiClient::class) }

    override suspend fun checkProtectedCode(code: String) {
        api.send(ApiCommand.Companion.Protected.INSTANCE, params = mapOf(PROTECT to code))
    }

    /** The channels under the code, each a filter that shows or hides it (ChannelList: the channels with their hidden flag). */
    override suspend fun getChannelFilters(protectCode: String): List<EpgChannelFilter> =
        api.send(ApiCommand.Companion.ChannelList.INSTANCE, params = mapOf(PROTECT to protectCode),
            serializer = EpgChannelListResponse.serializer()).groups.flatMap { group ->
            group.channels.map {
                EpgChannelFilter(it.id.toString(), it.id.toString(), group.name, it.isProtected, it.name, it.thumbnail, "",
                    if (it.isHidden) EpgChannelFilter.Action.Hide else EpgChannelFilter.Action.Show)
            }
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
