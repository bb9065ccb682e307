/*
 * Carries a category id and one ObretroVideoData beside the result, message and code held by
 * ObretroBaseEntity, and moves it both through kotlinx.serialization formats and through Android
 * parcels. The nested $serializer reads up to five named elements into locals and records each one
 * it saw in a bit mask. It then hands everything to the seen constructor, which puts 0 or a
 * freshly built ObretroVideoData in place of any element left unset. Serializing skips elements
 * equal to those same defaults unless the format asks for them. The parcel path is narrower:
 * writeToParcel and Creator exchange only categoryId followed by data, in that order, so the base
 * fields do not cross a parcel.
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
 * Serializable DTO that is also passed between Android components as a Parcelable. It extends
 * ObretroBaseEntity, which holds result, message and code.
 */
@kotlinx.serialization.Serializable
public final class ObretroVideoEntity extends ObretroBaseEntity implements android.os.Parcelable
{
	private int categoryId;
	/**
	 * Never reassigned after construction; the mask and seen constructors put a new
	 * ObretroVideoData(null, 1) here when asked to.
	 */
	@org.jetbrains.annotations.NotNull()
	private final tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoData data;
	/**
	 * Android finds this static field by name to rebuild instances from a parcel; the work is done
	 * by the private Creator below.
	 */
	public static final android.os.Parcelable.Creator<tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity> CREATOR = new Creator();
	
	public final int getCategoryId() {
		return categoryId;
	}
	
	@org.jetbrains.annotations.NotNull()
	public final tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoData getData() {
		return data;
	}
	
	/**
	 * Leaves result, message and code to ObretroBaseEntity's no-arg constructor, and Creator
	 * builds through this constructor, so parceled copies get whatever that constructor sets
	 * rather than the sender's values.
	 */
	public ObretroVideoEntity(int categoryId, @org.jetbrains.annotations.NotNull()
	tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoData data) {
		super();
		this.categoryId = categoryId;
		this.data = data;
	}
	
	// Each bit set in mask replaces the matching argument with its default value
	public ObretroVideoEntity(int categoryId, ObretroVideoData data, int mask) {
		super();
		// Example: mask 3 sets both bits, so both arguments are ignored and the result has
		// categoryId 0 and a new default data; mask 2 keeps the given categoryId.
		if ((mask & 1) != 0) {
			categoryId = 0;
		}
		if ((mask & 2) != 0) {
			data = new ObretroVideoData(null, 1);
		}
		this.categoryId = categoryId;
		this.data = data;
	}
	
	@java.lang.Override()
	public int describeContents() {
		return 0;
	}
	
	@java.lang.Override()
	public void writeToParcel(@org.jetbrains.annotations.NotNull()
	android.os.Parcel out, int flags) {
		// The int must be written before data, because createFromParcel calls readInt first and
		// then hands the rest of the parcel to ObretroVideoData.CREATOR.
		out.writeInt(categoryId);
		data.writeToParcel(out, flags);
	}
	
	@java.lang.Override()
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ObretroVideoEntity)) {
			return false;
		}
		ObretroVideoEntity entity = (ObretroVideoEntity) other;
		// Only categoryId and data are compared; result, message and code from ObretroBaseEntity
		// take no part.
		return categoryId == entity.categoryId && Objects.equals(data, entity.data);
	}
	
	@java.lang.Override()
	public int hashCode() {
		// Uses the same two fields as equals, so equal entities hash alike; for example,
		// categoryId 2 contributes 62 before data's hash is added, and overflow wraps.
		return categoryId * 31 + data.hashCode();
	}
	
	@java.lang.Override()
	public String toString() {
		return new StringBuilder("ObretroVideoEntity(categoryId=").append(categoryId).append(", data=").append(data)
				.append(')').toString();
	}
	
	// Used by $serializer; seen has a bit set for every field that was read
	public ObretroVideoEntity(int seen, java.lang.String result, java.lang.String message, int code, int categoryId,
	tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoData data) {
		// Bits 1, 2 and 4 of seen belong to result, message and code, which are handed on with
		// seen to ObretroBaseEntity.
		super(seen, result, message, code);
		if ((seen & 0) != 0) {
			PluginExceptionsKt.throwMissingFieldException(seen, 0, ObretroVideoEntity.$serializer.INSTANCE.getDescriptor());
			throw null;
		}
		// Bit 8 is element 3, category_id. Example: input holding only data gives seen 0x10, so
		// categoryId becomes 0 whatever the argument holds.
		this.categoryId = (seen & 8) == 0 ? 0 : categoryId;
		// Bit 0x10 is element 4; when it is clear, the argument (null from deserialize) is
		// replaced by a new default instance.
		this.data = (seen & 0x10) == 0 ? new ObretroVideoData(null, 1) : data;
	}
	
	public static final class $serializer implements GeneratedSerializer<tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity>
	{
		/**
		 * Declared before the static block so that INSTANCE is already set when the descriptor is
		 * built with it; static initializers run in textual order.
		 */
		public static final tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity.$serializer INSTANCE = new ObretroVideoEntity.$serializer();
		public static final kotlinx.serialization.descriptors.SerialDescriptor descriptor;
		
		static {
			PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor(
					"tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity", INSTANCE, 5);
			// The true flag marks each element optional, so a missing key is not an error and the
			// seen constructor supplies its default.
			serialDescriptor.addElement("result", true);
			serialDescriptor.addElement("message", true);
			serialDescriptor.addElement("code", true);
			// Wire name category_id maps to categoryId. The order of elements fixes the indices 0
			// to 4 used by deserialize, serialize and childSerializers.
			serialDescriptor.addElement("category_id", true);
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
			return new KSerializer<?>[] {
					StringSerializer.INSTANCE,
					StringSerializer.INSTANCE,
					IntSerializer.INSTANCE,
					IntSerializer.INSTANCE,
					ObretroVideoData.Companion.serializer()
			};
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity deserialize(@org.jetbrains.annotations.NotNull()
		kotlinx.serialization.encoding.Decoder decoder) {
			SerialDescriptor descriptor = getDescriptor();
			CompositeDecoder composite = decoder.beginStructure(descriptor);
			String result = null;
			String message = null;
			int code = 0;
			int categoryId = 0;
			ObretroVideoData data = null;
			int seen = 0;
			// A sequential decoder delivers every element in order, so all five are read and seen
			// becomes 31, with all five bits set.
			if (composite.decodeSequentially()) {
				result = composite.decodeStringElement(descriptor, 0);
				message = composite.decodeStringElement(descriptor, 1);
				code = composite.decodeIntElement(descriptor, 2);
				categoryId = composite.decodeIntElement(descriptor, 3);
				data = composite.decodeSerializableElement(descriptor, 4, ObretroVideoData.Companion.serializer(), null);
				seen = 31;
			} else {
				boolean reading = true;
				while (reading) {
					// Returns -1 once the structure is exhausted; the other indices may arrive in
					// any order, or not at all.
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
							categoryId = composite.decodeIntElement(descriptor, 3);
							seen |= 8;
							break;
						case 4:
							// Passes the data read so far as the previous value, so a repeated
							// data element is decoded against it.
							data = composite.decodeSerializableElement(descriptor, 4, ObretroVideoData.Companion.serializer(), data);
							seen |= 0x10;
							break;
						default:
							// Any index outside 0 to 4 aborts decoding.
							throw new UnknownFieldException(index);
					}
				}
			}
			composite.endStructure(descriptor);
			return new ObretroVideoEntity(seen, result, message, code, categoryId, data);
		}
		
		@java.lang.Override()
		public void serialize(@org.jetbrains.annotations.NotNull()
		kotlinx.serialization.encoding.Encoder encoder, @org.jetbrains.annotations.NotNull()
		tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity value) {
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
			if (value.getCategoryId() != 0 || composite.shouldEncodeElementDefault(descriptor, 3)) {
				composite.encodeIntElement(descriptor, 3, value.getCategoryId());
			}
			// Builds a fresh default on every call and relies on ObretroVideoData.equals. It must
			// stay equal to the default in the seen constructor, or defaults would be omitted or
			// written inconsistently.
			if (!Objects.equals(value.getData(), new ObretroVideoData(null, 1))
					|| composite.shouldEncodeElementDefault(descriptor, 4)) {
				composite.encodeSerializableElement(descriptor, 4, ObretroVideoData.Companion.serializer(), value.getData());
			}
			composite.endStructure(descriptor);
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public KSerializer<?>[] typeParametersSerializers() {
			// The class has no type parameters, so the array is empty.
			return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
		}
		
		private $serializer() {
			super();
		}
	}
	
	private static final class Creator implements Parcelable.Creator<tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity> {
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity createFromParcel(@org.jetbrains.annotations.NotNull()
		Parcel parcel) {
			// Reads the int and then data, in the order writeToParcel wrote them.
			return new ObretroVideoEntity(parcel.readInt(), ObretroVideoData.CREATOR.createFromParcel(parcel));
		}
		
		@java.lang.Override()
		@org.jetbrains.annotations.NotNull()
		public tv.evrodor.kartinatv.vod.obretro.dto.ObretroVideoEntity[] newArray(int size) {
			return new ObretroVideoEntity[size];
		}
		
		public Creator() {
			super();
		}
	}
}
