/*
 * Takes a parental code from an on-screen keyboard, checks it remotely, then loads age-limit and
 * EPG channel-filter data and opens the next parental control screen with that data. verifyCode
 * starts the chain. checkCodeRemotely passes the code on only once the check confirms it, and
 * loadParentalData zips loadVodData and loadEpgData into one ParentalControlData. Results reach
 * acceptData or acceptError on the main thread. The single subscription field gates new checks and
 * is disposed in onDestroy.
 */
package parentalcontrol.ui

import android.os.Bundle
import android.view.FocusFinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ext.getResString
import app.ext.replaceFragment
import app.keyboard.KeyboardInputController
import app.parentalcontrol.ParentalControlRequests
import app.resources.IdResources
import app.resources.LayoutResources
import app.resources.StringResources
import app.ui.base.BaseFragment
import io.reactivex.disposables.Disposable
import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlData
import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlEpgData
import com.selnolix.menu.stb.v2.fragments.settings.fragments.parental_control.model.ParentalControlVodData
import com.selnolix.widgets.ConstraintUtilsLayout
import java.util.concurrent.TimeUnit
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import io.reactivex.functions.BiFunction
import io.reactivex.Observable
import app.settings.items.SettingsGroup
import android.os.Parcelable

class ParentalControlFragment : BaseFragment() {

    override val screenTitle: String get() = SettingsGroup.ParentalControl.INSTANCE.key

    /**
     * Starts disposed so that the first verifyCode call can subscribe. While a chain is still
     * running, isDisposed is false and any further codes are ignored.
     */
    private var subscription: Disposable = Disposables.disposed()

    // Fails when the check emits nothing, so only a confirmed code is passed on.
    private fun checkCodeRemotely(code: String) =
        ParentalControlRequests.instance.checkProtectedCode(code).andThen(Maybe.just(code))
            .switchIfEmpty(Maybe.fromCallable<String> { throw IllegalStateException("Parental code was not confirmed") })
            .timeout(40, TimeUnit.SECONDS)

    /**
     * The filters are gathered into one list. An error becomes an empty list, so EPG loading never
     * fails the outer zip.
     */
    private fun loadEpgData(protectedCode: String): Maybe<ParentalControlEpgData> =
        (ParentalControlRequests.instance.getEpgChannelFilters(protectedCode) as Observable<Any>)
            .toList()
            .toMaybe()
            .onErrorComplete()
            .defaultIfEmpty(emptyList<Any>())
            .map(::toEpgData)

    @Suppress("UNCHECKED_CAST")
    private fun toEpgData(list: List<*>) = ParentalControlEpgData(list as List<Parcelable?>)

    /**
     * zip subscribes to both sources and waits for both. If either is empty the result is empty,
     * which produces no acceptData call. If all of this takes longer than 40 seconds, a timeout
     * error is sent to acceptError.
     */
    private fun loadParentalData(protectedCode: String): Maybe<ParentalControlData> {
        val vod = loadVodData()
        val epg = loadEpgData(protectedCode)

        return Maybe.zip(vod, epg, BiFunction { v: ParentalControlVodData, e: ParentalControlEpgData -> combineParentalData(protectedCode, v, e) })
            .timeout(40, TimeUnit.SECONDS)
    }

    private fun combineParentalData(
        protectedCode: String,
        vod: ParentalControlVodData,
        epg: ParentalControlEpgData
    ) = ParentalControlData(protectedCode, epg, vod);

    /**
     * Every age limit is collected into one list and paired with the current limit. An error from
     * either source, or an empty current limit, falls back to a default ParentalControlVodData.
     */
    private fun loadVodData(): Maybe<ParentalControlVodData> {
        @Suppress("UNCHECKED_CAST")
        val current = ParentalControlRequests.instance.getCurrentAgeLimit() as Maybe<Int>
        val limits =
            (ParentalControlRequests.instance.getAgeLimits() as Observable<Any?>)
                .toList().toMaybe()

        return Maybe.zip(current, limits, BiFunction { currentLimit: Int, limitList: List<Any?> -> combineVodData(currentLimit, limitList) })
            .onErrorComplete()
            .defaultIfEmpty(ParentalControlVodData())
    }

    /**
     * The list cast does not check the type of each element.
     */
    @Suppress("UNCHECKED_CAST")
    private fun combineVodData(current: Int, limits: List<*>) =
        ParentalControlVodData(current, limits as List<Parcelable?>)

    /**
     * Empty input is dropped without a request. The flatMap runs the data load only after the code
     * is confirmed.
     */
    private fun verifyCode(code: String) {
        if (subscription.isDisposed && code.isNotEmpty()) {
            subscription =
                checkCodeRemotely(code)
                    .flatMap(::loadParentalData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(::acceptData, ::acceptError)
        }
    }

    private fun acceptData(it: ParentalControlData) {
        // Replaces this screen with the screen from a different package, passing it the loaded
        // data, code included.
        replaceFragment(this, app.parentalcontrol2.ParentalControlFragment.newInstance(it))
    }

    private fun acceptError(it: Throwable) {
        showError(it)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutResources.fragment_parental_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layout = view.findViewById<ConstraintUtilsLayout>(IdResources.parental_code_layout)
        // Lets searchFocus decide where focus goes next inside this layout.
        layout.setOnFocusSearchListener { v, direction -> searchFocus(layout, v, direction) }

        // Each code entered on the keyboard is passed to verifyCode.
        KeyboardInputController(
            view,
            { verifyCode(it) })
            .hintView
            .text = getResString(StringResources.parental_code_hint)
    }

    // With no next view, focus stays put when moving right and is released otherwise.
    private fun searchFocus(layout: ConstraintUtilsLayout, v: View?, direction: Int): View? {
        val view = FocusFinder.getInstance().findNextFocus(layout, v, direction)
        if (view != null) return view

        return if (direction == View.FOCUS_RIGHT) {
            v
        } else {
            null
        }
    }

    /**
     * Disposing here stops late results from calling replaceFragment or showError after the
     * fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription.dispose()
    }

    companion object {
        /**
         * A single shared factory whose create ignores args. getFactory and factory both return
         * it.
         */
        private val FACTORY =
            object : Factory {
                override fun create(args: Bundle) = ParentalControlFragment()
            }

        fun getFactory(): Factory = FACTORY

        fun factory(): Factory = FACTORY
    }
}
