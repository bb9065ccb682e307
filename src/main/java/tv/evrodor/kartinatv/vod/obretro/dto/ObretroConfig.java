/*
 * Wraps an ObretroConfigData payload together with the result, message and code kept by
 * ObretroBaseEntity, and carries it through JSON and Android parcels. The nested $serializer reads
 * the four JSON keys into locals and records which ones arrived as bits in a mask. It hands that
 * mask to the mask constructor, which fills a missing payload with two empty lists. On writing, it
 * skips any element still equal to its default unless the encoder asks for defaults. Parceling is
 * handed wholly to the payload: writeToParcel calls ObretroConfigData.writeToParcel, and the
 * nested creator rebuilds the payload through ObretroConfigData.CREATOR before wrapping it.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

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
import kotlinx.serialization.internal.StringSerializer;

import shared.base.core.util.Outlines;
import kotlinx.serialization.internal.PluginExceptionsKt;

/**
 * Response wrapper: result, message and code are inherited from ObretroBaseEntity, and this class
 * adds only the data payload. The JSON form carries all four fields, but the Parcel form carries
 * only data.
 */
@Serializable
public final class ObretroConfig extends ObretroBaseEntity implements Parcelable
{
    /**
     * Android finds a Parcelable's creator through this static CREATOR field; it reads back only
     * the payload, because writeToParcel writes nothing else.
     */
    public static final Creator<ObretroConfig> CREATOR = new ObretroConfigCreator();

    /**
     * Not null after either constructor: the one-argument constructor checks it, and the mask
     * constructor substitutes two empty lists when deserialization saw no data key.
     */
    private final ObretroConfigData data;

    /**
     * Sets only data; result, message and code come from the base class's no-argument constructor,
     * and a config rebuilt from a parcel also goes through here.
     */
    public ObretroConfig(ObretroConfigData data)
    {
        super();
        // Fails at once on null, so hashCode and writeToParcel can use data without their own
        // checks.
        Intrinsics.checkNotNullParameter(data, "data");

        this.data = data;
    }

    public final ObretroConfigData getData()
    {
        return data;
    }

    /**
     * 0 reports that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Equality looks at data alone, so two configs with equal payloads but different result,
     * message or code compare equal; hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;

        if (!(obj instanceof ObretroConfig)) return false;

        final ObretroConfig config = (ObretroConfig) obj;

        if (!Intrinsics.areEqual(data, config.data)) return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        return data.hashCode();
    }

    @Override
    public String toString()
    {
        return Outlines.newStringBuilder("ObretroConfig(data=").append(data).append(')').toString();
    }

    /**
     * Nothing is written before the payload, so the parcel bytes are exactly what
     * ObretroConfigData writes, and ObretroConfigData.CREATOR can read them from the start.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        Intrinsics.checkNotNullParameter(out, "out");

        data.writeToParcel(out, flags);
    }

    private static final class ObretroConfigCreator implements Creator<ObretroConfig>
    {
        @Override
        public ObretroConfig createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            // The payload creator consumes all of this object's parcel content, because the
            // wrapper wrote no header of its own.
            return new ObretroConfig(ObretroConfigData.CREATOR.createFromParcel(parcel));
        }

        @Override
        public ObretroConfig[] newArray(int size)
        {
            return new ObretroConfig[size];
        }
    }

    public static final class $serializer implements GeneratedSerializer<ObretroConfig>
    {
        /**
         * INSTANCE is declared before the static block, so it is already set when the block passes
         * it to the descriptor constructor.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static
        {
            // The 4 is the element count, and each true marks its key optional, so JSON without
            // that key still decodes; indices follow the call order: 0 result, 1 message, 2 code,
            // 3 data.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroConfig", INSTANCE, 4);
            generatedDescriptor.addElement("result", true);
            generatedDescriptor.addElement("message", true);
            generatedDescriptor.addElement("code", true);
            generatedDescriptor.addElement("data", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        /**
         * Serializers are listed in descriptor index order; reordering this array or the
         * addElement calls would pair keys with the wrong types.
         */
        @Override
        public KSerializer<?>[] childSerializers()
        {
            return new KSerializer[] {
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                ObretroConfigData.$serializer.INSTANCE
            };
        }

        @Override
        public ObretroConfig deserialize(Decoder decoder)
        {
            Object data;
            String result;
            CompositeDecoder input;
            int code;
            String message;
            int flag;
            int seen;
            Intrinsics.checkNotNullParameter(decoder, "decoder");

            final SerialDescriptor descriptor = getDescriptor();

            input = decoder.beginStructure(descriptor);

            code = 0;
            message = null;
            result = null;
            // flag keeps the loop running until the decoder reports -1. seen collects one bit per
            // element read: 1 result, 2 message, 4 code, 8 data.
            flag = 1;
            seen = 0;
            // A sequential decoder supplies every element in index order, so all four are read
            // directly and seen becomes 15, with every bit set.
            if (input.decodeSequentially())
            {
                result = input.decodeStringElement(descriptor, 0);
                message = input.decodeStringElement(descriptor, 1);
                code = input.decodeIntElement(descriptor, 2);
                data = input.decodeSerializableElement(descriptor, 3, ObretroConfigData.$serializer.INSTANCE, null);
                seen = 15;
            }
            else
            {
                data = null;
                while (flag != 0)
                {
                    // Yields the index of the next key in the input, in whatever order the keys
                    // appear, or -1 at the end of the object.
                    final int index = input.decodeElementIndex(descriptor);

                    switch (index)
                    {
                        case -1:
                            flag = 0;
                            break;
                        case  0:
                            result = input.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case  1:
                            message = input.decodeStringElement(descriptor, 1);
                            seen |= 2;
                            break;
                        case  2:
                            code = input.decodeIntElement(descriptor, 2);
                            seen |= 4;
                            break;
                        case  3:
                            // The earlier data value is passed in, so a repeated data key is
                            // decoded with the previous result as its starting value.
                            data = input.decodeSerializableElement(descriptor, 3, ObretroConfigData.$serializer.INSTANCE, data);
                            seen |= 8;
                            break;
                        default:
                            // Any index other than -1 through 3 stops decoding with this
                            // exception.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // The structure is closed after the last element is read and before the object is
            // built.
            input.endStructure(descriptor);

            // Example: input {"code":5} gives seen 4, so the constructor keeps code 5 and replaces
            // data with two empty lists; result and message reach the base constructor as null
            // with their bits clear.
            return new ObretroConfig(seen, result, message, code, (ObretroConfigData) data);
        }

        @Override
        public SerialDescriptor getDescriptor()
        {
            return descriptor;
        }

        /**
         * Each element is written only when it differs from the default it is compared to below,
         * or when the encoder says defaults should be written; result "ok", message "", code 0 and
         * two empty lists therefore produce an empty object when defaults are off.
         */
        @Override
        public void serialize(Encoder encoder, ObretroConfig value)
        {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");

            final SerialDescriptor descriptor = getDescriptor();
            final CompositeEncoder d = encoder.beginStructure(descriptor);

            if (!Intrinsics.areEqual(value.getResult(), "ok")
                || d.shouldEncodeElementDefault(descriptor, 0))
            {
                d.encodeStringElement(descriptor, 0, value.getResult());
            }

            if (!Intrinsics.areEqual(value.getMessage(), "")
                || d.shouldEncodeElementDefault(descriptor, 1))
            {
                d.encodeStringElement(descriptor, 1, value.getMessage());
            }

            if (value.getCode() != 0
                || d.shouldEncodeElementDefault(descriptor, 2))
            {
                d.encodeIntElement(descriptor, 2, value.getCode());
            }

            // ObretroConfigData(null, null, 3) is two empty lists. The mask constructor substitutes
            // the same value for missing data, so an omitted data key decodes back equal.
            if (!Intrinsics.areEqual(value.getData(), new ObretroConfigData(null, null, 3))
                || d.shouldEncodeElementDefault(descriptor, 3))
            {
                d.encodeSerializableElement(descriptor, 3, ObretroConfigData.$serializer.INSTANCE, value.getData());
            }

            d.endStructure(descriptor);
        }

        /**
         * Empty because ObretroConfig has no type parameters.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers()
        {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Called by deserialize with the seen mask; bits 1, 2 and 4 go to the base constructor along
     * with result, message and code, and bit 8 decides whether the decoded data is kept.
     */
    public ObretroConfig(int mask, String result, String message, int code, ObretroConfigData data)
    {
        super(mask, result, message, code);

        // Generated required-field check; no field is required, so it never fires
        if ((mask & 0) != 0)
        {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, ObretroConfig.$serializer.INSTANCE.getDescriptor());
            throw null;
        }

        // Example: mask 7, with no data key, gives two fresh empty lists; mask 15 keeps the
        // decoded data.
        if ((mask & 8) == 0) this.data = new ObretroConfigData(null, null, 3);
        else                 this.data = data;
    }
}
