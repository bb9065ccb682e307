package app.vod.cache

import com.selnolix.model.vod.service.CmsVodServiceTag
import com.selnolix.model.vod.service.info.VodServiceInfo
import io.reactivex.Observable

// The Kotlin call forms of VodInfoMapper that the VOD screens import.

/** The info of every VOD service, re-read each time the set of services changes. */
@Suppress("UNCHECKED_CAST")
fun VodServiceInfo.VodServiceInfoCompanion.trackInfo(): Observable<List<VodServiceInfo>> =
    VodInfoMapper.track(this) as Observable<List<VodServiceInfo>>

/** The info shown for a service that the server described with nothing but its tag. */
fun defaultVodServiceInfo(tag: CmsVodServiceTag): VodServiceInfo = VodInfoMapper.defaultVodServiceInfo(tag)
