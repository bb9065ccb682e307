/*
 * Captures the generic type ArrayList of VodItem at runtime as a named Gson TypeToken subclass.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VodrowsTypeToken extends TypeToken<ArrayList<VodItem>> {
}
