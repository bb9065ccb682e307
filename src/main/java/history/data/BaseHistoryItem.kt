/*
 * Abstract base for history entries, whose subclasses supply the asset details and links; isValid
 * passes only when both the details and the details link pass their own checks.
 */
package history.data

import kotlinx.serialization.Serializable

@Serializable
abstract class BaseHistoryItem {

    private var _parentId: String? = ""
    private var _source: String? = ""

    val parentId: String

        get() = _parentId ?: ""

    val source: String

        get() = _source ?: ""

    abstract val assetDetails: BaseHistoryAssetDetailsInfo

    abstract val links: BaseHistoryListItemLinksInfo

    open fun isValid(): Boolean = assetDetails.isValid() && links.detailsLink.isValid()
}
