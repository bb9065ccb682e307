/*
 * Gson TypeAdapter for TVItemRealm that hands all the work to TVItemRealm's toJson$167 and
 * fromJson$167, passing the Gson instance and the field-id writer or reader set in the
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

public class OptimizedTVItemRealmTypeAdapter extends TypeAdapter implements
    OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedTVItemRealmTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to TVItemRealm, so another type
		// throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((TVItemRealm) entity).toJson$167(gson, out,
				optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader in) throws IOException {
		// A JSON null is consumed and gives null; otherwise a new TVItemRealm is filled in place.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}
		final TVItemRealm entity = new TVItemRealm();
		entity.fromJson$167(gson, in, optimizedJsonReader);
		return entity;
	}
}
