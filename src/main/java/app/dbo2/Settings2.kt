/*
 * Keeps seven subscription settings objects as private fields that callers replace through
 * setters. toTorrovoSettings converts all seven into a TorrovoSettings, and diffFlags compares two
 * instances field by field and returns a Long of SubscriptionSetting flags. SettingsSerializer
 * encodes them as a seven-element structure: serialize hands off to companion write, which leaves
 * out elements equal to their shared defaults. deserialize collects the elements present into a
 * bit mask, which the mask constructor uses to choose between decoded values and defaults. Element
 * index i, mask bit 1 shl i and descriptor entry i must correspond across write, the descriptor
 * and deserialize.
 */
@file:OptIn(InternalSerializationApi::class)

package app.dbo2

import app.content.SubscriptionSetting
import com.selnolix.model.subscriptions.TorrovoSettings
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

@Serializable(with = Settings2.SettingsSerializer::class)
class Settings2 {

    /**
     * Every field starts at its type's shared default object; write compares against that same
     * object, so a field never set is left out of the encoded form.
     */
    private var catchup: CatchupSettingsDbo = CatchupSettingsDbo.default
    private var bitrate: BitrateSettingsDbo = BitrateSettingsDbo.default
    private var teleteka: TeletekaSettingsDbo = TeletekaSettingsDbo.default
    private var timeShift: TimeShiftSettingsDbo = TimeShiftSettingsDbo.default
    private var httpCaching: HttpCachingSettingsDbo = HttpCachingSettingsDbo.default
    private var streamServer: StreamServerSettingsDbo = StreamServerSettingsDbo.default
    private var streamStandard: StreamStandardSettingsDbo = StreamStandardSettingsDbo.default

    /**
     * Leaves all seven fields at their defaults; the companion's default instance is built this
     * way.
     */
    constructor()

    // Used by the serializer: each bit of seen1 marks a field that was present in the input
    constructor(
        seen1: Int,
        catchup: CatchupSettingsDbo,
        bitrate: BitrateSettingsDbo,
        teleteka: TeletekaSettingsDbo,
        timeShift: TimeShiftSettingsDbo,
        httpCaching: HttpCachingSettingsDbo,
        streamServer: StreamServerSettingsDbo,
        streamStandard: StreamStandardSettingsDbo,
    ) {
        // Bit 1 shl i gates element i. Example: seen1 = 6 (2 or 4) keeps bitrate and teleteka and
        // replaces the other five with their defaults, whatever was passed for them.
        this.catchup = if (0 != seen1 and 1) catchup else CatchupSettingsDbo.default
        this.bitrate = if (0 != seen1 and 2) bitrate else BitrateSettingsDbo.default
        this.teleteka = if (0 != seen1 and 4) teleteka else TeletekaSettingsDbo.default
        this.timeShift = if (0 != seen1 and 8) timeShift else TimeShiftSettingsDbo.default
        this.httpCaching = if (0 != seen1 and 16) httpCaching else HttpCachingSettingsDbo.default
        this.streamServer = if (0 != seen1 and 32) streamServer else StreamServerSettingsDbo.default
        this.streamStandard = if (0 != seen1 and 64) streamStandard else StreamStandardSettingsDbo.default
    }

    /**
     * Each field converts itself; named arguments carry the mapping, so the order here need not
     * follow the serial element order.
     */
    fun toTorrovoSettings(): TorrovoSettings = TorrovoSettings(
        bitrate = bitrate.toBitrateSettings(),
        catchup = catchup.toCatchupSettings(),
        teleteka = teleteka.toSettings(),
        timeShift = timeShift.toSettings(),
        httpCaching = httpCaching.toHttpCachingSettings(),
        streamServer = streamServer.toSettings(),
        streamStandard = streamStandard.toSettings()
    )

    /**
     * Starts from 0 and adds a setting's flag through its set call for every field whose value
     * differs from the same field of other, so equal settings return 0. Example: when only bitrate
     * and timeShift differ, the result holds just the Bitrate and TimeShift flags.
     */
    fun diffFlags(other: Settings2): Long {
        var flags = 0L

        // Compares .value rather than the objects themselves, so only a difference in value sets a
        // flag.
        if(catchup.value != other.catchup.value) {
            flags = SubscriptionSetting.CatchupEnabled.set(flags)
        }

        if(bitrate.value != other.bitrate.value) {
            flags = SubscriptionSetting.Bitrate.set(flags)
        }

        if(teleteka.value != other.teleteka.value) {
            flags = SubscriptionSetting.TeletekaEnabled.set(flags)
        }

        if(timeShift.value != other.timeShift.value) {
            flags = SubscriptionSetting.TimeShift.set(flags)
        }

        if(httpCaching.value != other.httpCaching.value) {
            flags = SubscriptionSetting.HttpCaching.set(flags)
        }

        if(streamServer.value != other.streamServer.value) {
            flags = SubscriptionSetting.StreamServer.set(flags)
        }

        if(streamStandard.value != other.streamStandard.value) {
            flags = SubscriptionSetting.StreamStandard.set(flags)
        }

        return flags
    }

    /**
     * The only getter among these fields; the others are read in this class only through
     * toTorrovoSettings and diffFlags.
     */
    fun getTimeShift() = timeShift

    /**
     * The setters store the passed reference as is, so later changes made to that object through
     * other references also show up here.
     */
    fun setTeleteka(teleteka: TeletekaSettingsDbo) {
        this.teleteka = teleteka
    }

    fun setCatchup(catchup: CatchupSettingsDbo) {
        this.catchup = catchup
    }

    fun setHttpCaching(httpCaching: HttpCachingSettingsDbo) {
        this.httpCaching = httpCaching
    }

    fun setStreamServer(streamServer: StreamServerSettingsDbo) {
        this.streamServer = streamServer
    }

    fun setStreamStandard(streamStandard: StreamStandardSettingsDbo) {
        this.streamStandard = streamStandard
    }

    fun setTimeShift(timeShift: TimeShiftSettingsDbo) {
        this.timeShift = timeShift
    }

    fun setBitrate(bitrate: BitrateSettingsDbo) {
        this.bitrate = bitrate
    }

    companion object {
        /**
         * Shared instance from the no-arg constructor; default returns it on every access, so a
         * setter called on it changes it for every caller.
         */
        private val instance = Settings2()
        val default get() = instance

        // Writes a field only when it differs from its default or the format asks for defaults
        @JvmStatic
        fun write(self: Settings2, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // Index 0 is catchup. Each index must match the descriptor order below, and each
            // comparison must use the object the field starts with, so that an unchanged field
            // compares equal and is skipped.
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.catchup != CatchupSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 0, CatchupSettingsDbo.serializer(), self.catchup)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.bitrate != BitrateSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 1, BitrateSettingsDbo.serializer(), self.bitrate)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.teleteka != TeletekaSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 2, TeletekaSettingsDbo.serializer(), self.teleteka)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.timeShift != TimeShiftSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 3, TimeShiftSettingsDbo.serializer(), self.timeShift)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 4) || self.httpCaching != HttpCachingSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 4, HttpCachingSettingsDbo.serializer(), self.httpCaching)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 5) || self.streamServer != StreamServerSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 5, StreamServerSettingsDbo.serializer(), self.streamServer)
            }

            if (output.shouldEncodeElementDefault(serialDesc, 6) || self.streamStandard != StreamStandardSettingsDbo.default) {
                output.encodeSerializableElement(serialDesc, 6, StreamStandardSettingsDbo.serializer(), self.streamStandard)
            }
        }
    }

    internal object SettingsSerializer : GeneratedSerializer<Settings2> {

        /**
         * These serial names differ from the property names, for example timeshift and
         * http_caching. Encoded data uses these keys, so a property can be renamed freely, but
         * changing a string here stops earlier data from matching.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.selnolix.model.core.SettingsDbo") {
                    element("catchup", CatchupSettingsDbo.serializer().descriptor, isOptional = true)
                    element("bitrate", BitrateSettingsDbo.serializer().descriptor, isOptional = true)
                    element("teleteka", TeletekaSettingsDbo.serializer().descriptor, isOptional = true)
                    element("timeshift", TimeShiftSettingsDbo.serializer().descriptor, isOptional = true)
                    element("http_caching", HttpCachingSettingsDbo.serializer().descriptor, isOptional = true)
                    element("stream_server", StreamServerSettingsDbo.serializer().descriptor, isOptional = true)
                    element("stream_standard", StreamStandardSettingsDbo.serializer().descriptor, isOptional = true)
                }

        /**
         * Entries follow element index order and must name the serializer that deserialize uses at
         * the same index.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            CatchupSettingsDbo.serializer(),
            BitrateSettingsDbo.serializer(),
            TeletekaSettingsDbo.serializer(),
            TimeShiftSettingsDbo.serializer(),
            HttpCachingSettingsDbo.serializer(),
            StreamServerSettingsDbo.serializer(),
            StreamStandardSettingsDbo.serializer()
        )

        /**
         * write runs between beginStructure and endStructure on the same descriptor, and
         * endStructure must follow the last element.
         */
        override fun serialize(encoder: Encoder, value: Settings2) {
            val descriptor = descriptor
            val output = encoder.beginStructure(descriptor)
            write(value, output, descriptor)
            output.endStructure(descriptor)
        }

        /**
         * Each local stays null until its element is read, and mask records which indices
         * appeared.
         */
        override fun deserialize(decoder: Decoder): Settings2 {
            var mask = 0
            val descriptor = descriptor
            val composite = decoder.beginStructure(descriptor)
            var decoded0: CatchupSettingsDbo? = null
            var decoded1: BitrateSettingsDbo? = null
            var decoded2: TeletekaSettingsDbo? = null
            var decoded3: TimeShiftSettingsDbo? = null
            var decoded4: HttpCachingSettingsDbo? = null
            var decoded5: StreamServerSettingsDbo? = null
            var decoded6: StreamStandardSettingsDbo? = null
            // In sequential mode the format supplies all seven elements in index order, so each is
            // read once and mask ends at 127.
            if (composite.decodeSequentially()) {
                decoded0 =
                    composite.decodeSerializableElement(descriptor, 0, CatchupSettingsDbo.serializer())
                mask = mask or 1
                decoded1 =
                    composite.decodeSerializableElement(descriptor, 1, BitrateSettingsDbo.serializer())
                mask = mask or 2
                decoded2 =
                    composite.decodeSerializableElement(descriptor, 2, TeletekaSettingsDbo.serializer())
                mask = mask or 4
                decoded3 =
                    composite.decodeSerializableElement(descriptor, 3, TimeShiftSettingsDbo.serializer())
                mask = mask or 8
                decoded4 =
                    composite.decodeSerializableElement(descriptor, 4, HttpCachingSettingsDbo.serializer())
                mask = mask or 16
                decoded5 =
                    composite.decodeSerializableElement(descriptor, 5, StreamServerSettingsDbo.serializer())
                mask = mask or 32
                decoded6 =
                    composite.decodeSerializableElement(descriptor, 6, StreamStandardSettingsDbo.serializer())
                mask = mask or 64
            } else {
                var elementIdx = 0
                var cond = true
                // Otherwise indices arrive in any order until -1. An absent element keeps null and
                // its bit stays clear, and any index outside 0 to 6 throws SerializationException.
                while (cond) {
                    elementIdx = composite.decodeElementIndex(descriptor)
                    when (elementIdx) {
                        -1 -> cond = false
                        0 -> {
                            // Passes the value decoded earlier, if there is one, as the old value
                            // when catchup repeats; indices 1 to 6 follow the same pattern.
                            decoded0 =
                                composite.decodeSerializableElement(descriptor, 0, CatchupSettingsDbo.serializer(), decoded0)
                            mask = mask or 1
                        }
                        1 -> {
                            decoded1 =
                                composite.decodeSerializableElement(descriptor, 1, BitrateSettingsDbo.serializer(), decoded1)
                            mask = mask or 2
                        }
                        2 -> {
                            decoded2 =
                                composite.decodeSerializableElement(descriptor, 2, TeletekaSettingsDbo.serializer(), decoded2)
                            mask = mask or 4
                        }
                        3 -> {
                            decoded3 =
                                composite.decodeSerializableElement(descriptor, 3, TimeShiftSettingsDbo.serializer(), decoded3)
                            mask = mask or 8
                        }
                        4 -> {
                            decoded4 =
                                composite.decodeSerializableElement(descriptor, 4, HttpCachingSettingsDbo.serializer(), decoded4)
                            mask = mask or 16
                        }
                        5 -> {
                            decoded5 =
                                composite.decodeSerializableElement(descriptor, 5, StreamServerSettingsDbo.serializer(), decoded5)
                            mask = mask or 32
                        }
                        6 -> {
                            decoded6 =
                                composite.decodeSerializableElement(descriptor, 6, StreamStandardSettingsDbo.serializer(), decoded6)
                            mask = mask or 64
                        }
                        else -> throw SerializationException("Unknown field $elementIdx")
                    }
                }
            }

            // The structure is closed before the object is built.
            composite.endStructure(descriptor)
            // The elvis defaults only fill the non-null parameters; the constructor checks mask
            // again, so the result is the same either way. Example: input with only http_caching
            // gives mask 16, and the result differs from a default instance only in httpCaching.
            val result = Settings2(
                mask,
                decoded0 ?: CatchupSettingsDbo.default,
                decoded1 ?: BitrateSettingsDbo.default,
                decoded2 ?: TeletekaSettingsDbo.default,
                decoded3 ?: TimeShiftSettingsDbo.default,
                decoded4 ?: HttpCachingSettingsDbo.default,
                decoded5 ?: StreamServerSettingsDbo.default,
                decoded6 ?: StreamStandardSettingsDbo.default
            )
            return result
        }
    }
}
