/*
 * Wraps an ObretroDigestData payload with the result, message and code held by ObretroBaseEntity.
 * The nested $serializer decodes the four JSON keys into locals and records which arrived as bits
 * in a mask. The mask constructor then uses that mask to build a default payload when data was
 * absent. Encoding skips elements still equal to their defaults unless the encoder asks for them.
 * Parcel writing and reading are both handed to ObretroDigestData, so the wrapper adds no bytes of
 * its own.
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
 * adds only the digest payload. JSON carries all four fields, while the Parcel carries only data.
 */
@Serializable
public final class ObretroDigest extends ObretroBaseEntity implements Parcelable
{
    /**
     * Android rebuilds the object through this static CREATOR; it reads only the payload.
     */
    public static final Creator<ObretroDigest> CREATOR = new ObretroDigestCreator();

    /**
     * Not null: checked in the one-argument constructor, or set to new ObretroDigestData(null,
     * null, null, 7) by the mask constructor when no data key was read.
     */
    private final ObretroDigestData data;

    /**
     * Leaves result, message and code to the base no-argument constructor; createFromParcel comes
     * through here, so those three values are not carried across a parcel round trip.
     */
    public ObretroDigest(ObretroDigestData data)
    {
        super();
        Intrinsics.checkNotNullParameter(data, "data");

        this.data = data;
    }

    public final ObretroDigestData getData()
    {
        return data;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Equality and hashCode depend on data only; result, message and code are ignored.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;

        if (!(obj instanceof ObretroDigest)) return false;

        final ObretroDigest digest = (ObretroDigest) obj;

        if (!Intrinsics.areEqual(data, digest.data)) return false;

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
        return Outlines.newStringBuilder("ObretroDigest(data=").append(data).append(')').toString();
    }

    /**
     * The payload writes all of this object's parcel content, so ObretroDigestData.CREATOR in the
     * creator below starts reading at the same position.
     */
    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        Intrinsics.checkNotNullParameter(out, "out");

        data.writeToParcel(out, flags);
    }

    /**
     * Private; reached only through CREATOR.
     */
    private static final class ObretroDigestCreator implements Creator<ObretroDigest>
    {
        @Override
        public ObretroDigest createFromParcel(Parcel parcel)
        {
            Intrinsics.checkNotNullParameter(parcel, "parcel");

            return new ObretroDigest(ObretroDigestData.CREATOR.createFromParcel(parcel));
        }

        @Override
        public ObretroDigest[] newArray(int size)
        {
            return new ObretroDigest[size];
        }
    }

    public static final class $serializer implements GeneratedSerializer<ObretroDigest>
    {
        /**
         * Declared before the static block, so it is set when the descriptor is built.
         */
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static
        {
            // Four optional elements: index 0 result, 1 message, 2 code, 3 data; childSerializers
            // lists their types in this order.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.obretro.dto.ObretroDigest", INSTANCE, 4);
            generatedDescriptor.addElement("result", true);
            generatedDescriptor.addElement("message", true);
            generatedDescriptor.addElement("code", true);
            generatedDescriptor.addElement("data", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {}

        @Override
        public KSerializer<?>[] childSerializers()
        {
            // The payload serializer comes from ObretroDigestData.Companion.serializer(), the same
            // call deserialize and serialize use for index 3.
            return new KSerializer[] {
                StringSerializer.INSTANCE,
                StringSerializer.INSTANCE,
                IntSerializer.INSTANCE,
                ObretroDigestData.Companion.serializer()
            };
        }

        @Override
        public ObretroDigest deserialize(Decoder decoder)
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
            // flag ends the loop when the decoder returns -1. seen gets bit 1, 2, 4 or 8 for each
            // element read.
            flag = 1;
            seen = 0;
            // With sequential decoding all four elements arrive in index order, so seen is 15 and
            // no element falls back to a default.
            if (input.decodeSequentially())
            {
                result = input.decodeStringElement(descriptor, 0);
                message = input.decodeStringElement(descriptor, 1);
                code = input.decodeIntElement(descriptor, 2);
                data = input.decodeSerializableElement(descriptor, 3, ObretroDigestData.Companion.serializer(), null);
                seen = 15;
            }
            else
            {
                data = null;
                while (flag != 0)
                {
                    // Next key's index in input order, or -1 at the end of the object.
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
                            // The earlier data is passed as the starting value if the key appears
                            // again.
                            data = input.decodeSerializableElement(descriptor, 3, ObretroDigestData.Companion.serializer(), data);
                            seen |= 8;
                            break;
                        default:
                            // An index outside -1 through 3 stops decoding.
                            throw new UnknownFieldException(index);
                    }
                }
            }

            // Closes the structure before the object is constructed.
            input.endStructure(descriptor);

            // Elements whose bit is clear in seen are replaced by defaults in the constructor.
            return new ObretroDigest(seen, result, message, code, (ObretroDigestData) data);
        }

        @Override
        public SerialDescriptor getDescriptor()
        {
            return descriptor;
        }

        /**
         * Each element is compared to its default before writing; result "error", message "", code
         * 3 and the default payload write only result and code unless defaults are encoded.
         */
        @Override
        public void serialize(Encoder encoder, ObretroDigest value)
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

            // Compared with the same value the mask constructor uses for missing data, so a
            // payload equal to it is left out.
            if (!Intrinsics.areEqual(value.getData(), new ObretroDigestData(null, null, null, 7))
                || d.shouldEncodeElementDefault(descriptor, 3))
            {
                d.encodeSerializableElement(descriptor, 3, ObretroDigestData.Companion.serializer(), value.getData());
            }

            d.endStructure(descriptor);
        }

        /**
         * Empty because ObretroDigest has no type parameters.
         */
        @Override
        public KSerializer<?>[] typeParametersSerializers()
        {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Called from deserialize with seen; bits 1, 2 and 4 go with result, message and code to the
     * base constructor, and bit 8 governs data.
     */
    public ObretroDigest(int mask, String result, String message, int code, ObretroDigestData data)
    {
        super(mask, result, message, code);

        // Generated required-field check; no field is required, so it never fires
        if ((mask & 0) != 0)
        {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, ObretroDigest.$serializer.INSTANCE.getDescriptor());
            throw null;
        }

        // Missing data becomes a default ObretroDigestData rather than null.
        if ((mask & 8) == 0) this.data = new ObretroDigestData(null, null, null, 7);
        else                 this.data = data;
    }
}
