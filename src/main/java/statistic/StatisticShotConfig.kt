/*
 * Reads the "statistics" string from JSON and gives an empty string when it is null or absent.
 */
package statistic

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class StatisticShotConfig(@SerialName("statistics") private val rawStatistics: String? = "") {
    val statistics get() = rawStatistics ?: ""

}
