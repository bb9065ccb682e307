/*
 * Captures ArrayList<IviCategory> as a runtime type, which erasure would otherwise hide from Gson.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IviCategoriesItemcategoriesTypeToken extends TypeToken<ArrayList<IviCategory>> {
}
