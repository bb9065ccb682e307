/*
 * Gson TypeAdapter for MovieInfo that hands the work to MovieInfo's toJson$139 and fromJson$139,
 * passing the Gson instance and the field-id writer or reader set in the constructor.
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

public class OptimizedMovieInfoTypeAdapter extends TypeAdapter implements
    OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedMovieInfoTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to MovieInfo, so another type
		// throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((MovieInfo) entity).toJson$139(gson, out,
				optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader in) throws IOException {
		// A JSON null is consumed and gives null; otherwise fromJson$139 opens, reads and closes
		// the object on a new MovieInfo.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}
		final MovieInfo entity = new MovieInfo();
		entity.fromJson$139(gson, in, optimizedJsonReader);
		return entity;
	}
}
