/*
 * Keeps one stripe item config as JSON in a quaternaryDao row under the key
 * "new_channel_list_config". prepare reads that row in a read transaction and decodes it. It
 * returns null if the row or its value is missing or decoding gives null, and otherwise marks the
 * config Persistent. configure ignores configs whose priority is not above Persistent. Otherwise
 * it encodes the config and inserts it under the same key in a write transaction, so a later
 * prepare reads it back.
 */
package app.stripe6

import app.base2.CachePriority
import app.database.DatabaseManager
import app.dbo.CommonValue
import app.json2.JsonMapper
import app.logging.LoggerFactory
import com.selnolix.model.stripe.StripeItemConfigBuilder
import kotlinx.serialization.serializer

class PersistentItemConfigApi : StripeSetup.StripeSetupExtended() {

    //region configuration
    companion object {
        private val logger = LoggerFactory.forTag("StripeItemConfigApi_Persistent")
    }
    //endregion

    // region properties

    private val api: DatabaseManager by lazy { get(DatabaseManager::class.java) }

    // endregion

    // region value supplier

    object NullSupplier : () -> Nothing? {
        override fun invoke(): Nothing? = null
    }

    /**
     * Gives configure a payload to use when encoding falls back.
     */
    object EmptyStringSupplier : () -> String {
        override fun invoke(): String = ""
    }

    // endregion

    override suspend fun prepare(): StripeItemConfigBuilder? {

        // The elvis return covers both a missing row and a null value.
        val payload = api.readTransaction(logger, "getConfig") { db ->
            db.quaternaryDao.get("new_channel_list_config")?.value
        } ?: return null

        // NullSupplier makes a failed decode produce null, which ends prepare with null.
        val config = JsonMapper.decodeStringOrFallback(
            payload,
            serializer<StripeItemConfigBuilder>(),
            NullSupplier
        ) ?: return null

        // The status is set only on a config that decoded successfully.
        config.status = CachePriority.Persistent
        return config
    }

    override suspend fun configure(config: StripeItemConfigBuilder) {

        val isHeaderConfig = (config.priority.higherThan(CachePriority.Persistent))
        if (!isHeaderConfig) return

        val payload = JsonMapper.encodeToStringOrFallback(
            config,
            serializer<StripeItemConfigBuilder>(),
            EmptyStringSupplier
        )

        // Uses the same key that prepare reads, so each call replaces the value for that key.
        api.writeTransaction(logger, "setConfig") { db ->
            db.quaternaryDao.insert(
                CommonValue(
                    "new_channel_list_config",
                    payload
                )
            )
        }
    }
}
