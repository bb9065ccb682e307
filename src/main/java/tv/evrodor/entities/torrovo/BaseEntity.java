/*
 * Holds an error, a message count and a server time, and moves them to and from JSON objects whose
 * member names a FieldIdReader turns into integer ids and a FieldIdWriter writes back from ids.
 * fromJson walks the object and hands each id to the overridable fromJsonField. toJson opens the
 * object, lets the overridable toJsonBody write the members, then closes it. A subclass that
 * overrides either hook can still reach these three fields through the final aliases, each of
 * which runs fromJsonField$72 or toJsonBody$72.
 */
package tv.evrodor.entities.torrovo;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.entities.Error;

public abstract class BaseEntity {

    /**
     * Assigned only while reading JSON id 335, and set back to null there when the JSON holds
     * null.
     */
    private Error error;

    public final Error getError() {
        return error;
    }

    /**
     * Keeps its previous value, 0 on a new object, when id 222 carries a JSON null.
     */
    private long messagesAmount;

    public final long getMessagesAmount() {
        return messagesAmount;
    }

    private long serverTime;

    public final long getServerTime() {
        return serverTime;
    }

    /**
     * The loop relies on readFieldId consuming the member name, which leaves the reader on its
     * value. fromJsonField then consumes that value, so hasNext and endObject stay in step with
     * the object's members.
     */
    public void fromJson(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    /** Reads one field, identified by the numeric id the field id reader resolved from its name. */
    protected void fromJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        fromJsonField$72(gson, reader, fieldId);
    }

    /**
     * This class's own field reader, which subclasses reach under the names below for the ids
     * they do not handle themselves.
     */
    protected final void fromJsonBaseField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        fromJsonField$72(gson, reader, fieldId);
    }

    protected final void fromBaseEntityJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        fromJsonField$72(gson, reader, fieldId);
    }

    protected final void fromBaseJsonField(Gson gson, JsonReader reader, int fieldId) throws IOException {
        fromJsonField$72(gson, reader, fieldId);
    }

    protected final void fromJsonFieldBaseEntity(Gson gson, JsonReader reader, int fieldId) throws IOException {
        fromJsonField$72(gson, reader, fieldId);
    }

    /**
     * Peeks once so a null can be told apart before any read. The long fields consume a null and
     * keep their old value, because unboxing a null Long into a long would throw; error is set to
     * null instead. For example, id 307 with value 1700 sets serverTime to 1700, while id 307 with
     * null leaves it unchanged.
     */
    protected final void fromJsonField$72(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean notNull = reader.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 222:
                if (notNull) {
                    messagesAmount = gson.getAdapter(Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                break;
            case 307:
                if (notNull) {
                    serverTime = gson.getAdapter(Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                break;
            case 335:
                if (notNull) {
                    error = gson.getAdapter(Error.class).read(reader);
                } else {
                    error = null;
                    reader.nextNull();
                }
                break;
            default:
                // An unknown id has its whole value skipped, nested objects and arrays included,
                // so the reader ends up before the next member name.
                reader.skipValue();
                break;
        }
    }

    /**
     * toJsonBody must write only id and value pairs, because the object is opened and closed here.
     */
    public void toJson(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        toJsonBody$72(gson, writer, fieldIdWriter);
    }

    /** This class's own fields, under the names subclasses call (see fromJsonBaseField). */
    protected final void toJsonBaseBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        toJsonBody$72(gson, writer, fieldIdWriter);
    }

    protected final void toBaseEntityJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        toJsonBody$72(gson, writer, fieldIdWriter);
    }

    protected final void toBaseJsonBody(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        toJsonBody$72(gson, writer, fieldIdWriter);
    }

    protected final void toJsonBodyBaseEntity(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        toJsonBody$72(gson, writer, fieldIdWriter);
    }

    /**
     * Writes error, then messagesAmount, then serverTime, each after its id. The guard compares
     * error with this object rather than with null, so a null error is also passed to the adapter
     * lookup and written.
     */
    protected final void toJsonBody$72(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        if ((Object) this != error) {
            fieldIdWriter.writeFieldId(writer, 335);
            AdapterProvider.getAdapter(gson, Error.class, error).write(writer, error);
        }
        fieldIdWriter.writeFieldId(writer, 222);
        AdapterProvider.getAdapter(gson, long.class, messagesAmount).write(writer, messagesAmount);
        fieldIdWriter.writeFieldId(writer, 307);
        AdapterProvider.getAdapter(gson, long.class, serverTime).write(writer, serverTime);
    }
}
