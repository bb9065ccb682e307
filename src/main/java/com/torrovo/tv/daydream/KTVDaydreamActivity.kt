/*
 * Shows a full-screen dream. onCreate starts a tracked 60-minute timer, broadcasts the start, and
 * subscribes to screensaver content, passing each item to an AdPopupPresenter that fills the views
 * returned by the AdPopupView getters. Until the first item arrives, the background fades out and
 * back in once. A key press or onStop finishes the activity.
 */
package com.torrovo.tv.daydream

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.ads.popup.AdPopupPresenter
import app.asset3.ScreensaverRepository
import app.base.BaseActivity
import app.base.ProcessLifecycleMonitor
import app.ext.sendLocalBroadcast
import app.rx2.subscribeFlowableUntilDestroyed
import handler.scheduler.AppSchedulers
import tracking.DreamSessionTracker
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import dreamres.DreamIds
import dreamres.DreamLayouts
import java.util.concurrent.TimeUnit

class KTVDaydreamActivity : BaseActivity(), AdPopupPresenter.AdPopupView, ProcessLifecycleMonitor.SkipLifecycleTracking {


    private var presenter: AdPopupPresenter? = null

    private var dreamSubscription: Disposable = Disposables.disposed()
    private var fadeSubscription: Disposable = Disposables.disposed()
    private val backgroundLayout: ViewGroup by lazy { findViewById(DreamIds.background_layout) }
    private val overlayView: View by lazy { findViewById(DreamIds.overlay_view) }
    private val infoText: TextView by lazy { findViewById(DreamIds.info_text) }
    private val tertiaryText: TextView by lazy { findViewById(DreamIds.tertiary_text) }
    private val secondaryText: TextView by lazy { findViewById(DreamIds.secondary_text) }
    private val primaryText: TextView by lazy { findViewById(DreamIds.primary_text) }
    private val footerText: TextView by lazy { findViewById(DreamIds.footer_text) }
    private val logoImage: ImageView by lazy { findViewById(DreamIds.logo_image) }

    // Never assigned: this screen has no rating container.
    private var container: ViewGroup? = null
    private val contentView: View by lazy { findViewById(DreamIds.content_view) }

    private fun startTimeout() {
        // DreamSessionTracker.begin runs on subscription and end runs in doFinally, so the session
        // closes whether the timer completes after TIMEOUT_MINUTES or the subscription is disposed
        // first.
        Completable.timer(TIMEOUT_MINUTES, TimeUnit.MINUTES, AppSchedulers.immediate())
            .doOnSubscribe { DreamSessionTracker.begin(this) }
            .doFinally { DreamSessionTracker.end(this) }
            .subscribeFlowableUntilDestroyed(this) {}
    }

    private fun startFadeCycle() {
        // This guard relies on fadeSubscription starting out disposed: the first call proceeds,
        // while a call during a running cycle does nothing.
        if (!fadeSubscription.isDisposed) return
        // Each Completable completes from its animation's end action, so the 2000 ms fade-in
        // starts only after the 1000 ms fade-out ends, and the 3000 ms total is well inside
        // FADE_TIMEOUT_SECONDS; disposing mid-cycle cancels the running animation.
        fadeSubscription = Completable.create { emitter ->
            backgroundLayout.animate()
                .alpha(0f)
                .setDuration(FADE_OUT_DURATION_MS)
                .withEndAction { emitter.onComplete() }.start()
        }.andThen(Completable.create { emitter ->
            backgroundLayout.animate()
                .alpha(1f)
                .setDuration(FADE_IN_DURATION_MS)
                .withEndAction { emitter.onComplete() }.start()
        }).observeOn(AppSchedulers.immediate())
            .timeout(FADE_TIMEOUT_SECONDS, TimeUnit.SECONDS, AppSchedulers.immediate())
            .toObservable<Any>()
            .doOnDispose { backgroundLayout.animate().cancel() }
            .subscribe()
    }

    private fun stopFadeCycle() = fadeSubscription.dispose()
    /**
     * These overrides map each AdPopupView role onto a view of the dream layout, and the rating
     * container is always null; the lazy lookups only work after setContentView has run in
     * onCreate.
     */
    override fun getDurationView(): TextView = primaryText
    override fun getRatingContainer(): ViewGroup? = container
    override fun getRootView(): View = overlayView
    override fun getAdContainer(): ViewGroup = backgroundLayout
    override fun getCloseButton(): View? = contentView
    override fun getDescriptionView(): TextView = tertiaryText
    override fun getTitleView(): TextView = infoText
    override fun getCountView(): TextView = footerText
    override fun getSubtitleView(): TextView = secondaryText
    override fun getImageView(): ImageView= logoImage

    // Any key press ends the dream.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning true consumes the event, so no view in the window receives it.
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startTimeout()
        sendLocalBroadcast(Intent("com.torrovo.tv.daydream.api.ACTION_DREAMING_STARTED"))
        // The layout must be set before the screensaver subscription below, because its
        // doOnSubscribe starts the fade cycle, which reads backgroundLayout.
        setContentView(DreamLayouts.activity_daydream)
        presenter = AdPopupPresenter(this, this)
        dreamSubscription = ScreensaverRepository.observeScreensavers(this)
            .observeOn(AppSchedulers.immediate())
            .doOnSubscribe { startFadeCycle() }
            .subscribe {
                // The first item ends the fade cycle; for later items dispose hits an already
                // disposed handle and does nothing, and each item still goes to the presenter.
                stopFadeCycle()
                presenter?.show(it)
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The fade, the content stream and the presenter are all released before
        // ACTION_DREAMING_STOPPED goes out, which pairs with the start broadcast sent in onCreate.
        stopFadeCycle()
        dreamSubscription.dispose()
        presenter?.dispose()

        sendLocalBroadcast(
            Intent("com.torrovo.tv.daydream.api.ACTION_DREAMING_STOPPED")
        )
    }

    override fun onStop() {
        super.onStop()
        // Finishing on stop means the dream never stays alive in the background to resume later.
        finish()
    }

    companion object {
        private const val TIMEOUT_MINUTES = 60L
        private const val FADE_TIMEOUT_SECONDS = 120L
        private const val FADE_OUT_DURATION_MS = 1000L
        private const val FADE_IN_DURATION_MS = 2000L
    }
}
