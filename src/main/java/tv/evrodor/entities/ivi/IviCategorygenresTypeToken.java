/*
 * Captures ArrayList<IviGenre> as a runtime type that Gson can look up an adapter for.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IviCategorygenresTypeToken extends TypeToken<ArrayList<IviGenre>> {
}
