package api.vod.info

import app.subscription2.AuthSettingsBase
import format.Json
import io.reactivex.Observable

// The account settings changes the service info api follows.

internal val AuthSettingsBase.SettingsStore.primaryStore: Observable<Long>
    get() = getPrimaryStore()

/** The changes of this stream that are of the given type. */
internal fun Observable<*>.forType(cls: Class<*>): Json = Json(ofType(cls))
