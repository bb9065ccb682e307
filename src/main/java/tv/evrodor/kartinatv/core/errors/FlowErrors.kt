@file:JvmName("FlowErrors")

package tv.evrodor.kartinatv.core.errors

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/** The flow's catch operator for the Java view models (catch is a keyword there). */
fun <T> catching(flow: Flow<T>, action: suspend FlowCollector<T>.(Throwable) -> Unit): Flow<T> = flow.catch(action)
