/*
 * Holds a category index as an items fetch request, built with a fetch command and read back from
 * a LazyValue.
 */
package app.vod.data

import app.dbo.CommandDbo
import app.epg12.LazyValue
import app.vod11.ItemsFetchRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.start_film.GarneVexVodCategoryExtra")
class GarneVexVodCategoryExtra internal constructor(
    val index: Int,
) : ItemsFetchRequest<GarneVexVodCategoryExtra>() {

    /**
     * Runs the primary constructor first, then stores the command in the inherited property; an
     * index left out defaults to -1.
     */
    constructor(
        index: Int = -1,
        itemsFetchCommand: CommandDbo = CommandDbo.DEFAULT,
    ) : this(index) {
        this.itemsFetchCommand = itemsFetchCommand
    }

    override fun typeSerializer() = GarneVexVodCategoryExtra.serializer()

    companion object {
        fun fromJson(json: LazyValue?) =
            json?.resolve(GarneVexVodCategoryExtra::class, GarneVexVodCategoryExtra.serializer())

        // Same result as fromJson, so a null input gives null.
        fun parse(json: LazyValue?) = fromJson(json)
    }
}
