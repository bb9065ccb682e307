package app.dashboard2

import app.coroutine2.CachedRunner
import app.epg9.ArchiveAssets
import app.subscription2.AuthSettingsBase
import io.reactivex.Observable

// The forms the category stores call on their helpers.

/** Runs block once per runner; callers meanwhile wait for it. */
internal suspend fun CachedRunner.runLocked(block: suspend () -> Unit) = run(block)

/**
 * When following the store's changes stops: never on its own, so the subscription lasts until the
 * store that made it is detached.
 */
internal fun ArchiveAssets.Companion.stopSignal(store: AuthSettingsBase.SettingsStore): Observable<Any> = Observable.never()
