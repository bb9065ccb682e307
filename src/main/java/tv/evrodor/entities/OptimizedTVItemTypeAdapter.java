/*
 * Gson TypeAdapter for TVItem that hands all the work to TVItem's toJson$86 and fromJson$86,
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

public class OptimizedTVItemTypeAdapter extends TypeAdapter implements
    OptimizedAdapter {
	private FieldIdReader optimizedJsonReader;

	private FieldIdWriter optimizedJsonWriter;

	private Gson gson;

	public OptimizedTVItemTypeAdapter(Gson gson,
			FieldIdReader optimizedJsonReader,
            FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object entity) throws IOException {
		// A null entity becomes JSON null; any other value is cast to TVItem, so another type
		// throws ClassCastException.
		if (entity == null) {
			out.nullValue();
			return;
		}
		((TVItem) entity).toJson$86(gson, out, optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader in) throws IOException {
		// A JSON null is consumed and gives null; otherwise a new TVItem is filled in place.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}
		final TVItem entity = new TVItem();
		entity.fromJson$86(gson, in, optimizedJsonReader);
		return entity;
	}
}
