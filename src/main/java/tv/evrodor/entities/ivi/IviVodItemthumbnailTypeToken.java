/*
 * Subclass that keeps ArrayList<IviThumbnail> visible to Gson at runtime.
 */
package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class IviVodItemthumbnailTypeToken extends TypeToken<ArrayList<IviThumbnail>> {
}
