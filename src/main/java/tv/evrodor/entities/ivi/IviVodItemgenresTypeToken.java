/*
 * Subclass that keeps ArrayList<Integer> visible to Gson at runtime.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IviVodItemgenresTypeToken extends TypeToken<ArrayList<Integer>> {
}
