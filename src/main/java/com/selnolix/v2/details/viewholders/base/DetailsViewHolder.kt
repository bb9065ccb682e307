/*
 * Serves as the base holder for detail cards that have an optional title, description and ratings
 * row, plus a details column. Subclasses call setTitle, setDescription, addDetails and addRating
 * from bind. unbind empties both containers, blanks and hides the text views, and detaches the
 * line-fitting listener that bind attached, so each bind starts from an empty card.
 */
package com.selnolix.v2.details.viewholders.base

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.selnolix.v2.views.DetailsView
import app.details.DetailRow
import app.details.DrawableAttribute
import app.ext.getDrawable
import res.Drawables
import app.attrs.ViewIds
import app.widget.AttributeView

abstract class DetailsViewHolder(parent: ViewGroup, layoutId: Int) : DetailsView.DetailViewHolder(parent, layoutId) {
    private val titleView: TextView? by lazy { itemView.findViewById(ViewIds.title) }
    private val descriptionView: TextView? by lazy { itemView.findViewById(ViewIds.description) }
    private val detailsContainer: LinearLayout by lazy { itemView.findViewById(ViewIds.details) }
    private val ratingsContainer: LinearLayout? by lazy { itemView.findViewById(ViewIds.ratings) }

    // Trims the description to the number of whole lines that fit its height
    private val lineFitListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val view = descriptionView ?: return

            val lineHeight = view.lineHeight
            // Example: a height of 100 px with a 30 px line height gives 3 lines; the maxLines
            // check skips setLines when it already matches, so a layout pass does not call it
            // again.
            val visibleLines = view.height / lineHeight

            if (visibleLines > 0 && view.maxLines != visibleLines) {
                view.setLines(visibleLines)
            }
        }
    }

    override fun bind(item: Any) {
        // The listener is attached on every bind and removed in unbind, so calls to bind and
        // unbind are expected to alternate.
        descriptionView?.viewTreeObserver?.addOnGlobalLayoutListener(lineFitListener)
    }

    override fun unbind() {
        clearDetails()
        clearRatings()

        titleView?.text = null
        titleView?.isVisible = false
        descriptionView?.text = null
        descriptionView?.isVisible = false
        descriptionView?.viewTreeObserver?.removeOnGlobalLayoutListener(lineFitListener)
    }

    protected fun addDetails(attribute: DetailRow, index: Int = -1) {
        // Builds a row with middle dividers and the row's text, and adds an icon with its tint
        // only for DrawableAttribute rows; an index of -1 appends the row.
        addDetails(AttributeView(itemView.context, null).apply {
            setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE)
            setDividerDrawable(getDrawable(Drawables.divider))

            text = attribute.text

            if (attribute is DrawableAttribute) {
                setIcon(attribute.drawable, attribute.tintList)
            }
        }, index)
    }

    // The names the holders call.
    protected fun addDetailRow(row: DetailRow) = addDetails(row)

    /**
     * Passes the default index of -1, so the view is appended after the existing rows.
     */
    protected fun addDetailView(view: View) = addDetails(view)

    protected fun addDetails(view: View, index: Int = -1) {
        detailsContainer.addView(view, index)
        // Adding any view makes the column visible, and clearDetails hides it again.
        detailsContainer.isVisible = true
    }

    protected fun addRating(view: View, index: Int = -1) {
        // Does nothing when the layout has no ratings container.
        ratingsContainer?.addView(view, index)
    }

    protected fun clearDetails() {
        detailsContainer.removeAllViews()
        detailsContainer.isVisible = false
    }

    protected fun clearRatings() {
        ratingsContainer?.removeAllViews()
    }

    protected fun setDescription(text: String?) {
        descriptionView?.text = text
        // Null or empty text hides the view so that it leaves no blank gap.
        descriptionView?.isVisible = !text.isNullOrEmpty()
    }

    protected fun setTitle(text: String?) {
        titleView?.text = text
        titleView?.isVisible = !text.isNullOrEmpty()
    }
}
