/*
 * Stores one selectable option of a stream standard as a Realm object: a value, a title, a
 * description and an optional Catchup object. Construction and the final getters and setters pass
 * through the realmGet$/realmSet$ accessors, while fromJson$90 and toJson$90 work on the fields
 * directly. JSON keys are integer ids from FieldIdReader and FieldIdWriter. The Catchup field is
 * handled by the Catchup adapter Gson supplies, and ids this class does not handle go to
 * fromJsonField$99.
 */
package tv.evrodor.entities.torrovo.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.StreamStandardItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

public class StreamStandardItem extends RealmObject implements StreamStandardItemRealmProxyInterface {
    private String value;
    private String title;
    private String description;
    /**
     * Nested Realm object; Gson's adapter for Catchup reads and writes it whole, not field by
     * field here.
     */
    private Catchup catchup;

    public StreamStandardItem() {
        // Mask 15 sets all four default bits, giving a fully null item.
        this(null, null, null, null, 15, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The realmSet$ calls, not direct assignment, let an overriding proxy receive each argument.
     */
    public StreamStandardItem(String value, String title, String description, Catchup catchup) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$value(value);
        realmSet$title(title);
        realmSet$description(description);
        realmSet$catchup(catchup);
    }

    // each set bit of mask replaces the matching parameter with its default
    public StreamStandardItem(String value, String title, String description, Catchup catchup, int mask, DefaultConstructorMarker marker) {
        // Example: mask 8 keeps value, title and description but sets catchup to null.
        this((mask & 1) != 0 ? null : value, (mask & 2) != 0 ? null : title, (mask & 4) != 0 ? null : description, (mask & 8) != 0 ? null : catchup);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getValue() {
        return realmGet$value();
    }

    public final void setValue(String value) {
        realmSet$value(value);
    }

    public final String getTitle() {
        return realmGet$title();
    }

    public final void setTitle(String title) {
        realmSet$title(title);
    }

    public final String getDescription() {
        return realmGet$description();
    }

    public final void setDescription(String description) {
        realmSet$description(description);
    }

    public final Catchup getCatchup() {
        return realmGet$catchup();
    }

    public final void setCatchup(Catchup catchup) {
        realmSet$catchup(catchup);
    }

    @Override
    public Catchup realmGet$catchup() {
        return this.catchup;
    }

    @Override
    public String realmGet$description() {
        return this.description;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    @Override
    public void realmSet$catchup(Catchup catchup) {
        this.catchup = catchup;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }

    /**
     * Each key is turned into an id by fieldIdReader before dispatch; fields missing from the
     * input are left untouched.
     */
    public void fromJson$90(Gson gson, JsonReader in, FieldIdReader fieldIdReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {

            int fieldId = fieldIdReader.readFieldId(in);
            fromJsonField$90(gson, in, fieldId);

        }
        in.endObject();
    }

    /**
     * Handles 146 description, 151 title, 321 catchup and 349 value; 349 is the same id the other
     * settings classes here use for their value field.
     */
    protected void fromJsonField$90(Gson gson, JsonReader in, int fieldId) throws IOException {
        // Computed before any branch so each one knows whether to read a value or consume a null.
        boolean isNotNull = in.peek() != JsonToken.NULL;
        if (fieldId == 146) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    // A boolean is stored as its text form, for example false as "false", since
                    // the field is a String.
                    this.description = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.description = in.nextString();
                    return;
                }
            this.description = null;
            in.nextNull();
        } else if (fieldId == 151) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    this.title = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.title = in.nextString();
                    return;
                }
            this.title = null;
            in.nextNull();
        } else if (fieldId == 321) {
            if (isNotNull) {
                // Non-null input is parsed by Gson's Catchup adapter, which has to consume the
                // whole nested value.
                this.catchup = gson.getAdapter(Catchup.class).read(in);
                return;
            }
            // Null clears catchup; the null token is consumed right after so the reader moves on
            // to the next key.
            this.catchup = null;
            in.nextNull();
        } else if (fieldId == 349) {
            if (isNotNull)
                if (in.peek() == JsonToken.BOOLEAN) {
                    this.value = Boolean.toString(in.nextBoolean());
                    return;
                } else {
                    this.value = in.nextString();
                    return;
                }
            this.value = null;
            in.nextNull();
        } else {
            // Has to leave the reader past this value, since the loop in fromJson$90 reads the
            // next key right away.
            fromJsonField$99(gson, in, fieldId);
        }

    }

    /**
     * Emits the enclosing braces; the key/value pairs come from toJsonBody$90.
     */
    public void toJson$90(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        out.beginObject();
        toJsonBody$90(gson, out, fieldIdWriter);
        out.endObject();
    }

    protected void toJsonBody$90(Gson gson, JsonWriter out, FieldIdWriter fieldIdWriter) throws IOException {
        // a field of another type never equals this, so every field is written, null included
        if ((Object) this != this.value) {
            // Keys are written in the order value, title, description, catchup; reading does not
            // depend on that order.
            fieldIdWriter.writeFieldId(out, 349);
            out.value(this.value);
        }
        if ((Object) this != this.title) {
            fieldIdWriter.writeFieldId(out, 151);
            out.value(this.title);
        }
        if ((Object) this != this.description) {
            fieldIdWriter.writeFieldId(out, 146);
            out.value(this.description);
        }
        if ((Object) this != this.catchup) {
            fieldIdWriter.writeFieldId(out, 321);
            // The adapter is resolved by AdapterProvider using both the Catchup class and the
            // current value.
            AdapterProvider.getAdapter(gson, Catchup.class, this.catchup).write(out, this.catchup);
        }
        // Placed after the four fields, so its output stays inside this object.
        toJsonBody$99(gson, out, fieldIdWriter);
    }
}
