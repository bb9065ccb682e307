package pin

import android.app.AlertDialog
import android.content.Context
import android.text.InputType
import android.widget.EditText
import io.reactivex.Maybe

/**
 * Asks for the parental-control PIN of a protected asset. requestPin emits the entered code when
 * confirmed and completes empty when cancelled; disposing it closes the dialog. Without a context
 * nothing can be asked, so it completes empty.
 */
class PinDialog private constructor() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun requestPin(context: Context?, title: String? = null): Maybe<String> = Maybe.create { emitter ->
            if (context == null) {
                emitter.onComplete()
                return@create
            }
            val input = EditText(context).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                hint = "PIN"
            }
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    val code = input.text.toString()
                    // An empty code is no answer.
                    if (code.isEmpty()) emitter.onComplete() else emitter.onSuccess(code)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ -> emitter.onComplete() }
                .setOnCancelListener { emitter.onComplete() }
                .create()
            emitter.setCancellable { dialog.dismiss() }
            dialog.show()
        }
    }
}
