/*
 * Describes one wizard step and parcels all of it: where it applies, which key codes complete it,
 * its texts, layout gravity, shortcut flags and delays, and two audio URLs. writeToParcel and
 * WizardStepCreator share one field order. The two enums are sent as names, and the key-code list
 * is sent as a count followed by its values. equals, hashCode and toString cover all thirteen
 * constructor fields.
 */
package com.selnolix.model.wizard

import android.os.Parcel
import android.os.Parcelable

class WizardStep(
        private val location: WizardStepLocation, val completionKeyCodes: List<Int>, val title: String,
        val message: String, val navigationStringHint: String, val layoutGravity: WizardStepGravity,
        val activeShortcut: Boolean, val activatableShortcut: Boolean,
        val shortcutActivationDelay: Long, val interceptCompletionKeys: Boolean,
        val activationDelay: Long, val audioUrl: String, val blockedKeyAudioUrl: String
) : Parcelable {

    /**
     * Evaluated once at construction, whereas hasBlockedKeyAudioUrl below is recomputed on each
     * access; both stay accurate because the URLs are immutable vals.
     */
    val isAudioAvailable = audioUrl.isNotEmpty()

    val hasBlockedKeyAudioUrl: Boolean
        get() = blockedKeyAudioUrl.isNotEmpty()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares all thirteen fields, with lists compared element by element in order, so two steps
     * with the same key codes in a different order are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WizardStep) return false

        if (location != other.location) return false
        if (completionKeyCodes != other.completionKeyCodes) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (navigationStringHint != other.navigationStringHint) return false
        if (layoutGravity != other.layoutGravity) return false
        if (activeShortcut != other.activeShortcut) return false
        if (activatableShortcut != other.activatableShortcut) return false
        if (shortcutActivationDelay != other.shortcutActivationDelay) return false
        if (interceptCompletionKeys != other.interceptCompletionKeys) return false
        if (activationDelay != other.activationDelay) return false
        if (audioUrl != other.audioUrl) return false
        if (blockedKeyAudioUrl != other.blockedKeyAudioUrl) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals using the multiply-by-31 scheme; the Long
     * delays contribute through Long.hashCode.
     */
    override fun hashCode(): Int {
        var result = location.hashCode()
        result = 31 * result + completionKeyCodes.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + navigationStringHint.hashCode()
        result = 31 * result + layoutGravity.hashCode()
        result = 31 * result + activeShortcut.hashCode()
        result = 31 * result + activatableShortcut.hashCode()
        result = 31 * result + shortcutActivationDelay.hashCode()
        result = 31 * result + interceptCompletionKeys.hashCode()
        result = 31 * result + activationDelay.hashCode()
        result = 31 * result + audioUrl.hashCode()
        result = 31 * result + blockedKeyAudioUrl.hashCode()
        return result
    }

    override fun toString(): String = "WizardStep(" +
        "location=${location}, " +
        "completionKeyCodes=$completionKeyCodes, " +
        "title=$title, " +
        "message=$message, " +
        "navigationStringHint=$navigationStringHint, " +
        "layoutGravity=$layoutGravity, " +
        "activeShortcut=$activeShortcut, " +
        "activatableShortcut=$activatableShortcut, " +
        "shortcutActivationDelay=$shortcutActivationDelay, " +
        "interceptCompletionKeys=$interceptCompletionKeys, " +
        "activationDelay=$activationDelay, " +
        "audioUrl=$audioUrl, " +
        "blockedKeyAudioUrl=$blockedKeyAudioUrl" +
    ")"

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enum written by name; the reader's valueOf throws IllegalArgumentException for a name
        // missing from WizardStepLocation.
        out.writeString(location.name)

        // The size must come before the values so the reader knows how many Ints to take: key
        // codes [13, 20] are written as 2, 13, 20.
        out.writeInt(completionKeyCodes.size)
        completionKeyCodes.forEach {
            out.writeInt(it)
        }

        out.writeString(title)
        out.writeString(message)
        out.writeString(navigationStringHint)
        out.writeString(layoutGravity.name)
        // Booleans go out as 1 or 0 and are read back as readInt() != 0, so any nonzero value
        // reads as true.
        out.writeInt(if (activeShortcut) 1 else 0)
        out.writeInt(if (activatableShortcut) 1 else 0)
        // Delays are Longs and must be read with readLong; mixing Int and Long reads would shift
        // every later field.
        out.writeLong(shortcutActivationDelay)
        out.writeInt(if (interceptCompletionKeys) 1 else 0)
        out.writeLong(activationDelay)
        out.writeString(audioUrl)
        out.writeString(blockedKeyAudioUrl)
    }

    class WizardStepCreator : Parcelable.Creator<WizardStep> {
        /**
         * Reads each value into a local in the exact write order, then passes them positionally.
         * The locals shortcutDelay, isActiveShortcut, isActivatableShortcut and
         * isInterceptCompletionKeys map to shortcutActivationDelay, activeShortcut,
         * activatableShortcut and interceptCompletionKeys.
         */
        override fun createFromParcel(parcel: Parcel): WizardStep {
            val location = WizardStepLocation.valueOf(parcel.readString())
            val completionKeyCodesSize = parcel.readInt()
            val completionKeyCodes = ArrayList<Int>(completionKeyCodesSize)
            (0 until completionKeyCodesSize).forEach {
                // it equals the list's current size, so this appends.
                completionKeyCodes.add(it, parcel.readInt())
            }

            val title = parcel.readString()
            val message = parcel.readString()
            val navigationStringHint = parcel.readString()
            val layoutGravity = WizardStepGravity.valueOf(parcel.readString())
            val isActiveShortcut = parcel.readInt() != 0
            val isActivatableShortcut = parcel.readInt() != 0
            val shortcutDelay = parcel.readLong()
            val isInterceptCompletionKeys = parcel.readInt() != 0
            val activationDelay = parcel.readLong()
            val audioUrl = parcel.readString()
            val blockedKeyAudioUrl = parcel.readString()

            return WizardStep(location, completionKeyCodes, title, message, navigationStringHint,
                    layoutGravity, isActiveShortcut, isActivatableShortcut,
                    shortcutDelay, isInterceptCompletionKeys, activationDelay,
                    audioUrl, blockedKeyAudioUrl)
        }

        override fun newArray(size: Int): Array<WizardStep?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WizardStep> = WizardStepCreator()
    }

    enum class WizardStepLocation {
        Null,
        Menu,
        Tv,
        Unknown
    }

    enum class WizardStepGravity {
        Left,
        Right,
        Up,
        Bottom,
        BottomMessage,
        FullScreen
    }
}
