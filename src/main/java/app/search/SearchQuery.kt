package app.search

import android.content.Context
import com.selnolix.model.search.Genre

/**
 * A predefined query: a past query or a genre. Choosing it puts its label into the search field,
 * or, for a genre, searches the genre. isEnabled is false for a label with nothing to search.
 */
class SearchQuery(
    val label: String,
    val genre: Genre? = null,
    private val onChosen: (SearchQuery) -> Unit,
) : SearchItemBase(label) {

    override fun isEnabled(): Boolean = label.isNotBlank()

    override fun matches(key: String): Boolean = key.isBlank() || label.contains(key.trim(), ignoreCase = true)

    override fun isAvailableIn(context: Context): Boolean {
        onChosen(this)
        return true
    }
}
