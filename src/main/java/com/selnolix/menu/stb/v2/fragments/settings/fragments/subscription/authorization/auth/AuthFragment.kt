/*
 * A two-step sign-in screen where the user enters a login, confirms it, then enters a password,
 * typing either with an on-screen keyboard. All screen state (credentials, the confirmation flag
 * and which side screen was opened) lives in AuthorizationViewModel. It is seeded from arguments
 * or restored from the saved bundle in onCreate, and every edit or button press writes back
 * through updateState. A stream of isLoginConfirmed picks which field the keyboard types into,
 * shows or hides the password field and relabels the button. Login results arrive through the
 * AuthorizationView callbacks and are forwarded to the nearest AuthCallback.
 */
package com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.transition.TransitionManager
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.navigation2.FragmentFactory
import app.navigation2.NavFragment
import callcenter.CallCenterFragment
import com.selnolix.customization.widget.spinner.SpinnerView
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthorizationViewModel.Credentials
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthorizationViewModel.OpenedInfo.CallCenterList
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthorizationViewModel.OpenedInfo.Null
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthorizationViewModel.OpenedInfo.SubscriptionRedeem
import com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth.AuthorizationViewModel.State
import com.selnolix.widgets.ConstraintUtilsLayout
import com.torrovo.navigation.auth.AuthorizationNavArgs
import com.torrovo.widgets.keyboard.KeyboardTextView
import app.ext.getString3
import app.ext.setVisibleOrGone
import app.ext.updateArguments
import app.releasenotes.ReleaseNotesFragment
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.rx2.disposeSingleOnDetach
import handler.scheduler.AppSchedulers
import java.lang.ref.WeakReference

class AuthFragment : NavFragment(), AuthorizationViewModel.AuthorizationView {

  private val viewModel: AuthorizationViewModel by lazy {
    ViewModelProvider(this)[AuthorizationViewModel::class.java]
  }

  private lateinit var clearView: View
  private lateinit var backspaceView: View

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Held weakly so the view model does not keep this fragment reachable; it is reassigned on
    // every onCreate, including after recreation.
    viewModel.view = WeakReference(this)
    // A fresh start builds state from the arguments, with missing keys becoming empty strings. A
    // restore takes the parceled State and falls back to the default when the bundle holds none.
    viewModel.state = if (savedInstanceState == null) {
      State(
        Credentials.create(
          login = arguments?.getString(KEY_ARG_LOGIN, "") ?: "",
          password = arguments?.getString(KEY_ARG_PASSWORD, "") ?: ""
        )
      )
    } else {
      savedInstanceState.getParcelable<State>(KEY_STATE) ?: State.getDefault()
    }
  }

  // Opened by MainNavController: the nav args seed the credentials as create() does.
  override fun onNavArgsSet() {
    // Returns silently when there are no nav args; otherwise copies them under the same keys
    // create() writes, so onCreate reads them the same way.
    val args = arguments?.getParcelable<AuthorizationNavArgs>("arguments") ?: return
    updateArguments {
      putString(KEY_ARG_LOGIN, args.login)
      putString(KEY_ARG_PASSWORD, args.password)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View = inflater.inflate(LayoutResources.fragmentAuth, container, false)

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // The whole State is saved here and restored in onCreate.
    outState.putParcelable(KEY_STATE, viewModel.state)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val loginView = view.findViewById<EditText>(IdResources.loginInput)
    // Input that receives the on-screen keyboard, set once the step is known
    var editText: EditText? = null
    // Both fields are filled before their watchers are attached, so these setText calls do not
    // write back through updateState.
    loginView.setText(viewModel.state.credentials.login)
    loginView.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        viewModel.updateState { credentials.login = loginView.text.toString() }
      }
    })

    val passwordView = view.findViewById<EditText>(IdResources.passwordInput)
    passwordView.setText(viewModel.state.credentials.password)
    passwordView.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
      override fun afterTextChanged(s: Editable?) {
        viewModel.updateState { credentials.password = passwordView.text.toString() }
      }
    })

    val loginButton = view.findViewById<Button>(IdResources.loginButton)
    loginButton.setOnClickListener {
      // The first press with a non-empty login only sets isLoginConfirmed, which reveals the
      // password field. A later press with a non-empty password calls login. Null text counts as
      // empty because of the != false check.
      if (loginView.text?.isEmpty() != false) return@setOnClickListener
      if (!viewModel.state.credentials.isLoginConfirmed) {
        viewModel.updateState {
          credentials.isLoginConfirmed = true
        }
        return@setOnClickListener
      }
      if (passwordView.text?.isEmpty() != false) return@setOnClickListener
      viewModel.login()
    }
    val group = view.findViewById<ViewGroup>(IdResources.keyboardKeys)

    // Fallback focus target for the keyboard
    var fifthKey: View? = null

    // Only KeyboardTextView children are counted; with fewer than five such keys, fifthKey stays
    // null and the keyboard has no fallback focus.
    var keysCount = 0
    group.children.forEach { key ->
      if (key !is KeyboardTextView) return@forEach
      keysCount++
      if (keysCount == 5) {
        fifthKey = key
      }

      key.setOnClickListener {
        // editText is null until the step stream first emits, so key presses before that are
        // ignored.
        editText?.append(key.text)
      }
    }

    clearView = view.findViewById<View>(IdResources.clearButton).apply {
      setOnClickListener {
        // Clears only the field currently targeted by the keyboard.
        editText?.setText(null)
      }
    }

    backspaceView = view.findViewById<View>(IdResources.backspaceButton).apply {
      setOnClickListener {
        val charSequence = editText?.text
        val length = charSequence?.length ?: 0
        // Backspace on an empty field steps back from the password to the login step. Otherwise it
        // removes the last character: for "abc", length 3 deletes the range 2 to 3, leaving "ab".
        if (length == 0) {
          if (viewModel.state.credentials.isLoginConfirmed) {
            viewModel.updateState {
              credentials.isLoginConfirmed = false
            }
          }
          return@setOnClickListener
        }
        editText?.text?.delete(length - 1, length)
      }
    }

    val subscribeButton = view.findViewById<Button>(IdResources.subscribeButton)
    subscribeButton.setOnClickListener {
      // Recording the opened screen lets the activation handler refocus this button on return.
      viewModel.updateState {
        openedInfo = SubscriptionRedeem
      }
      showRedeemFragment()
    }

    val callCenterButton = view.findViewById<Button>(IdResources.callCenterButton)
    callCenterButton.setOnClickListener {
      viewModel.updateState {
        openedInfo = CallCenterList
      }

      showCallCenterFragment()
    }

    val constraintLayout = view.findViewById<ConstraintUtilsLayout>(IdResources.formLayout)
    // When FocusFinder finds no target, left and right keep focus in place, except on loginButton,
    // where null lets the search leave the form. Up and down also return null.
    constraintLayout.setOnFocusSearchListener { focused, direction ->
      FocusFinder.getInstance().findNextFocus(constraintLayout, focused, direction)
        ?: when {
          focused == loginButton -> null
          direction !in arrayOf(View.FOCUS_LEFT, View.FOCUS_RIGHT) -> null
          else -> focused

        }
    }

    val keyboard = view.findViewById<ConstraintUtilsLayout>(IdResources.keyboardLayout)
    // Reports success only when focusedView (the last focused view), or else the fifth key, actually took focus.
    keyboard.setOnRequestFocusListener { _, _ ->
      (focusedView ?: fifthKey)?.requestFocus() == true
    }
    // The keyboard keeps focus at its edges: with no next view, the focused key stays focused.
    keyboard.setOnFocusSearchListener { focused, direction ->
      FocusFinder.getInstance().findNextFocus(keyboard, focused, direction) ?: focused
    }


    val spinnerView = view.findViewById<SpinnerView>(IdResources.spinner)
    // Spinner visibility follows the loading stream until the view detaches.
    viewModel.loadingObservable
      .observeOn(AppSchedulers.immediate())
      .disposeSingleOnDetach(view) { shown ->
        spinnerView.setVisibleOrGone(shown)
      }

    // On each activation, focus goes to the button that opened the side screen, and openedInfo is
    // then reset to Null so later activations leave focus alone. With nothing recorded, the
    // handler returns before resetting.
    activeObservable
      .filter { it }
      .observeOn(AppSchedulers.immediate())
      .disposeSingleOnDetach(view) {
        when (viewModel.state.openedInfo) {
          SubscriptionRedeem -> subscribeButton
          CallCenterList -> callCenterButton
          else -> return@disposeSingleOnDetach
        }.requestFocus()

        viewModel.updateState {
          openedInfo = Null
        }
      }

    // distinctUntilChanged runs the switch only when the step actually changes, not on every
    // credential edit.
    viewModel.stateObservable
      .map { it.credentials.isLoginConfirmed }
      .distinctUntilChanged()
      .observeOn(AppSchedulers.immediate())
      .disposeSingleOnDetach(view) { isPassword ->


        if (isPassword) {
          editText = passwordView
        } else {
          editText = loginView
        }

        // Starts a delayed transition on the keyboard layout before the visibility and label
        // changes below.
        TransitionManager.beginDelayedTransition(keyboard)
        passwordView.setVisibleOrGone(isPassword)
        loginButton.setText(getString3(if (isPassword) StringResources.signIn else StringResources.next))
      }
  }

  override fun onBackPressed(): Boolean {
    // On the password step, back is consumed. First it tries to cancel a login through the view
    // model. Failing that, it clears the password and then backspaces on the now-empty field,
    // which clears isLoginConfirmed and returns to the login step.
    if (!viewModel.state.credentials.isLoginConfirmed) return super.onBackPressed()

    if (viewModel.cancelLogin()) return true

    clearView.performClick()
    backspaceView.performClick()
    return true
  }

  override fun onCredentialsReady(username: String, password: String) {
    // When no AuthCallback is found, the credentials are dropped.
    resolveHost()?.onCredentialsSubmitted(username, password)
  }

  override fun onLoginError(throwable: Throwable) {
    resolveHost()?.onAuthError(throwable)
  }


  // Looks for the callback on this fragment, its target, the parent chain, the activity and the host
  private fun resolveHost(): AuthCallback? {
    // Search order is this fragment, its target, then each ancestor and that ancestor's target,
    // then the activity, then the host. The first match wins.
    var target: Fragment = this
    if (target is AuthCallback) return target
    (targetFragment as? AuthCallback)?.let { return it }

    while (true) {
      target = target.parentFragment ?: break
      (target as? AuthCallback)?.let { return it }
      (target.targetFragment as? AuthCallback)?.let { return it }
    }

    (activity as? AuthCallback)?.let { return it }

    return host as? AuthCallback
  }

  private fun showRedeemFragment() {
    val fragment = ReleaseNotesFragment.create()
    // Replaces this fragment in its own container. The back-stack entry lets back return here,
    // where the activation handler restores focus.
    parentFragmentManager.beginTransaction()
      .replace(id, fragment)
      .addToBackStack(null)
      .commit()
  }

  private fun showCallCenterFragment() {
    val fragment = CallCenterFragment()
    fragment.activate()
    parentFragmentManager.beginTransaction()
      .replace(id, fragment)
      .addToBackStack(null)
      .commit()
  }

  /**
   * Receives the submitted credentials and login errors found through resolveHost.
   */
  interface AuthCallback {
    fun onCredentialsSubmitted(username: String, password: String)
    fun onAuthError(throwable: Throwable)
  }

  companion object {
    /**
     * These keys are shared by create, onNavArgsSet, onCreate and onSaveInstanceState.
     */
    private const val KEY_STATE = "state"
    private const val KEY_ARG_LOGIN = "login"
    private const val KEY_ARG_PASSWORD = "password"

    /** Builds the screen for AuthorizationViewState. */
    val factory = object : FragmentFactory() {
      override val fragmentClass = AuthFragment::class
      override fun createFragment() = AuthFragment()
    }

    /**
     * Fills the same argument keys onCreate reads on a fresh start.
     */
    fun create(login: String, password: String) =
      AuthFragment().updateArguments {
        putString(KEY_ARG_LOGIN, login)
        putString(KEY_ARG_PASSWORD, password)
      }

  }
}
