/*
 * Holds a mutable copy of a ViewState's asset id, type and tag, which toViewState turns back into
 * a ViewState.
 */
package app.dbo

import app.asset2.AssetType
import app.base2.CachePriority
import com.selnolix.model.common.ViewState

class ViewStateDbo() : Cloneable {
    var assetId: String = ""
    var assetType: AssetType = AssetType.Unknown
    var tag: String = ""
    /**
     * Never set from or passed to ViewState, and left out of toString, so it survives only on this
     * object and its clones.
     */
    var syncState: CachePriority = CachePriority.None

    constructor(state: ViewState) : this() {
        this.assetId = state.assetId
        this.assetType = state.assetType
        this.tag = state.tag
    }

    fun toViewState(): ViewState {
        return ViewState(
            assetId = assetId,
            assetType = assetType,
            tag = tag
        )
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): ViewStateDbo {
        return super.clone() as ViewStateDbo
    }

    override fun toString(): String {
        return "ViewStateDbo(assetId='$assetId', assetType=$assetType, tag=$tag)"
    }
}
