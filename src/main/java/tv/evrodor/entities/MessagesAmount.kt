/*
 * Parcelable counts mapped from the JSON keys all and new, each defaulting to 0.
 */
package tv.evrodor.entities

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize data class MessagesAmount(
    @SerializedName("all") val allAmount: Long = 0,
    @SerializedName("new") val newAmount: Long = 0
) : Parcelable
