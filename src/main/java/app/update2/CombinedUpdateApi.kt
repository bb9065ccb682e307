/*
 * Runs a background update check: screen-on events start a timer, and each tick fetches update
 * data. Screen state flows through observeDeviceScreenState into observeUpdateTimer, and each
 * emission calls performUpdate. performUpdate runs fetchUpdate in a tracked Deferred and
 * dispatches the result as a forced-update activity or a toast. The fields launched and check hold
 * the running subscription and the in-flight check; stop() releases both.
 */
package app.update2

import android.content.Intent
import android.os.PowerManager
import app.common.BroadcastObservable
import app.common.ConnectivityMonitor
import app.common.MainExecutor
import app.ext.getApp
import app.ext.startActivityNewTask
import app.logging.LoggerFactory
import app.res.StringIds
import app.tracing.runSafe
import app.tracing.safeLaunch
import app.update.model.UpdateDataDbo
import io.reactivex.disposables.Disposables
import com.selnolix.model.update.UpdateData
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.yield
import handler.scheduler.Schedulers
import java.util.concurrent.TimeUnit
import toast.ToastPresenter
import io.reactivex.Observable

/**
 * @ja:ユーザーアップデート情報API
 * */
class CombinedUpdateApi : UpdateApiBase.SyncApi() {

    /**
     * Preferred source in fetchUpdate; it also receives local data when it returns null.
     */
    private val remoteSource by lazy { getService<UpdateApiBase.Cached>() }

    /**
     * Fallback source, read only when remoteSource.fetch yields null.
     */
    private val localSource by lazy { getService<UpdateApiBase.Default>() }

    private val powerManager by lazy { getApp().getSystemService("power") as PowerManager }

    // already completed initial value, so the first check is not skipped
    private var check: Deferred<*> = CompletableDeferred("")
    /**
     * Starts disposed, so stop() before any start() disposes nothing harmful.
     */
    private var launched = Disposables.disposed()
    private val toastPresenter by lazy { ToastPresenter(getApp()) }

    /**
     * @ja:アップデート状態が変更されたことをアプリ全体に通達します
     */
    private fun notifyUpdateChanged() {
        getApp().sendBroadcast(Intent("com.torrovo.intent.update.ACTION_UPDATE_DATA_CHANGED"))
    }

    /**
     * @ja:端末のSCREEN ONとSCREEN OFFイベントの監視
     */
    private fun observeDeviceScreenState(): Observable<Boolean> {
        // The leading item makes the chain emit the current screen state at once, before any
        // broadcast arrives.
        return Observable.just("")
            .concatWith(
                BroadcastObservable(
                    listOf("android.intent.action.SCREEN_ON", "android.intent.action.SCREEN_OFF"),
                    false
                ).observe().map { "" }
            )
            .map { powerManager.isInteractive }
    }

    /**
     * @ja:アプリがインタラクティブモードになったら、バックグラウンドでアップデートをチェックするタイマーを開始します。
     */
    private fun observeUpdateTimer(isInteractive: Boolean): Observable<*> {
        if (!isInteractive) {
            // Never emits, so when switchMap swaps in this stream on screen-off, the previous
            // timer is disposed and checks pause until the screen is on again.
            return Observable.never<Any>()
        }

        // 40秒後に開始
        val start = 40L

        val intervalInSeconds = 60L * 60L * 3L  // 3時間おきにチェック
        // First tick after 40 s, then every 10800 s (3 hours); screen-off restarts this countdown
        // on the next screen-on.
        return Observable.interval(start, intervalInSeconds, TimeUnit.SECONDS)
            .switchMap {
                ConnectivityMonitor.getInstance().observeReachability().connectTo(Observable.just(""))
            }
    }

    /**
     * @ja:アップデートをチェックする
     * */
    private fun onUpdateTimerTick(tick: Any?) {
        performUpdate()
    }

    /**
     * @ja:アップデートデータをインテントで送信する
     * */
    private fun onForceUpdateReady(data: UpdateData) {
        val intent = Intent("com.torrovo.intent.update.ACTION_UPDATE")
            .putExtra("com.torrovo.intent.update.EXTRA_DATA", data)
        startActivityNewTask(intent)
    }

    /**
     * @ja:アップデートがあることをメッセージで通知する
     * */
    private fun onSilentUpdateReady() {
        toastPresenter.showMessageRes(StringIds.updateAvailable, ToastPresenter.ToastLength.Long)
    }

    /**
     * @ja:アップデートをチェックして
     * */
    private fun performUpdate() {
        // If a check is still running, this tick is dropped and not queued.
        if (check.isActive) return // ignore new check until the other completes

        // The returned Deferred becomes check, which performUpdate tests and stop() cancels.
        check = log.safeLaunch("updateIfNeeded", {}) {
            val dbo = fetchUpdate(fromCache = false)
            // Data without a download URL is dropped silently, with no toast or activity.
            dbo?.toUpdateData()
                ?.takeIf { it.hasDownloadUrl() }
                ?.dispatchUpdate()
        }
    }

    /**
     * アップデートデータを送信する。強制アップデートであれば、インテントで送信する。
     * そうでないときは、簡易通知のみとなる。
     */
    private fun UpdateData.dispatchUpdate() {
        if (force) {
            onForceUpdateReady(this)
        } else {
            // The toast is posted through MainExecutor rather than shown from the check's
            // coroutine.
            MainExecutor.execute {
                onSilentUpdateReady()
            }
        }
    }

    /**
     * @ja:APIの後始末
     * */
    override fun release() {
        super.release()
        // Stops the timer and cancels any in-flight check during release.
        stop()
    }

    /**
     * @ja:アップデートデータの取得
     * */
    override suspend fun fetchUpdate(fromCache: Boolean): UpdateDataDbo? {
        return log.runSafe("get", handleExceptionDefault = { null }) {
            yield() // interrupt this coroutine on cancel
            // fromCache is inverted, so fetchUpdate(false) from performUpdate calls fetch(true).
            val remote = remoteSource.fetch(fromCache.not())
            if (remote != null) {
                remote.value
            } else {
                localSource.load()?.let { local ->
                    remoteSource.save(local)
                    notifyUpdateChanged()    // アップデート状態が変更されたことを通知
                    local.value
                }
            }
        }
    }

    /**
     * @ja:アップデートチェックサービスを開始
     * */
    override suspend fun start() {
        // Disposes any earlier subscription first, so repeated start() calls keep one timer.
        stop()

        launched = observeDeviceScreenState()
            .switchMap(this::observeUpdateTimer)
            .observeOn(Schedulers.immediate)
            .subscribe(this::onUpdateTimerTick)
    }

    /**
     * @ja:アップデートチェックサービスを停止
     * */
    override fun stop() {
        launched.dispose()
        // Cancels an in-flight check; the yield in fetchUpdate lets cancellation take effect
        // there.
        check.cancel()
    }

    companion object {
        private val log = LoggerFactory.newLogger("UpdateApi_Combined")
    }
}
