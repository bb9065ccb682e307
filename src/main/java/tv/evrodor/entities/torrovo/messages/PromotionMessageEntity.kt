/*
 * Wraps an optional PromotionMessage as a parcelable BaseEntity; message defaults to null, so
 * readers must handle its absence.
 */
package tv.evrodor.entities.torrovo.messages

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import tv.evrodor.entities.torrovo.BaseEntity

@Parcelize
data class PromotionMessageEntity(

	val message: PromotionMessage? = null
) : BaseEntity(), Parcelable
