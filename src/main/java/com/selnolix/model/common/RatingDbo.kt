/*
 * Serializable rating record holding a score, name and source type; toRating turns it into a
 * Rating.
 */
package com.selnolix.model.common

import kotlinx.serialization.Serializable
import app.dbo.RatingSource as RatingType

@Serializable
class RatingDbo(
    var rating: Float = 0f,
    var name : String = "",
    var type : RatingType = RatingType.Unknown,
) {
    fun toRating(): Rating {
        return Rating(rating, name, type)
    }
}
