/*
 * Carries a nested Message inside a BaseEntity and maps it to JSON in which the message entry is
 * itself an object. Reading hands that nested value to the adapter the Gson instance returns for
 * Message. Writing chooses an adapter through AdapterProvider and passes it the current value as
 * well as the type. On both paths, any id not handled here falls through to BaseEntity.
 */
package tv.evrodor.entities.torrovo.messages

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import optimized.json.runtime.AdapterProvider
import optimized.json.runtime.FieldIdReader
import optimized.json.runtime.FieldIdWriter
import tv.evrodor.entities.torrovo.BaseEntity

data class MessageWrapper(
    var message: Message? = null,
) : BaseEntity() {

    override fun fromJson(gson: Gson, reader: JsonReader, fieldIdReader: FieldIdReader) {
        reader.beginObject()
        while (reader.hasNext()) fromJsonField(gson, reader, fieldIdReader.readFieldId(reader))
        reader.endObject()
    }

    override fun fromJsonField(gson: Gson, reader: JsonReader, fieldId: Int) {
        val isNotNull = reader.peek() != JsonToken.NULL
        when (fieldId) {
            // A non-null value is read in full by the adapter, so the reader stands past the
            // nested object before the next id is read.
            FIELD_MESSAGE -> if (isNotNull) message =
                gson.getAdapter(Message::class.java).read(reader) else {
                message = null
                reader.nextNull()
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
        // Copied to a local so that the adapter lookup and the write both see the same reference.
        val message = this.message
        AdapterProvider.getAdapter(gson, Message::class.java, message).write(writer, message)
        toBaseEntityJsonBody(gson, writer, fieldIdWriter)
    }

    companion object {
        private const val FIELD_MESSAGE = 182
    }
}
