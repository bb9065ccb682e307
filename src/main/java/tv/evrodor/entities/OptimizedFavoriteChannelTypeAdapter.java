/*
 * Gson TypeAdapter for FavoriteChannel that hands all the work to FavoriteChannel's toJson$140 and
 * fromJson$140, passing the Gson instance and the field-id writer or reader set in the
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

public class OptimizedFavoriteChannelTypeAdapter extends TypeAdapter
		implements OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedFavoriteChannelTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to FavoriteChannel, so another
		// type throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((FavoriteChannel) entity).toJson$140(gson, out,
				optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader jr) throws IOException {
		// A JSON null is consumed and gives null; otherwise a new FavoriteChannel is filled in
		// place.
		if (jr.peek() == JsonToken.NULL) {
			jr.skipValue();
			return null;
		}
		final FavoriteChannel entity = new FavoriteChannel();
		entity.fromJson$140(gson, jr, optimizedJsonReader);
		return entity;
	}
}
