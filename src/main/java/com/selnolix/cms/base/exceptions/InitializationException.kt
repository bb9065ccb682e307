/*
 * Exception for a failed cms service initialization, recording a customer message, the failing
 * step and, when the cause was a CloudException, that cause. writeToParcel writes the base fields
 * first and then the three own fields. The private Parcel constructor reads them back in the same
 * order, so both must change together.
 */
package com.selnolix.cms.base.exceptions

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep as Register
import app.ext.readEnum
import app.ext.writeEnum

/**
 * Exception for some initialization procedure of cms service api.
 */
@Register class InitializationException : ParcelException {

    var customerMessage: String
        private set
    var step: Step
        private set
    var cloudException: CloudException?
        private set

    constructor(customerMessage: String, step: Step, cause: Throwable) :
        super("Failed to initialize cms service: -> ${cause.message}", cause) {
        this.customerMessage = customerMessage
        this.step = step
        // Stays null when the cause is any other kind of throwable.
        this.cloudException = cause as? CloudException
    }

    private constructor(source: Parcel): super(source) {
        // A null string in the parcel becomes an empty message.
        customerMessage = source.readString() ?: ""
        // Step.Unknown is passed to readEnum as the default value.
        step = source.readEnum(Step.Unknown)
        // Uses CloudException's class loader to recreate the nested exception written by
        // writeToParcel.
        cloudException = source.readParcelable(CloudException::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(customerMessage)
        dest.writeEnum(step)
        dest.writeParcelable(cloudException, flags)
    }

    enum class Step {
        Unknown,
        EntryPoint,
        Authorization
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<InitializationException> {

            override fun createFromParcel(source: Parcel) = InitializationException(source)

            override fun newArray(size: Int) = arrayOfNulls<InitializationException>(size)

        }

    }

}
