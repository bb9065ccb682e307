/*
 * Passes update data and a skip-confirmation flag as navigation arguments that can cross a Parcel.
 * writeToParcel writes the data and then the flag as an int, and the creator reads them back in
 * the same order.
 */
package tv.evrodor.kartinatv.update

import android.os.Parcel
import android.os.Parcelable
import com.selnolix.model.update.UpdateData
import com.torrovo.navigation.NavArgs

class UpdateNavArgs(val data: UpdateData, val skipConfirmation: Boolean) :
    NavArgs {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(data, flags)
        out.writeInt(if (skipConfirmation) 1 else 0)
    }

    class UpdateNavArgsCreator : Parcelable.Creator<UpdateNavArgs> {
        override fun createFromParcel(parcel: Parcel): UpdateNavArgs {
            val classLoader = UpdateNavArgs::class.java.classLoader
            // The !! throws if the parcel holds null in place of the data.
            val data = parcel.readParcelable<UpdateData>(classLoader)!!
            // Any nonzero int reads as true, while the writer only ever writes 1 or 0.
            val skipConfirmation = parcel.readInt() != 0
            return UpdateNavArgs(data, skipConfirmation)
        }

        override fun newArray(size: Int): Array<UpdateNavArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateNavArgs> = UpdateNavArgsCreator()
    }
}
