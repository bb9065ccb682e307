/*
 * Holds four int values (id, showTime, startPause, pause) as a Realm object and converts them to
 * and from JSON whose keys are numeric field ids. Public getters and setters go through the
 * realmGet$/realmSet$ accessors, which read and write the plain fields. fromJson$112 opens an
 * object and passes each id read by the FieldIdReader to fromJsonField$112, which parses the
 * matching int. toJson$112 wraps toJsonBody$112, which writes all four ints in a fixed order. Ids
 * not matched on read go to fromJsonField$99, and toJsonBody$99 writes after the four ints.
 */
package tv.evrodor.entities.ad;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.ChannelPolicyRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.IOException;

public class ChannelPolicy extends RealmObject implements ChannelPolicyRealmProxyInterface {

    private int id;

    public final int getId() {
        return realmGet$id();
    }

    public final void setId(int id) {
        realmSet$id(id);
    }


    private int showTime;

    public final int getShowTime() {
        return realmGet$showTime();
    }

    public final void setShowTime(int showTime) {
        realmSet$showTime(showTime);
    }

    private int startPause;

    public final int getStartPause() {
        return realmGet$startPause();
    }

    public final void setStartPause(int startPause) {
        realmSet$startPause(startPause);
    }

    private int pause;

    public final int getPause() {
        return realmGet$pause();
    }

    public final void setPause(int pause) {
        realmSet$pause(pause);
    }

    // Default-argument constructor: each set bit in mask selects the default value
    public ChannelPolicy(int id, int showTime, int startPause, int pause, int mask, DefaultConstructorMarker marker) {
        // Mask bits 1, 2, 4 and 8 select defaults for id, showTime, startPause and pause; for
        // example mask 5 (binary 0101) zeroes id and startPause and keeps the given showTime and
        // pause.
        this((mask & 1) != 0 ? 0 : id, (mask & 2) != 0 ? 0 : showTime, (mask & 4) != 0 ? 0 : startPause, (mask & 8) != 0 ? 0 : pause);
        // Only Realm-generated proxy subclasses pass this check; plain instances skip the context
        // injection.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public ChannelPolicy(int id, int showTime, int startPause, int pause) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Values go through the realmSet$ accessors, so a subclass overriding them receives the
        // constructor arguments.
        realmSet$id(id);
        realmSet$showTime(showTime);
        realmSet$startPause(startPause);
        realmSet$pause(pause);
    }

    public ChannelPolicy() {
        // Mask 15 (binary 1111) zeroes all four ints, so the literal zeros passed here are
        // ignored.
        this(0, 0, 0, 0, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$showTime() {
        return showTime;
    }

    @Override
    public int realmGet$startPause() {
        return startPause;
    }

    @Override
    public int realmGet$pause() {
        return pause;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$showTime(int showTime) {
        this.showTime = showTime;
    }


    @Override
    public void realmSet$startPause(int startPause) {
        this.startPause = startPause;
    }

    @Override
    public void realmSet$pause(int pause) {
        this.pause = pause;
    }

    public void fromJson$112(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        // beginObject fails unless the reader is at a JSON object; each pass consumes one id and
        // its value, so fields may come in any order and a repeated id overwrites the earlier
        // value.
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$112(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    // Dispatches on the numeric field id; unknown ids go to the superclass handler
    protected void fromJsonField$112(Gson gson, JsonReader reader, int fieldId) throws IOException {
        int hasValue;
        // Checked before dispatch so each branch can consume a JSON null with nextNull instead of
        // parsing it.
        if (reader.peek() != JsonToken.NULL) {
            hasValue = 1;
        } else {
            hasValue = 0;
        }
        // Id 104 maps to showTime, 199 to id, 208 to startPause and 311 to pause, tested in a
        // different order than they are written; any other id reaches fromJsonField$99 with its
        // value unread.
        if (fieldId != 104) {
            if (fieldId != 199) {
                if (fieldId != 208) {
                    if (fieldId != 311) {
                        fromJsonField$99(gson, reader, fieldId);
                    } else {
                        if (hasValue == 0) {
                            // A JSON null is consumed and the field keeps its current value, 0 for
                            // an instance from the no-argument constructor.
                            reader.nextNull();
                            return;
                        }
                        try {
                            // nextInt throws NumberFormatException for a value such as 3000000000
                            // that exceeds int range or has a fraction, rethrown as Gson's
                            // JsonSyntaxException.
                            pause = reader.nextInt();
                        } catch (NumberFormatException e) {
                            throw new JsonSyntaxException(e);
                        }
                    }
                } else {
                    if (hasValue == 0) {
                        reader.nextNull();
                        return;
                    }
                    try {
                        startPause = reader.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                }
            } else {
                if (hasValue == 0) {
                    reader.nextNull();
                    return;
                }
                try {
                    // Parsing assigns the backing fields directly, so the realmSet$ accessors are
                    // not called here.
                    id = reader.nextInt();
                } catch (NumberFormatException e) {
                    throw new JsonSyntaxException(e);
                }
            }
        } else {
            if (hasValue == 0) {
                reader.nextNull();
                return;
            }
            try {
                showTime = reader.nextInt();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    public void toJson$112(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // toJsonBody$112 writes only name/value pairs, so the enclosing object must be opened and
        // closed around it.
        writer.beginObject();
        toJsonBody$112(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBody$112(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // All four ints are written unconditionally, zeros included, in the order id (199),
        // showTime (104), startPause (208), pause (311).
        fieldIdWriter.writeFieldId(writer, 199);
        writer.value(Integer.valueOf(id));
        fieldIdWriter.writeFieldId(writer, 104);
        writer.value(Integer.valueOf(showTime));
        fieldIdWriter.writeFieldId(writer, 208);
        writer.value(Integer.valueOf(startPause));
        fieldIdWriter.writeFieldId(writer, 311);
        writer.value(Integer.valueOf(pause));
        // Runs last, so anything it writes follows the four ints inside the object opened by
        // toJson$112.
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
