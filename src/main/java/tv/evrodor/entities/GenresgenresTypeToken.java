package tv.evrodor.entities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Captures ArrayList<Genre> at runtime for Gson's Genres list adapter.
 */
public class GenresgenresTypeToken extends TypeToken< ArrayList< Genre > > {
}
