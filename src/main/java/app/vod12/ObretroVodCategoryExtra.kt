/*
 * Category extra holding a path and an index, kept as JSON inside a LazyValue: toExtra encodes it
 * and fromExtra resolves it back.
 */
package app.vod12

import app.epg12.LazyValue
import app.json2.JsonMapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.central.v2.utils.vod.obretro.ObretroVodCategoryExtra")
class ObretroVodCategoryExtra(
    val path: String = "",
    val index: Int = -1,
) {
    fun toExtra(): LazyValue {
        return LazyValue(JsonMapper.encode(this, serializer()) { "" })
    }

    companion object {
        /**
         * A null extra gives null rather than a default instance.
         */
        fun fromExtra(extra: LazyValue?): ObretroVodCategoryExtra? {
            return extra?.resolve(ObretroVodCategoryExtra::class, serializer())
        }
    }
}
