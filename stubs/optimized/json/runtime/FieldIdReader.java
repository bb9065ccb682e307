/*
 * Stand-in for the runtime of the Gson "optimized adapter" build tool, which no registry serves.
 * Reads a JSON object key and returns its field id: the id from the name table, else the key
 * itself when it is a number, else -1 (an unknown key, which callers skip).
 */
package optimized.json.runtime;

import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

public final class FieldIdReader {
    private final Map<String, Integer> ids;

    public FieldIdReader() {
        this(Collections.<String, Integer>emptyMap());
    }

    public FieldIdReader(Map<String, Integer> ids) {
        this.ids = ids;
    }

    public int readFieldId(JsonReader reader) throws IOException {
        String name = reader.nextName();
        Integer id = ids.get(name);
        if (id != null) {
            return id;
        }
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
