package parentalcontrol

import app.base2.ApiBase
import app.base2.CachePriority

/**
 * Every operation is a no-op default: loaders return an empty list and clearProtectCode returns
 * null.
 */
open class ParentalControl : ApiBase() {

    open suspend fun saveProtectCode(code: String) {}

    open suspend fun clearProtectCode(): Any? { return null }

    open suspend fun loadUnlockedItems(protectCode: String): List<Any> { return emptyList() }

    open suspend fun saveBlockedItems(list: List<Any>) {}

    open suspend fun updateProtectCode(protectCode: String) {}

    open suspend fun updateFilterAction(
        protectCode: String,
        filterId: String,
        actionId: String,
    ) {
    }

    open suspend fun loadBlockedList(): List<Any> { return emptyList() }

    open suspend fun setCurrentAgeLimit(
        limit: Int?,
        source: CachePriority = CachePriority.Force,
        pinCode: String = ""
    ) {
    }

    /**
     * These variants add nothing, so they behave exactly like the base.
     */
    open class ParentalControlVariantA : ParentalControl()
    open class ParentalControlVariantB : ParentalControl()
    open class ParentalControlVariantC : ParentalControl()
}
