/*
 * Serializable message body with two optional, nullable fields, text and code. The $serializer
 * builds a two-element descriptor once in its static block. It decodes either in sequence or by
 * element index, setting one bit per field read, and passes that bit mask to the constructor,
 * which leaves any unread field null. When writing, a null field is left out unless the encoder
 * asks for defaults.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class MessageContent {

   private String text;

   private Integer code;

   /**
    * seen is a presence mask: bit 1 for text, bit 2 for code; 3 means both were read, while 2
    * leaves text null even if a value is passed.
    */
   public MessageContent(int seen, String text, Integer code) {
      // Mask 0 marks no field as required, so this test is always false and the missing-field
      // error is never thrown.
      if ((seen & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
         throw null;
      } else {
         if ((seen & 1) == 0) {
            this.text = null;
         } else {
            this.text = text;
         }

         if ((seen & 2) == 0) {
            this.code = null;
         } else {
            this.code = code;
         }

      }
   }

   public final Integer getCode() {
      return this.code;
   }

   public final String getText() {
      return this.text;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof MessageContent)) {
         return false;
      }
      MessageContent content = (MessageContent)other;
      if (!Intrinsics.areEqual(this.text, content.text)) {
         return false;
      }
      if (!Intrinsics.areEqual(this.code, content.code)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      String text = this.text;
      // Combines the text hash times 31 plus the code hash, with null counting as 0; text null and
      // code 5 give 0 * 31 + 5 = 5.
      int result = (text == null ? 0 : text.hashCode()) * 31;
      Integer code = this.code;
      return result + (code != null ? code.hashCode() : 0);
   }

   @Override
   public String toString() {
      return new StringBuilder("MessageContent(text=").append(this.text).append(", code=").append(this.code).append(')')
            .toString();
   }

   public final static class $serializer implements GeneratedSerializer<MessageContent> {

      public static final $serializer INSTANCE;

      public static final SerialDescriptor descriptor;

      static {
         $serializer serializer = new $serializer();
         INSTANCE = serializer;
         // Names the type by its fully qualified class name with 2 elements; both are added as
         // optional (true), which is why neither is required when decoding.
         PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.menu.settings.dto.MessageContent", serializer, 2);
         serialDescriptor.addElement("text", true);
         serialDescriptor.addElement("code", true);
         descriptor = serialDescriptor;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         // Order matches the descriptor indices: index 0 is a nullable String for text, and index
         // 1 is a nullable Int for code.
         return new KSerializer[]{new NullableSerializer<>(StringSerializer.INSTANCE), new NullableSerializer<>(IntSerializer.INSTANCE)};
      }

      @Override
      public MessageContent deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         // In sequential mode the format supplies every element in declared order, so both are
         // read directly and the mask is 3 without the index loop.
         boolean sequential = composite.decodeSequentially();
         String text = null;
         Integer code;
         int seen;
         if (sequential) {
            text = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, null);
            code = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, null);
            seen = 3;
         } else {
            code = null;
            seen = 0;
            boolean reading = true;

            while(reading) {
               // -1 means the structure has no more elements and ends the loop; index 0 is text, 1
               // is code, and any other index raises UnknownFieldException.
               int index = composite.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        throw new UnknownFieldException(index);
                     }

                     // The previous value is passed in, so if code appears twice the later read
                     // gets the earlier one as its old value.
                     code = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, code);
                     seen |= 2;
                  } else {
                     text = composite.decodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, text);
                     seen |= 1;
                  }
               } else {
                  reading = false;
               }
            }
         }

         composite.endStructure(descriptor);
         return new MessageContent(seen, text, code);
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public void serialize(Encoder encoder, MessageContent value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         // A null text is written only when shouldEncodeElementDefault allows it for index 0; a
         // non-null one is always written.
         if (value.getText() != null || composite.shouldEncodeElementDefault(descriptor, 0)) {
            composite.encodeNullableSerializableElement(descriptor, 0, StringSerializer.INSTANCE, value.getText());
         }

         if (value.getCode() != null || composite.shouldEncodeElementDefault(descriptor, 1)) {
            composite.encodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, value.getCode());
         }

         composite.endStructure(descriptor);
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         // The class has no type parameters, so an empty serializer array is returned.
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }
}
