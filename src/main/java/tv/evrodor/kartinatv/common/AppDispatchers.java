package tv.evrodor.kartinatv.common;

import tv.evrodor.kartinatv.util.Dispatchers;

/** The dispatchers (util.Dispatchers) under the name the list view models take them by. */
public class AppDispatchers extends Dispatchers {
}
