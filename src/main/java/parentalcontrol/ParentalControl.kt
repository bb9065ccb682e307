/*
 * Declares parental-control operations as open suspend methods whose defaults do nothing or return
 * null or an empty list. A second set of request-facing names each forwards to one operation.
 * Subclasses override the operations, and the forwarding names pick up those overrides. The nested
 * classes add no members, and ParentalControlVariantB inherits from ParentalControlService.
 */
package parentalcontrol

import app.base2.ApiBase
import app.base2.CachePriority
import com.selnolix.model.parental_control.EpgChannelFilter
import parental.AgeLimitBuilder

open class ParentalControl : ApiBase() {

    // The names the request handlers call; each is one of the operations below.

    open suspend fun saveProtectCode(code: String) = checkProtectedCode(code)

    /**
     * Forwards to getCurrentAgeLimit, which returns null by default.
     */
    open suspend fun clearProtectCode(): Int? = getCurrentAgeLimit()

    open suspend fun loadUnlockedItems(protectCode: String): List<EpgChannelFilter> = getChannelFilters(protectCode)

    open suspend fun saveBlockedItems(list: List<AgeLimitBuilder>) = setAgeLimits(list)

    open suspend fun updateProtectCode(protectCode: String) = clearChannelFilters(protectCode)

    open suspend fun updateFilterAction(
        protectCode: String,
        filterId: String,
        actionId: String,
    ) = setChannelFilterAction(protectCode, filterId, actionId)

    open suspend fun loadBlockedList(): List<AgeLimitBuilder> = getAgeLimits()

    /**
     * Unlike the forwarding names above, this has no counterpart below and does nothing unless
     * overridden.
     */
    open suspend fun setCurrentAgeLimit(
        limit: Int?,
        source: CachePriority = CachePriority.Force,
        pinCode: String? = ""
    ) {
    }

    // The operations, as the implementations name them.

    open suspend fun checkProtectedCode(code: String) {}

    open suspend fun getCurrentAgeLimit(): Int? = null

    /**
     * Without an override, callers get an empty filter list rather than an error.
     */
    open suspend fun getChannelFilters(protectCode: String): List<EpgChannelFilter> = emptyList()

    open suspend fun setAgeLimits(list: List<AgeLimitBuilder>) {}

    open suspend fun clearChannelFilters(protectCode: String) {}

    open suspend fun setChannelFilterAction(protectCode: String, filterId: String, actionId: String) {}

    open suspend fun getAgeLimits(): List<AgeLimitBuilder> = emptyList()

    /** The one the PIN and filter-action handlers ask for; bound to the combined source. */
    open class ParentalControlService : ParentalControl()

    open class ParentalControlVariantA : ParentalControl()
    open class ParentalControlVariantB : ParentalControlService()
    open class ParentalControlVariantC : ParentalControl()
}
