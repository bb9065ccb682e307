package app.search

import app.stripe2.IconItem
import app.stripe2.StripeItemType

/** A row of the predefined-queries list; the typed text narrows the list through matches. */
abstract class SearchItemBase(label: String) : IconItem(StripeItemType.SpacerType.INSTANCE, label) {
    abstract fun matches(key: String): Boolean
}
