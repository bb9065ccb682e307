/*
 * Holds mutable playback settings for an account (bitrate, catchup, stream standard, time shift
 * and a teleteka flag) as a kotlinx.serialization type. Every element is optional. Reading fills
 * an absent one with its default (0, 0, empty string, 0, true) through the seen-mask constructor.
 * Writing omits a value equal to that default unless the encoder asks for defaults. A second
 * constructor applies the same defaults from a caller-supplied bit mask, and setters let each
 * field change after construction.
 */
package tv.evrodor.kartinatv.account.dto;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.internal.PluginExceptionsKt;

@Serializable
public final class AccountSettings {
    /**
     * All five fields can be changed through setters, so equals and hashCode follow the current
     * values. A settings object used as a hash key should not be changed.
     */
    private int bitrate;
    private long catchup;
    private String streamStandard;
    private int timeShift;
    private boolean teleteka;

    // Each bit of defaultsMask marks an argument that takes its default value.
    public AccountSettings(int bitrate, long catchup, String streamStandard, int timeShift, boolean teleteka,
                           int defaultsMask) {
        // Bit 1 resets bitrate, 2 catchup, 4 the standard, 8 time shift and 16 teleteka. For
        // example, mask 0x14 (20) keeps the given bitrate, catchup and time shift but sets the
        // standard to the empty string and teleteka to true.
        if ((defaultsMask & 1) != 0) {
            bitrate = 0;
        }
        if ((defaultsMask & 2) != 0) {
            catchup = 0L;
        }
        String standard;
        if ((defaultsMask & 4) != 0) {
            standard = "";
        } else {
            standard = streamStandard;
        }
        int shift = (defaultsMask & 8) != 0 ? 0 : timeShift;
        // teleteka defaults to true, not false, the same default the serializer uses.
        boolean teletekaValue = (defaultsMask & 0x10) != 0 ? true : teleteka;
        this.bitrate = bitrate;
        this.catchup = catchup;
        this.streamStandard = standard;
        this.timeShift = shift;
        this.teleteka = teletekaValue;
    }

    // Used by the serializer: each bit of seen marks a field present in the input.
    public AccountSettings(int seen, int bitrate, long catchup, String streamStandard, int timeShift,
                           boolean teleteka) {
        // The required mask is 0, so this check never fires: no element of AccountSettings is
        // required.
        if ((seen & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // Absent elements take the same defaults as the mask constructor. For example, input
        // holding only bitrate gives seen 1, which yields catchup 0, an empty standard, time shift
        // 0 and teleteka true.
        if ((seen & 1) == 0) {
            this.bitrate = 0;
        } else {
            this.bitrate = bitrate;
        }
        if ((seen & 2) == 0) {
            this.catchup = 0L;
        } else {
            this.catchup = catchup;
        }
        if ((seen & 4) == 0) {
            this.streamStandard = "";
        } else {
            this.streamStandard = streamStandard;
        }
        if ((seen & 8) == 0) {
            this.timeShift = 0;
        } else {
            this.timeShift = timeShift;
        }
        if ((seen & 0x10) == 0) {
            this.teleteka = true;
        } else {
            this.teleteka = teleteka;
        }
    }

    /**
     * Stores every argument as given, without defaults.
     */
    public AccountSettings(int bitrate, long catchup, String streamStandard, int timeShift,
                           boolean teleteka) {
        this.bitrate = bitrate;
        this.catchup = catchup;
        this.streamStandard = streamStandard;
        this.timeShift = timeShift;
        this.teleteka = teleteka;
    }

    public final int getBitrate() {
        return bitrate;
    }

    public final long getCatchup() {
        return catchup;
    }

    public final String getStreamStandard() {
        return streamStandard;
    }

    public final boolean getTeleteka() {
        return teleteka;
    }

    public final int getTimeShift() {
        return timeShift;
    }

    /**
     * Compares all five fields, the same five hashCode mixes in.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AccountSettings)) return false;
        AccountSettings settings = (AccountSettings) other;

        if (bitrate != settings.bitrate) return false;
        if (catchup != settings.catchup) return false;
        if (!Objects.equals(streamStandard, settings.streamStandard)) return false;
        if (timeShift != settings.timeShift) return false;
        if (teleteka != settings.teleteka) return false;

        return true;
    }

    public final void setBitrate(int value) {
        bitrate = value;
    }

    public final void setCatchup(long value) {
        catchup = value;
    }

    public final void setStreamStandard(String str) {
        streamStandard = str;
    }

    /**
     * Folds the fields in declaration order with multiplier 31, and the teleteka flag adds 1 or 0
     * last. streamStandard must be non-null here.
     */
    @Override
    public int hashCode() {
        int result = bitrate * 31;
        result = (Long.hashCode(catchup) + result) * 31;
        result = ((streamStandard.hashCode() + result) * 31 + timeShift) * 31;
        return result + (teleteka ? 1 : 0);
    }

    public final void setTeleteka(boolean value) {
        teleteka = value;
    }

    public final void setTimeShift(int value) {
        timeShift = value;
    }

    @Override
    public String toString() {
        return "AccountSettings(bitrate=" + bitrate + ", catchup=" + catchup +
                ", streamStandard=" + streamStandard + ", timeShift=" + timeShift +
                ", teleteka=" + teleteka + ')';
    }

    public static final class $serializer implements GeneratedSerializer<AccountSettings> {
        public static final $serializer INSTANCE = new $serializer();

        public static final SerialDescriptor descriptor;

        static {
            // Wire names differ from field names: streamStandard travels as standard and timeShift
            // as timeshift. All five elements are marked optional.
            PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor(
                    "tv.evrodor.kartinatv.account.dto.AccountSettings", INSTANCE, 5);
            generated.addElement("bitrate", true);
            generated.addElement("catchup", true);
            generated.addElement("standard", true);
            generated.addElement("timeshift", true);
            generated.addElement("teleteka", true);
            descriptor = generated;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{
                    IntSerializer.INSTANCE,
                    LongSerializer.INSTANCE,
                    StringSerializer.INSTANCE,
                    IntSerializer.INSTANCE,
                    BooleanSerializer.INSTANCE
            };
        }

        @Override
        public AccountSettings deserialize(Decoder decoder) {
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);

            int bitrate;
            int seen;
            long catchup;
            String standard;
            int timeShift;
            boolean teleteka;

            // In sequential mode all five elements are read in order, so seen is 31 (0b11111) and
            // no default is used.
            if (composite.decodeSequentially()) {
                bitrate = composite.decodeIntElement(desc, 0);
                catchup = composite.decodeLongElement(desc, 1);
                standard = composite.decodeStringElement(desc, 2);
                timeShift = composite.decodeIntElement(desc, 3);
                teleteka = composite.decodeBooleanElement(desc, 4);
                seen = 31;
            } else {
                bitrate = 0;
                seen = 0;
                catchup = 0L;
                standard = null;
                timeShift = 0;
                // This false is only a placeholder. If teleteka never appears, bit 16 stays clear
                // and the constructor sets true.
                teleteka = false;

                boolean reading = true;
                // The loop decodes elements by index until -1, setting one bit each. An index
                // outside 0 to 4 throws UnknownFieldException.
                while (reading) {
                    int elem = composite.decodeElementIndex(desc);
                    switch (elem) {
                        case -1:
                            reading = false;
                            break;
                        case 0:
                            bitrate = composite.decodeIntElement(desc, 0);
                            seen |= 1;
                            break;
                        case 1:
                            catchup = composite.decodeLongElement(desc, 1);
                            seen |= 2;
                            break;
                        case 2:
                            standard = composite.decodeStringElement(desc, 2);
                            seen |= 4;
                            break;
                        case 3:
                            timeShift = composite.decodeIntElement(desc, 3);
                            seen |= 8;
                            break;
                        case 4:
                            teleteka = composite.decodeBooleanElement(desc, 4);
                            seen |= 16;
                            break;
                        default:
                            throw new UnknownFieldException(elem);
                    }
                }
            }

            // The element stream is closed before the object is built from the seen mask.
            composite.endStructure(desc);
            return new AccountSettings(seen, bitrate, catchup, standard, timeShift, teleteka);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, AccountSettings value) {
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);

            // Each element is skipped when it holds its default, unless the encoder asks for
            // defaults.
            boolean notDefault = value.getBitrate() != 0;
            if (notDefault || output.shouldEncodeElementDefault(desc, 0)) {
                output.encodeIntElement(desc, 0, value.getBitrate());
            }

            notDefault = value.getCatchup() != 0L;
            if (notDefault || output.shouldEncodeElementDefault(desc, 1)) {
                output.encodeLongElement(desc, 1, value.getCatchup());
            }

            notDefault = !Objects.equals(value.getStreamStandard(), "");
            if (notDefault || output.shouldEncodeElementDefault(desc, 2)) {
                output.encodeStringElement(desc, 2, value.getStreamStandard());
            }

            notDefault = value.getTimeShift() != 0;
            if (notDefault || output.shouldEncodeElementDefault(desc, 3)) {
                output.encodeIntElement(desc, 3, value.getTimeShift());
            }

            // The teleteka default is true, so it is written only when false or when defaults are
            // encoded. For example, teleteka false with every other field at its default yields
            // just the teleteka element.
            notDefault = !value.getTeleteka();
            if (notDefault || output.shouldEncodeElementDefault(desc, 4)) {
                output.encodeBooleanElement(desc, 4, value.getTeleteka());
            }

            output.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
