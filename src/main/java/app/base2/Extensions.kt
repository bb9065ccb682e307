package app.base2

import app.epg12.EpgAssetEntity
import com.selnolix.model.common.StreamDbo
import com.selnolix.model.epg.EpgChannelDbo
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.Call
import okhttp3.Response

// Kotlin forms of this package's Java extension functions, for the Kotlin callers that import them
// by name; each one hands on to the Java function.

suspend fun Call.await(): Response = suspendCoroutineUninterceptedOrReturn { HttpCallKt.await(this, it) }

fun Response.readBodyOr(fallback: String): String = HttpCallKt.readBodyOr(this, fallback)

fun epgToChannel(channel: EpgChannelDbo): StreamDbo = EpgMappersKt.epgToChannel(channel)

fun channelToModel(entity: EpgAssetEntity): StreamDbo = EpgMappersKt.channelToModel(entity)

// Other names under which callers use KtvUtils.
typealias VodHelper = KtvUtils
typealias PathTemplateUtils = KtvUtils
