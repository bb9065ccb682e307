/*
 * Shows one search result as a details-style row. bind passes the item to the base class first,
 * then works only with PrineZoList items. It sets the title from name and the description from
 * channelId. addSearchItems then adds tag rows: first the entries of one list, then year, duration
 * and an age rating. Each tag is an AdTagDaoImpl row, added in that order.
 */
package app.epg.search

import app.details.AdTagDaoImpl
import app.res.ids3.StringIds
import com.selnolix.model.search.epg.PrineZoList
import com.selnolix.v2.details.viewholders.base.DetailsViewHolder
import android.view.ViewGroup

class PrineZoViewHolder(parent : ViewGroup) : DetailsViewHolder(parent, layoutId = StringIds.settingsLabel) {

    private fun addSearchItems(item :PrineZoList) {
        with(item) {

            // Only the first non-empty list contributes tags
            when {
                // Every entry of the matched list becomes a tag; the later lists are not
                // consulted because this branch already matched.
                categories.isNotEmpty() -> {
                    categories.forEach {
                        addDetailRow(AdTagDaoImpl(tag = it))
                    }
                }
                genres.isNotEmpty() -> {
                    genres.forEach {
                        addDetailRow(AdTagDaoImpl(tag = it))
                    }
                }
                countries.isNotEmpty() -> {
                    countries.forEach {
                        addDetailRow(AdTagDaoImpl(tag = it))
                    }
                }
                productions.isNotEmpty() -> {
                    productions.forEach {
                        addDetailRow(AdTagDaoImpl(tag = it))
                    }
                }
            }
            // Year is added only when it is non-null and non-empty, because a null makes the check
            // fall back to false.
            year.takeIf { it?.isNotEmpty() ?: false }?.let { year ->
                addDetailRow(AdTagDaoImpl(tag = year))
            }

            // Duration follows the same null-or-empty rule as year, so its tag always comes after
            // the year tag.
            duration.takeIf { it?.isNotEmpty() ?: false }?.let { duration ->
                addDetailRow(AdTagDaoImpl(tag = duration))
            }

            // The rating must convert to an integer above zero, so a null, zero or negative value
            // adds no tag. For example, a rating of 12 becomes the tag "12+".
            pgRating.takeIf { rating -> rating?.toInt()?.let { it > 0 } ?: false }?.let {
                addDetailRow(AdTagDaoImpl(tag = "${it.toInt()}+"))
            }
        }
    }

    override fun bind(item: Any) {
        super.bind(item)

        // Any other item type returns right after super.bind, so it gets no title, description or
        // tags.
        val data = item as? PrineZoList ?: return

        with(data) {
            setTitle(name)
            setDescription(channelId)
            addSearchItems(this)
        }
    }
}
