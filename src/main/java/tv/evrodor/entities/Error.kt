/*
 * Holds an error message and an integer code, parcelable on Android, and reads or writes itself as
 * a JSON object whose keys are numeric field ids. fromJson opens the object and resolves each key
 * through the FieldIdReader. It hands each id to fromJsonField, which sets message for 182, sets
 * code for 328 and skips any other id. toJson wraps toJsonBody, which writes both fields under
 * those ids.
 */
package tv.evrodor.entities

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import optimized.json.runtime.FieldIdReader
import optimized.json.runtime.FieldIdWriter
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Error(var message: String, var code: Int = 0) : Parcelable {

    /**
     * The no-arg constructor gives an empty message and code 0, so an instance exists before
     * fromJson fills it.
     */
    constructor() : this("")

    fun fromJson(gson: Gson, reader: JsonReader, fieldIdReader: FieldIdReader) {
        reader.beginObject()
            if ((reader.hasNext())) {
                do {
                    val index = fieldIdReader.readFieldId(reader)
                    fromJsonField(gson, reader, index)
                } while ((reader.hasNext()) )
            }
        reader.endObject()
    }

    protected fun fromJsonField(
        gson: Gson,
        reader: JsonReader,
        fieldId: Int
    ) {
        // A JSON null keeps the current value, but the null token is still consumed so the reader
        // stays aligned.
        var hasNoNull = reader.peek() != JsonToken.NULL
        if(fieldId != 182) {
            if(fieldId != 328) {
                reader.skipValue()
            } else if(!hasNoNull) {
                reader.nextNull()
            } else {
                try {
                    // A value that is not an integer, such as 1.5, is rethrown as
                    // JsonSyntaxException.
                    code = reader.nextInt()
                } catch (e: NumberFormatException) {
                    throw JsonSyntaxException(e)
                }
            }
        } else if(!hasNoNull) {
            reader.nextNull()
        } else {
            if (reader.peek() == JsonToken.BOOLEAN) {
                // A boolean is stored as its text, so true becomes "true".
                message = reader.nextBoolean().toString()
            } else {
                message = reader.nextString()
            }
        }
    }

    fun toJson(
        gson: Gson,
        writer: JsonWriter,
        fieldIdWriter: FieldIdWriter
    ) {
        writer.beginObject()
        toJsonBody(gson, writer, fieldIdWriter)
        writer.endObject()
    }

    protected fun toJsonBody(
        gson: Gson,
        writer: JsonWriter,
        fieldIdWriter: FieldIdWriter
    ) {
            if (this != null) {
                fieldIdWriter.writeFieldId(writer, 182)
                writer.value(message)
            }
            fieldIdWriter.writeFieldId(writer, 328)
            writer.value(code)
    }
}
