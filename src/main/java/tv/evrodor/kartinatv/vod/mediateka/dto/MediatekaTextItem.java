/*
 * Holds one piece of media text in four nullable variants: an original plus short, normal and long
 * forms. The same four values move through two channels. Android Parcel writes and reads them in a
 * fixed positional order. kotlinx.serialization uses the nested $serializer, whose descriptor maps
 * fields to element indices 0–3 under the keys "original", "short", "normal" and "long". Every key
 * is optional and null is the default, so decoding tracks which keys appeared in a bit mask and
 * hands it to the mask-taking constructor.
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
public final class MediatekaTextItem implements Parcelable {
   private final String original;
   private final String shortText;
   private final String normalText;
   private final String longText;
   /**
    * Rebuilds an item from a Parcel by reading four strings positionally, so the read order must
    * match the write order in writeToParcel exactly.
    */
   public static final Parcelable.Creator<MediatekaTextItem> CREATOR = new Parcelable.Creator<MediatekaTextItem>() {
      public MediatekaTextItem createFromParcel(Parcel in) {
         Intrinsics.checkNotNullParameter(in, "parcel");
         return new MediatekaTextItem(in.readString(), in.readString(), in.readString(), in.readString());
      }

      public MediatekaTextItem[] newArray(int size) {
         return new MediatekaTextItem[size];
      }
   };

   // Defaults constructor: a set mask bit leaves that field at its default of null.
   public MediatekaTextItem(String original, String shortText, String normalText, String longText, int mask) {
      // Bit 1 is original, 2 is shortText, 4 is normalText and 8 is longText. For example, mask 5
      // (1|4) nulls original and normalText whatever was passed for them.
      int originalBit = mask & 1;
      int shortBit = mask & 2;
      int normalBit = mask & 4;
      int longBit = mask & 8;
      this.original = originalBit != 0 ? null : original;
      this.shortText = shortBit != 0 ? null : shortText;
      this.normalText = normalBit != 0 ? null : normalText;
      this.longText = longBit != 0 ? null : longText;
   }

   // Used by the serializer; a field whose bit is missing from seenMask stays null.
   public MediatekaTextItem(int seenMask, String original, String shortText, String normalText, String longText) {
      // No field is required, so this check never fires.
      if ((seenMask & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 0, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      // The bits match the ones deserialize sets: a key absent from the input leaves its field
      // null, the declared default. Example: input containing only "short" gives seenMask 2, so
      // only shortText is kept.
      if ((seenMask & 1) == 0) {
         this.original = null;
      } else {
         this.original = original;
      }
      if ((seenMask & 2) == 0) {
         this.shortText = null;
      } else {
         this.shortText = shortText;
      }
      if ((seenMask & 4) == 0) {
         this.normalText = null;
      } else {
         this.normalText = normalText;
      }
      if ((seenMask & 8) == 0) {
         this.longText = null;
      } else {
         this.longText = longText;
      }
   }

   public MediatekaTextItem(String original, String shortText, String normalText, String longText) {
      this.original = original;
      this.shortText = shortText;
      this.normalText = normalText;
      this.longText = longText;
   }

   public final String getLongText() {
      return this.longText;
   }

   public final String getNormalText() {
      return this.normalText;
   }

   public final String getOriginal() {
      return this.original;
   }

   public int describeContents() {
      return 0;
   }

   /**
    * Compares all four strings with a null-safe check, so two items whose fields are all null are
    * equal.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof MediatekaTextItem)) {
         return false;
      } else {
         MediatekaTextItem item = (MediatekaTextItem)other;
         if (!Intrinsics.areEqual(this.original, item.original)) {
            return false;
         } else if (!Intrinsics.areEqual(this.shortText, item.shortText)) {
            return false;
         } else if (!Intrinsics.areEqual(this.normalText, item.normalText)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.longText, item.longText);
         }
      }
   }

   public final String getShortText() {
      return this.shortText;
   }

   /**
    * Mixes the four field hashes with multiplier 31 in declaration order, and a null field
    * contributes 0. An item with all fields null hashes to 0. Int overflow simply wraps.
    */
   public int hashCode() {
      String text = this.original;
      byte nullHash = 0;
      int originalHash;
      if (text == null) {
         originalHash = 0;
      } else {
         originalHash = text.hashCode();
      }

      text = this.shortText;
      int shortHash;
      if (text == null) {
         shortHash = 0;
      } else {
         shortHash = text.hashCode();
      }

      text = this.normalText;
      int normalHash;
      if (text == null) {
         normalHash = 0;
      } else {
         normalHash = text.hashCode();
      }

      text = this.longText;
      int longHash = nullHash;
      if (text != null) {
         longHash = text.hashCode();
      }

      return ((originalHash * 31 + shortHash) * 31 + normalHash) * 31 + longHash;
   }

   public String toString() {
      // The labels use the serial key names (short, normal, long) rather than the field names.
      return "MediatekaTextItem(original=" + this.original + ", short=" + this.shortText + ", normal=" + this.normalText + ", long=" + this.longText + ')';
   }

   /**
    * Writes the fields in the same order that CREATOR reads them back. Reordering one side without
    * the other would shift every value into the wrong field.
    */
   public void writeToParcel(Parcel out, int flags) {
      Intrinsics.checkNotNullParameter(out, "out");
      out.writeString(this.original);
      out.writeString(this.shortText);
      out.writeString(this.normalText);
      out.writeString(this.longText);
   }

   public static final class $serializer implements GeneratedSerializer<MediatekaTextItem> {
      public static final MediatekaTextItem.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      private $serializer() {
      }

      /**
       * Decodes into local variables, then builds the item through the seenMask constructor. In
       * sequential mode the format promises all elements in index order, so all four are read and
       * every bit is set (15).
       */
      public MediatekaTextItem deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder input = decoder.beginStructure(descriptor);
         String original = null;
         String shortText;
         String normalText;
         String longText;
         int seenMask;
         if (input.decodeSequentially()) {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            original = input.decodeNullableSerializableElement(descriptor, 0, stringSerializer, null);
            shortText = input.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null);
            normalText = input.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null);
            longText = input.decodeNullableSerializableElement(descriptor, 3, stringSerializer, null);
            seenMask = 15;
         } else {
            shortText = null;
            normalText = null;
            longText = null;
            seenMask = 0;
            boolean reading = true;

            while (reading) {
               // Elements may arrive in any order. The loop stops at -1, which is the decoder's
               // done marker. An index outside 0–3 throws UnknownFieldException. A repeated key
               // overwrites the earlier value, because that value is passed back in as the
               // previous one, and its bit simply stays set.
               int index = input.decodeElementIndex(descriptor);
               if (index == -1) {
                  reading = false;
               } else if (index == 0) {
                  original = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, original);
                  seenMask |= 1;
               } else if (index == 1) {
                  shortText = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, shortText);
                  seenMask |= 2;
               } else if (index == 2) {
                  normalText = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, normalText);
                  seenMask |= 4;
               } else if (index == 3) {
                  longText = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, longText);
                  seenMask |= 8;
               } else {
                  throw new UnknownFieldException(index);
               }
            }
         }

         input.endStructure(descriptor);
         return new MediatekaTextItem(seenMask, original, shortText, normalText, longText);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(Encoder encoder, MediatekaTextItem value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // A null field equals its default, so it is omitted unless the encoder is configured to
         // encode defaults. Non-null values are always written.
         if (value.getOriginal() != null || output.shouldEncodeElementDefault(descriptor, 0)) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.getOriginal());
         }
         if (value.getShortText() != null || output.shouldEncodeElementDefault(descriptor, 1)) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer.INSTANCE, value.getShortText());
         }
         if (value.getNormalText() != null || output.shouldEncodeElementDefault(descriptor, 2)) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer.INSTANCE, value.getNormalText());
         }
         if (value.getLongText() != null || output.shouldEncodeElementDefault(descriptor, 3)) {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.getLongText());
         }
         output.endStructure(descriptor);
      }

      /**
       * One nullable string serializer per element, in index order 0–3, matching the descriptor.
       */
      public KSerializer<?>[] childSerializers() {
         return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(StringSerializer.INSTANCE)};
      }

      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      static {
         // INSTANCE is assigned before the descriptor is built because the descriptor takes the
         // serializer itself. The element count 4 must match the number of addElement calls, and
         // the order of those calls fixes the element indices.
         MediatekaTextItem.$serializer serializer = new MediatekaTextItem.$serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor descriptorBuilder = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.mediateka.dto.MediatekaTextItem", serializer, 4);
         // The second argument marks each key optional, which is why a missing key is not an error
         // when decoding.
         descriptorBuilder.addElement("original", true);
         descriptorBuilder.addElement("short", true);
         descriptorBuilder.addElement("normal", true);
         descriptorBuilder.addElement("long", true);
         descriptor = descriptorBuilder;
      }
   }
}
