/*
 * Fills a title and subtitle row from its bound item: a DescriptionItem supplies its own title and
 * description, an Asset gets both strings from AssetDetailsProvider, and any other item blanks the
 * row.
 */
package details.ui

import android.view.ViewGroup
import android.widget.TextView
import app.attrs.LayoutIds
import app.attrs.ViewIds
import app.details.AssetDetailsProvider
import app.items2.DescriptionItem
import com.selnolix.model.Asset
import com.selnolix.v2.views.DetailsView

open class TextRowHolder(parent: ViewGroup) : DetailsView.DetailViewHolder(parent, LayoutIds.textRow) {

    /**
     * Either view may be missing from the layout, and every write below then skips it.
     */
    private val titleView: TextView? = itemView.findViewById(ViewIds.title)
    private val subtitleView: TextView? = itemView.findViewById(ViewIds.subtitle)

    override fun bindItem(item: Any) {
        when (item) {
            is DescriptionItem -> {
                titleView?.text = item.title
                subtitleView?.text = item.description
            }

            is Asset -> {
                titleView?.text = AssetDetailsProvider.getTitle(item)
                subtitleView?.text = AssetDetailsProvider.getSubtitle(item)
            }

            else -> {
                // Clearing here stops a reused row from still showing the previous item's text.
                titleView?.text = null
                subtitleView?.text = null
            }
        }
    }

    override fun unbindItem() {
        titleView?.text = null
        subtitleView?.text = null
    }

}
