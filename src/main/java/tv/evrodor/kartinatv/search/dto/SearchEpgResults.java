/*
 * Holds one page of search results (total, offset, limit and a list of SearchEpgItem) and moves it
 * in two ways. As an Android Parcelable it is written by writeToParcel and read back by Creator.
 * Through kotlinx.serialization it uses the nested $serializer. That serializer decodes fields in
 * any order and records which were present in a bitmask. The masked constructor turns that mask
 * into null or an empty list for absent fields. Encoding leaves out fields at their default unless
 * the format asks for defaults.
 */
package tv.evrodor.kartinatv.search.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class SearchEpgResults implements Parcelable {
   /**
    * Android finds the Parcelable factory through this public static field named CREATOR; it must
    * read exactly the layout writeToParcel produces.
    */
   public static final Parcelable.Creator<SearchEpgResults> CREATOR = new tv.evrodor.kartinatv.search.dto.Creator();

   /**
    * total, offset and limit are nullable; they are null when missing from serialized input or
    * when written to a parcel with flag 0.
    */
   private final Integer total;
   private final Integer offset;
   private final Integer limit;
   /**
    * Never null when built by the public constructor, which checks it; the masked constructor
    * substitutes an empty list when the field is absent.
    */
   private final List<SearchEpgItem> items;

   // Used by the generated serializer; bit n of seen marks field n as present in the input.
   public SearchEpgResults(int seen, Integer total, Integer offset, Integer limit, List<SearchEpgItem> items) {
      // A required-field mask of 0 means none of the four fields is required, so a missing key
      // never raises MissingFieldException here.
      if ((seen & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      // Bit positions match descriptor indices; for example input carrying only "items" gives seen
      // = 8, leaving total, offset and limit null.
      if ((seen & 1) == 0) {
         this.total = null;
      } else {
         this.total = total;
      }
      if ((seen & 2) == 0) {
         this.offset = null;
      } else {
         this.offset = offset;
      }
      if ((seen & 4) == 0) {
         this.limit = null;
      } else {
         this.limit = limit;
      }
      if ((seen & 8) == 0) {
         // The shared EmptyList also serves as the default that the serializer compares against
         // when deciding whether to write items.
         this.items = (List) EmptyList.INSTANCE;
      } else {
         this.items = items;
      }
   }

   public SearchEpgResults(Integer total, Integer offset, Integer limit, List<SearchEpgItem> items) {
      Intrinsics.checkNotNullParameter(items, "items");
      this.total = total;
      this.offset = offset;
      this.limit = limit;
      this.items = items;
   }

   public final List<SearchEpgItem> getItems() {
      return this.items;
   }

   public final Integer getLimit() {
      return this.limit;
   }

   public final Integer getOffset() {
      return this.offset;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public boolean equals(Object other) {
      // Compares all four fields with null-aware equality; items uses List.equals, so element
      // order matters.
      if(this == other) {
         return true;
      } else if(!(other instanceof SearchEpgResults)) {
         return false;
      } else {
         SearchEpgResults results = (SearchEpgResults)other;
         if(!Intrinsics.areEqual(this.total, results.total)) {
            return false;
         } else if(!Intrinsics.areEqual(this.offset, results.offset)) {
            return false;
         } else if(!Intrinsics.areEqual(this.limit, results.limit)) {
            return false;
         } else if(!Intrinsics.areEqual(this.items, results.items)) {
            return false;
         }

         return true;
      }
   }

   public final Integer getTotal() {
      return this.total;
   }

   @Override
   public int hashCode() {
      Integer total = this.total;
      // The usual 31-multiplier chain, kept consistent with equals; e.g. total=5, offset=null,
      // limit=null gives ((5*31+0)*31+0)*31 = 148955, plus items.hashCode().
      int result = (total == null ? 0 : total.hashCode()) * 31;
      Integer offset = this.offset;
      result = (result + (offset == null ? 0 : offset.hashCode())) * 31;
      Integer limit = this.limit;
      result = (result + (limit != null ? limit.hashCode() : 0)) * 31;
      return this.items.hashCode() + result;
   }

   @Override
   public String toString() {
      return new StringBuilder("SearchEpgResults(total=").append(this.total)
            .append(", offset=").append(this.offset)
            .append(", limit=").append(this.limit)
            .append(", items=").append(this.items)
            .append(')').toString();
   }

   @Override
   public void writeToParcel(Parcel out, int flags) {
      Intrinsics.checkNotNullParameter(out, "out");
      // Each nullable int is written as flag 1 plus value, or flag 0 alone; Creator reads in this
      // same order, so any change here must be mirrored there.
      Integer value = this.total;
      if(value == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         out.writeInt(value.intValue());
      }

      value = this.offset;
      if(value == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         out.writeInt(value.intValue());
      }

      value = this.limit;
      if(value == null) {
         out.writeInt(0);
      } else {
         out.writeInt(1);
         out.writeInt(value.intValue());
      }

      // Count first, then each item through its own writeToParcel with the caller's flags passed
      // on.
      out.writeInt(this.items.size());
      Iterator iterator = this.items.iterator();

      while(iterator.hasNext()) {
         ((SearchEpgItem)iterator.next()).writeToParcel(out, flags);
      }

   }

   /**
    * Stateless singleton serializer; element indices 0 to 3 are shared by the descriptor, the
    * child serializers, both encode and decode branches and the seen bits.
    */
   public static final class $serializer implements GeneratedSerializer<SearchEpgResults> {
      public static final $serializer INSTANCE = new $serializer();
      public static final SerialDescriptor descriptor;

      static {
         // All four elements are added as optional (true), so input may leave any of them out.
         PluginGeneratedSerialDescriptor generated = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.search.dto.SearchEpgResults", INSTANCE, 4);
         generated.addElement("total", true);
         generated.addElement("offset", true);
         generated.addElement("limit", true);
         generated.addElement("items", true);
         descriptor = generated;
      }

      private $serializer() {
      }

      @Override
      public KSerializer<?>[] childSerializers() {
         IntSerializer intSerializer = IntSerializer.INSTANCE;
         // Order must match the descriptor: three nullable ints, then a list of SearchEpgItem.
         return new KSerializer[]{new NullableSerializer<>(intSerializer), new NullableSerializer<>(intSerializer), new NullableSerializer<>(intSerializer), new ArrayListSerializer<>(SearchEpgItem.$serializer.INSTANCE)};
      }

      @Override
      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      @Override
      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      @Override
      public void serialize(Encoder encoder, SearchEpgResults value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder composite = encoder.beginStructure(descriptor);
         Integer total = value.getTotal();
         boolean encodeItems = true;
         // A non-null value is always written; a null one only when the encoder's
         // shouldEncodeElementDefault asks for defaults.
         if (total != null ? true : composite.shouldEncodeElementDefault(descriptor, 0)) {
            composite.encodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, value.getTotal());
         }
         if (value.getOffset() != null ? true : composite.shouldEncodeElementDefault(descriptor, 1)) {
            composite.encodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, value.getOffset());
         }
         if (value.getLimit() != null ? true : composite.shouldEncodeElementDefault(descriptor, 2)) {
            composite.encodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, value.getLimit());
         }
         // Any empty list compares equal to EmptyList under List.equals, so an empty items list
         // counts as the default and is skipped unless defaults are requested.
         if (Intrinsics.areEqual(value.getItems(), EmptyList.INSTANCE) ? composite.shouldEncodeElementDefault(descriptor, 3) : encodeItems) {
            composite.encodeSerializableElement(descriptor, 3, new ArrayListSerializer<>(SearchEpgItem.$serializer.INSTANCE), value.getItems());
         }
         composite.endStructure(descriptor);
      }

      @Override
      public SearchEpgResults deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         // Sequential decoding is a format's promise that all elements arrive in index order, so
         // every field is read once and seen = 15 marks all four present.
         boolean decodeSequentially = composite.decodeSequentially();
         Integer total = null;
         Integer offset;
         Integer limit;
         List<SearchEpgItem> items;
         int seen;
         if (decodeSequentially) {
            IntSerializer intSerializer = IntSerializer.INSTANCE;
            total = composite.decodeNullableSerializableElement(descriptor, 0, intSerializer, null);
            offset = composite.decodeNullableSerializableElement(descriptor, 1, intSerializer, null);
            limit = composite.decodeNullableSerializableElement(descriptor, 2, intSerializer, null);
            items = composite.decodeSerializableElement(descriptor, 3, (KSerializer<List<SearchEpgItem>>) (KSerializer) new ArrayListSerializer<>(SearchEpgItem.$serializer.INSTANCE), null);
            seen = 15;
         } else {
            offset = null;
            limit = null;
            items = null;
            seen = 0;
            // Loops until decodeElementIndex returns -1 (end of structure), taking elements in
            // whatever order the input gives and setting the matching bit.
            int reading = 1;
            while (reading != 0) {
               int index = composite.decodeElementIndex(descriptor);
               if (index != -1) {
                  if (index != 0) {
                     if (index != 1) {
                        if (index != 2) {
                           if (index != 3) {
                              // Any index outside 0 to 3 is rejected rather than ignored.
                              throw new UnknownFieldException(index);
                           }
                           items = composite.decodeSerializableElement(descriptor, 3, (KSerializer<List<SearchEpgItem>>) (KSerializer) new ArrayListSerializer<>(SearchEpgItem.$serializer.INSTANCE), items);
                           seen |= 8;
                           continue;
                        }
                        limit = composite.decodeNullableSerializableElement(descriptor, 2, IntSerializer.INSTANCE, limit);
                        seen |= 4;
                        continue;
                     }
                     offset = composite.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, offset);
                     seen |= 2;
                     continue;
                  }
                  total = composite.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, total);
                  seen |= 1;
                  continue;
               }
               reading = 0;
            }
         }

         composite.endStructure(descriptor);
         // The seen mask lets the constructor default the fields the input did not contain.
         return new SearchEpgResults(seen, total, offset, limit, items);
      }
   }
}
