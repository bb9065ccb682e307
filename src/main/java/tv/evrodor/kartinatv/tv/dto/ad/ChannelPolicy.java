/*
 * Holds four integer settings keyed by a channel id: id, showTime (key "showtime"), startPause
 * (key "start_pause") and pause. Each one defaults to 0. The nested $serializer decodes any subset
 * of them and records the ones present in a four-bit mask. The constructor then puts 0 in place of
 * each missing value. Encoding writes only non-zero values unless the encoder requests defaults.
 * equals, hashCode and toString compare and print the same four fields in descriptor order.
 */
package tv.evrodor.kartinatv.tv.dto.ad;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.text.format.outline.StringHelpers;

@Serializable
public final class ChannelPolicy {
    /**
     * All four fields are 0 when their element is missing from the input.
     */
    private int id;
    private int pause;
    private int showTime;
    private int startPause;

    public static final class $serializer implements GeneratedSerializer<ChannelPolicy> {
        public static final $serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Four elements, with indexes 0 to 3 in the order id, showtime, start_pause, pause;
            // mask bits 1, 2, 4 and 8 follow the same order.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.tv.dto.ad.ChannelPolicy", serializer, 4);
            generatedDescriptor.addElement("id", true);
            // Serialized keys differ from the property names (showtime for showTime, start_pause
            // for startPause), so input must use these spellings.
            generatedDescriptor.addElement("showtime", true);
            generatedDescriptor.addElement("start_pause", true);
            generatedDescriptor.addElement("pause", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            // All four elements are ints, so one IntSerializer instance fills every slot.
            return new KSerializer[]{intSerializer, intSerializer, intSerializer, intSerializer};
        }

        @Override
        public ChannelPolicy deserialize(Decoder decoder) {
            int id;
            int startPause;
            int pause;
            int showTime;
            int seenMask;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            // Sequential decoding reads indexes 0 to 3 in order and sets the mask to 15 (1|2|4|8),
            // marking all four as present.
            if (input.decodeSequentially()) {
                int decodedId = input.decodeIntElement(descriptor, 0);
                int decodedShowTime = input.decodeIntElement(descriptor, 1);
                int decodedStartPause = input.decodeIntElement(descriptor, 2);
                id = decodedId;
                startPause = decodedStartPause;
                // pause is read last, as index 3, after the earlier reads; the calls must stay in
                // index order for sequential formats.
                pause = input.decodeIntElement(descriptor, 3);
                showTime = decodedShowTime;
                seenMask = 15;
            } else {
                int decodedId = 0;
                int mask = 0;
                boolean reading = true;
                int decodedShowTime = 0;
                int decodedStartPause = 0;
                // pause serves directly as its own accumulator here, while the other three use
                // separate locals that are copied out after the loop.
                pause = 0;
                while (reading) {
                    // Returns -1 at the end of the structure; otherwise it gives the index of the
                    // next present element, in any order.
                    int decodeElementIndex = input.decodeElementIndex(descriptor);
                    if (decodeElementIndex == -1) {
                        reading = false;
                    } else if (decodeElementIndex == 0) {
                        decodedId = input.decodeIntElement(descriptor, 0);
                        mask |= 1;
                    } else if (decodeElementIndex == 1) {
                        decodedShowTime = input.decodeIntElement(descriptor, 1);
                        mask |= 2;
                    } else if (decodeElementIndex == 2) {
                        decodedStartPause = input.decodeIntElement(descriptor, 2);
                        mask |= 4;
                    } else if (decodeElementIndex == 3) {
                        pause = input.decodeIntElement(descriptor, 3);
                        mask |= 8;
                    } else {
                        // Any index above 3 aborts decoding with UnknownFieldException.
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                }
                id = decodedId;
                startPause = decodedStartPause;
                showTime = decodedShowTime;
                seenMask = mask;
            }
            input.endStructure(descriptor);
            // Arguments follow descriptor order (id, showTime, startPause, pause), not field
            // declaration order; since all are ints, a swap would compile but mix up values.
            // Example: input {"id":7,"pause":30} gives mask 1|8 = 9, so id is 7, pause is 30, and
            // showTime and startPause are 0.
            return new ChannelPolicy(seenMask, id, showTime, startPause, pause);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ChannelPolicy value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor);
            // Each field is written only when non-zero or when the encoder asks for defaults,
            // because a missing element decodes back to 0.
            if (value.getId() != 0 || output.shouldEncodeElementDefault(descriptor, 0)) {
                output.encodeIntElement(descriptor, 0, value.getId());
            }
            if (value.getShowTime() != 0 || output.shouldEncodeElementDefault(descriptor, 1)) {
                output.encodeIntElement(descriptor, 1, value.getShowTime());
            }
            if (value.getStartPause() != 0 || output.shouldEncodeElementDefault(descriptor, 2)) {
                output.encodeIntElement(descriptor, 2, value.getStartPause());
            }
            if (value.getPause() != 0 || output.shouldEncodeElementDefault(descriptor, 3)) {
                output.encodeIntElement(descriptor, 3, value.getPause());
            }
            output.endStructure(descriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    // Each bit of seenMask marks a property that was decoded; unset ones get their defaults.
    public ChannelPolicy(int seenMask, int id, int showTime, int startPause, int pause) {
        if ((seenMask & 0) == 0) {
            if ((seenMask & 1) == 0) {
                this.id = 0;
            } else {
                this.id = id;
            }
            if ((seenMask & 2) == 0) {
                this.showTime = 0;
            } else {
                this.showTime = showTime;
            }
            if ((seenMask & 4) == 0) {
                this.startPause = 0;
            } else {
                this.startPause = startPause;
            }
            if ((seenMask & 8) == 0) {
                this.pause = 0;
            } else {
                this.pause = pause;
            }
        } else {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
    }

    public final int getId() {
        return this.id;
    }

    public final int getPause() {
        return this.pause;
    }

    public final int getShowTime() {
        return this.showTime;
    }

    public final int getStartPause() {
        return this.startPause;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelPolicy)) {
            return false;
        }
        ChannelPolicy channelPolicy = (ChannelPolicy) obj;
        // Fields are compared in descriptor order, and the first mismatch returns false.
        if (this.id != channelPolicy.id) {
            return false;
        }
        if (this.showTime != channelPolicy.showTime) {
            return false;
        }
        if (this.startPause != channelPolicy.startPause) {
            return false;
        }
        return this.pause == channelPolicy.pause;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain in descriptor order, which wraps on int overflow. Example:
        // id 1, showTime 2, startPause 3, pause 4 gives ((1*31+2)*31+3)*31+4 = 31810.
        return (((((this.id * 31) + this.showTime) * 31) + this.startPause) * 31) + this.pause;
    }

    @Override
    public String toString() {
        // Fields print in descriptor order with their Java property names, not their serialized
        // keys.
        StringBuilder builder = StringHelpers.startBuilder("ChannelPolicy(id=");
        builder.append(this.id);
        builder.append(", showTime=");
        builder.append(this.showTime);
        builder.append(", startPause=");
        builder.append(this.startPause);
        builder.append(", pause=");
        return StringHelpers.appendIntAndBuild(builder, this.pause, ')');
    }
}
