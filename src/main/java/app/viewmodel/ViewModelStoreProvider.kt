/*
 * Fetches view models from a ViewModelStore by string key and creates them through the given
 * factory when none is found.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import app.viewmodel.keys.ViewModelKeys
import kotlin.reflect.KClass

class ViewModelStoreProvider(
        private val store: ViewModelStore,
        private val factory: ViewModelProvider.Factory,
        private val extras: CreationExtras
) {
    /**
     * Reuses the stored model only if it is an instance of modelClass, calling onRequery first
     * when the factory supports it. A missing entry, or one of another class under the same key,
     * is replaced by a new model built with the key added to a copy of the extras.
     */
    fun <T: ViewModel> getViewModel(modelClass: KClass<T>, key: String = ViewModelKeys.defaultKey(modelClass)): T {
        @Suppress("UNCHECKED_CAST")
        val model = store[key] as T?
        return when {
            modelClass.isInstance(model) -> {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(model!!)
                }
                model!!
            }
            else -> {
                // New model: the store key is passed to the factory through the extras
                val creationExtras = MutableCreationExtras(extras).apply {
                    this[ViewModelKeys.ViewModelKey] = key
                }
                createViewModel(factory, modelClass, creationExtras).also {
                    store.put(key, it)
                }
            }
        }
    }
}
