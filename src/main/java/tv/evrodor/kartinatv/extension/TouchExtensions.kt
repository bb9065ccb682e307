package tv.evrodor.kartinatv.extension

import android.content.Intent
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Helpers of the phone screen (TouchUIDelegate).

/** A lazy value that is made again after its owner is destroyed (views of a destroyed screen are not kept). */
fun <T> lifecycleAwareLazy(owner: LifecycleOwner, initializer: () -> T): Lazy<T> = object : Lazy<T>, DefaultLifecycleObserver {
    private var cached: T? = null

    init {
        owner.lifecycle.addObserver(this)
    }

    override val value: T
        get() = cached ?: initializer().also { cached = it }

    override fun isInitialized() = cached != null

    override fun onDestroy(owner: LifecycleOwner) {
        cached = null
    }
}

/** Passes a call on at once, then drops the calls that come within skipMs of it. */
fun <A, B> throttleFirst(
    skipMs: Long = 2000L,
    coroutineScope: CoroutineScope,
    destinationFunction: (A, B) -> Unit,
): (A, B) -> Unit {
    var job: Job? = null
    return { a, b ->
        if (job?.isActive != true) {
            job = coroutineScope.launch {
                destinationFunction(a, b)
                delay(skipMs)
            }
        }
    }
}

/** Passes a value on only once no other has come for waitMs (a sensor's wobble changes nothing). */
fun <T> debounceOrientation(
    waitMs: Long = 500L,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit,
): (T) -> Unit {
    var job: Job? = null
    return { value ->
        job?.cancel()
        job = coroutineScope.launch {
            delay(waitMs)
            destinationFunction(value)
        }
    }
}

/** Moves a horizontal guideline of one of the layout's states to the given offset from the top. */
fun MotionLayout.updateConstraint(stateId: Int, guidelineId: Int, begin: Int) {
    val set = getConstraintSet(stateId) ?: return
    set.setGuidelineBegin(guidelineId, begin)
    updateState(stateId, set)
}

/** Keeps the view's content above the navigation bar. */
fun View.bottomWindowInsets() {
    val bottom = ViewCompat.getRootWindowInsets(this)?.systemWindowInsetBottom ?: return
    updatePadding(bottom = bottom)
}

/**
 * Tabs over navigation graphs: the container holds one navigation host, which opens the first
 * graph (or the intent's deep link); picking the tab at a position opens the graph at that
 * position. The live data holds the host's controller.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent,
): LiveData<NavController> {
    val host = fragmentManager.findFragmentById(containerId) as? NavHostFragment
        ?: NavHostFragment.create(navGraphIds[0]).also {
            fragmentManager.beginTransaction().replace(containerId, it).setPrimaryNavigationFragment(it).commitNow()
        }
    setOnItemSelectedListener { item ->
        val index = (0 until menu.size()).firstOrNull { menu.getItem(it) === item } ?: return@setOnItemSelectedListener false
        host.navController.setGraph(navGraphIds[index])
        true
    }
    host.navController.handleDeepLink(intent)
    return MutableLiveData(host.navController)
}
