/*
 * Wraps a single ObretroVodInfo together with the result, message and code from ObretroBaseEntity,
 * over the same two transport paths as ObretroVideoEntity. Decoding through $serializer collects
 * up to four elements and a seen mask. The seen constructor then builds a default ObretroVodInfo
 * if data was absent. Encoding leaves out elements equal to their defaults unless the format
 * requests them. Over a parcel only the ObretroVodInfo travels, written and read entirely by
 * ObretroVodInfo's own parcel code.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Serializable and Parcelable wrapper around one ObretroVodInfo. It extends ObretroBaseEntity for
 * result, message and code.
 */
@kotlinx.serialization.Serializable
public final class ObretroVodInfoEntity extends ObretroBaseEntity implements android.os.Parcelable
{
	/**
	 * Final and set by every constructor; the seen constructor puts a default ObretroVodInfo here
	 * when data was not decoded.
	 */
	private final tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo data;
	/**
	 * Static field Android uses to rebuild instances from a parcel, backed by the private Creator.
	 */
	public static final android.os.Parcelable.Creator<tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity> CREATOR = new Creator();
	
	@org.jetbrains.annotations.NotNull()
	public final tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo getData() {
		return data;
	}
	
	/**
	 * Result, message and code come from ObretroBaseEntity's no-arg constructor; Creator rebuilds
	 * instances through this constructor.
	 */
	public ObretroVodInfoEntity(@org.jetbrains.annotations.NotNull()
	tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo data) {
		super();
		this.data = data;
	}
	
	@java.lang.Override()
	public int describeContents() {
		return 0;
	}
	
	@java.lang.Override()
	public void writeToParcel(@org.jetbrains.annotations.NotNull()
	android.os.Parcel out, int flags) {
		// The parcel carries only data's own fields. Creator must read them back through
		// ObretroVodInfo.CREATOR in the same order.
		data.writeToParcel(out, flags);
	}
	
	@java.lang.Override()
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ObretroVodInfoEntity)) {
			return false;
		}
		ObretroVodInfoEntity entity = (ObretroVodInfoEntity) other;
		// Equality rests on data alone; the inherited result, message and code are ignored.
		return Objects.equals(data, entity.data);
	}
	
	@java.lang.Override()
	public int hashCode() {
		// Delegates wholly to data, matching equals, so equal wrappers share a hash.
		return data.hashCode();
	}
	
	@java.lang.Override()
	public String toString() {
		return new StringBuilder("ObretroVodInfoEntity(data=").append(data).append(')').toString();
	}
	
	// Used by $serializer; seen has a bit set for every field that was read
	public ObretroVodInfoEntity(int seen, java.lang.String result, java.lang.String message, int code,
	tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfo data) {
		// Bits 1, 2 and 4 of seen, which stand for result, message and code, are handed on to
		// ObretroBaseEntity together with the values.
		super(seen, result, message, code);
		if ((seen & 0) != 0) {
			PluginExceptionsKt.throwMissingFieldException(seen, 0, ObretroVodInfoEntity.$serializer.INSTANCE.getDescriptor());
			throw null;
		}
		// Bit 8 is element 3, data. Example: input holding only result and code gives seen 5, so
		// data is replaced by the default ObretroVodInfo built here.
		this.data = (seen & 8) == 0
				? new ObretroVodInfo(0, null, null, null, null, null, null, null, null, null, null, 0, null, null, null,
				null, null, null, null, false, false, false, 4194303) : data;
	}
	
	public static final class $serializer implements GeneratedSerializer<tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity>
	{
		/**
		 * Must come before the static block, which passes INSTANCE to the descriptor; static
		 * initializers run from top to bottom.
		 */
		public static final tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity.$serializer INSTANCE = new ObretroVodInfoEntity.$serializer();
		public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;
		
		static {
			// Four elements give indices 0 to 3 and seen bits 1 << index. Here data is index 3,
			// not 4 as in ObretroVideoEntity. Reordering changes every index in this class.
			PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
					"tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity", INSTANCE, 4);
			// Each true flag makes the element optional, so an absent key falls back to its
			// default in the seen constructor instead of failing.
			serialDescriptor.addElement("result", true);
			serialDescriptor.addElement("message", true);
			serialDescriptor.addElement("code", true);
			serialDescriptor.addElement("data", true);
			descriptor = serialDescriptor;
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public final kotlinx.serialization.descriptors.SerialDescriptor getDescriptor() {
			return descriptor;
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public KSerializer<?>[] childSerializers() {
			// Entries follow descriptor indices 0 to 3; data uses ObretroVodInfo's own serializer
			// instance directly.
			return new KSerializer<?>[] {
					StringSerializer.INSTANCE,
					StringSerializer.INSTANCE,
					IntSerializer.INSTANCE,
					ObretroVodInfo.$serializer.INSTANCE
			};
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity deserialize(@org.jetbrains.annotations.NotNull()
		kotlinx.serialization.encoding.Decoder decoder) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder composite = decoder.beginStructure(descriptor);
			String result = null;
			String message = null;
			int code = 0;
			ObretroVodInfo data = null;
			int seen = 0;
			// Sequential decoding reads all four elements in order and sets seen to 15, every bit
			// from 1 to 8.
			if (composite.decodeSequentially()) {
				result = composite.decodeStringElement(descriptor, 0);
				message = composite.decodeStringElement(descriptor, 1);
				code = composite.decodeIntElement(descriptor, 2);
				data = composite.decodeSerializableElement(descriptor, 3, ObretroVodInfo.$serializer.INSTANCE, null);
				seen = 15;
			} else {
				boolean reading = true;
				while (reading) {
					// Returns -1 when no elements remain; keys can come in any order, and any key
					// never sent leaves its seen bit clear.
					int index = composite.decodeElementIndex(descriptor);
					switch (index) {
						case -1:
							reading = false;
							break;
						case 0:
							result = composite.decodeStringElement(descriptor, 0);
							seen |= 1;
							break;
						case 1:
							message = composite.decodeStringElement(descriptor, 1);
							seen |= 2;
							break;
						case 2:
							code = composite.decodeIntElement(descriptor, 2);
							seen |= 4;
							break;
						case 3:
							// The data decoded so far is passed as the previous value when the
							// data key repeats.
							data = composite.decodeSerializableElement(descriptor, 3, ObretroVodInfo.$serializer.INSTANCE, data);
							seen |= 8;
							break;
						default:
							// Any index other than 0 to 3 stops decoding with an exception.
							throw new UnknownFieldException(index);
					}
				}
			}
			composite.endStructure(descriptor);
			// Locals never read stay null or 0; for data, the clear bit 8 makes the constructor
			// ignore that null.
			return new ObretroVodInfoEntity(seen, result, message, code, data);
		}
		
		@java.lang.Override()
		public void serialize(@org.jetbrains.annotations.NotNull()
		kotlinx.serialization.encoding.Encoder encoder, @org.jetbrains.annotations.NotNull()
		tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity value) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeEncoder composite = encoder.beginStructure(descriptor);
			// A field still holding its default value is written only if the format asks for defaults
			if (!Objects.equals(value.getResult(), "ok") || composite.shouldEncodeElementDefault(descriptor, 0)) {
				composite.encodeStringElement(descriptor, 0, value.getResult());
			}
			if (!Objects.equals(value.getMessage(), "") || composite.shouldEncodeElementDefault(descriptor, 1)) {
				composite.encodeStringElement(descriptor, 1, value.getMessage());
			}
			if (value.getCode() != 0 || composite.shouldEncodeElementDefault(descriptor, 2)) {
				composite.encodeIntElement(descriptor, 2, value.getCode());
			}
			// A new default ObretroVodInfo is built on every call and compared through
			// ObretroVodInfo.equals. It must match the default in the seen constructor.
			if (!Objects.equals(value.getData(),
					new ObretroVodInfo(0, null, null, null, null, null, null, null, null, null, null, 0, null, null,
					null, null, null, null, null, false, false, false, 4194303))
					|| composite.shouldEncodeElementDefault(descriptor, 3)) {
				composite.encodeSerializableElement(descriptor, 3, ObretroVodInfo.$serializer.INSTANCE, value.getData());
			}
			composite.endStructure(descriptor);
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public KSerializer<?>[] typeParametersSerializers() {
			// No type parameters, hence an empty array.
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}
		
		private $serializer() {
			super();
		}
	}
	
	private static final class Creator implements Parcelable.Creator<tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity> {
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity createFromParcel(@org.jetbrains.annotations.NotNull()
		Parcel parcel) {
			// Only ObretroVodInfo is read back, matching writeToParcel; the wrapper's base fields
			// are whatever the one-argument constructor leaves.
			return new ObretroVodInfoEntity(ObretroVodInfo.CREATOR.createFromParcel(parcel));
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public tv.evrodor.kartinatv.vod.obretro.dto.ObretroVodInfoEntity[] newArray(int size) {
			// Returns an array of the requested size with every entry null.
			return new ObretroVodInfoEntity[size];
		}
		
		public Creator() {
			super();
		}
	}
}
