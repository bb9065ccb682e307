/*
 * Room database base with abstract accessors for three DAOs, plus one shared Json parser for the
 * app.
 */
package tv.evrodor.kartinatv.store.local

import androidx.room.RoomDatabase
import kotlinx.serialization.json.Json
import tv.evrodor.kartinatv.store.local.dao.AccountDao
import tv.evrodor.kartinatv.store.local.dao.AccountDao2
import tv.evrodor.kartinatv.store.local.dao.EpgDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun tvDao(): AccountDao2
    abstract fun cacheDao(): AccountDao
    abstract fun epgDao(): EpgDao

    companion object {
        /**
         * Created on first access to json; decoding skips unknown keys instead of throwing.
         */
        private val lazyJson: Lazy<Json> = lazy { Json { ignoreUnknownKeys = true } }
        val json: Json
            get() = lazyJson.value
    }
}
