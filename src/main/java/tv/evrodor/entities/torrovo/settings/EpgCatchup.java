/*
 * Stores two ints, two strings and a long as a Realm model object, and converts it to and from a
 * JSON object whose keys are numeric field ids. Reading runs from fromJson$131, which turns each
 * key into an id through a FieldIdReader, into fromJsonField$131, which sets one field per id and
 * passes any other id to fromJsonField$99. Writing runs from toJson$131 into toJsonBody$131, which
 * emits the fields in a fixed order and then calls toJsonBody$99. Public getters and setters go
 * through the realmGet$/realmSet$ accessors, but the JSON code reads and writes the fields
 * directly.
 */
package tv.evrodor.entities.torrovo.settings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.EpgCatchupRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class EpgCatchup extends RealmObject implements EpgCatchupRealmProxyInterface {
    private int delay;
    private int length;
    private String name;
    private String scope;
    private long value;

    /**
     * Each getter and setter delegates to its realmGet$/realmSet$ accessor, so a proxy subclass
     * that overrides those accessors takes over the access.
     */
    public final int getDelay() {
        return realmGet$delay();
    }

    public final void setDelay(int delay) {
        realmSet$delay(delay);
    }

    public final int getLength() {
        return realmGet$length();
    }

    public final void setLength(int length) {
        realmSet$length(length);
    }

    public final String getName() {
        return realmGet$name();
    }

    public final void setName(String name) {
        realmSet$name(name);
    }

    public final String getScope() {
        return realmGet$scope();
    }

    public final void setScope(String scope) {
        realmSet$scope(scope);
    }

    // Default-argument constructor: each bit of the mask selects the default for one parameter
    public EpgCatchup(int delay, int length, String name, String scope, long value, int mask,
                      DefaultConstructorMarker marker) {
        // Mask 31 (binary 11111) replaces all five arguments, giving 0, 0, null, null, 0L; mask 2
        // alone keeps every argument except length, which becomes 0.
        this((mask & 1) != 0 ? 0 : delay, (mask & 2) == 0 ? length : 0, (mask & 4) != 0 ? null : name,
                (mask & 8) != 0 ? null : scope, (mask & 0x10) != 0 ? 0L : value);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final long getValue() {
        return realmGet$value();
    }

    public final void setValue(long value) {
        realmSet$value(value);
    }

    public EpgCatchup(int delay, int length, String name, String scope, long value) {
        // The proxy context is injected before the realmSet$ calls, so an overriding proxy setter
        // already has it; for a plain instance the test is false and the setters only assign
        // fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$delay(delay);
        realmSet$length(length);
        realmSet$name(name);
        realmSet$scope(scope);
        realmSet$value(value);
    }

    public EpgCatchup() {
        // Mask 31 discards every argument passed here, so a new object starts at 0, 0, null, null,
        // 0L; the marker is never read.
        this(0, 0, null, null, 0L, 31, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Expects the reader at the start of an object; an empty object leaves every field as it was.
     */
    public void fromJson$131(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$131(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    // Field ids: 45 delay, 128 name, 163 scope, 176 length, 349 value
    protected void fromJsonField$131(Gson gson, JsonReader reader, int fieldId) throws IOException {
        // Null is checked once up front; each branch that handles its id still consumes the value,
        // since an unread value would be taken for the next key.
        int hasValue;
        if (reader.peek() != JsonToken.NULL) {
            hasValue = 1;
        } else {
            hasValue = 0;
        }
        if (fieldId != 45) {
            if (fieldId != 128) {
                if (fieldId != 163) {
                    if (fieldId != 176) {
                        if (fieldId == 349) {
                            // A null value is consumed but leaves the field alone, for example
                            // still 0L after construction; otherwise Gson's Long adapter parses it
                            // and the result is unboxed into the field.
                            if (hasValue != 0) {
                                value = (Long) gson.getAdapter(Long.class).read(reader);
                                return;
                            }
                            reader.nextNull();
                            return;
                        }
                        fromJsonField$99(gson, reader, fieldId);
                    } else {
                        // A null length leaves the field unchanged. nextInt also accepts numeric
                        // strings, but a value such as 1.5, or one beyond int range, throws
                        // NumberFormatException, which is rethrown as JsonSyntaxException.
                        if (hasValue == 0) {
                            reader.nextNull();
                            return;
                        }
                        try {
                            length = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    }
                } else {
                    // Unlike the numeric fields, null clears scope. A boolean is kept as its text,
                    // so true becomes "true"; a number arrives as its text through nextString, and
                    // an object or array makes nextString throw.
                    if (hasValue == 0) {
                        scope = null;
                        reader.nextNull();
                        return;
                    }
                    if (reader.peek() == JsonToken.BOOLEAN) {
                        scope = Boolean.toString(reader.nextBoolean());
                        return;
                    }
                    scope = reader.nextString();
                }
            } else {
                // Same rules as scope: null clears name, and booleans and numbers are stored as
                // text.
                if (hasValue == 0) {
                    name = null;
                    reader.nextNull();
                    return;
                }
                if (reader.peek() == JsonToken.BOOLEAN) {
                    name = Boolean.toString(reader.nextBoolean());
                    return;
                }
                name = reader.nextString();
            }
        } else {
            // As for length: null keeps the current delay, and a non-int number surfaces as
            // JsonSyntaxException.
            if (hasValue == 0) {
                reader.nextNull();
                return;
            }
            try {
                delay = reader.nextInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    @Override
    public int realmGet$delay() {
        return delay;
    }

    @Override
    public int realmGet$length() {
        return length;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$scope() {
        return scope;
    }

    @Override
    public long realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$delay(int delay) {
        this.delay = delay;
    }

    @Override
    public void realmSet$length(int length) {
        this.length = length;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$scope(String scope) {
        this.scope = scope;
    }

    @Override
    public void realmSet$value(long value) {
        this.value = value;
    }

    public void toJson$131(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody$131(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody$131(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // The field order is delay, length, name, scope, value, and each field is preceded by the
        // id that fromJsonField$131 dispatches on.
        fieldIdWriter.writeFieldId(writer, 45);
        writer.value(Integer.valueOf(delay));
        fieldIdWriter.writeFieldId(writer, 176);
        writer.value(Integer.valueOf(length));
        // Reference check that never fails, so the field is always written
        if ((Object) this != name) {
            fieldIdWriter.writeFieldId(writer, 128);
            // A null name goes through JsonWriter.value(String) as JSON null, which
            // fromJsonField$131 reads back as null.
            writer.value(name);
        }
        if ((Object) this != scope) {
            fieldIdWriter.writeFieldId(writer, 163);
            writer.value(scope);
        }
        fieldIdWriter.writeFieldId(writer, 349);
        // The adapter for value comes from AdapterProvider, given long.class and the boxed value,
        // and writes that boxed Long.
        Class<Long> type = long.class;
        Long boxed = value;
        AdapterProvider.getAdapter(gson, type, boxed).write(writer, boxed);
        // The toJsonBody$99 fields come last, inside the same object, before toJson$131 closes it.
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
