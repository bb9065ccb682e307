/*
 * Stand-in for the runtime of the Gson "optimized adapter" build tool, which no registry serves.
 * Writes the JSON object key for a field id: the name from the name table, else the id itself.
 */
package optimized.json.runtime;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FieldIdWriter {
    private final Map<Integer, String> names = new HashMap<>();

    public FieldIdWriter() {
    }

    /** Takes the same name-to-id table as {@link FieldIdReader}, so the two round-trip. */
    public FieldIdWriter(Map<String, Integer> ids) {
        for (Map.Entry<String, Integer> e : ids.entrySet()) {
            names.put(e.getValue(), e.getKey());
        }
    }

    public void writeFieldId(JsonWriter writer, int id) throws IOException {
        String name = names.get(id);
        writer.name(name != null ? name : Integer.toString(id));
    }

    /** The name some generated writers call for writeFieldId. */
    public void write(JsonWriter writer, int id) throws IOException {
        writeFieldId(writer, id);
    }
}
