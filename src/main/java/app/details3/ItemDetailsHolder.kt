/*
 * Shows a description item in a detail row by copying its title and description into two text
 * views found once in the inflated layout, and clears both on unbind.
 */
package app.details3

import android.view.ViewGroup
import android.widget.TextView
import app.attrs.ViewIds
import app.items2.DescriptionItem
import app.resources.LayoutResources
import com.selnolix.v2.views.DetailsView

class ItemDetailsHolder(parent: ViewGroup) :
    DetailsView.DetailViewHolder(parent, LayoutResources.detailsDescription) {

    private val titleView: TextView = itemView.findViewById(ViewIds.title)
    private val subtitleView: TextView = itemView.findViewById(ViewIds.description)

    override fun bindItem(item: Any) {
        // Any item that is not a DescriptionItem returns early, so both views keep whatever text
        // they already held.
        val typed = item as? DescriptionItem ?: return

        titleView.text = typed.title
        subtitleView.text = typed.description
    }

    /**
     * Empties both views so no text from the last bound item remains.
     */
    override fun unbindItem() {
        titleView.text = null
        subtitleView.text = null
    }
}
