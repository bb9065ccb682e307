/*
 * Holds an ordered list of WizardStep entries plus a list of integer keys, with Parcel support and
 * bounds-checked step lookup. Each list is parcelled as its size followed by its elements. Steps
 * are written and read through WizardStep's own writeToParcel and CREATOR, so their layout is
 * defined there.
 */
package com.selnolix.model.wizard

import android.os.Parcel
import android.os.Parcelable

class WizardSequence(val ignoreKeys: List<Int> = emptyList(), val steps: List<WizardStep> = emptyList()) : Parcelable {

    override fun toString(): String = "WizardSequence(" +
        "ignoreKeys=$ignoreKeys, " +
        "steps=$steps" +
    ")"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WizardSequence) return false

        if (ignoreKeys != other.ignoreKeys) return false
        if (steps != other.steps) return false

        return true
    }

    override fun hashCode(): Int {
        var result = ignoreKeys.hashCode()
        result = 31 * result + steps.hashCode()
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(ignoreKeys.size)
        ignoreKeys.forEach {
            out.writeInt(it)
        }

        out.writeInt(steps.size)
        steps.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Mirrors steps.lastIndex, so it is -1 when there are no steps and 2 for three steps.
     */
    val lastIndex: Int
        get() = steps.lastIndex

    /**
     * Returns null instead of throwing when index is out of range: with three steps, getStep(3)
     * and getStep(-1) are both null.
     */
    fun getStep(index: Int) = steps.getOrNull(index)
    fun hasSteps() = steps.isNotEmpty()

    class WizardSequenceCreator : Parcelable.Creator<WizardSequence> {
        override fun createFromParcel(parcel: Parcel): WizardSequence {
            val ignoreKeysSize = parcel.readInt()
            val ignoreKeys = ArrayList<Int>(ignoreKeysSize)
            (0 until ignoreKeysSize).forEach {
                // Index it always equals the list's current size here, so add(it, …) appends.
                ignoreKeys.add(it, parcel.readInt())
            }

            val stepsSize = parcel.readInt()
            val steps = ArrayList<WizardStep>(stepsSize)
            (0 until stepsSize).forEach {
                // Each step consumes exactly the values its writeToParcel produced, so the next
                // step starts at the right position.
                steps.add(it, WizardStep.CREATOR.createFromParcel(parcel))
            }

            return WizardSequence(ignoreKeys, steps)
        }

        override fun newArray(size: Int): Array<WizardSequence?> {
            return arrayOfNulls(size)
        }
    }

    companion object WizardSequenceCompanion {
        @JvmField
        val CREATOR: Parcelable.Creator<WizardSequence> = WizardSequenceCreator()

        private val empty: WizardSequence = WizardSequence()
    }
}
