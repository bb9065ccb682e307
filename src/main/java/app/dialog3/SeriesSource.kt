package app.dialog3

import android.content.Context
import app.dialog5.CallbackDialog
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import java.util.concurrent.CancellationException

/**
 * Asks for the code of a hidden channel in a keyboard dialog. Succeeds with the code entered,
 * completes empty when the dialog is cancelled or there is no context, and closes the dialog when
 * disposed.
 */
object SeriesSource {
    fun fetch(context: Context?): Maybe<String> {
        if (context == null) return Maybe.empty()
        return Maybe.create<String> { emitter ->
            val dialog = object : CallbackDialog(context, CodeCallback(emitter)) {}
            dialog.setOnCancelListener { emitter.onError(CancellationException()) }
            emitter.setCancellable { dialog.dismiss() }
            dialog.show()
        }.onErrorResumeNext { error: Throwable ->
            @Suppress("UNCHECKED_CAST")
            CancellationMapper.instance.invoke(error) as MaybeSource<String>
        }
    }
}
