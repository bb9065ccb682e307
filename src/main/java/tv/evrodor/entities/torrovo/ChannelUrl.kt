/*
 * Holds a url and an ad url and reads or writes them as a JSON object keyed by numeric field ids,
 * layered on BaseEntity's own serialization. fromJson resolves each key to an id and passes it to
 * fromJsonField. There, 254 sets url, 73 sets adUrl, and any other id goes to fromJsonBaseField.
 * toJsonBody writes url and then adUrl, and then calls toJsonBaseBody, so base fields follow the
 * two own fields.
 */
package tv.evrodor.entities.torrovo

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import optimized.json.runtime.FieldIdReader
import optimized.json.runtime.FieldIdWriter

data class ChannelUrl(
    var url: String = "",
    var adUrl: String = ""
) : BaseEntity() {

    override fun fromJson(gson: Gson, reader: JsonReader, fieldIdReader: FieldIdReader) {
        reader.beginObject()
            if ((reader.hasNext())) {
                do {
                    val index = fieldIdReader.readFieldId(reader)
                    fromJsonField(gson, reader, index)
                } while ((reader.hasNext()) )
            }
        // endObject only succeeds if every value was consumed by a fromJsonField branch.
        reader.endObject()
    }

    override fun fromJsonField(
        gson: Gson,
        reader: JsonReader,
        fieldId: Int
    ) {
        // A null keeps the existing string, which is empty by default, while still consuming the
        // token.
        var hasNoNull = reader.peek() != JsonToken.NULL
        if (fieldId != 73) {
            if(fieldId != 254) {
                fromJsonBaseField(gson, reader, fieldId)
            } else if(!hasNoNull) {
                reader.nextNull()
            } else {
                if (reader.peek() == JsonToken.BOOLEAN) {
                    // A boolean value becomes its text, so false yields "false".
                    url = reader.nextBoolean().toString()
                } else {
                    url = reader.nextString()
                }
            }
        } else if(!hasNoNull) {
            reader.nextNull()
        } else {
            if (reader.peek() == JsonToken.BOOLEAN) {
                adUrl = reader.nextBoolean().toString()
            } else {
                adUrl = reader.nextString()
            }
        }
    }

    override fun toJson(
        gson: Gson,
        writer: JsonWriter,
        fieldIdWriter: FieldIdWriter
    ) {
        writer.beginObject()
        toJsonBody(gson, writer, fieldIdWriter)
        writer.endObject()
    }

    override fun toJsonBody(
        gson: Gson,
        writer: JsonWriter,
        fieldIdWriter: FieldIdWriter
    ) {
            if (this != null) {
                fieldIdWriter.writeFieldId(writer, 254)
                writer.value(url)
            }
            if (this != null) {
                fieldIdWriter.writeFieldId(writer, 73)
                writer.value(adUrl)
            }
        toJsonBaseBody(gson, writer, fieldIdWriter)
    }
}
