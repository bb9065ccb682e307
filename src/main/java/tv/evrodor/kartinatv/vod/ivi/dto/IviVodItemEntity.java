/*
 * Holds a response object whose "result" key carries a single IviVodItem, alongside an optional
 * "error" held by BaseEntity. The nested serializer reads the keys in any order and notes each one
 * in a mask. The constructor uses that mask to keep the decoded item or to build a default
 * IviVodItem. When writing, the item is compared with a freshly built default and left out if
 * equal, unless defaults are requested. This keeps the item non-null whether or not "result" was
 * present.
 */
package tv.evrodor.kartinatv.vod.ivi.dto;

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

import tv.evrodor.kartinatv.base.dto.BaseEntity;

@Serializable
public final class IviVodItemEntity extends BaseEntity {
    /**
     * Non-null after construction: a missing "result" is replaced by an IviVodItem built from
     * default arguments.
     */
    private final IviVodItem item;

    public final IviVodItem getItem() {
        return this.item;
    }

    /**
     * deserialize passes the mask of the keys it saw. Example: an input with only "error" gives
     * mask 1, so a new default IviVodItem is built and the item argument, which is null here, is
     * ignored.
     */
    public IviVodItemEntity(int seenMask, tv.evrodor.kartinatv.base.dto.Error error, IviVodItem item) {
        super(seenMask, error);
        // no element is required, so this never throws
        if ((seenMask & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 0, IviVodItemEntity.$serializer.INSTANCE.getDescriptor());
        }
        // bit 1 is set when "result" was present in the input; otherwise an all-defaults item is used
        this.item = (seenMask & 2) == 0
                ? new IviVodItem(0, null, 0, null, 0, 0, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, false, 2097151) : item;
    }

    /**
     * Equality and the hash depend only on the item, through IviVodItem's own equals and hashCode.
     * The base class error does not take part.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IviVodItemEntity)) {
            return false;
        } else {
            IviVodItemEntity that = (IviVodItemEntity) other;
            return Intrinsics.areEqual(this.item, that.item);
        }
    }

    @Override
    public int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public String toString() {
        return "IviVodItemEntity(item=" + this.item + ')';
    }

    /**
     * Serializer singleton. Its descriptor holds "error" at index 0 and "result" at index 1, and
     * those indices drive both decoding and encoding.
     */
    public static final class $serializer implements GeneratedSerializer<IviVodItemEntity> {
        public static final IviVodItemEntity.$serializer INSTANCE;
        public static final SerialDescriptor descriptor;

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            // Index 1 uses IviVodItem's serializer directly, with no list wrapper, since this
            // entity holds a single item.
            return new KSerializer[]{new NullableSerializer<>(tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE), IviVodItem.$serializer.INSTANCE};
        }

        @Override
        public IviVodItemEntity deserialize(Decoder decoder) {
            SerialDescriptor descriptor = this.getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor);
            Object error = null;
            int seenMask;
            Object decodedItem;
            Object item;
            // Sequential formats deliver both elements in order. The item is read once, copied
            // into item and the mask is set to 3.
            if (input.decodeSequentially()) {
                error = input.decodeNullableSerializableElement(descriptor, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, error);
                decodedItem = input.decodeSerializableElement(descriptor, 1, IviVodItem.$serializer.INSTANCE, null);
                seenMask = 3;
                item = decodedItem;
            } else {
                seenMask = 0;

                boolean defaultParams = true;
                item = null;
                decodedItem = null;

                while(true) {
                    while(defaultParams) {
                        // Returns the index of each key as it appears, or -1 at the end of the
                        // object, which stops the inner loop.
                        int index = input.decodeElementIndex(descriptor);
                        switch(index) {
                            case -1:
                                defaultParams = false;
                                break;
                            case 0:
                                error = input.decodeNullableSerializableElement(descriptor, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, error);
                                seenMask |= 1;
                                break;
                            case 1:
                                // The item decoded so far is passed as the previous value when
                                // "result" appears again.
                                decodedItem = input.decodeSerializableElement(descriptor, 1, IviVodItem.$serializer.INSTANCE, decodedItem);
                                seenMask |= 2;
                                break;
                            default:
                                // Any other index is rejected with an exception.
                                throw new UnknownFieldException(index);
                        }
                    }

                    item = decodedItem;
                    break;
                }
            }

            // The object is fully consumed before the entity is constructed.
            input.endStructure(descriptor);
            return new IviVodItemEntity(seenMask, (tv.evrodor.kartinatv.base.dto.Error) error, (IviVodItem) item);
        }

        @Override
        public void serialize(Encoder encoder, IviVodItemEntity value) {
            SerialDescriptor serialDesc = this.getDescriptor();
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // A null error is written only when the format is set to write defaults.
            if (value.getError() != null || output.shouldEncodeElementDefault(serialDesc, 0)) {
                output.encodeNullableSerializableElement(serialDesc, 0, tv.evrodor.kartinatv.base.dto.Error.$serializer.INSTANCE, value.getError());
            }
            // A new default IviVodItem is built on every call and compared through IviVodItem
            // equality. An item equal to it is omitted when defaults are off, and decoding that
            // output rebuilds the same default in the constructor.
            if (!Intrinsics.areEqual(value.getItem(),
                    new IviVodItem(0, null, 0, null, 0, 0, null, null, null, null, null, null, null, null, null, null,
                    null, null, null, null, false, 2097151)) || output.shouldEncodeElementDefault(serialDesc, 1)) {
                output.encodeSerializableElement(serialDesc, 1, IviVodItem.$serializer.INSTANCE, value.getItem());
            }
            output.endStructure(serialDesc);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        static {
            // INSTANCE must be set first because the descriptor is built with it. Both elements
            // are optional, so an empty object still decodes to an entity with a default item.
            IviVodItemEntity.$serializer instance = new IviVodItemEntity.$serializer();
            INSTANCE = instance;
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("tv.evrodor.kartinatv.vod.ivi.dto.IviVodItemEntity", instance, 2);
            generatedDescriptor.addElement("error", true);
            generatedDescriptor.addElement("result", true);
            descriptor = generatedDescriptor;
        }
    }
}
