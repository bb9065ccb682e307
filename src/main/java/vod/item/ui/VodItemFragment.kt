/*
 * Hosts a VOD asset screen. It resolves an asset id from nav args or saved state, loads the asset
 * using a PIN and shows a series, episode or movie details child fragment. Loading runs through
 * loadVodAsset: on subscribe it clears the content and starts a delayed spinner. A
 * parental-control error triggers a retry with the PIN from preferences, and any error left after
 * that shows a dialog. A loaded asset is cached in vodAsset and saved to the bundle, so recreation
 * shows it without reloading. onViewCreated must bind the views before any load, since showAsset
 * and the spinner use them.
 */
package vod.item.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.asset2.ErrorCode
import app.dialog2.DialogHelper
import app.ext.resolveString
import app.ext.setVisibleOrGone
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import app.preferences.NskPreferences
import tv.torrovo.mobile.R
import app.rx2.disposeFlowableOnDetach
import app.vod.loader.fetchVodAssetByIdWithFallback
import app.vod.loader.fetchVodAssetByIdWithPin
import com.selnolix.cms.base.exceptions.CloudException
import com.selnolix.model.playback.PlaybackEntryPoint
import com.selnolix.model.vod.Episode
import com.selnolix.model.vod.Movie
import com.selnolix.model.vod.Series
import com.selnolix.model.vod.VodAsset
import com.selnolix.v2.vod.catalog.fragments.movie.MovieDetailsFragment
import com.selnolix.v2.vod.catalog.fragments.series.EpisodeDetailsFragment
import com.selnolix.v2.vod.catalog.fragments.series.SeriesDetailsFragment
import com.torrovo.navigation.asset.VodItemNavArgs
import handler.scheduler.Schedulers
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

class VodItemFragment : NavFragment() {
    private lateinit var backgroundView: View

    private lateinit var spinnerView: View

    private var pinCode: String? = null

    private var vodId: String? = null

    private var vodAsset: VodAsset? = null

    /**
     * Starts disposed, so the first dispose in loadVodAsset does nothing and startSpinnerTimer
     * finds no running timer.
     */
    private var loadSubscription = Disposables.disposed()

    private var spinnerTimer = Disposables.disposed()

    /**
     * Null.instance is used when neither nav args nor saved state supply an entry point.
     */
    private var entryPoint: PlaybackEntryPoint = PlaybackEntryPoint.Null.instance

    private var autoStart = false

    /**
     * A value of -1 means no requested position. restoreState resets this to -1 and autoStart to
     * false, so a recreated screen does not repeat the nav-args playback request.
     */
    private var startPosition = -1L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vod_item, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any in-flight load so its callbacks do not act on the destroyed view hierarchy.
        loadSubscription.dispose()
        vodAsset = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys must match the ones read in restoreState. Saving the asset lets recreation
        // skip the network load.
        outState.putParcelable("entry_point", entryPoint)
        outState.putString("id", vodId)
        outState.putString("pinCode", pinCode)
        outState.putParcelable("vodItem", vodAsset)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backgroundView = view.findViewById(R.id.background)
        spinnerView = view.findViewById(R.id.spinner)

        // Saved state takes priority, so nav args are read only when the fragment is created
        // fresh.
        if (!restoreState(savedInstanceState)) {
            onNavArgsSet()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null) return false

        vodAsset = savedInstanceState.getParcelable<VodAsset>("vodItem")
        // Uses the saved asset's id and falls back to the saved id string if the asset had not
        // loaded before saving.
        vodId = vodAsset?.id ?: savedInstanceState.getString("id")
        autoStart = false
        startPosition = -1L
        pinCode = savedInstanceState.getString("pinCode")
        entryPoint = savedInstanceState.getParcelable("entry_point")
            ?: PlaybackEntryPoint.Null.instance

        // Shows a saved asset directly, otherwise reloads from vodId. Either way it returns true,
        // so onNavArgsSet is skipped.
        vodAsset?.apply { showAsset(this) } ?: loadVodAsset()
        return true
    }

    override fun onNavArgsSet() {
        // Missing arguments fall back to VodItemNavArgs.empty(). The cached asset is dropped so
        // that every new navigation reloads.
        val args = arguments?.getParcelable<VodItemNavArgs>("arguments") ?: VodItemNavArgs.empty()
        vodAsset = null
        vodId = args.itemId
        autoStart = args.isAutoPlay
        startPosition = args.playPosition
        pinCode = args.pinCode
        entryPoint = args.entryPoint

        loadVodAsset()
    }

    private fun showAsset(asset: VodAsset) {
        hideSpinner()

        // Any other VodAsset type returns early, leaving the background visible and no child
        // fragment shown.
        val fragment = when (asset) {
            is Series -> SeriesDetailsFragment.newInstance(
                asset, pinCode, entryPoint, true, autoStart, startPosition)
            is Episode -> EpisodeDetailsFragment.newInstance(
                asset, pinCode, entryPoint, true, autoStart, startPosition)
            is Movie -> MovieDetailsFragment.newInstance(
                asset, pinCode, entryPoint, true, autoStart, startPosition)
            else -> return
        }

        // The background stays visible until the replace transaction has committed.
        childFragmentManager.beginTransaction()
            .replace(R.id.content, fragment)
            .runOnCommit {
                backgroundView.setVisibleOrGone(false)
            }
            .commit()
    }

    private fun resetContentView() {
        // Shows the background and removes any previous child so a stale asset is not displayed
        // while loading. The spinner itself appears only when the timer fires.
        startSpinnerTimer()
        backgroundView.setVisibleOrGone(true)
        val fragment = childFragmentManager.findFragmentById(R.id.content) ?: return
        childFragmentManager.beginTransaction().remove(fragment).commit()
    }

    private fun startSpinnerTimer() {
        // Only a disposed timer is replaced, so repeated loads do not stack timers. hideSpinner
        // disposes the timer, which allows the next start.
        if (spinnerTimer.isDisposed) {
            // The spinner appears only if loading takes longer than 2500 ms. For example, a 1 s
            // load ends in hideSpinner, which cancels the timer before it fires.
            spinnerTimer = Completable.timer(2500, TimeUnit.MILLISECONDS, Schedulers.immediate)
                .disposeFlowableOnDetach(spinnerView) { spinnerView.setVisibleOrGone(true) }
        }
    }

    private fun loadVodAsset() {
        // Drops any earlier load so that only the latest request can reach showAsset.
        loadSubscription.dispose()
        loadSubscription =
            fetchVodAssetByIdWithPin(vodId, pinCode).onErrorResumeNext { it: Throwable ->
                var e = it
                // Only a parental-control CloudException leads to the retry. Every other error is
                // re-emitted unchanged by Maybe.error below.
                if (e is CloudException &&
                    e.code == ErrorCode.ParentalControl.code ) {
                    if (e.code == ErrorCode.ParentalControl.code) {
                        // Parental control: retry with the PIN stored in preferences
                        return@onErrorResumeNext fetchVodAssetByIdWithFallback(
                            vodId, NskPreferences.getPinCode(requireContext()))
                            .map { vodAsset -> pinCode = vodAsset.sourceId; return@map vodAsset }
                    } else if (e.code == ErrorCode.ServiceNotAvailable.code) {
                        e = RuntimeException(resolveString(R.string.service_not_available))
                    }
                }
                Maybe.error(e)
            }
            .subscribeOn(Schedulers.immediate)
            .onErrorResumeNext { _: Throwable ->
                DialogHelper.INSTANCE.showDialog(requireContext()).toMaybe()
            }
            .doOnSubscribe { resetContentView() }
            .doFinally { updateNavigationState() }
                        .subscribe { vodAsset ->
                showAsset(vodAsset)
                // Cached after display so that onSaveInstanceState can persist it.
                this.vodAsset = vodAsset
            }
    }

    private fun hideSpinner() {
        // Cancels a pending timer so the spinner cannot appear after the asset is shown.
        spinnerTimer.dispose()
        spinnerView.setVisibleOrGone(false)
    }

    companion object {
        /**
         * A single shared factory that creates a new VodItemFragment each time it is asked.
         */
        private val FACTORY: FragmentFactory = object : FragmentFactory() {
            override val fragmentClass = VodItemFragment::class
            override fun createFragment() = VodItemFragment()
        }

        fun getFactory() = FACTORY
    }
}
