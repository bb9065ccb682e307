/*
 * Combines two parental-control sources behind one API: age limits are read from the filters
 * source first, with the settings source as the fallback, and writes go to both. Every method runs
 * its work under a child benchmark and yields once before calling a collaborator. The age-limit
 * reads and setAgeLimits log an ordinary exception as a warning and return an empty or null
 * result. The other methods log at error level and rethrow. A CancellationException is always
 * rethrown. The four collaborators are resolved lazily through get on first access.
 */
package parentalcontrol

import app.base2.CachePriority
import com.selnolix.model.parental_control.EpgChannelFilter
import app.logging.LoggerFactory
import app.logging.TaggedLogger
import app.vod4.VodAssetsApi
import benchmark.BenchmarkElement
import com.selnolix.central.v2.api.vod_favorites.VodFavoritesApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.yield
import parental.AgeLimitBuilder

class CombinedParentalControlApi : ParentalControl.ParentalControlVariantB() {
    private companion object {
        val logger: TaggedLogger = LoggerFactory.newLogger("ParentalControlApi_Combined")
    }

    /**
     * This is the fallback for age-limit reads and the only target for channel filters, filter
     * actions and protect-code checks.
     */
    private val settings by lazy {
        get(ParentalControl.ParentalControlVariantA::class)
    }

    /**
     * This is the primary source for age-limit reads and the second target of every age-limit
     * write.
     */
    private val filters by lazy {
        get(ParentalControl.ParentalControlVariantC::class)
    }

    /**
     * Used only by setCurrentAgeLimit, after a change whose priority is at least Force.
     */
    private val profile by lazy {
        get(VodAssetsApi.ByIdsApi::class)
    }

    /**
     * Reset only after a change whose priority is at least Force, and only after profile's empty
     * record has been awaited.
     */
    private val favorites by lazy {
        get(VodFavoritesApi.FavoriteRefresher::class)
    }

    override suspend fun getAgeLimits(): List<AgeLimitBuilder> {
        // Each call runs under a child benchmark that is made current for its duration
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "getAgeLimits")
        element.benchmark = child
        val start = child.start()
        return try {
            yield()
            // An empty list from filters falls through to settings. For example, filters returning
            // [] and settings returning [A, B] yields [A, B].
            val value = filters.getAgeLimits().ifEmpty {
                settings.getAgeLimits()
            }
            // The chosen list is written back to both sources through the overridden setAgeLimits,
            // which nests its own benchmark under this one. setAgeLimits swallows its own
            // failures, so the value is still returned.
            setAgeLimits(value)
            value
        } catch (e: Exception) {
            // Any other exception becomes an empty list. The caller cannot tell this apart from
            // both sources having no limits.
            if (e !is CancellationException) {
                logger.w(e, "Handled exception in %s.%s()", logger.fullTag, "getAgeLimits")
            } else throw e
            emptyList()
        } finally {
            // Runs on return, on swallowed errors and on rethrow, so the caller's benchmark is
            // always restored.
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun getCurrentAgeLimit(): Int? {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "getCurrentAgeLimit")
        element.benchmark = child
        val start = child.start()
        return try {
            yield()
            val filterLimit = filters.getCurrentAgeLimit()
            if (filterLimit != null) {
                // A non-null filter limit wins and is stored back with Memory priority. If that
                // write throws, the catch below turns the whole call into null, even though a
                // limit was read.
                setCurrentAgeLimit(filterLimit, CachePriority.Memory)
                return filterLimit
            }
            val settingsLimit = settings.getCurrentAgeLimit()
            if (settingsLimit != null) {
                // The settings value is reached only when filters returned null, and it is stored
                // back with Cms priority.
                setCurrentAgeLimit(settingsLimit, CachePriority.Cms)
                return settingsLimit
            }
            // When both sources are null, the method returns null and writes nothing.
            null
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.w(e, "Handled exception in %s.%s()", logger.fullTag, "getCurrentAgeLimit")
            } else throw e
            null
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun getChannelFilters(protectCode: String): List<EpgChannelFilter> {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "getChannelFilters")
        element.benchmark = child
        val start = child.start()
        return try {
            yield()
            // Channel filters come only from settings. Failures are logged as errors and rethrown.
            settings.getChannelFilters(protectCode)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.e(e, "Unhandled exception in %s.%s()", logger.fullTag, "getChannelFilters")
            }
            throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun setAgeLimits(list: List<AgeLimitBuilder>) {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "setAgeLimits")
        element.benchmark = child
        val start = child.start()
        try {
            yield()
            // Settings is written before filters. If settings throws, filters keeps its old list
            // and the failure is only logged.
            settings.setAgeLimits(list)
            filters.setAgeLimits(list)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.w(e, "Handled exception in %s.%s()", logger.fullTag, "setAgeLimits")
            } else throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun setCurrentAgeLimit(limit: Int?, source: CachePriority, pinCode: String?) {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "setCurrentAgeLimit")
        element.benchmark = child
        val start = child.start()
        try {
            yield()
            settings.setCurrentAgeLimit(limit, source, pinCode)
            filters.setCurrentAgeLimit(limit, source, pinCode)
            // The comparison uses CachePriority's ordering. Lower priorities update both sources
            // and skip the profile and favorites steps.
            if (source >= CachePriority.Force) {
                profile.getEmptyRecord().await()
                favorites.reset()
            }
        } catch (e: Exception) {
            if (e !is CancellationException) {
                // A failure at any step is rethrown without undoing the writes that already
                // succeeded.
                logger.e(e, "Unhandled exception in %s.%s()", logger.fullTag, "setCurrentAgeLimit")
            }
            throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun setChannelFilterAction(
        protectCode: String,
        filterId: String,
        actionId: String,
    ) {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "setChannelFilterAction")
        element.benchmark = child
        val start = child.start()
        try {
            yield()
            settings.setChannelFilterAction(protectCode, filterId, actionId)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.e(e, "Unhandled exception in %s.%s()", logger.fullTag, "setChannelFilterAction")
            }
            throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun checkProtectedCode(code: String) {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "checkProtectedCode")
        element.benchmark = child
        val start = child.start()
        try {
            yield()
            // Nothing is returned, so the caller sees the outcome only as a thrown exception,
            // which is logged and rethrown.
            settings.checkProtectedCode(code)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.e(e, "Unhandled exception in %s.%s()", logger.fullTag, "checkProtectedCode")
            }
            throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }

    override suspend fun clearChannelFilters(protectCode: String) {
        val element = BenchmarkElement.get()
        val parent = element.benchmark
        val child = parent.child(logger.fullTag, "clearChannelFilters")
        element.benchmark = child
        val start = child.start()
        try {
            yield()
            // Like setChannelFilterAction, this goes only to settings. The filters source is not
            // cleared.
            settings.clearChannelFilters(protectCode)
        } catch (e: Exception) {
            if (e !is CancellationException) {
                logger.e(e, "Unhandled exception in %s.%s()", logger.fullTag, "clearChannelFilters")
            }
            throw e
        } finally {
            child.stop(start)
            element.benchmark = parent
        }
    }
}
