/*
 * Describes one entry with a title, nested VodAccess and VodOptions objects, an optional url and a
 * status flag, and makes it parcelable for Android and serializable through kotlinx.serialization.
 * Every field has a default: empty title, all-null access and options, null url, and status true.
 * The serializer leaves out fields equal to their defaults, and the seen-mask constructor puts
 * those defaults back for fields missing from the input. Parceling delegates to the nested
 * classes' own writeToParcel and CREATOR, so their field order becomes part of this class's Parcel
 * layout.
 */
package tv.evrodor.kartinatv.base.dto;

import android.os.Parcelable;

import java.util.Objects;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

@Serializable
public final class VodService implements Parcelable {
    public static final Parcelable.Creator<VodService> CREATOR = new CreatorImpl();

    private final String title;

    private final VodAccess access;

    private final VodOptions options;

    private final String url;

    private final boolean status;

    /**
     * Nothing here checks the nullness annotations at runtime. hashCode dereferences title, access
     * and options, and writeToParcel dereferences access and options, so callers must pass
     * non-null values for them.
     */
    public VodService(@org.jetbrains.annotations.NotNull()
    java.lang.String title, @org.jetbrains.annotations.NotNull()
    VodAccess access, @org.jetbrains.annotations.NotNull()
    VodOptions options, @org.jetbrains.annotations.Nullable()
    java.lang.String url, boolean status) {
        super();
        this.title = title;
        this.access = access;
        this.options = options;
        this.url = url;
        this.status = status;
    }

    /**
     * Called by deserialize with seen1 holding one bit per element in descriptor order: 1 title, 2
     * access, 4 options, 8 url, 0x10 status. A clear bit installs that field's default instead of
     * the argument, which keeps title, access and options non-null even though deserialize starts
     * them at null. Example: input with only title and status false gives seen1 = 1 | 0x10 = 17,
     * so access and options get their all-null defaults and url is null.
     */
    public VodService(int seen1, java.lang.String title, VodAccess access, VodOptions options, java.lang.String url,
            boolean status) {
        super();
        // No element is required, so the mask of required fields is 0.
        if ((seen1 & 0) != 0) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 0, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.title = (seen1 & 1) == 0 ? "" : title;
        if ((seen1 & 2) == 0) {
            // Mask 3 nulls both VodAccess fields; serialize builds the same value to test access
            // against its default.
            this.access = new VodAccess(null, null, 3);
        } else {
            this.access = access;
        }
        if ((seen1 & 4) == 0) {
            this.options = new VodOptions(null, 1);
        } else {
            this.options = options;
        }
        if ((seen1 & 8) == 0) {
            this.url = null;
        } else {
            this.url = url;
        }
        if ((seen1 & 0x10) == 0) {
            // status defaults to true, unlike the false that deserialize uses for its local; the
            // bit, not the local, decides which value is stored.
            this.status = true;
        } else {
            this.status = status;
        }
    }

    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTitle() {
        return title;
    }

    @org.jetbrains.annotations.NotNull()
    public final VodAccess getAccess() {
        return access;
    }

    @org.jetbrains.annotations.NotNull()
    public final VodOptions getOptions() {
        return options;
    }

    @org.jetbrains.annotations.Nullable()
    public final java.lang.String getUrl() {
        return url;
    }

    public final boolean getStatus() {
        return status;
    }

    @java.lang.Override()
    public int describeContents() {
        return 0;
    }

    @java.lang.Override()
    public void writeToParcel(@org.jetbrains.annotations.NotNull()
    android.os.Parcel out, int flags) {
        out.writeString(title);
        // The nested objects write their fields inline with no marker, so createFromParcel must
        // read them back with the matching CREATORs at exactly this position.
        access.writeToParcel(out, flags);
        options.writeToParcel(out, flags);
        out.writeString(url);
        // Stored as an int, 1 for true and 0 for false; reading treats any non-zero value as true.
        out.writeInt(status ? 1 : 0);
    }

    @java.lang.Override()
    public boolean equals(@org.jetbrains.annotations.Nullable()
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VodService)) {
            return false;
        }
        VodService service = (VodService) other;
        if (!Objects.equals(title, service.title)) {
            return false;
        }
        if (!Objects.equals(access, service.access)) {
            return false;
        }
        if (!Objects.equals(options, service.options)) {
            return false;
        }
        if (!Objects.equals(url, service.url)) {
            return false;
        }
        return status == service.status;
    }

    @java.lang.Override()
    public int hashCode() {
        // Combines fields in declaration order with multiplier 31, and a null url counts as 0.
        // Written out, the result is ((((h(title) * 31 + h(access)) * 31 + h(options)) * 31 +
        // h(url)) * 31 + (status ? 1 : 0)).
        int result = title.hashCode() * 31;
        result = (access.hashCode() + result) * 31;
        result = (options.hashCode() + result) * 31;
        result = (result + (url == null ? 0 : url.hashCode())) * 31;
        return result + (status ? 1 : 0);
    }

    @java.lang.Override()
    @org.jetbrains.annotations.NotNull()
    public java.lang.String toString() {
        return new StringBuilder("VodService(title=").append(title).append(", access=").append(access)
                .append(", options=").append(options).append(", url=").append((Object) url).append(", status=")
                .append(status).append(')').toString();
    }

    public static final class $serializer implements GeneratedSerializer<VodService> {
        public static final $serializer INSTANCE = new $serializer();

        @org.jetbrains.annotations.NotNull()
        public static final SerialDescriptor descriptor;

        static {
            // Element indexes 0 to 4 follow declaration order. They must match the switch in
            // deserialize, the writes in serialize and the order of childSerializers.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor(
                    "tv.evrodor.kartinatv.base.dto.VodService", INSTANCE, 5);
            generatedDescriptor.addElement("title", true);
            generatedDescriptor.addElement("access", true);
            generatedDescriptor.addElement("options", true);
            generatedDescriptor.addElement("url", true);
            generatedDescriptor.addElement("status", true);
            descriptor = generatedDescriptor;
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodService deserialize(@org.jetbrains.annotations.NotNull()
        Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            String title;
            VodAccess access;
            VodOptions options;
            String url;
            boolean status;
            int seen;
            // Sequential mode supplies all five elements in order, so seen is 31, which sets every
            // bit from 1 to 0x10.
            if (composite.decodeSequentially()) {
                title = composite.decodeStringElement(descriptor, 0);
                access = composite.decodeSerializableElement(descriptor, 1, VodAccess.$serializer.INSTANCE, null);
                options = composite.decodeSerializableElement(descriptor, 2, VodOptions.$serializer.INSTANCE, null);
                url = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, null);
                status = composite.decodeBooleanElement(descriptor, 4);
                seen = 31;
            } else {
                // These starting values are placeholders only; each reaches the object only if its
                // seen bit gets set.
                title = null;
                access = null;
                options = null;
                url = null;
                status = false;
                seen = 0;
                boolean decoding = true;
                while (decoding) {
                    int index = composite.decodeElementIndex(descriptor);
                    switch (index) {
                        case -1:
                            // All elements have been read.
                            decoding = false;
                            break;
                        case 0:
                            title = composite.decodeStringElement(descriptor, 0);
                            seen |= 1;
                            break;
                        case 1:
                            access = composite.decodeSerializableElement(descriptor, 1, VodAccess.$serializer.INSTANCE,
                                    access);
                            seen |= 2;
                            break;
                        case 2:
                            options = composite.decodeSerializableElement(descriptor, 2, VodOptions.$serializer.INSTANCE,
                                    options);
                            seen |= 4;
                            break;
                        case 3:
                            url = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE,
                                    url);
                            seen |= 8;
                            break;
                        case 4:
                            status = composite.decodeBooleanElement(descriptor, 4);
                            seen |= 0x10;
                            break;
                        default:
                            // An index outside 0 to 4 ends decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                    }
                }
            }
            composite.endStructure(descriptor);
            return new VodService(seen, title, access, options, url, status);
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @java.lang.Override()
        public void serialize(@org.jetbrains.annotations.NotNull()
        Encoder encoder, @org.jetbrains.annotations.NotNull()
        VodService value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            // Each element is written only when it differs from its default or the format requests
            // defaults. Without that request, a fully default entry encodes no elements at all.
            if (!Objects.equals(value.getTitle(), "") || composite.shouldEncodeElementDefault(descriptor, 0)) {
                composite.encodeStringElement(descriptor, 0, value.getTitle());
            }
            // The comparison relies on VodAccess.equals. Any VodAccess with both fields null
            // equals this fresh default instance, so it is omitted.
            if (!Objects.equals(value.getAccess(), new VodAccess(null, null, 3))
                    || composite.shouldEncodeElementDefault(descriptor, 1)) {
                composite.encodeSerializableElement(descriptor, 1, VodAccess.$serializer.INSTANCE, value.getAccess());
            }
            if (!Objects.equals(value.getOptions(), new VodOptions(null, 1))
                    || composite.shouldEncodeElementDefault(descriptor, 2)) {
                composite.encodeSerializableElement(descriptor, 2, VodOptions.$serializer.INSTANCE, value.getOptions());
            }
            if (value.getUrl() != null || composite.shouldEncodeElementDefault(descriptor, 3)) {
                composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer.INSTANCE, value.getUrl());
            }
            // Because the default is true, only false is written unless defaults are requested.
            if (!value.getStatus() || composite.shouldEncodeElementDefault(descriptor, 4)) {
                composite.encodeBooleanElement(descriptor, 4, value.getStatus());
            }
            composite.endStructure(descriptor);
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public KSerializer<?>[] childSerializers() {
            // Serializers follow descriptor order. Only url is wrapped in NullableSerializer,
            // matching the one nullable element.
            KSerializer[] serializers = new KSerializer[5];
            serializers[0] = StringSerializer.INSTANCE;
            serializers[1] = VodAccess.$serializer.INSTANCE;
            serializers[2] = VodOptions.$serializer.INSTANCE;
            serializers[3] = new NullableSerializer<>(StringSerializer.INSTANCE);
            serializers[4] = BooleanSerializer.INSTANCE;
            return serializers;
        }

        private $serializer() {
            super();
        }
    }

    private static final class CreatorImpl implements android.os.Parcelable.Creator<VodService> {

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodService createFromParcel(@org.jetbrains.annotations.NotNull()
        android.os.Parcel in) {
            // Arguments evaluate left to right, reproducing writeToParcel's order: title, the
            // access fields, the options field, url, then status from the int.
            return new VodService(in.readString(), VodAccess.CREATOR.createFromParcel(in),
                    VodOptions.CREATOR.createFromParcel(in), in.readString(), in.readInt() != 0);
        }

        @java.lang.Override()
        @org.jetbrains.annotations.NotNull()
        public VodService[] newArray(int size) {
            return new VodService[size];
        }

        public CreatorImpl() {
            super();
        }
    }
}
