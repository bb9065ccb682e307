/*
 * Stores a millisecond Long as whole seconds in JSON and turns the seconds back into milliseconds
 * when reading.
 */
package com.selnolix.utils.json

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.concurrent.TimeUnit

@Keep
object Seconds_MillisSerializer : KSerializer<Long> {
    override val descriptor = PrimitiveSerialDescriptor("Seconds_MillisSerializer", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Long {
        return TimeUnit.SECONDS.toMillis(decoder.decodeLong())
    }

    override fun serialize(encoder: Encoder, value: Long) {
        // The conversion truncates toward zero, so 1999 ms is written as 1 and reads back as 1000
        // ms.
        encoder.encodeLong(TimeUnit.MILLISECONDS.toSeconds(value))
    }
}
