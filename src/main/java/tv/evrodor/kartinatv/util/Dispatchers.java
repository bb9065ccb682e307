package tv.evrodor.kartinatv.util;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The coroutine dispatchers the middle generation's view models and workers run on: io for
 * blocking calls, background for computing, main for the views.
 */
public class Dispatchers {
    public CoroutineDispatcher io() {
        return kotlinx.coroutines.Dispatchers.getIO();
    }

    public CoroutineDispatcher background() {
        return kotlinx.coroutines.Dispatchers.getDefault();
    }

    /** io() under the property name the search view models read. */
    public CoroutineDispatcher getIo() {
        return io();
    }

    /** background() under the name the TV screen's view model reads. */
    public CoroutineDispatcher getDefault() {
        return background();
    }

    /** background() under the property name the search view models read. */
    public CoroutineDispatcher getBackground() {
        return background();
    }

    public CoroutineDispatcher main() {
        return kotlinx.coroutines.Dispatchers.getMain();
    }
}
