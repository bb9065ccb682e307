/*
 * Wraps one nullable string, message, for kotlinx.serialization. Decoding goes through the mask
 * constructor, which sets message to null when the element was absent. Encoding writes the element
 * only when it is non-null or when the encoder asks for defaults, so null round-trips as an absent
 * field. equals and hashCode treat two null messages as equal.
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
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class Message {
   private String message;

   // Used by the serializer: bit 0 of seenMask marks whether "message" was decoded.
   public Message(int seenMask, String message) {
      // The only element is optional, so the required mask is 0 and this branch is never taken.
      if ((seenMask & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 0, Message.$serializer.INSTANCE.getDescriptor());
         throw null;
      }

      // With seenMask 0 the message argument is ignored and the field stays null.
      if ((seenMask & 1) == 0) {
         this.message = null;
      } else {
         this.message = message;
      }

   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Message)) {
         return false;
      } else {
         Message otherMessage = (Message)other;
         // areEqual is null-safe, so two instances that both hold null are equal.
         return Intrinsics.areEqual(this.message, otherMessage.message);
      }
   }

   public final String getMessage() {
      return this.message;
   }

   public int hashCode() {
      String message = this.message;
      int result;
      // A null message hashes to 0, which agrees with equals treating two nulls as equal.
      if (message == null) {
         result = 0;
      } else {
         result = message.hashCode();
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("Message(message=");
      // StringBuilder.append writes a null message as "null".
      builder.append(this.message);
      builder.append(')');
      return builder.toString();
   }

   public static final class $serializer implements GeneratedSerializer<Message> {
      public static final Message.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         Message.$serializer serializer = new Message.$serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.base.dto.Message", serializer, 1);
         // The true flag makes "message" optional, so input without it still decodes.
         generatedDescriptor.addElement("message", true);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      public KSerializer<?>[] childSerializers() {
         // The string serializer is wrapped in NullableSerializer so that an explicit null value
         // is accepted.
         return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE)};
      }

      public Message deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         int mask;
         String message;
         // Sequential formats supply the one element directly, and mask 1 marks it as present.
         if (composite.decodeSequentially()) {
            message = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
            mask = 1;
         } else {
            mask = 0;
            boolean reading = true;
            message = null;

            while(reading) {
               // Reads indices until -1. Index 0 is the only valid one and any other throws
               // UnknownFieldException; if the element appears again, the current value is passed
               // as the previous value.
               int index = composite.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     throw new UnknownFieldException(index);
                  }

                  message = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, message);
                  mask |= 1;
               } else {
                  reading = false;
               }
            }
         }

         composite.endStructure(descriptor);
         return new Message(mask, message);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(Encoder encoder, Message value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // null is the default, so a null message is left out unless shouldEncodeElementDefault
         // asks for defaults.
         if (value.getMessage() != null || output.shouldEncodeElementDefault(descriptor, 0)) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.getMessage());
         }

         output.endStructure(descriptor);
      }

      /**
       * There are no type parameters, so the array is empty.
       */
      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }
}
