/*
 * Runs a two-step PIN change screen with its own on-screen keyboard. Key presses, backspace and
 * clear act on whichever field is enabled, so the enabled flags of the two fields hold the
 * screen's state. The first submit reveals the confirm field. The second submit compares both
 * entries and passes a matching pair to PinChangeViewModel, which reports back through
 * onPinChanged and showMessage.
 */
package app.password

import android.os.Bundle
import android.transition.TransitionManager
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import app.ui.base.ParentBaseFragment
import app.ext.localizedString
import app.ext.setVisibleOrGone
import app.parentalcontrol2.ParentalControlViewModel
import com.selnolix.widgets.ConstraintUtilsLayout
import com.torrovo.widgets.keyboard.KeyboardTextView
import java.lang.ref.WeakReference

class PasswordFragment : ParentBaseFragment(), PinChangeViewModel.PinChangeView {

    /**
     * Resolved from the parent fragment's store, so this fragment must be hosted inside another
     * fragment.
     */
    private val parentViewModel: ParentalControlViewModel by lazy {
        ViewModelProvider(requireParentFragment())[ParentalControlViewModel::class.java]
    }

    private val viewModel: PinChangeViewModel by lazy {
        ViewModelProvider(this)[PinChangeViewModel::class.java]
    }

    private val parentalViewModel: ParentalControlViewModel
        get() = parentViewModel

    private val pinChangerViewModel: PinChangeViewModel
        get() = viewModel

    private lateinit var inputRootLayout: ConstraintUtilsLayout
    private lateinit var passwordView: EditText
    private lateinit var confirmPasswordView: EditText
    private lateinit var submitButton: Button
    private lateinit var cancelButton: Button

    /**
     * The shown transitions keep exactly one field enabled, so this is the password field in the
     * first step and the confirm field in the second.
     */
    private val activePasswordField: EditText
        get() = (if (passwordView.isEnabled) passwordView else null) ?: confirmPasswordView

    private val isPasswordEnabled: Boolean
        get() = passwordView.isEnabled

    /**
     * Returns true only when it actually switches to the confirm step; onSubmit uses this to tell
     * the first press from the second.
     */
    private fun showConfirmField(): Boolean {
        if (confirmPasswordView.isEnabled) {
            return false
        }

        TransitionManager.beginDelayedTransition(inputRootLayout)
        passwordView.isEnabled = false
        setVisibleOrGone(confirmPasswordView, true)
        confirmPasswordView.isEnabled = true
        submitButton.text = localizedString(app.resources.StringResources.stringConfirm)
        return true
    }

    /**
     * Returns false when the first step is already active, so repeated calls change nothing.
     */
    private fun showPasswordField(): Boolean {
        if (isPasswordEnabled) {
            return false
        }

        TransitionManager.beginDelayedTransition(inputRootLayout)
        setVisibleOrGone(confirmPasswordView, false)
        confirmPasswordView.isEnabled = false
        passwordView.isEnabled = true
        submitButton.text = localizedString(app.resources.StringResources.stringSubmit)
        return true
    }

    /**
     * Appends the label of the pressed KeyboardTextView to the end of the active field.
     */
    private fun appendKeyPress(child: View, view: View) {
        activePasswordField.append((child as KeyboardTextView).text)
    }

    private fun onBackspace(view: View) {
        val activeField = activePasswordField
        val length = activeField.text?.length ?: 0

        // Backspace on an empty confirm field steps back to the password field and keeps what was
        // typed there; on an empty password field it does nothing.
        if (length == 0) {
            if (activeField === confirmPasswordView) {
                showPasswordField()
            }
            return
        }

        activeField.text?.delete(length - 1, length)
    }

    private fun onClear(view: View) {
        activePasswordField.setText(null)
    }

    /**
     * Example: typing 1234 and pressing submit reveals the confirm field and relabels the button.
     * Typing 1243 there and pressing submit shows the mismatch message and keeps both fields.
     * Typing 1234 instead sends the pair to the view model.
     */
    private fun onSubmit(view: View) {
        if (passwordView.text.isNullOrEmpty()) {
            return
        }

        if (showConfirmField()) {
            return
        }

        if (confirmPasswordView.text.isNullOrEmpty()) {
            return
        }

        val enteredPassword = passwordView.text.toString()
        val confirmedPassword = confirmPasswordView.text.toString()
        if (enteredPassword != confirmedPassword) {
            showMessage(localizedString(app.resources.StringResources.stringPasswordsMismatch))
            return
        }

        pinChangerViewModel.submitPinChange(enteredPassword, confirmedPassword)
    }

    /**
     * In the confirm step, cancel returns to an empty first step; in the first step, it leaves the
     * screen the same way a completed change does.
     */
    private fun onCancel(view: View) {
        if (!isPasswordEnabled) {
            resetFields()
        } else {
            onPinChanged()
        }
    }

    private fun resetFields() {
        passwordView.setText(null)
        confirmPasswordView.setText(null)
        showPasswordField()
    }

    override fun onPinChanged() {
        navigateBack()
    }

    override fun showMessage(message: String) = showToast(message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model gets its main model and view before loadCurrentCode runs. The
        // WeakReference lets it reach this fragment without keeping the fragment from being
        // collected.
        pinChangerViewModel.setMainViewModel(parentalViewModel)
        pinChangerViewModel.setView(WeakReference(this))
        pinChangerViewModel.loadCurrentCode()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(app.resources.LayoutResources.layoutPassword, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inputRootLayout = view.findViewById(app.resources.IdResources.idInputRoot)
        passwordView = view.findViewById(app.resources.IdResources.idPassword)
        // Starts in the first step, with the password field enabled and the confirm field
        // disabled, which activePasswordField depends on.
        passwordView.isEnabled = true
        confirmPasswordView = view.findViewById(app.resources.IdResources.idConfirmPassword)
        confirmPasswordView.isEnabled = false
        submitButton = view.findViewById(app.resources.IdResources.idSubmit)
        cancelButton = view.findViewById(app.resources.IdResources.idCancel)

        var firstKeyView: View? = null
        val keyboardRoot = view.findViewById<ViewGroup>(app.resources.IdResources.idKeyboard)
        // Wires only the direct KeyboardTextView children of the keyboard container and remembers
        // the first one as the focus target.
        for (child in keyboardRoot.children) {
            if (child is KeyboardTextView) {
                if (firstKeyView == null) {
                    firstKeyView = child
                }
                child.setOnClickListener { clicked ->
                    appendKeyPress(child, clicked)
                }
            }
        }

        // Whenever this listener reports hasFocus, focus inside the input area is handed to the
        // first keyboard key.
        inputRootLayout.setOnRequestChildFocusListener { hasFocus, child, focused ->
            if (hasFocus) {
                firstKeyView?.requestFocus()
            }
            Unit
        }
        // Keep the current focus when moving right past the last focusable view
        inputRootLayout.setOnFocusSearchListener { currentFocus, direction ->
            FocusFinder.getInstance().findNextFocus(inputRootLayout, currentFocus, direction)
                ?: if (direction == View.FOCUS_RIGHT) currentFocus else null
        }

        val backspaceButton = view.findViewById<View>(app.resources.IdResources.idBackspace)
        val clearButton = view.findViewById<View>(app.resources.IdResources.idClear)
        backspaceButton.setOnClickListener { clicked -> onBackspace(clicked) }
        clearButton.setOnClickListener { clicked -> onClear(clicked) }
        submitButton.setOnClickListener { clicked -> onSubmit(clicked) }
        cancelButton.setOnClickListener { clicked -> onCancel(clicked) }
        inputRootLayout.requestFocus()
    }

    companion object {
        fun createFragment(): PasswordFragment {
            return PasswordFragment()
        }

        fun newInstance() = createFragment()
    }
}
