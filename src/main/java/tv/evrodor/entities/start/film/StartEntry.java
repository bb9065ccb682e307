/*
 * Holds a start entry's url, token, status and torrovoId, and converts it to and from JSON objects
 * keyed by numeric field ids. fromJson asks the FieldIdReader for the id of each entry and lets
 * fromJsonField fill the matching field, passing unmatched ids to the BaseEntity handler. toJson
 * writes the four fields under their ids through the FieldIdWriter, then appends the base fields
 * in the same object. Reader and writer must agree on the same id numbers.
 */
package tv.evrodor.entities.start.film;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.entities.torrovo.BaseEntity;

/**
 * Start entry holding url, token, status and torrovoId, read and written by numeric field ids.
 */
public class StartEntry extends BaseEntity {

    private String url;
    private String token;
    private int status;
    private String torrovoId;

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the token field, the value read under id 257.
     */
    public String getApiKey() {
        return token;
    }

    public String getTorrovoId() {
        return torrovoId;
    }

    @SuppressWarnings("WeakerAccess")
    public void fromJson(Gson gson, JsonReader in, FieldIdReader optimizedJsonReader) throws IOException {
        in.beginObject();
        while (in.hasNext()) {
            fromJsonField(gson, in, optimizedJsonReader.readFieldId(in));
        }
        in.endObject();
    }

    // Field ids: 164 torrovoId, 227 status, 254 url, 257 token
    protected void fromJsonField(
            Gson gson,
            JsonReader in,
            int fieldId) throws IOException {
        // isNull is true when the next value is not JSON null, so each case reads a real value on
        // true and consumes the null otherwise.
        boolean isNull = in.peek() != JsonToken.NULL;
        switch (fieldId) {
            case 257:
                if (isNull) {
                    // A JSON true or false is stored as the string "true" or "false", and a number
                    // is kept as its text because nextString returns it that way.
                    if (in.peek() == JsonToken.BOOLEAN) {
                        token = Boolean.toString(in.nextBoolean());
                    } else {
                        token = in.nextString();
                    }
                } else {
                    token = null;
                    in.nextNull();
                }
                break;
            case 227:
                if (isNull) {
                    try {
                        // nextInt also parses quoted numbers, so "12" and 12.0 both give 12. A
                        // value of 12.5 or one past the int range throws NumberFormatException,
                        // which is rethrown as JsonSyntaxException.
                        status = in.nextInt();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }
                } else {
                    // A null status keeps the previous value (0 on a fresh entry) instead of
                    // resetting it.
                    in.nextNull();
                }
                break;
            case 254:
                if (isNull) {
                    if (in.peek() == JsonToken.BOOLEAN) {
                        url = Boolean.toString(in.nextBoolean());
                    } else {
                        url = in.nextString();
                    }
                }else {
                    url = null;
                    in.nextNull();
                }
                break;
            case 164:
                if (isNull) {
                    if (in.peek() == JsonToken.BOOLEAN) {
                        torrovoId = Boolean.toString(in.nextBoolean());
                    } else {
                        torrovoId = in.nextString();
                    }
                }else {
                    torrovoId = null;
                    in.nextNull();
                }
                break;
            default:
                // Every id not listed above goes to the BaseEntity handler, so an id the base
                // handles must not also appear as a case here.
                fromBaseJsonField(gson, in, fieldId);
                break;
        }
    }

    public void toJson(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter)
            throws IOException {
        out.beginObject();
        toJsonBody(gson, out, optimizedJsonWriter);
        out.endObject();
    }

    protected void toJsonBody(Gson gson, JsonWriter out, FieldIdWriter optimizedJsonWriter1)
            throws IOException {
        // A String field is never this object, so each reference check passes and every field is written
        if ((Object) this != url) {
            optimizedJsonWriter1.write(out, 254);
            out.value(url);
        }
        // status is a primitive and is written every time, even when 0.
        optimizedJsonWriter1.write(out, 227);
        out.value(Integer.valueOf(status));
        if ((Object) this != token) {
            optimizedJsonWriter1.write(out, 257);
            out.value(token);
        }
        if ((Object) this != torrovoId) {
            optimizedJsonWriter1.write(out, 164);
            out.value(torrovoId);
        }
        toBaseJsonBody(gson, out, optimizedJsonWriter1);
    }
}
