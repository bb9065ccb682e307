/*
 * Runs a timed, step-by-step wizard: it loads a WizardSequence from WizardNav, steps through it,
 * plays each step's audio, decides which key presses the wizard consumes, and reports a result.
 * Progress lives in BehaviorSubjects (sequence, step index, start time, active flag), with -1
 * meaning no step, so stepStates and getActiveStream can be observed. start() fetches or reuses
 * the sequence and moves to step 0. Each step activates only after its activationDelay timer
 * fires, and completion keys call advanceStep. A run ends through moveToStep(-1) after the stats
 * are sent. Timers fire on the Android main thread.
 */
package app.wizard

import android.content.Context
import android.media.MediaPlayer
import android.os.PowerManager
import android.view.KeyEvent
import app.clock.TimeSync
import app.common.ConnectivityMonitor
import app.common.DeviceInfo
import app.ext.app
import app.logging.LoggerFactory
import app.prefs.AppSettings
import app.prefs.InMemoryPreference
import app.prefs.PreferenceHelper
import app.prefs.PreferenceObservable
import app.wizard3.WizardNav
import com.selnolix.model.wizard.WizardResult
import com.selnolix.model.wizard.WizardSequence
import com.selnolix.model.wizard.WizardStep
import java.util.concurrent.TimeUnit
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.functions.BiFunction
import app.rx2.NullableValue

class WizardController {

    /**
     * Passed flag backed by the "wizard_passed" boolean preference, default false. It is set on
     * reaching the last step or on a skip.
     */
    private val passedStore = InMemoryPreference(PreferenceObservable.BooleanPref(AppSettings.instance.prefs, "wizard_passed", false))

    /**
     * Decision made at the first ACTION_DOWN of a press: null means undecided, and true means the
     * matching ACTION_UP is consumed too.
     */
    private var pendingKeyAction: Boolean? = null
    private var keyDown = false

    /**
     * Guards playAudio against overlapping clips; cleared on completion, error, stop or release.
     */
    private var audioPlaying: Boolean = false
    private val powerManager: Lazy<PowerManager> = lazy { app.getSystemService(Context.POWER_SERVICE) as PowerManager }
    private var player: MediaPlayer? = null

    /**
     * Pending delay before the current step activates; disposed on every step change and when the
     * screen turns off.
     */
    private var stepTimer: Disposable = Disposables.disposed()
    /**
     * True only after the step's activation delay has elapsed; key handling for a step depends on
     * it.
     */
    private val stepActive: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(true)
    /**
     * Time at which the current step was activated, or -1 before that; the BACK shortcut delay is
     * measured from it.
     */
    private var stepStartTime = -1L

    /**
     * Not disposed while the sequence fetch is still running; isSequenceActive and onKeyEvent read
     * this.
     */
    private var sequenceSubscription: Disposable = Disposables.disposed()
    private val currentStepIndex: BehaviorSubject<Int> = BehaviorSubject.createDefault(-1)
    private val sequenceStartTime: BehaviorSubject<Long> = BehaviorSubject.createDefault(-1L)
    /**
     * Holds the loaded sequence and keeps it after stop(), so a later start() reuses it without
     * fetching again.
     */
    private val sequenceSubject: BehaviorSubject<WizardSequence> = BehaviorSubject.create()

    /**
     * Emits an empty string when BACK is taken as the step shortcut.
     */
    private val eventSubject: PublishSubject<Any> = PublishSubject.create()
    val events: Observable<Any> = eventSubject

    /**
     * Ten-minute idle timer that releases the player; getPlayer restarts it.
     */
    private var timeoutSubscription: Disposable = Disposables.disposed()

    /**
     * Value equality, so distinctUntilChanged in stepStates drops repeated states.
     */
    class WizardState(val isActive: Boolean, val step: WizardStep?) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WizardState) return false

            if (isActive != other.isActive) return false
            if (step != other?.step) return false

            return true
        }

        override fun hashCode(): Int {
            var result = isActive.hashCode()
            result = 31 * result + (step?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "WizardState(isActive=$isActive, step=$step)"
        }
    }

    private fun currentStep() = sequenceSubject.getValue()?.getStep(currentStepIndex.getValue() ?: -1)

    private fun createPlayer() = MediaPlayer().apply {
        setOnPreparedListener { startPlayback(it) }
        setOnCompletionListener { onPlaybackComplete(it) }
        setOnErrorListener { mp, what, extra -> onPlaybackError(mp, what, extra) }
    }

    /**
     * With three steps (lastIndex 2), index 0 moves to 1; index 1 marks the wizard passed and
     * moves to 2; index 2 finishes with a passed result.
     */
    private fun advanceStep() {
        val stepIndex = currentStepIndex.getValue()?.takeIf { it >= 0 } ?: return
        val sequence = sequenceSubject.getValue() ?: return

        if (stepIndex < sequence.lastIndex) {
            val nextIndex = stepIndex + 1
            if (nextIndex == sequence.lastIndex) {
                //Moving to the last step marks the wizard as passed
                markPassed(true)
            }
            moveToStep(nextIndex)
        } else {
            finishWithResult(WizardResult.ofPassed(sequence, elapsedTime()))
        }
    }

    private fun releasePlayer() {
        timeoutSubscription.dispose()
        player?.release()
        player = null
        audioPlaying = false
    }

    /**
     * Drops the player, cancels any fetch in progress and clears the current step.
     */
    private fun reset() {
        releasePlayer()
        sequenceSubscription.dispose()
        moveToStep(-1)
    }

    private fun scheduleRelease() {
        timeoutSubscription.dispose()
        timeoutSubscription = Completable.timer(10L, TimeUnit.MINUTES, AndroidSchedulers.mainThread()).subscribe { releasePlayer() }
    }

    /**
     * Fire and forget: success is logged, and errors are swallowed.
     */
    private fun sendResultStats(result: WizardResult) {
        WizardNav.instance.sendResult(result)
                 .doOnComplete { logger.info("WizardStats sent: $result") }
                 .onErrorComplete()
                 .subscribe()
    }

    private fun markPassed(passed: Boolean) {
        PreferenceHelper.instance.writeValue(passedStore, passed)
    }

    /**
     * Moving to the current index does nothing. Otherwise the old step's timer, active flag and
     * audio are cleared first, so they cannot affect the new step. An index with no step, such as
     * -1, clears both the index and the sequence start time, which ends the run.
     */
    private fun moveToStep(stepIndex: Int) {
        if (currentStepIndex.getValue() == stepIndex) {
            return
        }

        stepTimer.dispose()
        stepStartTime = -1L
        stepActive.onNext(false)
        stopPlayback()

        val step = sequenceSubject.getValue()?.getStep(stepIndex)
        if (step != null) {
            currentStepIndex.onNext(stepIndex)
            // The delay step.activationDelay is given in milliseconds.
            stepTimer = Completable.timer(step.activationDelay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { activateStep(step) }
        } else {
            currentStepIndex.onNext(-1)
            sequenceStartTime.onNext(-1L)
        }
    }

    /**
     * Every call pushes back the ten-minute release, and the player is created lazily.
     */
    private fun getPlayer(): MediaPlayer {
        scheduleRelease()
        var p = player
        if (p == null) {
            p = createPlayer()
            player = p
        }
        return p
    }

    private fun getPowerManager() = powerManager.value


    private fun startPlayback(mp: MediaPlayer) {
        mp.start()
    }

    private fun onPlaybackComplete(mp: MediaPlayer) {
        audioPlaying = false
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private fun onPlaybackError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        audioPlaying = false
        logger.debug("Audio player error: what($what) extra($extra)")
        return true
    }

    /**
     * The flag is set before the asynchronous prepare, so a second request that arrives before
     * playback starts is dropped. A setup exception clears the flag again.
     */
    private fun playAudio(audioUrl: String) {
        if (audioPlaying) {
            return
        }

        audioPlaying = true
        try {
            val p = getPlayer()
            p.reset()
            p.setDataSource(audioUrl)
            p.prepareAsync()
        } catch (e: Exception) {
            audioPlaying = false
            logger.errorWith(e, "Audio player data source error")
        }
    }

    /**
     * Recording the time and setting stepActive opens key handling for this step.
     */
    private fun activateStep(step: WizardStep) {
        if (step.isAudioAvailable) {
            playAudio(step.audioUrl)
        }
        stepStartTime = TimeSync.getInstance().getCurrentTime()
        stepActive.onNext(true)
    }

    /**
     * For a start of 1000 and a current time of 4000, this gives 3000; with no recorded start (a
     * value of 0 or less), it gives -1.
     */
    private fun elapsedTime(): Long {
        return sequenceStartTime.getValue()?.takeIf { it > 0 }?.let { TimeSync.getInstance().getCurrentTime() - it } ?: -1L
    }

    /**
     * Ignored when no step is current; a skipped result also marks the wizard passed.
     */
    private fun finishWithResult(result: WizardResult) {
        if (!hasCurrentStep()) {
            return
        }

        if (result.type == WizardResult.WizardResultType.Skipped) {
            markPassed(true)
        }
        sendResultStats(result)
        moveToStep(-1)
    }

    private fun stopPlayback() {
        player?.stop()
        audioPlaying = false
    }

    fun stop() {
        reset()
    }


    /**
     * A null or empty sequence leaves the wizard idle.
     */
    private fun onSequenceLoaded(sequence: WizardSequence?) {
        if (sequence?.hasSteps() == true) {
            sequenceStartTime.onNext(TimeSync.getInstance().getCurrentTime())
            moveToStep(0)
        }
    }

    val isSequenceActive get() = !sequenceSubscription.isDisposed
    fun shouldShowWizard() = !DeviceInfo.instance.isNotExpired() || PreferenceHelper.instance.readValue(passedStore, false)

    fun hasCurrentStep() = (currentStepIndex.getValue() ?: -1) >= 0

    /**
     * Each index emission is mapped by reading the subject's current value through hasCurrentStep.
     */
    fun getActiveStream() = currentStepIndex.map { hasCurrentStep() }

    fun onVisible() {
    }

    /**
     * Screen off cancels the pending activation and stops audio. Screen back on with the step not
     * yet active restarts the full activationDelay for the current step.
     */
    fun onScreenStateChanged() {
        if (!getPowerManager().isInteractive) {
            stepTimer.dispose()
            stopPlayback()
        } else if (stepActive.getValue() != true) {
            currentStep()?.let { step ->
                stepTimer.dispose()
                stepTimer = Completable.timer(step.activationDelay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe { activateStep(step) }
            }
        }
    }

    /**
     * A fetch starts only when none is running and connectivity is ready. Errors and the
     * ten-second timeout complete silently, leaving the wizard idle.
     */
    fun start() {
        if (hasCurrentStep()) {
            return
        }

        sequenceSubject.getValue()?.let {
            onSequenceLoaded(it)
            return
        }

        if (sequenceSubscription.isDisposed && ConnectivityMonitor.getInstance().isReady()) {
            @Suppress("UNCHECKED_CAST")
            sequenceSubscription = (WizardNav.instance.fetchWizard() as Maybe<WizardSequence>)
                                            .timeout(10, TimeUnit.SECONDS)
                                            .onErrorComplete()
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe {
                sequenceSubject.onNext(it)
                onSequenceLoaded(it)
            }
        }
    }


    /**
     * Passes index + 1, so skipping at index 1 gives 2.
     */
    fun completeStep() {
        currentStepIndex.getValue()?.takeIf { it >= 0 }?.let { finishWithResult(WizardResult.ofSkipped(it + 1, elapsedTime())) }
    }

    /**
     * Returns true when the wizard consumes the key.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        // Keys are swallowed while the sequence is still loading
        if (!sequenceSubscription.isDisposed) {
            return true
        }

        val step = currentStep()

        if (event.action == KeyEvent.ACTION_DOWN) {
            // Only the first ACTION_DOWN decides; repeats reuse that decision.
            if (event.repeatCount == 0) {
                keyDown = true
                pendingKeyAction = null

                // Without a sequence that has steps, the key is not consumed.
                val sequence = sequenceSubject.getValue()?.takeIf { it.hasSteps() } ?: return false
                if (step != null && !sequence.ignoreKeys.contains(event.keyCode)) {
                    if (stepActive.getValue() == true) {
                        // interceptCompletionKeys decides whether this key and its ACTION_UP are
                        // consumed; the step advances either way.
                        if (step.completionKeyCodes.contains(event.keyCode)) {
                            pendingKeyAction = step.interceptCompletionKeys
                            advanceStep()
                            return pendingKeyAction == true
                        }

                        // Lazy so the time is read only when step.activeShortcut is false. Start 2000
                        // with shortcutActivationDelay 5000 lets BACK through from 7000.
                        val shouldHandleByApp by lazy {
                            step.activatableShortcut && stepStartTime + step.shortcutActivationDelay <= TimeSync.getInstance().getCurrentTime()
                        }
                        if ((step.activeShortcut || shouldHandleByApp) && event.keyCode == KeyEvent.KEYCODE_BACK) {
                            pendingKeyAction = true
                            eventSubject.onNext("")
                            return true
                        }
                    }

                    // A blocked key is consumed even before the step activates, but the
                    // blocked-key audio plays only once it is active.
                    if (stepActive.getValue() == true && step.hasBlockedKeyAudioUrl) {
                        playAudio(step.blockedKeyAudioUrl)
                    }
                    pendingKeyAction = true
                    return true
                }

                return false
            }

            // A repeated ACTION_DOWN is consumed if the first press was decided or a step exists.
            return keyDown && pendingKeyAction != null || step != null
        } else {
            // Any other action ends the press and reuses the decision made at the first
            // ACTION_DOWN.
            keyDown = false
            return pendingKeyAction == true
        }
    }

    /**
     * Builds a new stream on every access; isActive is true only when stepActive is true and a
     * step exists.
     */
    val stepStates: Observable<WizardState>
        get() = Observable.combineLatest(stepActive, currentStepIndex.map { NullableValue(currentStep()) }, BiFunction { active: Boolean, step: NullableValue<WizardStep> ->
            WizardState(active && step.value != null, step.value)
        }).distinctUntilChanged()

    interface WizardOwner {

        fun getController(): WizardController
    }

    companion object {

        private val logger = LoggerFactory.forTag("WizardController")
    }
}
