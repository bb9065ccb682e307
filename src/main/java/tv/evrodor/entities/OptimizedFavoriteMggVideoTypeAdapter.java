/*
 * Gson TypeAdapter for FavoriteMggVideo that hands all the work to FavoriteMggVideo's toJson$12
 * and fromJson$12, passing the Gson instance and the field-id writer or reader set in the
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

public class OptimizedFavoriteMggVideoTypeAdapter extends TypeAdapter
		implements OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedFavoriteMggVideoTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to FavoriteMggVideo, so another
		// type throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((FavoriteMggVideo) entity).toJson$12(gson, out,
				optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader jr) throws IOException {
		// A JSON null is consumed and gives null; otherwise a new FavoriteMggVideo is filled in
		// place.
		if (jr.peek() == JsonToken.NULL) {
			jr.skipValue();
			return null;
		}
		final FavoriteMggVideo entity = new FavoriteMggVideo();
		entity.fromJson$12(gson, jr, optimizedJsonReader);
		return entity;
	}
}
