/*
 * Holds a path string that can travel both as a kotlinx.serialization element named "path" and as
 * an Android Parcelable. The path defaults to the empty string when it is absent from serialized
 * input. The serializer leaves it out when it equals that default, unless the format asks for
 * defaults. Parcelling writes only the path, and CREATOR reads it back through the null-checking
 * constructor. Equality, hashing and toString use the path alone, which stays mutable through
 * setPath.
 */
package tv.evrodor.kartinatv.base.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class Link implements Parcelable {
    /**
     * Rebuilds a Link from a single string. A null string in the parcel fails the constructor's
     * null check.
     */
    public static final Parcelable.Creator<Link> CREATOR = new Parcelable.Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new Link(parcel.readString());
        }

        @Override
        public Link[] newArray(int size) {
            // Part of the Parcelable contract: returns an empty array of the requested size for
            // the platform to fill.
            return new Link[size];
        }
    };
    /**
     * Mutable, and read by equals and hashCode. Changing it while the Link is a key in a hash set
     * or map breaks lookups.
     */
    private String path;

    public static final class $serializer implements GeneratedSerializer<Link> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.base.dto.Link", INSTANCE, 1);
            // An optional element, so input without "path" decodes to the empty-string default
            // instead of failing.
            serialDescriptor.addElement("path", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE};
        }

        @Override
        public Link deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String path = null;
            int mask;
            // Sequential mode reads the single element directly and marks it present.
            if (input.decodeSequentially()) {
                path = input.decodeStringElement(descriptor, 0);
                mask = 1;
            } else {
                int readMask = 0;
                boolean flag = true;
                // Reads indices until -1. Index 0 sets bit 1 of the mask, and any other index
                // throws UnknownFieldException.
                while (flag) {
                    int index = input.decodeElementIndex(descriptor);
                    if (index == -1) {
                        flag = false;
                    } else if (index == 0) {
                        path = input.decodeStringElement(descriptor, 0);
                        readMask |= 1;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                }
                mask = readMask;
            }
            input.endStructure(descriptor);
            return new Link(mask, path);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, Link value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Example: a Link whose path is "" writes an empty object unless defaults are
            // requested. Any other path, such as "/tv", is written.
            if (!Intrinsics.areEqual((Object) value.getPath(), (Object) "") || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeStringElement(serialDesc, 0, value.getPath());
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /**
     * Deserialization form: a clear bit 1 means the key was absent, so {} gives the path "".
     */
    public Link(int mask, String path) {
        if ((mask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(mask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        if ((mask & 1) == 0) {
            this.path = "";
        } else {
            this.path = path;
        }
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        // Null is rejected with an exception before the field changes.
        Intrinsics.checkNotNullParameter(path, "<set-?>");
        this.path = path;
    }

    public Link(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
    }

    /**
     * Default-argument form: a set bit 1 discards the given path and uses "" instead. So Link(x,
     * 1) has an empty path whatever x is.
     */
    public Link(String path, int mask) {
        this((mask & 1) != 0 ? "" : path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Link)) {
            return false;
        }
        Link link = (Link) other;
        if (!Intrinsics.areEqual((Object) this.path, (Object) link.path)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        return "Link(path=" + this.path + ')';
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the path. createFromParcel reads exactly one string back, so the two must
        // stay in step.
        out.writeString(this.path);
    }
}
