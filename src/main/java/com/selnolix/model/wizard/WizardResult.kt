/*
 * Records how a wizard run ended (Passed or Skipped), together with the number of steps passed and
 * the time spent, and carries this across Parcels. The companion's ofPassed and ofSkipped are
 * shortcut constructors, and ofPassed takes its step count from a WizardSequence.
 */
package com.selnolix.model.wizard

import android.os.Parcel
import android.os.Parcelable

class WizardResult(val type: WizardResultType, val passedStepsCount: Int, val timeSpent: Long) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "type(${type.name}) : passedSteps($passedStepsCount) : time($timeSpent)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WizardResult) return false

        if (type != other.type) return false
        if (passedStepsCount != other.passedStepsCount) return false
        if (timeSpent != other.timeSpent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + passedStepsCount
        result = 31 * result + timeSpent.hashCode()
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum travels by name and is restored with valueOf, which throws
        // IllegalArgumentException for a name not in WizardResultType.
        out.writeString(type.name)
        out.writeInt(passedStepsCount)
        out.writeLong(timeSpent)
    }

    enum class WizardResultType {
        Passed,
        Skipped
    }

    class WizardResultCreator : Parcelable.Creator<WizardResult> {
        override fun createFromParcel(parcel: Parcel): WizardResult {
            // Reads the type name, then the Int, then the Long, in the order writeToParcel wrote
            // them.
            return WizardResult(
                    WizardResultType.valueOf(parcel.readString()),
                    parcel.readInt(),
                    parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<WizardResult?> {
            return arrayOfNulls(size)
        }
    }


    companion object WizardResultCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<WizardResult> = WizardResultCreator()

        fun ofSkipped(passedStepsCount: Int, timeSpent: Long): WizardResult = WizardResult(
                WizardResultType.Skipped, passedStepsCount, timeSpent
        )

        /**
         * Counts every step of the sequence as passed: a sequence with 4 steps gives
         * passedStepsCount 4.
         */
        fun ofPassed(sequence: WizardSequence, timeSpent: Long): WizardResult = WizardResult(
            WizardResultType.Passed, sequence.steps.size, timeSpent
        )
    }
}
