/*
 * Bundles three item display settings, an Emphasis, a LayoutMode and a FontWeight, into a
 * Parcelable, along with a Properties variant in which each setting may be absent. Both write each
 * setting by its name and read it back with valueOf in the same order. Each exposes its creator
 * through a @JvmField CREATOR, and getDefault hands out one shared config built from each type's
 * Default.
 */
package com.selnolix.model.stripe

import android.os.Parcel
import android.os.Parcelable

data class StripeItemConfig(
    val itemSelectorColor: Emphasis,
    val itemSelectorStyle: LayoutMode,
    val itemBorderStyle: FontWeight,
) : Parcelable {

    /** The three settings under the names the item views read them by. */
    val emphasis: Emphasis get() = itemSelectorColor
    val layoutMode: LayoutMode get() = itemSelectorStyle
    val fontWeight: FontWeight get() = itemBorderStyle

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Same three settings, but each may be null, so it can carry a partial set of values.
     */
    data class Properties(
        val itemSelectorColor: Emphasis?,
        val itemSelectorStyle: LayoutMode?,
        val itemBorderStyle: FontWeight?,
    ) : Parcelable {

        /**
         * Checks whether any of the item properties is set.
         * @return true if itemSelectorColor, itemSelectorStyle or itemBorderStyle is not null.
         */
        fun hasAnyItem(): Boolean {
            return itemSelectorColor != null || itemSelectorStyle != null || itemBorderStyle != null
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each setting is written as a presence int and then, only if present, its name. With only
         * itemSelectorColor set, the parcel holds 1, its name, 0, 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (itemSelectorColor == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(itemSelectorColor.name)
            }
            if (itemSelectorStyle == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(itemSelectorStyle.name)
            }
            if (itemBorderStyle == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(itemBorderStyle.name)
            }
        }

        class PropertiesCreator : Parcelable.Creator<Properties> {
            override fun createFromParcel(source: Parcel): Properties {
                // The presence int is read first, and a string is read only when it is non-zero,
                // mirroring writeToParcel; reading in a different order would misalign every later
                // field.
                return Properties(
                    itemSelectorColor = source.readInt().let { i -> if (i == 0) null else Emphasis.valueOf(source.readString()!!) },
                    itemSelectorStyle = source.readInt().let { i -> if (i == 0) null else LayoutMode.valueOf(source.readString()!!) },
                    itemBorderStyle = source.readInt().let { i -> if (i == 0) null else FontWeight.valueOf(source.readString()!!) },
                )
            }

            override fun newArray(size: Int): Array<out Properties?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Properties> = PropertiesCreator()
        }
    }

    /**
     * Writes enum names, not the ids used by the JSON serializers, so reading must go through
     * valueOf with the same names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemSelectorColor.name)
        dest.writeString(itemSelectorStyle.name)
        dest.writeString(itemBorderStyle.name)
    }

    class StripeItemConfigCreator : Parcelable.Creator<StripeItemConfig> {
        override fun createFromParcel(source: Parcel): StripeItemConfig {
            // Reads the three names in write order. Any name that no longer matches a constant
            // cannot be turned back into a value.
            return StripeItemConfig(
                itemSelectorColor = Emphasis.valueOf(source.readString()!!),
                itemSelectorStyle = LayoutMode.valueOf(source.readString()!!),
                itemBorderStyle = FontWeight.valueOf(source.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<out StripeItemConfig?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StripeItemConfig> = StripeItemConfigCreator()

        /**
         * One immutable instance is built once, and getDefault returns that same object on every
         * call.
         */
        private val DEFAULT = StripeItemConfig(Emphasis.Default, LayoutMode.Default, FontWeight.Default)

        fun getDefault(): StripeItemConfig {
            return DEFAULT
        }
    }
}
