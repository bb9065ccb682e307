/*
 * Supplies a persistent device identifier: getDeviceId calls storeDeviceId inside mutex.run, which
 * reads the "device_id" row in a read transaction or writes a new random UUID when none is found.
 * The result is cached in deviceIdRef, which getDeviceId then returns.
 */
package device.id

import app.base2.ApiBase
import app.coroutine2.CachedRunner
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.logging.LoggerFactory
import app.tracing.fetch
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

internal class DeviceIdStore : ApiBase() {

    companion object {
        private val logger = LoggerFactory.forTag("DeviceIdApi")
    }

    private val mutex = CachedRunner()
    /**
     * Holds the last id read or generated, and stays null until storeDeviceId has set it.
     */
    private val deviceIdRef = AtomicReference<String?>(null)
    private val coreService by lazy { resolveBean<DatabaseManager>() }

    suspend fun getDeviceId(): String? = fetch(logger, "get", { null }) {
        storeDeviceId()
        // An empty stored id is returned as null, the same as no id.
        deviceIdRef.get()?.takeIf(String::isNotEmpty)
    }

    // Loads the stored device id, or generates and persists a new one when none exists.
    private suspend fun storeDeviceId() {
        mutex.run {
            val deviceId = coreService.readTransaction(
                logger,
                "getDeviceId",
                { null },
            ) { manager ->
                manager.quaternaryDao().getValue("device_id")?.value
            }

            // A null here, from a missing row or the read's { null } default, leads to generating
            // and writing a new UUID.
            if (deviceId != null) {
                deviceIdRef.set(deviceId)
            } else {
                val deviceId = UUID.randomUUID().toString()

                coreService.writeTransaction(
                    logger,
                    "setDeviceId",
                    { },
                ) { manager ->
                    manager.quaternaryDao().putCommon(CommonValue("device_id", deviceId))
                }

                deviceIdRef.set(deviceId)
            }
        }
    }
}
