/*
 * Keeps VOD categories in memory per service tag, in two maps guarded by one read-write lock. One
 * map holds categories by string id and the other holds the list as loaded. loadCategories fills
 * both maps for a tag, clear drops one tag or all of them, and the fetch methods read under the
 * read lock and mark what they return as Memory. Each call first yields, then runs inside
 * BenchmarkElement.withChild with an onFailure object.
 */
package app.vod.api

import app.base2.CachePriority
import app.logging.LoggerFactory
import app.vod11.collectByKey
import app.vod11.containsHigherThan
import app.vod11.flattenInto
import benchmark.BenchmarkElement
import com.selnolix.model.vod.CategoryBuilder
import com.selnolix.model.vod.service.CmsVodServiceTag
import kotlinx.coroutines.yield
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

/** A Vod Categories memory-based API. */
class VodCategoryMemoryApi : VodApi.DefaultVodApi() {
   companion object {
      private val logger = LoggerFactory.forTag("VodCategoriesApi_Memory")
   }

   /**
    * Fetches share the read lock, while clear and loadCategories take the write lock so both maps
    * change together.
    */
   private val rwLock = ReentrantReadWriteLock()
   private val readLock = rwLock.readLock()
   private val writeLock = rwLock.writeLock()

   /**
    * Both maps are written and removed for the same tag inside one locked block, so a tag is in
    * both or in neither.
    */
   private val categoriesByTag = HashMap<CmsVodServiceTag, HashMap<String, CategoryBuilder>>()
   private val categoryListsByTag = HashMap<CmsVodServiceTag, ArrayList<CategoryBuilder>>()

   /** Gets a value by the specific [serviceTag]. */
   override suspend fun fetchByTag(serviceTag: CmsVodServiceTag) = BenchmarkElement.withChild<ArrayList<CategoryBuilder>?>(
      logger = logger,
      methodName = "get",
      onFailure = EmptyCategoriesProvider
   ) {
      yield()

      readLock.withLock {
         // An unknown tag gives null; otherwise the stored list itself is returned, and every item
         // flattenInto gathers from it is marked Memory.
         categoryListsByTag[serviceTag]?.also { categories ->
            flattenInto(categories, ArrayList()).forEach { it.state = CachePriority.Memory }
         }
      }
   }

   /** Gets a category by the specific [id]. */
   override suspend fun fetchById(id: String, serviceTag: CmsVodServiceTag) = BenchmarkElement.withChild<CategoryBuilder?>(
      logger = logger,
      methodName = "get",
      onFailure = EmptyCategoryProvider
   ) {
      yield()

      readLock.withLock {
         // Gives null when either the tag or the id is unknown.
         categoriesByTag[serviceTag]?.get(id)?.also { category ->
            category.state = CachePriority.Memory
            flattenInto(category.children, ArrayList()).forEach { it.state = CachePriority.Memory }
         }
      }
   }

   /** Clear the current categories by specific [serviceTag] or for all if [serviceTag] doesn't have a passed value. */
   override suspend fun clear(serviceTag: CmsVodServiceTag?) = BenchmarkElement.withChild<Unit>(
      logger = logger,
      methodName = "clearAll",
      onFailure = ClearAllCallback
   ) {
      yield()

      writeLock.withLock {
         // A null tag empties both maps for every tag.
         if (serviceTag == null) {
            categoriesByTag.clear()
            categoryListsByTag.clear()
         } else {
            categoriesByTag.remove(serviceTag)
            categoryListsByTag.remove(serviceTag)
         }
      }
   }

   /** Overrides all categories matching to the same [serviceTag] as [categories] with that [categories] list. */
   override suspend fun loadCategories(serviceTag: CmsVodServiceTag, categories: List<CategoryBuilder>) = BenchmarkElement.withChild(
      logger = logger,
      methodName = "get",
      onFailure = PutCategoriesCallback
   ) {
      yield()

      // The maps are written only if the list is empty or containsHigherThan(CachePriority.Memory)
      // holds; otherwise the stored data stays as it was.
      if (categories.isEmpty() || categories.containsHigherThan(CachePriority.Memory)) {
         writeLock.withLock {
            categoriesByTag[serviceTag] = categories.collectByKey(HashMap())
            // Adding into a new ArrayList means later changes to the caller's list don't change
            // the stored one.
            categoryListsByTag[serviceTag] = ArrayList<CategoryBuilder>().apply { addAll(categories) }
         }
      }
   }

   /**
    * The onFailure value for fetchByTag, giving null.
    */
   private object EmptyCategoriesProvider : () -> ArrayList<CategoryBuilder>? {
      override fun invoke(): ArrayList<CategoryBuilder>? = null
   }

   private object EmptyCategoryProvider : () -> CategoryBuilder? {
      override fun invoke(): CategoryBuilder? = null
   }

   /**
    * This and PutCategoriesCallback are the onFailure values for clear and loadCategories, and
    * they do nothing.
    */
   private object ClearAllCallback : () -> Unit {
      override fun invoke() = doNothing()
      private fun doNothing() {}
   }

   private object PutCategoriesCallback : () -> Unit {
      override fun invoke() = doNothing()
      private fun doNothing() {}
   }

}
