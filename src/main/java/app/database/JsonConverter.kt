/*
 * Converts model fields to and from the strings or ints that Room stores, with each write
 * converter paired with a read converter. Most converters absorb failure instead of throwing:
 * writes fall back to an empty string, and reads fall back to an empty id, an empty list or a
 * default value. A malformed column therefore does not abort the query that reads it.
 */
package app.database

import androidx.room.TypeConverter
import app.asset2.AssetType
import app.asset2.toRefString
import app.epg12.LazyValue
import app.ext.toArrayList
import app.json2.JsonArrayList
import app.json2.JsonMapper
import com.selnolix.model.AssetId
import com.selnolix.model.common.RatingDbo
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.vod.service.CmsVodServiceTag
import org.json.JSONArray

class JsonConverter {

    @TypeConverter
    fun toJson(value: AssetId?): String {
        return try {
            value?.toRefString() ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toJsonArray(values: ArrayList<AssetId>?): String {
        // A null list still yields the text of an empty JSONArray, so the empty string comes only
        // from an exception while building.
        return try {
            JSONArray().apply {
                values?.forEach { put(it.toRefString()) }
            }.toString()
        } catch (_: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toUid(value: AssetType?): Int {
        // A null type is stored as Unknown's uid, so the column never holds a null for it.
        return (value ?: AssetType.Unknown).uid
    }

    @TypeConverter
    fun getTagName(value: CmsVodServiceTag?) = value?.value.orEmpty()

    @TypeConverter
    fun toText(value: LazyValue?) = value?.toString().orEmpty()

    @TypeConverter
    fun serializeRatingList(value: ArrayList<RatingDbo>?) = JsonMapper.encodeOrFallback(value) { "" }

    @TypeConverter
    fun serializeStreamList(value: ArrayList<StreamDbo>?) = JsonMapper.encodeOrFallback(value) { "" }

    @TypeConverter
    fun serializeStringList(value: ArrayList<String>?) = JsonMapper.encodeOrFallback(value) { "" }

    @TypeConverter
    fun parseModel(value: String?): AssetId {
        return try {
            // The result is never null, because a rejected string and a thrown exception both give
            // the factory's empty id.
            AssetId.factory.fromUriString(value.orEmpty()) ?: AssetId.factory.empty
        } catch (_: Exception) {
            AssetId.factory.empty
        }
    }

    @TypeConverter
    fun parseModelList(value: String?): ArrayList<AssetId> {
        return try {
            // Entries the factory rejects are dropped one by one, while a failure anywhere else
            // gives an empty list.
            JsonArrayList.parse(value.orEmpty()).asIterable().mapNotNull { AssetId.factory.fromUriString(it.toString()) }.toArrayList()
        } catch (_: Exception) {
            ArrayList()
        }
    }

    @TypeConverter
    fun fromUid(value: Int): AssetType = AssetType.fromUid(value)

    @TypeConverter
    fun parseTag(value: String?) = CmsVodServiceTag.fromValue(value.orEmpty())

    @TypeConverter
    fun newText(value: String?) = LazyValue(value)

    /**
     * The decoded List is copied into an ArrayList to match the type its paired serializer takes,
     * and a string that fails to decode falls back to an empty list.
     */
    @TypeConverter
    fun parseRatingList(value: String?) = JsonMapper.decodeStringOrFallback<List<RatingDbo>>(value) { listOf() }.toArrayList()

    @TypeConverter
    fun parseStreamList(value: String?) = JsonMapper.decodeStringOrFallback<List<StreamDbo>>(value) { listOf() }.toArrayList()

    @TypeConverter
    fun parseStringList(value: String?) = JsonMapper.decodeStringOrFallback<List<String>>(value) { listOf() }.toArrayList()

}
