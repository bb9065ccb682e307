/*
 * Stored, serializable form of extra EPG asset data, with stream and episode commands defaulting
 * to CommandDbo.DEFAULT. The nested factory pairs the serializer with a default instance for
 * SerializedFallback.
 */
package app.epg12

import app.database.SerializedFallback
import app.dbo.CommandDbo
import com.selnolix.model.epg.EpgAssetExtra
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selnolix.model.epg.EpgAssetExtraDbo")
class EpgAssetExtraDbo(
    @SerialName("teleteka")
    var teletekaId: String? = null,
    var teletekaDuration: Long = 0,
    @SerialName("teleteka_stream_command")
    var streamCommand: CommandDbo = CommandDbo.DEFAULT,
    @SerialName("episodes_command")
    var episodesCommand: CommandDbo = CommandDbo.DEFAULT
) {
    /**
     * Only the id and duration carry over, and a null id becomes an empty string.
     */
    fun toEpgAssetExtra(): EpgAssetExtra = EpgAssetExtra(
        teletekaId?:"",
        teletekaDuration
    )

    class EpgAssetExtraDboFactory : SerializedFallback(EpgAssetExtraDbo.serializer(), EpgAssetExtraDbo())
}
