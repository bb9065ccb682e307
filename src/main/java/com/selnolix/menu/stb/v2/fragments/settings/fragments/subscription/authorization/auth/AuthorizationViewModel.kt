/*
 * Keeps authorization screen state in BehaviorSubjects and runs at most one login request at a
 * time. State holds the credentials and which info panel is open, and observers of stateObservable
 * get the latest value on subscribe. loadingObservable reports whether a login is in flight. login
 * takes the credentials from the current state, calls SubscriptionService, moves results to the
 * main thread and reports them to the weakly held view, which must be assigned before any result
 * arrives.
 */
package com.selnolix.menu.stb.v2.fragments.settings.fragments.subscription.authorization.auth

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference
import app.content.SubscriptionService

class AuthorizationViewModel : ViewModel() {

    /**
     * Reading this before assignment throws. Because the reference is weak, results that arrive
     * after the view is collected are skipped without error.
     */
    lateinit var view: WeakReference<AuthorizationView>

    private val stateSubject = BehaviorSubject.createDefault(State.getDefault())
    val stateObservable = stateSubject.hide()
    /**
     * The setter publishes a new value. The getter falls back to the shared default when the
     * subject holds no value.
     */
    var state: State
        get() = stateSubject.value ?: State.getDefault()
        set(value) = stateSubject.onNext(value)

    private val loadingSubject = BehaviorSubject.createDefault(false)
    val loadingObservable = loadingSubject.hide()

    /**
     * This starts as an already-disposed handle so the first login passes the guard. While it is
     * not disposed, a request is in flight.
     */
    private var loginDisposable: Disposable = Disposables.disposed()

    fun login() {
        // Repeated calls are ignored while a request is pending. Once the request finishes or is
        // cancelled, isDisposed becomes true and login can run again.
        if (!loginDisposable.isDisposed) return
        val credentials = state.credentials
        if (!credentials.isValid) return
        // The credentials are captured before the call, so the callback reports the values that
        // were sent even if the state changes meanwhile. doFinally clears the loading flag on
        // success, on error and on dispose.
        loginDisposable = SubscriptionService.instance.login(credentials.login, credentials.password).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { loadingSubject.onNext(true) }.doFinally { loadingSubject.onNext(false) }.subscribe({ view.get()?.onCredentialsReady(credentials.login, credentials.password) }) { view.get()?.onLoginError(it) }
    }

    /**
     * Returns true only when an in-flight login was actually cancelled. The disposal also triggers
     * doFinally, which resets loading to false.
     */
    fun cancelLogin(): Boolean {
        if (!loginDisposable.isDisposed) {
            loginDisposable.dispose()
            return true
        }
        return false
    }

    // The update runs only on a published state; without one the default is published unchanged.
    fun updateState(update: State.() -> Unit) {
        stateSubject.onNext(stateSubject.value?.apply(update) ?: State.getDefault())
    }

    /**
     * State parcels this enum by name, so renaming a constant makes valueOf throw
     * IllegalArgumentException on older parcels.
     */
    enum class OpenedInfo {
        Null, CallCenterList, SubscriptionRedeem
    }

    class Credentials(
        var login: String = "",
        var isLoginConfirmed: Boolean = false,
        var password: String = "",
    ) : Parcelable {

        /**
         * isLoginConfirmed is not checked here; only non-empty login and password count.
         */
        val isValid get() = login.isNotEmpty() && password.isNotEmpty()

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            writeString(login)
            // The creator treats any nonzero int as true.
            writeInt(if (isLoginConfirmed) 1 else 0)
            writeString(password)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Credentials) return false

            if (login != other.login) return false
            if (isLoginConfirmed != other.isLoginConfirmed) return false
            if (password != other.password) return false

            return true
        }

        override fun hashCode(): Int {
            var result = login.hashCode()
            result = 31 * result + isLoginConfirmed.hashCode()
            result = 31 * result + password.hashCode()
            return result
        }

        override fun toString(): String {
            return "Credentials(login=$login, isLoginConfirmed=$isLoginConfirmed, password=$password)"
        }


        companion object {

            private val defaultValue = Credentials()

            fun getDefault() = defaultValue

            @JvmField
            val CREATOR: Parcelable.Creator<Credentials> = CredentialsCreator()

            /**
             * isLoginConfirmed is true exactly when login is non-empty: create("", "x") gives
             * false, and create("a", "") gives true.
             */
            fun create(login: String, password: String) = Credentials(login, login.isNotEmpty(), password)
        }

        class CredentialsCreator : Parcelable.Creator<Credentials> {

            override fun createFromParcel(parcel: Parcel) = parcel.run {
                Credentials(readString()!!, readInt() != 0, readString()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<Credentials?>(size)
        }
    }

    /**
     * updateState mutates the published State in place and emits the same object again. If the
     * current value is the shared default, the default itself is changed.
     */
    class State(val credentials: Credentials = Credentials.getDefault(), var openedInfo: OpenedInfo = OpenedInfo.Null) : Parcelable {

        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
            credentials.writeToParcel(parcel, flags)
            writeString(openedInfo.name)
        }

        companion object {

            private val defaultValue = State()

            fun getDefault() = defaultValue

            @JvmField
            val CREATOR: Parcelable.Creator<State> = StateCreator()
        }

        class StateCreator : Parcelable.Creator<State> {

            override fun createFromParcel(parcel: Parcel) = parcel.run {
                // The credentials are read first and then the enum name, mirroring writeToParcel.
                // An unknown name makes valueOf throw.
                State(Credentials.CREATOR.createFromParcel(parcel), OpenedInfo.valueOf(readString()!!))
            }

            override fun newArray(size: Int) = arrayOfNulls<State?>(size)
        }
    }

    /**
     * login calls exactly one of these callbacks per request, on the main thread, with the login
     * and password it sent.
     */
    interface AuthorizationView {

        fun onLoginError(throwable: Throwable)

        fun onCredentialsReady(login: String, password: String)
    }
}
