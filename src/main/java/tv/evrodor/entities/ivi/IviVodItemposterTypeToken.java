package tv.evrodor.entities.ivi;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Carries ArrayList<IviThumbnail> at runtime so Gson reads posters with their element type.
 */
public class IviVodItemposterTypeToken extends TypeToken<ArrayList<IviThumbnail>> {
}
