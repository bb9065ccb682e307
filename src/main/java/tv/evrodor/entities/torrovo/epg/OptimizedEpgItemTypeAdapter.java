/*
 * Converts EpgItem objects to and from JSON for Gson by handing the work to the bean's toJson$9
 * and fromJson$9 methods. The Gson instance and the field id reader and writer are fixed at
 * construction and passed on each call. A null object and a JSON null map to each other in both
 * directions.
 */
package tv.evrodor.entities.torrovo.epg;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;
import optimized.json.runtime.OptimizedAdapter;

import java.io.IOException;

public class OptimizedEpgItemTypeAdapter extends TypeAdapter implements OptimizedAdapter {

	private Gson gson;
	private FieldIdReader optimizedJsonReader;
	private FieldIdWriter optimizedJsonWriter;

	public OptimizedEpgItemTypeAdapter(Gson gson, FieldIdReader optimizedJsonReader, FieldIdWriter optimizedJsonWriter) {
		this.gson = gson;
		this.optimizedJsonReader = optimizedJsonReader;
		this.optimizedJsonWriter = optimizedJsonWriter;
	}

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		// A null object is written as a JSON null, so toJson$9 only ever runs on a real EpgItem.
		if (value == null) {
			out.nullValue();
			return;
		}

		((EpgItem) value).toJson$9(gson, out, optimizedJsonWriter);
	}

	@Override
	public Object read(JsonReader in) throws IOException {
		// A JSON null is consumed by skipValue and yields null rather than an EpgItem with default
		// values.
		if (in.peek() == JsonToken.NULL) {
			in.skipValue();
			return null;
		}

		// The no-argument constructor starts the bean at 0 and nulls, and fromJson$9 then fills
		// only the fields present in the object.
		EpgItem bean = new EpgItem();
		bean.fromJson$9(gson, in, optimizedJsonReader);
		return bean;
	}
}
