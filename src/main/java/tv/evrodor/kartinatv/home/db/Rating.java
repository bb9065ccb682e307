/*
 * Holds two optional ratings, ratingKp and ratingImdb, as nullable floats and moves them between
 * forms in two ways: the nested serializer maps them to the "kinopoisk" and "imdb" elements, and
 * the Parcelable code writes them to an Android Parcel. Both serial elements are optional.
 * Decoding builds the object through the seen-mask constructor, which leaves an absent rating
 * null. Encoding drops a null rating unless the encoder asks for defaults. In a Parcel each rating
 * is a presence int followed by its float, kp first, and the Creator reads them back in that same
 * order.
 */
package tv.evrodor.kartinatv.home.db;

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
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.internal.PluginExceptionsKt;
import shared.support.text.outline.StringOutlines;

@Serializable
public final class Rating implements Parcelable {
    /**
     * Rebuilds instances from a Parcel in exactly the format writeToParcel produces.
     */
    public static final Parcelable.Creator<Rating> CREATOR = new Creator();
    private final Float ratingImdb;
    private final Float ratingKp;

    /**
     * Element index 0 is ratingKp and index 1 is ratingImdb; the descriptor, childSerializers,
     * deserialize and serialize all rely on that order.
     */
    public static final class $serializer implements GeneratedSerializer<Rating> {
        public static final $serializer INSTANCE = new $serializer();
        public static final SerialDescriptor descriptor;

        static {
            // The final argument 2 is the element count; the true passed to each addElement marks
            // that element optional, so input may omit either one.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.home.db.Rating", INSTANCE, 2);
            serialDescriptor.addElement("kinopoisk", true);
            serialDescriptor.addElement("imdb", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
            // Both elements are nullable floats, so a rating can be null explicitly in the input
            // as well as by being omitted.
            return new KSerializer[]{new NullableSerializer(floatSerializer), new NullableSerializer(floatSerializer)};
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Rating deserialize(Decoder decoder) {
            int seenMask;
            Float kp;
            Float imdb;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(desc);
            // Sequential mode reads elements by index in order, so both count as present and the
            // mask is 3, with bits 0 and 1 set.
            if (composite.decodeSequentially()) {
                FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
                kp = composite.decodeNullableSerializableElement(desc, 0, floatSerializer, null);
                imdb = composite.decodeNullableSerializableElement(desc, 1, floatSerializer, null);
                seenMask = 3;
            } else {
                kp = null;
                imdb = null;
                seenMask = 0;
                boolean reading = true;
                while (reading) {
                    // Otherwise indices arrive in input order and -1 ends the structure; for
                    // example, input holding only "imdb" ends with seenMask 2 and kp still null.
                    int index = composite.decodeElementIndex(desc);
                    if (index == -1) {
                        reading = false;
                    } else if (index == 0) {
                        // The current value is passed as the previous one, so a repeated element
                        // is decoded again over it.
                        kp = composite.decodeNullableSerializableElement(desc, 0, FloatSerializer.INSTANCE, kp);
                        seenMask |= 1;
                    } else if (index == 1) {
                        imdb = composite.decodeNullableSerializableElement(desc, 1, FloatSerializer.INSTANCE, imdb);
                        seenMask |= 2;
                    } else {
                        // An index outside 0..1 is rejected rather than skipped.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(desc);
            return new Rating(seenMask, kp, imdb);
        }

        @Override
        public void serialize(Encoder encoder, Rating rating) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(rating, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(desc);
            // A non-null rating is always written; a null one is written only if the encoder is
            // set to encode defaults.
            if (rating.getRatingKp() != null ? true : composite.shouldEncodeElementDefault(desc, 0)) {
                composite.encodeNullableSerializableElement(desc, 0, FloatSerializer.INSTANCE, rating.getRatingKp());
            }
            if (rating.getRatingImdb() != null ? true : composite.shouldEncodeElementDefault(desc, 1)) {
                composite.encodeNullableSerializableElement(desc, 1, FloatSerializer.INSTANCE, rating.getRatingImdb());
            }
            composite.endStructure(desc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final class Creator implements Parcelable.Creator<Rating> {
        @Override
        public final Rating createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so the kp flag and value are read before the
            // imdb ones, matching writeToParcel; a flag of 0 means no float follows.
            return new Rating(parcel.readInt() == 0 ? null : Float.valueOf(parcel.readFloat()), parcel.readInt() == 0 ? null : Float.valueOf(parcel.readFloat()));
        }

        @Override
        public final Rating[] newArray(int size) {
            return new Rating[size];
        }
    }

    // A set mask bit leaves that rating at its default of null.
    public Rating(Float ratingKp, Float ratingImdb, int mask) {
        // Example: mask 1 keeps the passed ratingImdb but forces ratingKp to null, and mask 3
        // nulls both.
        int kpDefault = mask & 1;
        int imdbDefault = mask & 2;
        this.ratingKp = kpDefault != 0 ? null : ratingKp;
        this.ratingImdb = imdbDefault != 0 ? null : ratingImdb;
    }

    // Serializer constructor: each bit of seenMask marks a field that was present.
    public Rating(int seenMask, Float ratingKp, Float ratingImdb) {
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        } else if ((seenMask & 1) == 0) {
            this.ratingKp = null;
        } else {
            this.ratingKp = ratingKp;
        }
        if ((seenMask & 2) == 0) {
            this.ratingImdb = null;
        } else {
            this.ratingImdb = ratingImdb;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Rating)) {
            return false;
        }
        Rating rating = (Rating) other;
        if (!Intrinsics.areEqual(this.ratingKp, rating.ratingKp)) {
            return false;
        }
        return Intrinsics.areEqual(this.ratingImdb, rating.ratingImdb);
    }

    @Override
    public int hashCode() {
        Float kp = this.ratingKp;
        int imdbHash = 0;
        // Computes kpHash * 31 + imdbHash, with a null rating counting as 0; two null ratings hash
        // to 0, in line with equals treating two nulls as equal.
        int hashCode = (kp == null ? 0 : kp.hashCode()) * 31;
        Float imdb = this.ratingImdb;
        if (imdb != null) {
            imdbHash = imdb.hashCode();
        }
        return hashCode + imdbHash;
    }

    @Override
    public String toString() {
        // Appends both values in field order, kp first, and a null rating prints as null.
        StringBuilder builder = StringOutlines.newBuilder("Rating(ratingKp=");
        builder.append(this.ratingKp);
        builder.append(", ratingImdb=");
        builder.append(this.ratingImdb);
        builder.append(')');
        return builder.toString();
    }

    public Rating(Float ratingKp, Float ratingImdb) {
        this.ratingKp = ratingKp;
        this.ratingImdb = ratingImdb;
    }

    public final Float getRatingImdb() {
        return this.ratingImdb;
    }

    public final Float getRatingKp() {
        return this.ratingKp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        Float kp = this.ratingKp;
        // Each rating is written as an int flag, 0 for null, or 1 followed by the float, so the
        // reader knows whether a float comes next.
        if (kp == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(kp.floatValue());
        }
        Float imdb = this.ratingImdb;
        if (imdb == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeFloat(imdb.floatValue());
        }
    }

}
