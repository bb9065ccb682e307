/*
 * Captures ArrayList<VodImage> at runtime so Gson can build Film's image adapter.
 */
package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class FilmimagesTypeToken extends TypeToken< ArrayList< VodImage > > {
}
