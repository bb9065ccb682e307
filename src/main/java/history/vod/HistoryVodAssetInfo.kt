/*
 * Serializable history entry for a VOD asset that holds optional details and links, with links
 * read from the "_links" field. Its getters return the EMPTY instances when either field is null,
 * so callers never receive null.
 */
package history.vod

import history.data.BaseHistoryAssetDetailsInfo
import history.data.BaseHistoryItem
import history.data.BaseHistoryListItemLinksInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.data.history.vod.HistoryVodAssetInfo")
open class HistoryVodAssetInfo
/**
 * The defaults apply when a field is absent, but an explicit null can still be stored, which is
 * why the getters check for it.
 */
internal constructor(
  private var details: BaseHistoryAssetDetailsInfo? = BaseHistoryAssetDetailsInfo.EMPTY,
  @SerialName("_links")
  private var linkInfo: BaseHistoryListItemLinksInfo? = BaseHistoryListItemLinksInfo.EMPTY
) : BaseHistoryItem() {

  override val assetDetails: BaseHistoryAssetDetailsInfo
    get() {
      return details ?: BaseHistoryAssetDetailsInfo.EMPTY
    }

  override val links: BaseHistoryListItemLinksInfo
    get() {
      return linkInfo ?: BaseHistoryListItemLinksInfo.EMPTY
    }

  companion object {

  }
}
