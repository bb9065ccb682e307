/*
 * Converts a CmsVodServiceTag to and from a single string, using its value property, so tag lists
 * can be stored as plain string arrays.
 */
package com.selnolix.model.search

import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import androidx.annotation.Keep

@Keep
internal object CmsVodServiceTagSerializer : KSerializer<CmsVodServiceTag> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("CmsVodServiceTagSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: CmsVodServiceTag) {
        encoder.encodeString(value.value)
    }

    override fun deserialize(decoder: Decoder): CmsVodServiceTag {
        // Any exception, whether from reading the string or from fromValue, is turned into
        // CmsVodServiceTag.NULL, so one unreadable tag does not fail the enclosing object.
        return try {
            CmsVodServiceTag.fromValue(decoder.decodeString())
        } catch (e: Exception) {
            CmsVodServiceTag.NULL
        }
    }
}
