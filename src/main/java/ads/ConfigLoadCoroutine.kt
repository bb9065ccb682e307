/*
 * Reads the "ima_config" entry from the combined API's config source and decodes it as JSON into
 * an ImaAdsConfigDbo.
 */
package ads

import ads2.ImaAdsConfigDbo
import app.json2.JsonMapper
import kotlinx.serialization.serializer

private class ConfigLoadCoroutine(
    private val adsApiCombined: AdsApiCombined
) {

    /**
     * When fetchValue finds no entry, jsonString is null; the fallback supplier only ever returns
     * null.
     */
    suspend fun startConfigLoad(): ImaAdsConfigDbo? = JsonMapper.decodeStringOrFallback(
        jsonString = adsApiCombined.configSource().fetchValue("ima_config")?.value,
        serializer = serializer<ImaAdsConfigDbo>(),
        fallback = NullVoidSupplier as () -> ImaAdsConfigDbo?
    )
}
