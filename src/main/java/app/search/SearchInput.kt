package app.search

import com.selnolix.model.search.Genre

/** What the user searches for: typed text or a chosen genre. */
sealed class SearchInput {
    /** Whether there is anything to search for. */
    abstract val isEnabled: Boolean

    class TextInput(val rawText: String) : SearchInput() {
        override val isEnabled: Boolean get() = rawText.isNotBlank()
    }

    class GenreInput(val genre: Genre) : SearchInput() {
        override val isEnabled: Boolean get() = genre.hasQuery
    }

    companion object {
        fun fromText(text: String): SearchInput = TextInput(text.trim())
    }
}
