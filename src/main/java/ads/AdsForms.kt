package ads

import app.base2.HttpService
import app.database.DatabaseManager
import app.logging.TaggedLogger
import com.selnolix.central.v2.utils.database.DatabaseInstance
import java.util.concurrent.CancellationException
import kotlinx.serialization.serializer
import okhttp3.Request

// The forms the ad stores call on their base and helpers.

/** The persistent store's place among the stores. */
typealias NullOverlayStore = OverlayStore.NullOverlayStore

/** Runs block; a failure other than cancellation gives the fallback's value instead. */
internal inline fun <T> fallbackTo(fallback: () -> T, block: () -> T): T =
    try {
        block()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        fallback()
    }

internal suspend inline fun <reified T> HttpService.executeAndDeserialize(request: Request): T =
    executeAndDeserialize(request, serializer<T>())

internal suspend fun <T> DatabaseManager.readTransaction(
    log: TaggedLogger, name: String, default: (() -> T)?, block: suspend DatabaseInstance.(DatabaseInstance) -> T,
): T = readTransaction(log, name, default, block)

internal suspend fun <T> DatabaseManager.writeTransaction(
    log: TaggedLogger, name: String, default: (() -> T)?, block: suspend DatabaseInstance.(DatabaseInstance) -> T,
): T = writeTransaction(log, name, default, block)
