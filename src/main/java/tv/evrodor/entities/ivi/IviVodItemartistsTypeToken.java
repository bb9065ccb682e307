/*
 * Subclass that keeps ArrayList<String> visible to Gson at runtime.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IviVodItemartistsTypeToken extends TypeToken<ArrayList<String>> {
}
