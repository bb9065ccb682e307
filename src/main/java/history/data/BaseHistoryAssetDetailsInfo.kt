/*
 * Maps the keys of a JSON history entry onto nullable private backing fields. Each field is
 * exposed as a non-null read-only property, which returns the same default as the field's
 * initializer when the key is missing or set to null. isValid uses the id and position to decide
 * whether an entry can be used.
 */
package history.data

import app.ratings.RatingsInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
open class BaseHistoryAssetDetailsInfo {

    @SerialName("content_id")
    private var _id: String? = ""
    @SerialName("title")
    private var _parentName: String? = ""
    @SerialName("subtitle")
    private var _name: String? = ""
    @SerialName("description")
    private var _plot: String? = ""
    @SerialName("genres")
    private var _genres: List<String>? = emptyList()
    @SerialName("rating")
    private var _ratings: RatingsInfo? = RatingsInfo.empty
    @SerialName("years")
    private var _years: String? = ""
    @SerialName("age_limit")
    private var _pgRating: Int? = 0
    /**
     * Defaults to -1, so an entry with no position, or a null one, fails isValid.
     */
    @SerialName("position")
    private var _position: Long? = -1
    @SerialName("duration")
    private var _duration: Long? = 0
    @SerialName("background")
    private var _thumbnailBig: String? = ""

    val id: String

        get() = _id ?: ""

    val parentName: String

        get() = _parentName ?: ""

    val name: String

        get() = _name ?: ""

    val plot: String

        get() = _plot ?: ""

    val genres: List<String>

        get() = _genres ?: emptyList()

    val ratings: RatingsInfo

        get() = _ratings ?: RatingsInfo.empty

    val years: String

        get() = _years ?: ""

    val pgRating: Int

        get() = _pgRating ?: 0

    val position: Long

        get() = _position ?: -1

    val duration: Long

        get() = _duration ?: 0

    val thumbnailBig: String

        get() = _thumbnailBig ?: ""

    /**
     * Requires a non-empty id and a position of at least zero; for example, position 0 passes
     * while the default -1 fails.
     */
    fun isValid(): Boolean = id.isNotEmpty() && position >= 0L

    companion object {

        /**
         * Shared instance with every property at its fallback value.
         */
        val EMPTY = BaseHistoryAssetDetailsInfo()
    }
}
