package support

import android.os.Parcel
import android.os.Parcelable
import app.navigation2.NavOptions
import com.torrovo.navigation.NavArgs
import navigation.NavDirections

/**
 * The customer-support destination that the subscription screen's support button asks for. The
 * navigation (NavContainers) opens the call-centre list for it in the service container.
 */
object SupportRoute : NavDirections, NavArgs {
    override val args: NavArgs get() = this
    override val options: NavOptions = NavOptions()

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    @JvmField
    val CREATOR: Parcelable.Creator<SupportRoute> = object : Parcelable.Creator<SupportRoute> {
        override fun createFromParcel(source: Parcel): SupportRoute = SupportRoute
        override fun newArray(size: Int): Array<SupportRoute?> = arrayOfNulls(size)
    }
}
