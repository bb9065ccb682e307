package app.items

import app.playback.ui.TimeShiftSettings2
import com.torrovo.navigation.playback.PlaybackNavArgs
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import observer.PlaybackControlFragment
import observer.PlaybackScreenGate

/**
 * The view model of the playback host: each new set of nav args is offered to the routers in
 * order, and the controller of the first one that takes them is placed.
 */
class ItemsViewModel : TimeShiftSettings2() {

    private val navArgs = BehaviorSubject.create<PlaybackNavArgs>()
    private val controllers = BehaviorSubject.create<PlaybackControlFragment<*, *>>()
    private val loading = BehaviorSubject.createDefault(false)
    private var available = false
    private var subscription = Disposables.disposed()

    override fun initialize() {
        if (!subscription.isDisposed) return
        // switchMap drops a lookup still running when newer nav args arrive.
        subscription = navArgs
            .switchMapMaybe { args ->
                resolve(args)
                    .doOnSubscribe { loading.onNext(true) }
                    .doOnSuccess { available = true }
                    .doOnComplete { available = false }
                    .doFinally { loading.onNext(false) }
            }
            .subscribe({ controllers.onNext(it) }, { available = false; loading.onNext(false) })
    }

    override fun setNavArgs(args: PlaybackNavArgs) {
        navArgs.onNext(args)
    }

    override fun observeControllers(): Observable<PlaybackControlFragment<*, *>> = controllers.hide()

    override fun observeLoading(): Observable<Boolean> = loading.hide()

    override fun isPlaybackAvailable(): Boolean = available

    override fun onCleared() {
        subscription.dispose()
    }

    private fun resolve(args: PlaybackNavArgs): Maybe<PlaybackControlFragment<*, *>> =
        Observable.fromIterable(gates)
            .concatMapMaybe { gate: PlaybackScreenGate -> gate.observeFragment(args) }
            .firstElement()

    companion object {
        /** The routers, one for each kind of nav args. */
        val gates: List<PlaybackScreenGate> = listOf(
            app.playback.epg.ObroBexRouter.INSTANCE,
            app.playback.epg3.ObroBexProvider.INSTANCE,
            app.playback9.PlaybackArchiveNav.instance,
            app.playback6.PlaybackRouter.INSTANCE,
            app.vod.playback2.PelleLixArgsMapper.INSTANCE,
            app.vod9.PelleLixRouter.INSTANCE,
            app.vod10.VodNavRouter.INSTANCE,
            app.playback18.PlaybackVodRouter.INSTANCE,
            app.playback23.TrailerNavArgsMapper.INSTANCE,
            app.pellelix.VodTrailerNavMapper.instance,
        )
    }
}
