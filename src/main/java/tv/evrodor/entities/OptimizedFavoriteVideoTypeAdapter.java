/*
 * Gson TypeAdapter for FavoriteVideo that hands all the work to FavoriteVideo's toJson$107 and
 * fromJson$107, passing the Gson instance and the field-id writer or reader set in the
 * constructor.
 */
package tv.evrodor.entities;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedFavoriteVideoTypeAdapter extends TypeAdapter implements
    OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedFavoriteVideoTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to FavoriteVideo, so another
		// type throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((FavoriteVideo) entity).toJson$107(gson, out,
				optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader jr) throws IOException {
		// A JSON null is consumed and gives null; otherwise a new FavoriteVideo is filled in
		// place.
		if (jr.peek() == JsonToken.NULL) {
			jr.skipValue();
			return null;
		}
		final FavoriteVideo entity = new FavoriteVideo();
		entity.fromJson$107(gson, jr, optimizedJsonReader);
		return entity;
	}
}
