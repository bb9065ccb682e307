/*
 * Gson TypeAdapter for RealmString that hands all the work to RealmString's toJson$100 and
 * fromJson$100, passing the Gson instance and the field-id writer or reader set in the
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

public class OptimizedRealmStringTypeAdapter extends TypeAdapter implements
    OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedRealmStringTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to RealmString, so another type
		// throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((RealmString) entity).toJson$100(gson, out,
				optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader in) throws IOException {
		// A JSON null is consumed and gives null; otherwise a new RealmString is filled in place.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}
		final RealmString entity = new RealmString();
		entity.fromJson$100(gson, in, optimizedJsonReader);
		return entity;
	}
}
