/*
 * Publishes the trailer's view state to a host fragment manager as a fragment result. On creation
 * it attaches itself to the presenter and passes the stream and pin arguments on. While visible,
 * it combines three inputs: player initialization, the presenter's block reason and an error flag.
 * From these it derives Error, Ready or Initial and sends each distinct change tagged with the
 * session id. The subscription lives only between onVisible and onInvisible, and showError's flag
 * takes priority over readiness.
 */
package app.playback23

import io.reactivex.Observable
import app.ext.updateArguments
import app.navigation2.NavFragment
import app.resources2.ColorRes
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import handler.scheduler.Schedulers
import observer.PlaybackControlFragment
import playback.PlaybackInfo
import io.reactivex.subjects.BehaviorSubject
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

class TrailerFragment : PlaybackControlFragment<PlaybackPresenter.PlaybackView, PlaybackPresenter>(), PlaybackPresenter.PlaybackView {
    override val layoutId = ColorRes.color9
    override val viewModelClass: Class<*> = PlaybackPresenter::class.java
    private lateinit var sessionId: String
    private var viewStateSubscription: Disposable = Disposables.disposed()
    /**
     * Seeded with false so combineLatest can emit before any error; the shown code only ever
     * pushes true, so once set the error state persists.
     */
    private val stateSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        playerViewModel.attachView(WeakReference(this))

        // Arguments are kept by the fragment across a restore, so they are read on every creation.
        val args = arguments
        sessionId = args?.getString("session_id") ?: ""
        playerViewModel.submitStreamId(args?.getString("stream_id") ?: "")
        playerViewModel.submitPinCode(args?.getString("pin_code") ?: "")
    }

    override fun showError() {
        stateSubject.onNext(true)
    }

    override fun onVisible() {
        super.onVisible()
        // Skips a second subscription if onVisible repeats without onInvisible; the field starts
        // as an already-disposed Disposable so the first call proceeds.
        if (!viewStateSubscription.isDisposed) return
        val initializedStream = playerController.observePlaybackInfo().map { it: PlaybackInfo -> it.initialized }
        val states = playerViewModel.state
        // Bridges the presenter's LiveData into the Rx chain while subscribed
        val blockReasons = Observable.create<PlaybackPresenter.BlockReason> { emitter ->
            val observer = Observer<PlaybackPresenter.BlockReason?> { value ->
                if (value != null) emitter.onNext(value)
            }
            states.observeForever(observer)
            // Removing the observer on dispose stops observeForever from outliving the
            // subscription.
            emitter.setCancellable { states.removeObserver(observer) }
        }.subscribeOn(Schedulers.immediate).unsubscribeOn(Schedulers.immediate)
        // Only BlockReason.Null counts as unblocked; any other reason keeps the state at Initial
        // unless an error is set.
        val unblockedStream = blockReasons.map { it: PlaybackPresenter.BlockReason -> it == PlaybackPresenter.BlockReason.Null }
        // Nothing is published until the player reports playback info and the presenter holds a
        // non-null state, since combineLatest needs one value from each source;
        // distinctUntilChanged then drops repeated pairs.
        val combined = Observable.combineLatest(initializedStream, unblockedStream, stateSubject) { initialized: Boolean, unblocked: Boolean, error: Boolean ->
            (initialized && unblocked) to error
        }
            .distinctUntilChanged()
            .observeOn(Schedulers.immediate)

        viewStateSubscription = combined.subscribe { (isReady, showError) ->
            val initState = when {
                // Error outranks readiness: (ready=true, error=true) gives Error, (true, false)
                // gives Ready, (false, false) gives Initial.
                showError -> InitState.Error
                isReady -> InitState.Ready
                else -> InitState.Initial
            }
            // Looks for the host on this fragment, its parents, then the activity and context
            var host: NavFragment? = this as? NavFragment ?: targetFragment as? NavFragment
            if (host == null) {
                var parent: Fragment? = parentFragment
                while (parent != null) {
                    host = parent as? NavFragment ?: parent.targetFragment as? NavFragment
                    if (host != null) break
                    parent = parent.parentFragment
                }
                if (host == null) {
                    host = activity as? NavFragment ?: context as? NavFragment
                }
            }
            // If no host is found in the chain, this update is dropped and nothing is sent.
            val fragmentManager = host?.fragmentManager ?: return@subscribe
            val bundle = bundleOf(
                "trailer_session_id_value" to sessionId,
                "trailer_view_state_value" to initState.name
            )
            // The listener receives the enum name as a string together with the session id, so it
            // can tell sessions apart.
            fragmentManager.setFragmentResult("trailer_view_state_key", bundle)
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        viewStateSubscription.dispose()
    }

    override fun isDefaultVisible(): Boolean {
        return hasStarted
    }

    override fun showIdleWarning() {
        playerController.showIdleWarning()
    }

    private var hasStarted = false

    companion object {
        fun newInstance(sessionId: String, streamId: String, pinCode: String) =
            TrailerFragment().updateArguments {
                putString("session_id", sessionId)
                putString("stream_id", streamId)
                putString("pin_code", pinCode)
            }
    }
}
