/*
 * Declares the database's DAOs and caches as abstract properties, which Room's generated subclass
 * implements. Each one is exposed again under an ordinal alias, so callers can reach it by
 * position.
 */
package com.selnolix.central.v2.utils.database

import ads2.AdsPolicyDao
import ads2.ImaAdTagUrlDao
import app.dbo.CommonValueDao
import app.dbo.RelationDao
import app.epg12.AbstractSyncCache
import androidx.room.RoomDatabase
import app.vod3.RecordDao
import app.vod3.SeasonAssetDao
import app.vod3.VodHistoryDao
import app.vod3.VodListUpdater
import app.vod3.VodPostersDao
import app.vod3.VodSeasonsDao

abstract class DatabaseInstance : RoomDatabase() {

    abstract val adsPolicyDao: AdsPolicyDao

    abstract val epgSyncCache: AbstractSyncCache

    abstract val imaAdTagUrlDao: ImaAdTagUrlDao

    abstract val commonValueDao: CommonValueDao

    abstract val relationDao: RelationDao

    abstract val vodListUpdater: VodListUpdater

    abstract val seasonAssetDao: SeasonAssetDao

    abstract val recordDao: RecordDao

    abstract val vodHistoryDao: VodHistoryDao

    abstract val vodPostersDao: VodPostersDao

    abstract val vodSeasonsDao: VodSeasonsDao

    // The DAOs by their place in the database's declaration order, the names most callers use.
    val primaryDao get() = adsPolicyDao
    /**
     * Aliases are getters, so each read goes back to the abstract property instead of storing a
     * copy. Some aliased members, such as this sync cache and the list updater, are not DAO types.
     */
    val secondaryDao get() = epgSyncCache
    val tertiaryDao get() = imaAdTagUrlDao
    val quaternaryDao get() = commonValueDao
    /**
     * Function form returning the same commonValueDao; it does not clash with the property, which
     * compiles to getQuaternaryDao on the JVM.
     */
    fun quaternaryDao(): CommonValueDao = commonValueDao
    val quinaryDao get() = relationDao
    val senaryDao get() = vodListUpdater
    val septenaryDao get() = seasonAssetDao
    val octonaryDao get() = recordDao
    val nonaryDao get() = vodHistoryDao
    val denaryDao get() = vodPostersDao
    val undenaryDao get() = vodSeasonsDao
}
