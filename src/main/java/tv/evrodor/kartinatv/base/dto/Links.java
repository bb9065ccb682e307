/*
 * Holds five Link values named fetch, self, play, seek and epg, and converts them to and from an
 * Android Parcel and a kotlinx.serialization encoding. writeToParcel writes the five links in the
 * order fetch, self, play, seek, epg, and CREATOR reads them back in that same order into the
 * five-argument constructor, so both sides must change together. On the serialization side,
 * deserialize collects whichever fields are present plus a bit mask and hands both to the mask
 * constructor, which fills each absent field with new Link(null, 1). serialize leaves out any
 * field equal to that value unless the encoder asks for defaults. equals and hashCode compare all
 * five fields by value.
 */
package tv.evrodor.kartinatv.base.dto;

import kotlinx.serialization.internal.PluginExceptionsKt;
import android.os.Parcel;
import android.os.Parcelable;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

@Serializable
public final class Links implements Parcelable {
   /**
    * Parcelable factory that Android uses to rebuild a Links from a Parcel written by
    * writeToParcel.
    */
   public static final Creator<Links> CREATOR;
   private final Link epg;
   private final Link fetch;
   private final Link play;
   private final Link seek;
   private final Link self;

   static {
      CREATOR = new Creator<Links>() {
         public Links createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the reads happen in the order fetch,
            // self, play, seek, epg, which matches writeToParcel; reordering only one side would
            // silently swap links.
            return new Links(Link.CREATOR.createFromParcel(parcel), Link.CREATOR.createFromParcel(parcel), Link.CREATOR.createFromParcel(parcel), Link.CREATOR.createFromParcel(parcel), Link.CREATOR.createFromParcel(parcel));
         }

         public Links[] newArray(int size) {
            return new Links[size];
         }
      };
   }

   // Used by the serializer: each bit of seenMask marks a decoded field, missing ones get an empty Link.
   public Links(int seenMask, Link fetch, Link self, Link play, Link seek, Link epg) {
      // No element is required, so the required mask here is 0 and this branch is never taken.
      if ((seenMask & 0) != 0) {
         PluginExceptionsKt.throwMissingFieldException(seenMask, 0, Links.$serializer.INSTANCE.getDescriptor());
         throw null;
      }

      // Bit 1 << i belongs to descriptor element i: 1 is fetch, 2 self, 4 play, 8 seek and 16 epg.
      // For example, seenMask 5 (1 + 4) keeps the decoded fetch and play and gives self, seek and
      // epg a fresh new Link(null, 1).
      if ((seenMask & 1) == 0) {
         this.fetch = new Link(null, 1);
      } else {
         this.fetch = fetch;
      }

      if ((seenMask & 2) == 0) {
         this.self = new Link(null, 1);
      } else {
         this.self = self;
      }

      if ((seenMask & 4) == 0) {
         this.play = new Link(null, 1);
      } else {
         this.play = play;
      }

      if ((seenMask & 8) == 0) {
         this.seek = new Link(null, 1);
      } else {
         this.seek = seek;
      }

      if ((seenMask & 16) == 0) {
         this.epg = new Link(null, 1);
      } else {
         this.epg = epg;
      }

   }

   /**
    * Stores the arguments as given; hashCode and writeToParcel call methods on every field, so
    * each argument must be non-null for those to work.
    */
   public Links(Link fetch, Link self, Link play, Link seek, Link epg) {
      this.fetch = fetch;
      this.self = self;
      this.play = play;
      this.seek = seek;
      this.epg = epg;
   }

   // Each set bit of defaultsMask replaces the matching argument with an empty Link.
   public Links(Link fetch, Link self, Link play, Link seek, Link epg, int defaultsMask) {
      // For example, defaultsMask 3 (1 + 2) replaces fetch and self with new Link(null, 1) and
      // passes play, seek and epg through unchanged.
      this((defaultsMask & 1) != 0 ? new Link(null, 1) : fetch,
              (defaultsMask & 2) != 0 ? new Link(null, 1) : self,
              (defaultsMask & 4) != 0 ? new Link(null, 1) : play,
              (defaultsMask & 8) != 0 ? new Link(null, 1) : seek,
              (defaultsMask & 16) != 0 ? new Link(null, 1) : epg);
   }

   /**
    * Under the Parcelable contract, 0 declares no special contents such as file descriptors.
    */
   public int describeContents() {
      return 0;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Links)) {
         return false;
      } else {
         Links links = (Links)other;
         // Intrinsics.areEqual is a null-safe equals; fields are checked in the order fetch, self,
         // play, seek, epg, and the first mismatch returns false.
         if (!Intrinsics.areEqual(this.fetch, links.fetch)) {
            return false;
         } else if (!Intrinsics.areEqual(this.self, links.self)) {
            return false;
         } else if (!Intrinsics.areEqual(this.play, links.play)) {
            return false;
         } else if (!Intrinsics.areEqual(this.seek, links.seek)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.epg, links.epg);
         }
      }
   }

   public final Link getEpg() {
      return this.epg;
   }

   public final Link getFetch() {
      return this.fetch;
   }

   public final Link getPlay() {
      return this.play;
   }

   public final Link getSeek() {
      return this.seek;
   }

   public final Link getSelf() {
      return this.self;
   }

   public int hashCode() {
      // Folds the five field hashes with multiplier 31 over the same fields equals compares, so
      // equal instances give equal hashes.
      return (((this.fetch.hashCode() * 31 + this.self.hashCode()) * 31 + this.play.hashCode()) * 31 + this.seek.hashCode()) * 31 + this.epg.hashCode();
   }

   public String toString() {
      StringBuilder builder = new StringBuilder("Links(fetch=");
      builder.append(this.fetch);
      builder.append(", self=");
      builder.append(this.self);
      builder.append(", play=");
      builder.append(this.play);
      builder.append(", seek=");
      builder.append(this.seek);
      builder.append(", epg=");
      builder.append(this.epg);
      builder.append(')');
      return builder.toString();
   }

   /**
    * Each Link writes itself in turn, and this order must stay the same as the reads in CREATOR.
    */
   public void writeToParcel(Parcel out, int flags) {
      this.fetch.writeToParcel(out, flags);
      this.self.writeToParcel(out, flags);
      this.play.writeToParcel(out, flags);
      this.seek.writeToParcel(out, flags);
      this.epg.writeToParcel(out, flags);
   }

   /**
    * Singleton kotlinx.serialization serializer for Links; element indices 0 to 4 here are the
    * same indices the constructor uses for its mask bits.
    */
   public static final class $serializer implements GeneratedSerializer<Links> {
      public static final Links.$serializer INSTANCE;
      public static final SerialDescriptor descriptor;

      static {
         Links.$serializer serializer = new Links.$serializer();
         INSTANCE = serializer;
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.base.dto.Links", serializer, 5);
         // The true flag marks each element as optional, which is why a missing field is defaulted
         // rather than rejected.
         generatedDescriptor.addElement("fetch", true);
         generatedDescriptor.addElement("self", true);
         generatedDescriptor.addElement("play", true);
         generatedDescriptor.addElement("seek", true);
         generatedDescriptor.addElement("epg", true);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      /**
       * One Link serializer per element, in index order 0 to 4.
       */
      public KSerializer<?>[] childSerializers() {
         return new KSerializer[]{Link.$serializer.INSTANCE, Link.$serializer.INSTANCE, Link.$serializer.INSTANCE, Link.$serializer.INSTANCE, Link.$serializer.INSTANCE};
      }

      public Links deserialize(Decoder decoder) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeDecoder composite = decoder.beginStructure(descriptor);
         Link fetch = null;
         Link self = null;
         Link play = null;
         Link seek = null;
         Link epg = null;
         int mask;
         // When the format guarantees every element in index order, all five are read directly and
         // mask 31 (1 + 2 + 4 + 8 + 16) marks each one as present.
         if (composite.decodeSequentially()) {
            fetch = composite.decodeSerializableElement(descriptor, 0, Link.$serializer.INSTANCE, null);
            self = composite.decodeSerializableElement(descriptor, 1, Link.$serializer.INSTANCE, null);
            play = composite.decodeSerializableElement(descriptor, 2, Link.$serializer.INSTANCE, null);
            seek = composite.decodeSerializableElement(descriptor, 3, Link.$serializer.INSTANCE, null);
            epg = composite.decodeSerializableElement(descriptor, 4, Link.$serializer.INSTANCE, null);
            mask = 31;
         } else {
            mask = 0;
            boolean reading = true;

            while(reading) {
               // Indices arrive in any order until -1 signals the end. Each read sets its field's
               // bit and passes any earlier value for the same field as the previous value, and an
               // index outside 0 to 4 throws UnknownFieldException.
               int index = composite.decodeElementIndex(descriptor);
               if (index == -1) {
                  reading = false;
               } else if (index == 0) {
                  fetch = composite.decodeSerializableElement(descriptor, 0, Link.$serializer.INSTANCE, fetch);
                  mask |= 1;
               } else if (index == 1) {
                  self = composite.decodeSerializableElement(descriptor, 1, Link.$serializer.INSTANCE, self);
                  mask |= 2;
               } else if (index == 2) {
                  play = composite.decodeSerializableElement(descriptor, 2, Link.$serializer.INSTANCE, play);
                  mask |= 4;
               } else if (index == 3) {
                  seek = composite.decodeSerializableElement(descriptor, 3, Link.$serializer.INSTANCE, seek);
                  mask |= 8;
               } else if (index == 4) {
                  epg = composite.decodeSerializableElement(descriptor, 4, Link.$serializer.INSTANCE, epg);
                  mask |= 16;
               } else {
                  throw new UnknownFieldException(index);
               }
            }
         }

         // endStructure pairs with the beginStructure above and runs before the result is built.
         composite.endStructure(descriptor);
         // The mask tells the constructor which fields were absent, so it can give those fields
         // defaults.
         return new Links(mask, fetch, self, play, seek, epg);
      }

      public SerialDescriptor getDescriptor() {
         return descriptor;
      }

      public void serialize(Encoder encoder, Links value) {
         SerialDescriptor descriptor = this.getDescriptor();
         CompositeEncoder output = encoder.beginStructure(descriptor);
         // new Link(null, 1) is the same default the constructor fills in. A field equal to it is
         // skipped unless shouldEncodeElementDefault asks for defaults, and decoding restores it,
         // so the round trip stays equal.
         if (!Intrinsics.areEqual(value.getFetch(), new Link(null, 1)) || output.shouldEncodeElementDefault(descriptor, 0)) {
            output.encodeSerializableElement(descriptor, 0, Link.$serializer.INSTANCE, value.getFetch());
         }

         if (!Intrinsics.areEqual(value.getSelf(), new Link(null, 1)) || output.shouldEncodeElementDefault(descriptor, 1)) {
            output.encodeSerializableElement(descriptor, 1, Link.$serializer.INSTANCE, value.getSelf());
         }

         if (!Intrinsics.areEqual(value.getPlay(), new Link(null, 1)) || output.shouldEncodeElementDefault(descriptor, 2)) {
            output.encodeSerializableElement(descriptor, 2, Link.$serializer.INSTANCE, value.getPlay());
         }

         if (!Intrinsics.areEqual(value.getSeek(), new Link(null, 1)) || output.shouldEncodeElementDefault(descriptor, 3)) {
            output.encodeSerializableElement(descriptor, 3, Link.$serializer.INSTANCE, value.getSeek());
         }

         if (!Intrinsics.areEqual(value.getEpg(), new Link(null, 1)) || output.shouldEncodeElementDefault(descriptor, 4)) {
            output.encodeSerializableElement(descriptor, 4, Link.$serializer.INSTANCE, value.getEpg());
         }

         output.endStructure(descriptor);
      }

      /**
       * Links has no type parameters, so there are no type-argument serializers.
       */
      public KSerializer<?>[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }
   }
}
