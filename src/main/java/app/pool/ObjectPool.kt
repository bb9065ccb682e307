/*
 * Keeps up to maxSize released objects in a fixed array used as a stack. Release pushes onto the
 * top, acquire pops the most recently released object, and size counts the filled slots from index
 * 0.
 */
package app.pool

class ObjectPool(maxSize: Int) : Pool {

    private var size = 0
    private val items: Array<Any?>

    init {
        if(maxSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        items = arrayOfNulls(maxSize)
    }

    private fun contains(o: Any?): Boolean {
        val size: Int = size
        for (i in 0 until size) {
            if (items[i] === o) {
                return true
            }
        }
        return false
    }

    override fun release(instance: Any): Boolean {
        // The check compares by identity over the filled slots, so releasing the same object twice
        // throws instead of storing it twice.
        if(contains(instance)) {
            throw IllegalStateException("Already in the pool!")
        }

        val size: Int = size
        val items: Array<Any?> = this.items
        return if(size < items.size) {
            items[size] = instance
            this.size = size + 1
            true
        } else {
            // The pool is full, so the instance is not kept and the caller gets false.
            false
        }
    }

    override fun acquire(): Any? {
        var size: Int = size
        if(size > 0) {
            size--
            val o = items[size]
            // Clearing the slot stops the pool from still referencing the object it hands out.
            items[size] = null
            this.size--
            return o
        }
        return null
    }
}
