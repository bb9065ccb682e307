/*
 * Holds a serializable category payload with a v2 items-fetch command, a category type and an
 * index, and it is read back from a LazyValue through the companion. The public constructor also
 * stores a legacy command in the inherited itemsFetchCommand. itemsFetchCommand2 then picks the
 * usable command of the two.
 */
package app.vod.assets

import app.dbo.CommandDbo
import app.epg12.LazyValue
import app.vod11.ItemsFetchRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.torrovo.TorrovoVodCategoryExtra")
class TorrovoVodCategoryExtra private constructor(
    @SerialName("items_fetch_command_v2")
    private val itemsFetchCommandV2: CommandDbo,
    private val type: TorrovoVodCategoryType,
    val index: Int,
) : ItemsFetchRequest<TorrovoVodCategoryExtra>() {

    companion object {

        /**
         * A null value gives null; otherwise the value is resolved with this class's serializer.
         * from and parse do the same thing.
         */
        fun fromPayload(value: LazyValue?) = value?.resolve(TorrovoVodCategoryExtra::class, serializer())
        fun from(value: LazyValue?) = fromPayload(value)
        fun parse(value: LazyValue?) = fromPayload(value)
    }

    /** The category type as the statistics name it, e.g. "main" or "slider". */
    val typeId: String get() = type.name.lowercase()

    /**
     * Exposes the private type without letting callers change it.
     */
    val categoryType: TorrovoVodCategoryType get() = type

    // Prefers the v2 command and falls back to the legacy one; null when neither is valid.
    val itemsFetchCommand2: CommandDbo?
        get() {
            if (itemsFetchCommandV2.isValid()) {
                return itemsFetchCommandV2
            }
            if (itemsFetchCommand.isValid()) {
                return itemsFetchCommand
            }
            return null
        }

    /**
     * The primary constructor is private, so callers outside the class give both commands here,
     * and the legacy one is assigned after the primary init.
     */
    constructor(
        itemsFetchCommand: CommandDbo,
        itemsFetchCommandV2: CommandDbo,
        type: TorrovoVodCategoryType,
        index: Int
    ) : this(itemsFetchCommandV2, type, index) {
        this.itemsFetchCommand = itemsFetchCommand
    }

    /**
     * Hands the base class the serializer for this concrete type.
     */
    override fun typeSerializer() = serializer()
}
