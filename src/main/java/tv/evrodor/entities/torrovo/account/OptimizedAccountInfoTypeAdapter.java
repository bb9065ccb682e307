/*
 * A Gson TypeAdapter for AccountInfo that handles JSON null itself and leaves the object's members
 * to AccountInfo.toJson and fromJson. It passes along the Gson instance and the field id reader
 * and writer it was built with.
 */
package tv.evrodor.entities.torrovo.account;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedAccountInfoTypeAdapter extends TypeAdapter<AccountInfo> implements OptimizedAdapter {

    private Gson gson;
    private FieldIdReader optimizedJsonReader;
    private FieldIdWriter optimizedJsonWriter;

    public OptimizedAccountInfoTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
        this.gson = gson;
        this.optimizedJsonReader = optimizedJsonReader;
        this.optimizedJsonWriter = optimizedJsonWriter;
    }

    @Override
    public void write(JsonWriter out, AccountInfo value) throws IOException {
        // A null value is written as JSON null, since toJson cannot be called on it.
        if (value == null) {
            out.nullValue();
            return;
        }

        value.toJson(gson, out, optimizedJsonWriter);
    }

    @Override
    public AccountInfo read(JsonReader in) throws IOException {
        // A JSON null is consumed and returns null without creating an AccountInfo.
        if (in.peek() == JsonToken.NULL) {
            in.skipValue();
            return null;
        }

        // A new AccountInfo starts with null strings and zero numbers, which any member absent
        // from the JSON keeps.
        AccountInfo result = new AccountInfo();
        result.fromJson(gson, in, optimizedJsonReader);
        return result;
    }
}
