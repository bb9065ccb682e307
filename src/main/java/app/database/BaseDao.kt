package app.database

abstract class BaseDao<T>(private val cls: Class<*>) {

    // Inserts in batches of 200, each passed on as an array of the entity class.
    fun insertAll(users: Collection<*>) {
        val batchSize = 200

        // For example, 450 items become calls of 200, 200 and 50, and an empty collection makes no
        // call.
        users.chunked(batchSize).forEach { batch ->
            @Suppress("UNCHECKED_CAST")
            val typedBatch = java.lang.reflect.Array.newInstance(cls, batch.size) as Array<Any?>

            batch.forEachIndexed { index, item ->
                typedBatch[index] = item
            }

            insert(typedBatch)
        }
    }

    // Goes through insertAll, so the DAO gets an array of its entity class (a plain Object[] fails its cast).
    fun insertBatch(vararg items: Any?) = insertAll(items.asList())

    // The names the DAOs' list writes call insertAll by.
    fun insertList(items: Collection<*>) = insertAll(items)

    fun insertEntities(items: Collection<*>) = insertAll(items)

    // Each generated DAO takes a typed array under one of these names; the chain ends at the one
    // it overrides.
    open fun insert(items: Array<Any?>) = insertAll(items)

    open fun insertAll(items: Array<Any?>) = insertItems(items)

    open fun insertItems(items: Array<Any?>) {
        throw UnsupportedOperationException("${cls.simpleName} has no batch insert")
    }
}
