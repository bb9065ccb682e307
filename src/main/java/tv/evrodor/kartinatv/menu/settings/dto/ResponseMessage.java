/*
 * Serializable response wrapper holding one optional, nullable MessageContent under the key
 * message. Its $serializer uses a one-element descriptor and decodes into a presence mask, which
 * the constructor uses to null out an absent field. Encoding skips a null message unless defaults
 * are requested, and the nested value is read and written through
 * MessageContent.$serializer.INSTANCE.
 */
package tv.evrodor.kartinatv.menu.settings.dto;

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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class ResponseMessage {

   private MessageContent message;

   /**
    * Bit 1 of seen records that message was read; when it is clear, message stays null whatever
    * value is passed.
    */
   public ResponseMessage(int seen, MessageContent message) {
      // With a required mask of 0 this check never fires, so an empty structure decodes to a
      // ResponseMessage whose message is null.
      if ((seen & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         if ((seen & 1) == 0) {
            this.message = null;
         } else {
            this.message = message;
         }

      }
   }

   public final MessageContent getMessage() {
      return this.message;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ResponseMessage)) {
         return false;
      }
      ResponseMessage response = (ResponseMessage)other;
      // Delegates to MessageContent.equals, so two responses match when their text and code match,
      // or when both messages are null.
      if (!Intrinsics.areEqual(this.message, response.message)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      MessageContent message = this.message;
      // Reuses MessageContent's hash, with null counting as 0; a message with text null and code 5
      // gives 5.
      return message == null ? 0 : message.hashCode();
   }

   @Override
   public String toString() {
      return new StringBuilder("ResponseMessage(message=").append(this.message).append(')').toString();
   }

   public final static class $serializer implements GeneratedSerializer<ResponseMessage> {

      public static final $serializer INSTANCE;

      public static final SerialDescriptor descriptor;

      static {
         $serializer serializer = new $serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.menu.settings.dto.ResponseMessage", serializer, 1);
         // Marked optional, so input without a message key still decodes.
         serialDescriptor.addElement("message", true);
         descriptor = serialDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // The nested serializer is wrapped as nullable to match the message field, which may be
         // null.
         return new KSerializer[]{new NullableSerializer<>(MessageContent.$serializer.INSTANCE)};
      }

      @Override
      public ResponseMessage deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         boolean sequential = composite.decodeSequentially();
         boolean reading = true;
         MessageContent message = null;
         int seen;
         // Sequential formats deliver the single element in place, so it is decoded directly and
         // the mask is set to 1.
         if (sequential) {
            message = composite.decodeNullableSerializableElement(descriptor, 0, MessageContent.$serializer.INSTANCE, null);
            seen = 1;
         } else {
            seen = 0;

            while(reading) {
               int index = composite.decodeElementIndex(descriptor);
               if (index != -1) {
                  // Only index 0 is known; any other index apart from the -1 end marker throws
                  // UnknownFieldException.
                  if (index != 0) {
                     throw new UnknownFieldException(index);
                  }

                  // Passes the previously read message as the old value in case the key repeats.
                  message = composite.decodeNullableSerializableElement(descriptor, 0, MessageContent.$serializer.INSTANCE, message);
                  seen |= 1;
               } else {
                  reading = false;
               }
            }
         }

         composite.endStructure(descriptor);
         return new ResponseMessage(seen, message);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, ResponseMessage value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         // Writes the nested object only when it is present or when the encoder asks to encode
         // defaults for index 0.
         if (value.getMessage() != null || composite.shouldEncodeElementDefault(descriptor, 0)) {
            composite.encodeNullableSerializableElement(descriptor, 0, MessageContent.$serializer.INSTANCE, value.getMessage());
         }

         composite.endStructure(descriptor);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }
}
