/*
 * Captures ArrayList<Video> at runtime so Gson can build Film's video adapter.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FilmvideosTypeToken extends TypeToken< ArrayList< Video > > {
}
