/*
 * Holds a list of promotion messages with an optional count and error, named for Gson by
 * SerializedName, and copies them to and from Android parcels by hand. writeToParcel emits the
 * list size, then each message, then a presence flag and payload for count and then for error.
 * CREATOR reads them back in exactly that order, so a change to either side must be mirrored on
 * the other.
 */
package tv.evrodor.entities.torrovo.messages

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator
import tv.evrodor.entities.Error
import tv.evrodor.entities.MessagesAmount

data class MessagesEntity(
    @SerializedName("messages") val messages: ArrayList<PromotionMessage> = arrayListOf(),
    @SerializedName("count") val count: MessagesAmount? = null,
    @SerializedName("error") val error: Error? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: two messages, no count and an error are written as int 2, message, message, int
        // 0, int 1, error.
        parcel.writeInt(messages.size)
        for (msg in messages) {
            msg.writeToParcel(parcel, 0)
        }
        if (count != null){
            parcel.writeInt(1)
            count.writeToParcel(parcel, 0)
        }
        else parcel.writeInt(0)
        if (error != null){
            parcel.writeInt(1)
            error.writeToParcel(parcel, 0)
        }
        else parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<MessagesEntity> {
        override fun createFromParcel(parcel: Parcel): MessagesEntity {
            val size = parcel.readInt()
            // The stored size presizes the list. A size of zero gives an empty list and skips the
            // loop.
            val messages = ArrayList<PromotionMessage>(size)
            for (i in 0 until size){
                // Each message is rebuilt by PromotionMessage's own creator, matching
                // writeToParcel, which wrote each message without a class name.
                messages.add(parcelableCreator<PromotionMessage>().createFromParcel(parcel))
            }
            // Any non-zero flag means a payload follows. A flag of 0 means the value was null and
            // nothing else was written for it.
            val count = if (parcel.readInt() != 0) parcelableCreator<MessagesAmount>().createFromParcel(parcel) else null
            val error = if (parcel.readInt() != 0) parcelableCreator<Error>().createFromParcel(parcel) else null
            return MessagesEntity(
                messages,
                count,
                error
            )
        }

        override fun newArray(size: Int): Array<MessagesEntity?> {
            return arrayOfNulls(size)
        }
    }
}
