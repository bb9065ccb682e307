/*
 * Reads and writes a Message as a JSON object through Gson's streaming reader and writer, keying
 * each entry by an integer field id instead of by its property name. fromJson opens the object,
 * gets each entry's id from the FieldIdReader and passes the value to fromJsonField. toJson opens
 * the object and lets toJsonBody write each id through the FieldIdWriter, followed by its value.
 * The id constants link the read and write paths, so both must use the same values.
 */
package tv.evrodor.entities.torrovo.messages

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import optimized.json.runtime.FieldIdReader
import optimized.json.runtime.FieldIdWriter

data class Message(
    var text: String? = null,
    var code: Int = 0,
) {

    fun fromJson(gson: Gson, reader: JsonReader, fieldIdReader: FieldIdReader) {
        reader.beginObject()
        while (reader.hasNext()) fromJsonField(gson, reader, fieldIdReader.readFieldId(reader))
        reader.endObject()
    }

    protected fun fromJsonField(gson: Gson, reader: JsonReader, fieldId: Int) {
        // Peeked once before the switch so that each known field can consume an explicit null with
        // nextNull and keep the reader in step.
        val isNotNull = reader.peek() != JsonToken.NULL
        when (fieldId) {
            FIELD_TEXT -> {
                if (isNotNull) {
                    when (reader.peek()) {
                        // A boolean is accepted as text, so true becomes the string "true".
                        JsonToken.BOOLEAN -> text = reader.nextBoolean().toString()
                        else -> text = reader.nextString()
                    }
                } else {
                    text = null
                    reader.nextNull()
                }
            }
            FIELD_CODE -> {
                if (isNotNull) {
                    try {
                        code = reader.nextInt()
                    } catch (nfe: NumberFormatException) {
                        // Rewrapped so that a non-integer number such as 3.5 reaches callers as a
                        // Gson syntax error.
                        throw JsonSyntaxException(nfe)
                    }
                } else {
                    // A null code is consumed but leaves code unchanged, which is 0 on a fresh
                    // instance.
                    reader.nextNull()
                }
            }
            else -> reader.skipValue()
        }
    }

    fun toJson(gson: Gson, writer: JsonWriter, fieldIdWriter: FieldIdWriter) {
        writer.beginObject()
        toJsonBody(gson, writer, fieldIdWriter)
        writer.endObject()
    }

    protected fun toJsonBody(gson: Gson, writer: JsonWriter, fieldIdWriter: FieldIdWriter) {
        fieldIdWriter.writeFieldId(writer, FIELD_TEXT)
        writer.value(text)
        fieldIdWriter.writeFieldId(writer, FIELD_CODE)
        writer.value(code)
    }

    companion object {
        private const val FIELD_TEXT = 200
        private const val FIELD_CODE = 328
    }
}
