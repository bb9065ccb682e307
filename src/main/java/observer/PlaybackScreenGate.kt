package observer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import com.torrovo.navigation.playback.PlaybackNavArgs
import app.ext.getApp
import app.ext.registerReceiver
import app.ext.unregisterReceiverSafely
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.Observable
import rx.toMaybe
import handler.scheduler.AppSchedulers
import session.LoginState
import java.util.concurrent.TimeUnit

abstract class PlaybackScreenGate {
	/**
	 * Lazy, so the system service is fetched only on the first screen check.
	 */
	private val powerManager: PowerManager by lazy { getApp().getSystemService(Context.POWER_SERVICE) as PowerManager }

	protected open fun createFragment(args: PlaybackNavArgs): PlaybackControlFragment<*, *>? {
		return null
	}

	/**
	 * Empty when createFragment returns null; otherwise emits the fragment once the screen is on.
	 */
	open fun observeFragment(args: PlaybackNavArgs): Maybe<PlaybackControlFragment<*, *>> =

			createFragment(args)
					.toMaybe()
					.flatMap { fragment -> observeScreenOnTicks().map { fragment } }

	/** @return A [Maybe] that emits `true` now or as soon as [LoginState] reports it. */
	protected fun observeLoggedIn(): Maybe<Boolean> =

			// current
			Maybe.fromCallable<Boolean> { LoginState.instance.isLoggedIn().takeIf { it } }
					// future events
					.switchIfEmpty(LoginState.instance.observeLoggedIn().filter { it }.firstElement())

	/** Emits once the screen is on, polling every 15 seconds or on [Intent.ACTION_SCREEN_ON]. */
	protected fun observeScreenOnTicks(): Maybe<Any> {
		val screenOn = Maybe.create<String> { subscribeScreenOn(it) }

		// Zero initial delay checks right away. Polling covers a screen-on broadcast that is
		// missed, and firstElement stops both sources after the first signal.
		return Observable.interval(0L, 15L, TimeUnit.SECONDS, AppSchedulers.timer())
				.filter { isScreenOn2() }
				.cast(Any::class.java)
				.mergeWith(screenOn)
				.firstElement()
	}

	/** @return True if and only if the screen state is On. */
	private fun isScreenOn2(): Boolean =

			powerManager.isScreenOn

	private fun subscribeScreenOn(emitter: MaybeEmitter<String>) {
		val receiver: BroadcastReceiver =
				registerReceiver(IntentFilter(Intent.ACTION_SCREEN_ON)) {
					// The emitted value is ignored; only the signal matters.
					emitter.onSuccess("")
				}

		// Unregisters when the Maybe succeeds or is disposed, including when polling emits first.
		emitter.setCancellable {
			unregisterReceiverSafely(receiver)
		}
	}
}
