package app.vod.profile

import app.base2.CachePriority
import app.logging.LoggerFactory
import app.subscription2.AuthSettingsBase.SettingsStore
import app.tracing.asyncTraced
import app.tracing.launchTraced
import app.tracing.traceAs
import app.vod3.VodProfileState
import com.selnolix.model.vod.service.CmsVodServiceTag
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.coroutines.yield

/**
 * API for retrieving the current and available profiles for a vod stream.
 *
 * This combines [NullImpl] and [DefaultImpl].
 */
class VodProfilesApiCombined : VodServiceBase.TagFetcher(
  )  {

  private val userService: SettingsStore by lazy {
    get(SettingsStore::class)
  }

  private val vodService: NullImpl by lazy {
    get(NullImpl::class)
  }

  private val contentService: DefaultImpl by lazy {
    get(DefaultImpl::class)
  }

  /**
   * Starts disposed, so onDetach before any onAttach is harmless.
   */
  private var subscription: Disposable = Disposables.disposed()

  /**
   * Clears the profiles whenever the session id changes.
   */
  override fun onAttach() {
    super.onAttach()
    subscription =
      userService.getPrimaryStore().subscribe {
        launchTraced(logger, "sessionIdChanged", fallback = {}) {
          clear()
        }
      }
  }

  override fun onDetach() {
    super.onDetach()
    subscription.dispose()
  }

  override suspend fun clear() = traceAs(logger, "clear", fallback = {}) {
    yield()

    // Both clears start before either is awaited, so they run concurrently.
    val jobs = arrayOf(
      asyncTraced(logger) {
        vodService.clear()
      },
      asyncTraced(logger) {
        contentService.clear()
      }
    )
    jobs.forEach { it.await() }
  }

  override suspend fun syncTag(tag: CmsVodServiceTag): List<VodProfileState>? = traceAs(logger, "getProfiles", fallback = { emptyList() }) {

    yield()

    val vodResult = vodService.syncTag(tag)

    // A null or empty vod list falls through to the content service, so the vod service wins only
    // when it has entries.
    val result = if (vodResult.isNullOrEmpty()) {
      contentService.syncTag(tag)

    } else {
      vodResult
    }

    // The chosen list is written back to both services, so the vod service holds the content list
    // afterwards.
    updateTags(tag, result)

    result
  }

  /**
   * Sets the current profile based on the id and the specified persistence type.
   */
  override suspend fun setCurrentProfile(
    tag: CmsVodServiceTag,
    id: String,
    source: CachePriority
  ): Unit = traceAs(logger, "setCurrentProfile", fallback = null) {

    yield()

    contentService.setCurrentProfile(tag, id, source)
    vodService.setCurrentProfile(tag, id, source)
  }

  /**
   * Sets the available profiles for the tag in both services concurrently.
   *
   * @param profiles The profiles to set.
   */
  override suspend fun updateTags(tag: CmsVodServiceTag, profiles: List<VodProfileState>?) {

    traceAs(logger, "setProfiles", fallback = {}) {

      yield()

      val jobs = arrayOf(
        asyncTraced(logger) {
          vodService.updateTags(tag, profiles)
        },
        asyncTraced(logger) {
          contentService.updateTags(tag, profiles)
        }
      )
      jobs.forEach { it.await() }
    }
  }

  /**
   * Returns the current profile. Its id is looked up first in the vod service and then in the
   * content service, and the found id is set again as the current profile.
   *
   * @return The current profile or null, if there is no current profile available.
   */
  override suspend fun fetchTag(tag: CmsVodServiceTag): VodProfileState? {

    return traceAs(logger, "getCurrentProfile", fallback = { null }) {

      yield()

      // An empty id counts as missing. An id from the vod service is reapplied with Memory
      // priority, one from the content service with Cms, and if neither has one no profiles are
      // synced.
      val current = vodService.refreshTag(tag)?.ifEmpty { null }
        ?.let { title ->
          title to CachePriority.Memory
        }

        ?: contentService.refreshTag(tag)?.ifEmpty { null }?.let { title ->
          title to CachePriority.Cms
        }
        ?: return@traceAs null

      val (title, source) = current
      val profiles = syncTag(tag)
      if (profiles == null || profiles.isEmpty()) {
        return@traceAs null
      }

      // This may be null when the title is not among the profiles, yet the title is still set as
      // current.
      val result = profiles.find { it.title == title }

      setCurrentProfile(tag, title, source)
      result
    }
  }

  companion object {

    private val logger = LoggerFactory.newLogger("VodProfilesApi_Combined")

  }
}
