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

class WizardController {

    /**
     * Passed flag backed by the "wizard_passed" boolean preference, defaulting to false.
     */
    private val passedStore = InMemoryPreference(PreferenceObservable.BooleanPref(AppSettings.legacyPrefs, "wizard_passed", false))

    private var pendingKeyAction: Boolean? = null
    private var keyDown = false

    private var audioPlaying: Boolean = false
    private val powerManager: Lazy<PowerManager> = lazy { app.getSystemService(Context.POWER_SERVICE) as PowerManager }
    private var player: MediaPlayer? = null

    private var stepTimer: cb.c_2 = cb.d_2.a()
    private val stepActive: zb.a_2<Boolean> = zb.a_2.B1(true)
    /**
     * Stays -1 until the current step activates; cleared on every step change.
     */
    private var stepStartTime = -1L

    private var sequenceSubscription: cb.c_2 = cb.d_2.a()
    private val currentStepIndex: zb.a_2<Int> = zb.a_2.B1(-1)
    private val sequenceStartTime: zb.a_2<Long> = zb.a_2.B1(-1L)
    private val sequenceSubject: zb.a_2<WizardSequence> = zb.a_2.A1()

    private val eventSubject: zb.b_2<Any> = zb.b_2.A1()
    val events: Za.n_2<Any> = eventSubject

    private var timeoutSubscription: cb.c_2 = cb.d_2.a()

    /**
     * Value equality on isActive and step, so states built separately for the same step compare
     * equal.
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

    private fun currentStep() = sequenceSubject.C1()?.e(currentStepIndex.C1() ?: -1)

    private fun createPlayer() = MediaPlayer().apply {
        setOnPreparedListener { startPlayback(it) }
        setOnCompletionListener { onPlaybackComplete(it) }
        setOnErrorListener { mp, what, extra -> onPlaybackError(mp, what, extra) }
    }

    private fun advanceStep() {
        // A negative index means no sequence is running.
        val stepIndex = currentStepIndex.C1()?.takeIf { it >= 0 } ?: return
        val sequence = sequenceSubject.C1() ?: return

        if (stepIndex < sequence.c()) {
            val nextIndex = stepIndex + 1
            if (nextIndex == sequence.c()) {
                //Moving to the last step marks the wizard as passed
                markPassed(true)
            }
            moveToStep(nextIndex)
        } else {
            // Index already at or past the count: the sequence ends as completed.
            finishWithResult(WizardResult.completed(sequence, elapsedTime()))
        }
    }

    private fun releasePlayer() {
        timeoutSubscription.dispose()
        player?.release()
        player = null
        audioPlaying = false
    }

    private fun reset() {
        releasePlayer()
        sequenceSubscription.dispose()
        moveToStep(-1)
    }

    private fun scheduleRelease() {
        timeoutSubscription.dispose()
        // The player is released after 10 minutes without another getPlayer call; each call
        // restarts that countdown.
        timeoutSubscription = Za.a_2.K(10L, TimeUnit.MINUTES, m7.d_2.b()).D { releasePlayer() }
    }

    private fun sendResultStats(result: WizardResult) {
        WizardNav.sendResult(result)
                 .l { logger.info("WizardStats sent: $result") }
                 .C()
    }

    private fun markPassed(passed: Boolean) {
        PreferenceHelper.writeValue(passedStore, passed)
    }

    private fun moveToStep(stepIndex: Int) {
        // Moving to the current index is a no-op, so its timer and audio are not restarted.
        if (currentStepIndex.C1() == stepIndex) {
            return
        }

        // Old step is torn down first, so its pending timer cannot activate it after the switch.
        stepTimer.dispose()
        stepStartTime = -1L
        stepActive.e(false)
        stopPlayback()

        val step = sequenceSubject.C1()?.e(stepIndex)
        if (step != null) {
            currentStepIndex.e(stepIndex)
            // The delay step.c() is given in milliseconds.
            stepTimer = Za.a_2.K(step.c(), TimeUnit.MILLISECONDS, m7.d_2.b()).D { activateStep(step) }
        } else {
            // Unknown index, including -1, leaves the wizard idle and clears the start time, so
            // elapsedTime returns -1.
            currentStepIndex.e(-1)
            sequenceStartTime.e(-1L)
        }
    }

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

    private fun onPlaybackError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        audioPlaying = false
        logger.debug("Audio player error: what($what) extra($extra)")
        // Returning true marks the error handled, so MediaPlayer does not also call the completion
        // listener.
        return true
    }

    private fun playAudio(audioUrl: String) {
        // One clip at a time; requests made while playing are dropped.
        if (audioPlaying) {
            return
        }

        audioPlaying = true
        try {
            val p = getPlayer()
            // A reused MediaPlayer must be reset before a new data source can be set.
            p.reset()
            p.setDataSource(audioUrl)
            p.prepareAsync()
        } catch (e: Exception) {
            // Cleared so a failed start does not block later clips.
            audioPlaying = false
            logger.errorWith(e, "Audio player data source error")
        }
    }

    private fun activateStep(step: WizardStep) {
        if (step.i()) {
            playAudio(step.f())
        }
        stepStartTime = TimeSync.getInstance().getCurrentTime()
        stepActive.e(true)
    }

    private fun elapsedTime(): Long {
        // Start time 1000 and now 4500 gives 3500; a start time of 0 or less gives -1.
        return sequenceStartTime.C1()?.takeIf { it > 0 }?.let { TimeSync.getInstance().getCurrentTime() - it } ?: -1L
    }

    private fun finishWithResult(result: WizardResult) {
        // Ignored once no step is current, so a result is sent at most once per run.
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


    private fun onSequenceLoaded(sequence: WizardSequence?) {
        // Sequences whose g() is false are kept but never started.
        if (sequence?.g() == true) {
            sequenceStartTime.e(TimeSync.getInstance().getCurrentTime())
            moveToStep(0)
        }
    }

    val isSequenceActive get() = !sequenceSubscription.isDisposed
    fun shouldShowWizard() = !DeviceInfo.isNotExpired() || PreferenceHelper.readValue(passedStore, false)

    fun hasCurrentStep() = (currentStepIndex.C1() ?: -1) >= 0

    fun getActiveStream() = currentStepIndex.A0 { hasCurrentStep() }

    fun onVisible() {
    }

    fun onScreenStateChanged() {
        if (!getPowerManager().isInteractive) {
            stopPlayback()
        } else {
            reset()
        }
    }

    fun start() {
        if (hasCurrentStep()) {
            return
        }

        // A cached sequence is restarted without fetching again.
        sequenceSubject.C1()?.let {
            onSequenceLoaded(it)
            return
        }

        // At most one fetch runs, and only while connectivity is ready.
        if (sequenceSubscription.isDisposed && ConnectivityMonitor.getInstance().isReady()) {
            sequenceSubscription = WizardNav.fetchWizard()
                                            .Y(10, TimeUnit.SECONDS)
                                            .E()
                                            .C(m7.d_2.b())
                                            .Q {
                sequenceSubject.e(it)
                onSequenceLoaded(it)
            }
        }
    }


    fun completeStep() {
        // The result carries a 1-based step number: index 0 reports 1.
        currentStepIndex.C1()?.takeIf { it >= 0 }?.let { finishWithResult(WizardResult.passed(it + 1, elapsedTime())) }
    }

    fun onKeyEvent(event: KeyEvent): Boolean {
        // Keys are swallowed while the sequence is still loading
        if (!sequenceSubscription.isDisposed) {
            return true
        }

        val step = currentStep()

        if (event.action == KeyEvent.ACTION_DOWN) {
            // Only the first press decides; repeats fall through to the return below.
            if (event.repeatCount == 0) {
                keyDown = true
                pendingKeyAction = null

                val sequence = sequenceSubject.C1()?.takeIf { it.g() } ?: return false
                if (step != null && !sequence.b().contains(event.keyCode)) {
                    if (stepActive.C1() == true) {
                        if (step.h().contains(event.keyCode)) {
                            // Set before advancing so the matching key-up returns the same answer.
                            pendingKeyAction = step.l()
                            advanceStep()
                            return pendingKeyAction == true
                        }

                        // Lazy so the time is read only when step.e() is false. Start 2000 with
                        // q() 5000 lets BACK through from 7000.
                        val shouldHandleByApp by lazy {
                            step.b() && stepStartTime + step.q() <= TimeSync.getInstance().getCurrentTime()
                        }
                        if ((step.e() || shouldHandleByApp) && event.keyCode == KeyEvent.KEYCODE_BACK) {
                            pendingKeyAction = true
                            eventSubject.e("")
                            return true
                        }
                    }

                    if (stepActive.C1() == true && step.j()) {
                        playAudio(step.g())
                    }
                    // Any other key during a step is consumed.
                    pendingKeyAction = true
                    return true
                }

                return false
            }

            return keyDown && pendingKeyAction != null || step != null
        } else {
            keyDown = false
            // Key-up is consumed only when its key-down decided so.
            return pendingKeyAction == true
        }
    }

    val stepStates: Za.n_2<WizardState>
        get() = Za.n_2.q(stepActive, currentStepIndex.A0 { l7.c_2.a(currentStep()) }) { active, step ->
            WizardState(active && step.a() != null, step.a())
        }.Q()

    interface WizardOwner {

        fun getController(): WizardController
    }

    companion object {

        private val logger = LoggerFactory.forTag("WizardController")
    }
}
