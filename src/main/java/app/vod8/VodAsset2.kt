/*
 * Holds the fields shared by every serializable VOD asset as nullable private backing properties,
 * and exposes each through a non-null getter that returns the field's starting default when the
 * payload held null.
 */
package app.vod8

import app.ratings.RatingsInfo
import kotlinx.serialization.Serializable

@Serializable
abstract class VodAsset2 {
  private var _id: String? = ""
  private var _source: String? = ""
  private var _ratings: RatingsInfo? = RatingsInfo.empty
  private var _pgRating: Int? = 0
  private var _year: Int? = 0
  private var _genres: List<String>? = listOf()

  // Null values from the payload fall back to the defaults.
  val genres: List<String>
    get() = _genres ?: listOf()

  val id: String
    get() = _id ?: ""

  val pgRating: Int
    get() = _pgRating ?: 0

  val ratings: RatingsInfo
    get() = _ratings ?: RatingsInfo.empty

  val source: String
    get() = _source ?: ""

  val year: Int
    get() = _year ?: 0

  /**
   * Subclasses define how duration is produced.
   */
  abstract val duration: Long
}
