/*
 * Subclass that keeps ArrayList<IviVodItem> visible to Gson at runtime.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IviVideosItemvideosTypeToken extends TypeToken<ArrayList<IviVodItem>> {
}
