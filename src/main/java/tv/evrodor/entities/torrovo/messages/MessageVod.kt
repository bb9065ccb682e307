/*
 * Reads and writes a MessageVod through the same id-keyed streaming scheme, layered on BaseEntity.
 * The id this class declares is handled here, and every other id goes to BaseEntity's field
 * reader. On output, toJson only opens and closes the object. toJsonBody writes the message entry
 * first and then BaseEntity's entries, so all of them end up inside one JSON object.
 */
package tv.evrodor.entities.torrovo.messages

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import optimized.json.runtime.FieldIdReader
import optimized.json.runtime.FieldIdWriter
import tv.evrodor.entities.torrovo.BaseEntity

data class MessageVod(
    var message: String? = null,
) : BaseEntity() {

    override fun fromJson(gson: Gson, reader: JsonReader, fieldIdReader: FieldIdReader) {
        reader.beginObject()
        while (reader.hasNext()) fromJsonField(gson, reader, fieldIdReader.readFieldId(reader))
        reader.endObject()
    }

    override fun fromJsonField(gson: Gson, reader: JsonReader, fieldId: Int) {
        val isNotNull = reader.peek() != JsonToken.NULL
        when (fieldId) {
            FIELD_MESSAGE -> {
                // Booleans become "true" or "false". Any other non-null token goes through
                // nextString, which also accepts numbers as text.
                if (isNotNull) {
                    when (reader.peek()) {
                        JsonToken.BOOLEAN -> message = reader.nextBoolean().toString()
                        else -> message = reader.nextString()
                    }
                } else {
                    // An explicit null clears the field, and the null token is then consumed so
                    // the reader stays in step.
                    message = null
                    reader.nextNull()
                }
            }
            // Fields not declared here are handled by BaseEntity
            else -> fromBaseEntityJsonField(gson, reader, fieldId)
        }
    }

    override fun toJson(gson: Gson, writer: JsonWriter, fieldIdWriter: FieldIdWriter) {
        writer.beginObject()
        toJsonBody(gson, writer, fieldIdWriter)
        writer.endObject()
    }

    override fun toJsonBody(gson: Gson, writer: JsonWriter, fieldIdWriter: FieldIdWriter) {
        fieldIdWriter.writeFieldId(writer, FIELD_MESSAGE)
        writer.value(message)
        // Runs after this class's own entry and before endObject in toJson, so the base fields
        // land inside the same object.
        toBaseEntityJsonBody(gson, writer, fieldIdWriter)
    }

    companion object {
        private const val FIELD_MESSAGE = 182
    }
}
