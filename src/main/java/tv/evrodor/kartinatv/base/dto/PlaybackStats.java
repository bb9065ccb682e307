/*
 * Holds a client id, a content id and a playback position, and converts them with
 * kotlinx.serialization under the names client_id, content_id and position. The first two are
 * required: the mask constructor throws a missing-field exception unless both were decoded, while
 * an absent position becomes 0. Encoding always writes both ids and writes position only when it
 * is non-zero or when the encoder asks for defaults; decoding then restores a skipped position as
 * 0. equals, hashCode and toString use all three fields.
 */
package tv.evrodor.kartinatv.base.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import app.shared.serialization.util.SerializationHelpers;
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
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class PlaybackStats {
   private final int clientId;
   private final String contentId;
   private final long position;

   // Used by the serializer: "client_id" and "content_id" (bits 0 and 1) are required, "position" defaults to 0.
   public PlaybackStats(int seenMask, int clientId, String contentId, long position) {
      // Mask bits 1 and 2 are client_id and content_id, so both must be set. For example, seenMask
      // 5 (client_id and position) gives 5 & 3 = 1, not 3, so throwMissingFieldException reports
      // the missing content_id using the descriptor.
      if (3 != (seenMask & 3)) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 3, PlaybackStats.$serializer.INSTANCE.getDescriptor());
         throw null;
      }

      // These lines are reached only when both required bits are set, so the values came from the
      // input.
      this.clientId = clientId;
      this.contentId = contentId;
      // Bit 4 is position; without that bit the position is 0.
      if ((seenMask & 4) == 0) {
         this.position = 0L;
      } else {
         this.position = position;
      }

   }

   /**
    * Stores the values as given; hashCode calls contentId.hashCode(), so contentId must be
    * non-null for that call to work.
    */
   public PlaybackStats(int clientId, String contentId, long position) {
      this.clientId = clientId;
      this.contentId = contentId;
      this.position = position;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PlaybackStats)) {
         return false;
      } else {
         PlaybackStats stats = (PlaybackStats)other;
         // Compares clientId first, then contentId with the null-safe areEqual, then position.
         if (this.clientId != stats.clientId) {
            return false;
         } else if (!Intrinsics.areEqual(this.contentId, stats.contentId)) {
            return false;
         } else {
            return this.position == stats.position;
         }
      }
   }

   public final int getClientId() {
      return this.clientId;
   }

   public final String getContentId() {
      return this.contentId;
   }

   public final long getPosition() {
      return this.position;
   }

   public int hashCode() {
      int clientId = this.clientId;
      int result = clientId * 31;
      // Long.hashCode folds the 64-bit position into an int by XOR of its high and low halves, and
      // that is added after the last multiplication by 31.
      return (result + this.contentId.hashCode()) * 31 + Long.hashCode(this.position);
   }

   public String toString() {
      // The labels use the serial names client_id and content_id rather than the field names.
      StringBuilder builder = new StringBuilder("PlaybackStats(client_id=");
      builder.append(this.clientId);
      builder.append(", content_id=");
      builder.append(this.contentId);
      builder.append(", position=");
      builder.append(this.position);
      builder.append(')');
      return builder.toString();
   }

   public static final class $serializer implements GeneratedSerializer<PlaybackStats> {
      public static final PlaybackStats.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         PlaybackStats.$serializer serializer = new PlaybackStats.$serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.base.dto.PlaybackStats", serializer, 3);
         // false marks client_id and content_id as required; true on position makes it optional.
         generatedDescriptor.addElement("client_id", false);
         generatedDescriptor.addElement("content_id", false);
         generatedDescriptor.addElement("position", true);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      public KSerializer<?>[] childSerializers() {
         // Serializers in element index order: int, string, long.
         return new KSerializer[]{IntSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE};
      }

      public PlaybackStats deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         // Placeholders for fields the loop may not see. The constructor rejects a missing
         // client_id or content_id and sets a missing position to 0.
         long position = 0L;
         int clientId = 0;
         int mask;
         String contentId;
         // Sequential formats deliver all three elements in order, and mask 7 (1 + 2 + 4) marks
         // each one as present.
         if (composite.decodeSequentially()) {
            clientId = composite.decodeIntElement(descriptor, 0);
            contentId = composite.decodeStringElement(descriptor, 1);
            position = composite.decodeLongElement(descriptor, 2);
            mask = 7;
         } else {
            mask = 0;
            boolean reading = true;
            contentId = null;

            // Reads indices until -1. Indices 0, 1 and 2 decode client_id, content_id and position
            // and set bits 1, 2 and 4; any other index throws UnknownFieldException.
            while(reading) {
               int index = composite.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           throw new UnknownFieldException(index);
                        }

                        position = composite.decodeLongElement(descriptor, 2);
                        mask |= 4;
                     } else {
                        contentId = composite.decodeStringElement(descriptor, 1);
                        mask |= 2;
                     }
                  } else {
                     clientId = composite.decodeIntElement(descriptor, 0);
                     mask |= 1;
                  }
               } else {
                  reading = false;
               }
            }
         }

         composite.endStructure(descriptor);
         return new PlaybackStats(mask, clientId, contentId, position);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(Encoder encoder, PlaybackStats value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // Both required ids are always written.
         output.encodeIntElement(descriptor, 0, value.getClientId());
         output.encodeStringElement(descriptor, 1, value.getContentId());
         // A zero position is the default, so it is skipped unless shouldEncodeElementDefault asks
         // for defaults.
         if (value.getPosition() != 0L || output.shouldEncodeElementDefault(descriptor, 2)) {
            output.encodeLongElement(descriptor, 2, value.getPosition());
         }

         output.endStructure(descriptor);
      }

      /**
       * PlaybackStats has no type parameters, so the array is empty.
       */
      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }
}
