/*
 * Decodes a JSON string into a list of strings through JsonMapper, using the generated
 * List<String> serializer.
 */
package app.dashboard.assets

import app.json2.JsonMapper
import kotlinx.serialization.serializer

internal object StringToListDecoder : ((String) -> List<String>) {
    override fun invoke(it: String): List<String> {
        return JsonMapper.decodeString(it, serializer<List<String>>())
    }
}
