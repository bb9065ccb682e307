/*
 * Maps a serialized asset payload onto nullable private fields, exposes non-null getters that
 * replace an explicit null with its default, and converts the result into Asset2. Thumbnails and
 * ratings convert themselves inside toAsset.
 */
package app.asset3

import android.content.Context
import app.model.Asset2
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.concurrent.TimeUnit

@Serializable
@SerialName("com.torrovo.tv.daydream.resolver.asset.AssetDto")
internal class AssetDto {

    @SerialName("title")
    private val _name: String? = ""

    @SerialName("description")
    private val _description: String? = ""

    @SerialName("backgrounds")
    private val _thumbnails: AssetThumbnails? = AssetThumbnails.getDefault()

    @SerialName("genres")
    private val _genres: List<String>? = emptyList()

    @SerialName("year")
    private val _year: Int? = 0

    @SerialName("rating")
    private val _ratings: AssetRatingsDto? = AssetRatingsDto.DEFAULT

    @SerialName("duration")
    private val _durationS: Long? = 0L

    // The payload may carry explicit nulls; fall back to the defaults
    val title get() = _name ?: ""

    val backgrounds get() = _thumbnails ?: AssetThumbnails.getDefault()

    val genres get() = _genres ?: emptyList()

    val year get() = _year ?: 0

    val rating get() = _ratings ?: AssetRatingsDto.DEFAULT

    val duration get() = _durationS ?: 0L

    companion object {

        val DEFAULT = AssetDto()
    }

    /**
     * False when the title key is absent, is an explicit null, or holds an empty string, because
     * all three collapse to "".
     */
    fun hasTitle() = title.isNotEmpty()

    /**
     * Duration is read as seconds and passed on in milliseconds: 5400 becomes 5400000. The context
     * is used only for rating conversion.
     */
    fun toAsset(context: Context) = Asset2(
        title,
        backgrounds.getThumbnailHorizontal(),
        genres,
        year,
        rating.toRatings(context),
        TimeUnit.SECONDS.toMillis(duration)
    )
}
