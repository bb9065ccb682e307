/*
 * Carries up to three poster image strings, one each for the 2x3, 4x3 and 16x9 aspect keys, and
 * any of them may be null. Parcelable support writes and reads the strings in a fixed order. The
 * nested kotlinx.serialization $serializer maps them to element indices 0–2 under the keys "2x3",
 * "4x3" and "16x9". Decoding records which keys were present in a bit mask, and the mask-taking
 * constructor keeps only those fields, leaving the rest null.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

@Serializable
public final class Posters implements Parcelable {
   private final String image2x3;
   private final String image4x3;
   private final String image16x9;
   /**
    * Reads the three strings positionally. The order must stay identical to writeToParcel or the
    * values land in the wrong fields.
    */
   public static final Parcelable.Creator<Posters> CREATOR = new Parcelable.Creator<Posters>() {
      public Posters createFromParcel(Parcel in) {
         Intrinsics.checkNotNullParameter(in, "parcel");
         return new Posters(in.readString(), in.readString(), in.readString());
      }

      public Posters[] newArray(int size) {
         return new Posters[size];
      }
   };

   // Defaults constructor: a set mask bit leaves that field at its default of null.
   public Posters(String image2x3, String image4x3, String image16x9, int mask) {
      // Bit 1 is image2x3, 2 is image4x3 and 4 is image16x9. For example, mask 6 (2|4) keeps only
      // the passed image2x3 and nulls the other two.
      int image2x3Bit = mask & 1;
      int image4x3Bit = mask & 2;
      int image16x9Bit = mask & 4;
      this.image2x3 = image2x3Bit != 0 ? null : image2x3;
      this.image4x3 = image4x3Bit != 0 ? null : image4x3;
      this.image16x9 = image16x9Bit != 0 ? null : image16x9;
   }

   // Used by the serializer; a field whose bit is missing from seenMask stays null.
   public Posters(int seenMask, String image2x3, String image4x3, String image16x9) {
      // No field is required, so this check never fires.
      if ((seenMask & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      // Each bit is the one deserialize sets when that key was decoded. Input with only "16x9"
      // gives seenMask 4, so image2x3 and image4x3 stay null.
      if ((seenMask & 1) == 0) {
         this.image2x3 = null;
      } else {
         this.image2x3 = image2x3;
      }
      if ((seenMask & 2) == 0) {
         this.image4x3 = null;
      } else {
         this.image4x3 = image4x3;
      }
      if ((seenMask & 4) == 0) {
         this.image16x9 = null;
      } else {
         this.image16x9 = image16x9;
      }
   }

   public Posters(String image2x3, String image4x3, String image16x9) {
      this.image2x3 = image2x3;
      this.image4x3 = image4x3;
      this.image16x9 = image16x9;
   }

   public final String getImage16x9() {
      return this.image16x9;
   }

   public final String getImage2x3() {
      return this.image2x3;
   }

   public final String getImage4x3() {
      return this.image4x3;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Compares the three strings in declaration order with a null-safe check, so fields that are
    * null on both sides count as equal.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Posters)) {
         return false;
      } else {
         Posters posters = (Posters)other;
         if (!Intrinsics.areEqual(this.image2x3, posters.image2x3)) {
            return false;
         } else if (!Intrinsics.areEqual(this.image4x3, posters.image4x3)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.image16x9, posters.image16x9);
         }
      }
   }

   /**
    * Combines the hashes as (a*31 + b)*31 + c, with 0 for a null field. A Posters with all nulls
    * hashes to 0, and overflow wraps in int arithmetic.
    */
   public int hashCode() {
      String text = this.image2x3;
      int nullHash = 0;
      int image2x3Hash;
      if (text == null) {
         image2x3Hash = 0;
      } else {
         image2x3Hash = text.hashCode();
      }

      text = this.image4x3;
      int image4x3Hash;
      if (text == null) {
         image4x3Hash = 0;
      } else {
         image4x3Hash = text.hashCode();
      }

      text = this.image16x9;
      int image16x9Hash = nullHash;
      if (text != null) {
         image16x9Hash = text.hashCode();
      }

      return (image2x3Hash * 31 + image4x3Hash) * 31 + image16x9Hash;
   }

   public String toString() {
      return "Posters(image2x3=" + this.image2x3 + ", image4x3=" + this.image4x3 + ", image16x9=" + this.image16x9 + ')';
   }

   /**
    * Write order image2x3, image4x3, image16x9 is the contract CREATOR depends on.
    */
   public void writeToParcel(Parcel out, int flags) {
      Intrinsics.checkNotNullParameter(out, "out");
      out.writeString(this.image2x3);
      out.writeString(this.image4x3);
      out.writeString(this.image16x9);
   }

   public static final class $serializer implements GeneratedSerializer<Posters> {
      public static final Posters.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      private $serializer() {
      }

      /**
       * Sequential mode reads all three elements in index order and marks them all seen (mask 7).
       * Otherwise the loop below takes keys in any order.
       */
      public Posters deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(descriptor);
         String image2x3;
         String image4x3;
         String image16x9;
         int seenMask;
         if (input.decodeSequentially()) {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            image2x3 = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
            image4x3 = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
            image16x9 = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
            seenMask = 7;
         } else {
            image2x3 = null;
            image4x3 = null;
            image16x9 = null;
            seenMask = 0;
            boolean reading = true;

            while (reading) {
               // A -1 index ends the structure. Indices 0–2 set bits 1, 2 and 4. Any other index
               // throws UnknownFieldException. A duplicated key replaces the earlier value and
               // leaves its bit set.
               int index = input.decodeElementIndex(descriptor);
               if (index == -1) {
                  reading = false;
               } else if (index == 0) {
                  image2x3 = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, image2x3);
                  seenMask |= 1;
               } else if (index == 1) {
                  image4x3 = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, image4x3);
                  seenMask |= 2;
               } else if (index == 2) {
                  image16x9 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, image16x9);
                  seenMask |= 4;
               } else {
                  throw new UnknownFieldException(index);
               }
            }
         }

         // The structure is closed before the object is built, so a decoder error at the end
         // surfaces before any Posters is returned.
         input.endStructure(descriptor);
         return new Posters(seenMask, image2x3, image4x3, image16x9);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(Encoder encoder, Posters value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // Null is each field's default, so null fields are skipped unless the encoder asks for
         // defaults to be encoded. Non-null fields are always written.
         if (value.getImage2x3() != null || output.shouldEncodeElementDefault(descriptor, 0)) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.getImage2x3());
         }
         if (value.getImage4x3() != null || output.shouldEncodeElementDefault(descriptor, 1)) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.getImage4x3());
         }
         if (value.getImage16x9() != null || output.shouldEncodeElementDefault(descriptor, 2)) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.getImage16x9());
         }
         output.endStructure(descriptor);
      }

      /**
       * Three nullable string serializers, positioned to match descriptor indices 0–2.
       */
      public KSerializer<?>[] childSerializers() {
         return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE)};
      }

      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      static {
         // The serializer exists before the descriptor because the descriptor is constructed with
         // it. The count 3 has to agree with the addElement calls below.
         Posters.$serializer serializer = new Posters.$serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.Posters", serializer, 3);
         // The serial keys differ from the Java field names, and true marks each key optional, so
         // absent keys decode to null instead of failing.
         descriptorBuilder.addElement("2x3", true);
         descriptorBuilder.addElement("4x3", true);
         descriptorBuilder.addElement("16x9", true);
         descriptor = descriptorBuilder;
      }
   }
}
