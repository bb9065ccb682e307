package com.selnolix.model.stripe

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.base2.CachePriority
import app.base2.Prioritized

@Serializable
class StripeItemConfigBuilder : Prioritized {
    /**
     * Transient keeps status out of the JSON, so a freshly decoded object always starts at
     * CachePriority.None.
     */
    @Transient
    var status = CachePriority.None

    override fun getPriority(): CachePriority = status

    @SerialName("item_bg_color")
    @Serializable(ItemSelectorColorSerializer::class)
    var itemSelectorColor: Emphasis = Emphasis.Default

    @SerialName("item_bg_center")
    @Serializable(ItemSelectorStyleSerializer::class)
    var itemSelectorStyle: LayoutMode = LayoutMode.Default

    @SerialName("item_thumb_border_style")
    @Serializable(ItemBorderStyleSerializer::class)
    var itemBorderStyle: FontWeight = FontWeight.Default

    /**
     * Unlike decoding, this copy carries status over, along with the three style fields.
     */
    fun copy(): StripeItemConfigBuilder {
        val dbo = StripeItemConfigBuilder()
        dbo.status = status
        dbo.itemSelectorColor = itemSelectorColor
        dbo.itemSelectorStyle = itemSelectorStyle
        dbo.itemBorderStyle = itemBorderStyle
        return dbo
    }

    /**
     * status is not carried into StripeItemConfig. Only the three style values are passed on.
     */
    fun build(): StripeItemConfig {
        return StripeItemConfig(
            itemSelectorColor,
            itemSelectorStyle,
            itemBorderStyle,
        )
    }
}
