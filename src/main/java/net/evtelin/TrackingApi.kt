package net.evtelin

import app.base2.await

/** The partner tracking client under the name the watch-history store uses. */
typealias TrackingApi = TntApi

/** Waits for the call's answer. */
internal suspend fun await(call: okhttp3.Call): okhttp3.Response = call.await()
