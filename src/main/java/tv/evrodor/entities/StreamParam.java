/*
 * Realm entity holding two ints, rate and ts, that can travel through the field-id JSON scheme and
 * through an Android Parcel. JSON reading maps id 159 to rate and id 85 to ts, discards id 22, and
 * passes any other id to fromJsonField$99; writing emits both ints and then toJsonBody$99. Parcel
 * writing and the Creator use the same order, rate then ts. Getters, setters and writeToParcel go
 * through the realmGet$/realmSet$ accessors, while the JSON code works on the fields directly.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.StreamParamRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class StreamParam extends RealmObject implements Parcelable, StreamParamRealmProxyInterface {
    /**
     * Both start at 0 through the no-argument constructor, and a JSON null leaves whichever value
     * is already set.
     */
    private int rate;
    private int ts;

    public static final Parcelable.Creator CREATOR = new Creator();

    public StreamParam() {
        // Mask 3 is binary 11, so both bits are set and rate and ts both become 0, whatever values
        // are passed alongside it.
        this(0, 0, 3, null);
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public StreamParam(int rate, int ts) {
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$rate(rate);
        this.realmSet$ts(ts);
    }

    // Default-argument constructor: a set bit in mask replaces the matching argument with 0
    public StreamParam(int rate, int ts, int mask, DefaultConstructorMarker marker) {
        // For example rate 5, ts 9 with mask 2 gives (5, 0): bit 1 is clear so rate stays 5, bit 2
        // is set so ts becomes 0.
        this((mask & 1) != 0 ? 0 : rate, (mask & 2) != 0 ? 0 : ts);
        if (this instanceof RealmObjectProxy)
        {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final int getRate() {
        return realmGet$rate();
    }

    public final void setRate(int rate) {
        realmSet$rate(rate);
    }

    public final int getTs() {
        return realmGet$ts();
    }

    public final void setTs(int ts) {
        realmSet$ts(ts);
    }

    public void fromJson$67(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader)
            throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            // Each pass reads one field id and must leave the reader after that member's value, or
            // the next id read would start in the middle of a value.
            int fieldId = optimizedJsonReader.readFieldId(reader);
            fromJsonField$67(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField$67(Gson gson, JsonReader reader, int fieldId) throws IOException {
        do {
            boolean isValuePresent = reader.peek() != JsonToken.NULL;
            switch (fieldId) {
                case 159:
                    // nextInt also accepts a quoted number; a value such as 1.5 or 2147483648 that
                    // does not fit an int raises NumberFormatException, which is rethrown as
                    // Gson's JsonSyntaxException.
                    if (isValuePresent) {
                        try {
                            rate = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        // A null only consumes the token and returns, so rate keeps its previous
                        // value.
                        reader.nextNull();
                        return;
                    }
                    return;
                case 85:
                    if (isValuePresent) {
                        try {
                            ts = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    } else {
                        reader.nextNull();
                        return;
                    }
                    return;
                // Id 22 maps to no field here; its value is skipped whole, including any nested
                // object or array.
                case 22:
                    reader.skipValue();
                    return;
                default:
                    fromJsonField$99(gson, reader, fieldId);
                    return;
            }
        }
        while (true);
    }

    @Override
    public int realmGet$rate() {
        return rate;
    }

    @Override
    public int realmGet$ts() {
        return ts;
    }

    @Override
    public void realmSet$rate(int value) {
        rate = value;
    }

    @Override
    public void realmSet$ts(int value) {
        this.ts = value;
    }

    public void toJson$67(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        writer.beginObject();
        toJsonBody$67(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    protected void toJsonBody$67(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter) throws IOException {
        // Both ints are written unconditionally, boxed so that the Number overload of writer.value
        // is used.
        optimizedJsonWriter.writeFieldId(writer, 159);
        writer.value(Integer.valueOf(rate));
        optimizedJsonWriter.writeFieldId(writer, 85);
        writer.value(Integer.valueOf(ts));
        toJsonBody$99(gson, writer, optimizedJsonWriter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Throws if parcel is null, before anything is written to it.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.realmGet$rate());
        parcel.writeInt(this.realmGet$ts());
    }

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates arguments left to right, so the first readInt becomes rate and the
            // second becomes ts, matching the order in writeToParcel.
            return new StreamParam(in.readInt(), in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new StreamParam[size];
        }
    }
}
