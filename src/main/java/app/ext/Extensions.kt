/*
 * Most functions here pass each call straight to a Java helper of this package; only findOwner,
 * observeWhileAttached, the reified getEnum, optBoolean and withArguments add logic of their own.
 * Many helpers exist twice, as an extension and as a top-level function taking the receiver as its
 * first parameter. Both forms compile to the same JVM signature in this one file class, so one of
 * each pair carries @JvmName to keep the class valid. The file-level JvmName fixes that class's
 * name for Java callers.
 */
@file:JvmName("ExtensionsKt")

package app.ext

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.base.BaseFragment
import app.navigation2.DetailProvider
import java.util.Calendar

// Kotlin call forms of the Java helpers in this package (ViewKt, ResourceKt, DimensionKt, ...):
// Kotlin callers import them as top-level and extension functions under these names.

// --- context ---
fun getApp(): Application = ContextKt.getApp()
/**
 * The getter of app would compile to getApp(), the same JVM signature as the function above, so it
 * is renamed.
 */
@get:JvmName("app")
val app: Application get() = ContextKt.getApp()
fun appContext(): Context = ContextKt.getApp()
fun findActivityComponent(context: Context?): DetailProvider? = ContextKt.findActivityComponent(context)

/** The nearest parent fragment, or else the activity, that is a T. */
inline fun <reified T> Fragment.findOwner(): T? {
    // Checks the immediate parent first and climbs one level per pass; the activity is tried only
    // once no ancestor fragment matches. For example, with this fragment inside B inside A where
    // only A is a T, the loop skips B and returns A.
    var parent = parentFragment
    while (parent != null) {
        // The is check on T needs T reified at runtime, which is why the function is inline.
        if (parent is T) return parent
        parent = parent.parentFragment
    }
    // as? yields null when there is no activity or it is not a T.
    return activity as? T
}

// --- views ---
fun View.setVisibleOrGone(visible: Boolean) = ViewKt.setVisibleOrGone(this, visible)
/**
 * This has the same JVM signature as the extension above, setVisibleOrGone(View, boolean), so this
 * form is renamed; the other Of pairs follow the same rule.
 */
@JvmName("setVisibleOrGoneOf") fun setVisibleOrGone(view: View, visible: Boolean) = ViewKt.setVisibleOrGone(view, visible)
fun View.setVisibleOrInvisible(visible: Boolean) = ViewKt.setVisibleOrInvisible(this, visible)
@JvmName("setVisibleOrInvisibleOf") fun setVisibleOrInvisible(view: View, visible: Boolean) = ViewKt.setVisibleOrInvisible(view, visible)
val View.isVisible: Boolean get() = ViewKt.isVisible(this)
/**
 * The isVisible property's getter already compiles to isVisible(View), so both this function and
 * the top-level form below need other JVM names.
 */
@JvmName("isVisibleFn") fun View.isVisible(): Boolean = ViewKt.isVisible(this)
@JvmName("isVisibleOf") fun isVisible(view: View): Boolean = ViewKt.isVisible(view)
val View.isVisibleNow: Boolean get() = ViewKt.isVisibleNow(this)
@JvmName("isVisibleNowFn") fun View.isVisibleNow(): Boolean = ViewKt.isVisibleNow(this)
fun View.requestLayoutRecursive() = ViewKt.requestLayoutRecursive(this)

/** Observes the value only while the view is attached to a window. */
fun <T> LiveData<T>.observeWhileAttached(view: View, block: (T?) -> Unit) {
    // A single object is both the attach listener and the observer, so removeObserver(this) takes
    // off the exact instance that observeForever added. The listener stays on the view, so each
    // later attach observes again and each detach stops it.
    val observer = object : View.OnAttachStateChangeListener, Observer<T> {
        override fun onChanged(value: T) = block(value)
        override fun onViewAttachedToWindow(v: View) = observeForever(this)
        override fun onViewDetachedFromWindow(v: View) {
            removeObserver(this)
        }
    }
    // The listener is added before the manual attach call below, so a detach that follows it is
    // still seen.
    view.addOnAttachStateChangeListener(observer)
    // An attached view gets no attach callback for its current attachment.
    if (view.windowToken != null) observer.onViewAttachedToWindow(view)
}

// --- resources ---
fun getString3(id: Int): String = ResourceKt.getString3(id)
@JvmName("getString3Of") fun Int.getString3(): String = ResourceKt.getString3(this)
fun getString(id: Int): String = ResourceKt.getString3(id)
@JvmName("getStringOf") fun Int.getString(): String = ResourceKt.getString3(this)
/**
 * Every string alias here resolves through ResourceKt.getString3, so any of them returns the same
 * text for an id.
 */
fun Int.string(): String = ResourceKt.getString3(this)
fun Int.asString(): String = ResourceKt.getString3(this)
fun getResString(id: Int): String = ResourceKt.getString3(id)
fun getAppString(id: Int): String = ResourceKt.getString3(id)
fun localizedString(id: Int): String = ResourceKt.getString3(id)
fun stringResource(id: Int): String = ResourceKt.getString3(id)
fun resolveString(id: Int): String = ResourceKt.getString3(id)
fun getFormattedString(id: Int, vararg args: Any?): String = ResourceKt.getFormattedString(id, *args)
fun getText3(id: Int): CharSequence = ResourceKt.getText3(id)
fun getBoolean(id: Int): Boolean = ResourceKt.getBoolean3(id)
fun getBoolean3(id: Int): Boolean = ResourceKt.getBoolean3(id)
fun getColor(id: Int): Int = ResourceKt.getColor(id)
@JvmName("getColorOf") fun Int.getColor(): Int = ResourceKt.getColor(this)
fun getDrawable(id: Int): Drawable = ResourceKt.getDrawable(id)
fun getDrawable(id: Int, context: Context): Drawable = ResourceKt.getDrawable(id, context)
/**
 * getDimension and getDimension3, like the pixel-size and string-array pairs, are the same call
 * under two names.
 */
fun getDimension(id: Int): Float = ResourceKt.getDimension3(id)
fun getDimension3(id: Int): Float = ResourceKt.getDimension3(id)
fun getDimensionPixelSize(id: Int): Int = ResourceKt.getDimensionPixelSize3(id)
fun getDimensionPixelSize3(id: Int): Int = ResourceKt.getDimensionPixelSize3(id)
fun dimensionPixelSize(id: Int): Int = ResourceKt.getDimensionPixelSize3(id)
fun getStringArray(id: Int): Array<String> = ResourceKt.getStringArray3(id)
fun getStringArray3(id: Int): Array<String> = ResourceKt.getStringArray3(id)
/**
 * This is a property, not a function: it is read as id.getInteger with no parentheses.
 */
val Int.getInteger: Int get() = ResourceKt.getInteger3(this)

// --- dimensions ---
val Int.dpToPx: Float get() = DimensionKt.dpToPx(this)
/**
 * The property's getter is getDpToPx(int), but this extension would match dpToPx(int) of the Int
 * overload below, hence the rename.
 */
@JvmName("dpToPxOf") fun Int.dpToPx(): Float = DimensionKt.dpToPx(this)
fun dpToPx(value: Int): Float = DimensionKt.dpToPx(value)
fun dpToPx(value: Float): Float = DimensionKt.dpToPx(value)
fun dpToPxFloat(value: Int): Float = DimensionKt.dpToPx(value)
val Int.dpToPxSize: Int get() = DimensionKt.dpToPxSize(this)
@JvmName("dpToPxSizeOf") fun Int.dpToPxSize(): Int = DimensionKt.dpToPxSize(this)
fun dpToPxSize(value: Int): Int = DimensionKt.dpToPxSize(value)
val Int.spToPx: Float get() = DimensionKt.spToPx(this)

// --- broadcasts and activities ---
fun sendLocalBroadcast(intent: Intent) = BroadcastKt.sendLocalBroadcast(intent)
fun startActivityNewTask(intent: Intent): Boolean = BroadcastKt.startActivityNewTask(intent)
fun Intent.startActivitySafely(context: Context?): Boolean = BroadcastKt.startActivitySafely(this, context)
@JvmName("startActivitySafelyOf") fun startActivitySafely(intent: Intent, context: Context?): Boolean = BroadcastKt.startActivitySafely(intent, context)
/** removeDelay false registers with the system, true (default) with the local broadcast manager. */
fun IntentFilter.registerReceiver(handler: Handler? = null, removeDelay: Boolean = true, block: (Intent) -> Unit): BroadcastReceiver =
    BroadcastKt.registerReceiver(this, handler, removeDelay, block)
/**
 * This would clash on the JVM with the IntentFilter extension above, so it is renamed.
 */
@JvmName("registerReceiverOf")
fun registerReceiver(filter: IntentFilter, handler: Handler? = null, removeDelay: Boolean = true, block: (Intent) -> Unit): BroadcastReceiver =
    BroadcastKt.registerReceiver(filter, handler, removeDelay, block)
fun BroadcastReceiver?.unregisterReceiverSafely(): BroadcastReceiver? = BroadcastKt.unregisterReceiverSafely(this)
@JvmName("unregisterReceiverSafelyOf") fun unregisterReceiverSafely(receiver: BroadcastReceiver?): BroadcastReceiver? = BroadcastKt.unregisterReceiverSafely(receiver)

// --- bundles, parcels and fragments ---
fun Bundle.putEnum(key: String, value: Enum<*>): Bundle = BundleKt.putEnum(this, key, value)
@JvmName("putEnumOf") fun putEnum(bundle: Bundle, key: String, value: Enum<*>): Bundle = BundleKt.putEnum(bundle, key, value)
fun <T : Enum<T>> Bundle.getEnum(key: String, fallback: T): T = BundleKt.getEnum(this, key, fallback)
/**
 * Reads the stored string and returns the constant with exactly that name; a missing key or a name
 * matching no constant gives null instead of throwing. Unlike the overload above, it takes no
 * fallback and needs reified T for enumValues.
 */
inline fun <reified T : Enum<T>> Bundle.getEnum(key: String): T? = getString(key)?.let { name -> enumValues<T>().firstOrNull { it.name == name } }
fun Bundle.putParcelableList(key: String, list: List<Parcelable>): Bundle = BundleKt.putParcelableList(this, key, list)
/**
 * A null bundle returns the fallback, and Bundle.getBoolean returns it too when the key is absent.
 */
fun Bundle?.optBoolean(key: String, fallback: Boolean): Boolean = this?.getBoolean(key, fallback) ?: fallback
fun <T : Enum<T>> Parcel.readEnum(fallback: T): T = ParcelKt.readEnum(this, fallback)
fun Parcel.writeEnum(value: Enum<*>): Parcel = ParcelKt.writeEnum(this, value)
/**
 * apply returns this same fragment, so it can be created and configured in one expression; block
 * runs with the arguments Bundle as receiver.
 */
fun <T : Fragment> T.withArguments(block: Bundle.() -> Unit): T = apply { FragmentKt.withArguments(this) { it.block() } }
/**
 * This is only another name for withArguments.
 */
fun <T : Fragment> T.updateArguments(block: Bundle.() -> Unit): T = withArguments(block)
@JvmName("updateArgumentsOf") fun <T : Fragment> updateArguments(fragment: T, block: Bundle.() -> Unit): T = fragment.withArguments(block)
fun BaseFragment.replaceFragment(fragment: Fragment) = FragmentKt.replaceFragment(this, fragment)
@JvmName("replaceFragmentOf") fun replaceFragment(owner: BaseFragment, fragment: Fragment) = FragmentKt.replaceFragment(owner, fragment)
fun BaseFragment.replaceFragmentToBackStack(fragment: Fragment) = FragmentKt.replaceFragmentToBackStack(this, fragment)
@JvmName("replaceFragmentToBackStackOf") fun replaceFragmentToBackStack(owner: BaseFragment, fragment: Fragment) = FragmentKt.replaceFragmentToBackStack(owner, fragment)

// --- collections, text, time, keys ---
fun <T> Collection<T>.toArrayList(): ArrayList<T> = CollectionKt.toArrayList(this) as ArrayList<T>
@JvmName("toArrayListOf") fun <T> toArrayList(collection: Collection<T>): ArrayList<T> = CollectionKt.toArrayList(collection) as ArrayList<T>
fun <T> List<T>.safeSubList(from: Int, to: Int): List<T> = CollectionKt.safeSubList(this, from, to)
fun <T> List<T>.subListFrom(from: Int): List<T> = CollectionKt.subListFrom(this, from)
fun <T> List<List<T>>.flattenLists(): ArrayList<T> = CollectionKt.flattenLists(this)
/**
 * The helper's result is cast back to the caller's own CharSequence type T.
 */
@Suppress("UNCHECKED_CAST")
fun <T : CharSequence> T?.nullIfEmpty(): T? = TextKt.nullIfEmpty(this) as T?
fun Long.formatDuration(showHours: Boolean = true, showPlus: Boolean = false): String = TimeKt.formatDuration(this, showHours, showPlus)
fun KeyEvent.getConfirmKeys(): List<Int> = KeyEventKt.getConfirmKeys(this)
fun getOtherKeys(event: KeyEvent): Array<Int> = KeyEventKt.getOtherKeys(event)
/**
 * The property getter would be getOtherKeys(KeyEvent), the same as the function above, so it is
 * renamed.
 */
@get:JvmName("otherKeysOf") val KeyEvent.otherKeys: Array<Int> get() = KeyEventKt.getOtherKeys(this)
val KeyEvent.isKeyDown: Boolean get() = KeyEventKt.isKeyDown(this)
val KeyEvent.isNotRepeat: Boolean get() = KeyEventKt.isNotRepeat(this)
/**
 * CalendarExt sets the fields on this calendar itself and returns it, so the receiver changes and
 * calls can chain.
 */
fun Calendar.resetToStartOfDay(): Calendar = CalendarExt.resetToStartOfDay(this)
