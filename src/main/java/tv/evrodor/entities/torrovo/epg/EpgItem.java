/*
 * Describes one entry with a numeric start time, a start-time string, a programme name and a
 * teleteka id, stored through Realm and mapped to JSON by numeric field ids. The constructors
 * follow Kotlin's default-argument pattern, and the no-argument one leaves all four values at
 * their defaults. hasTeleteka needs both the entry's own id and the app-wide settings. The $9 read
 * and write methods cover the four fields and pass any other id to the $99 methods.
 */
package tv.evrodor.entities.torrovo.epg;

import androidx.leanback.widget.MultiActionsProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.EpgItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;

import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.torrovo.settings.Settings;
import tv.evrodor.entities.torrovo.settings.Teleteka;

public class EpgItem extends RealmObject implements MultiActionsProvider, EpgItemRealmProxyInterface {

	private long utStart;
	/**
	 * The three strings may be null. A JSON boolean read into any of them is stored as the text
	 * "true" or "false".
	 */
	private String tStart, programName, teleteka;

	public final long getUtStart() {
		return realmGet$utStart();
	}

	public final void setUtStart(long utStart) {
		realmSet$utStart(utStart);
	}

	public final String getProgramName() {
		return realmGet$programName();
	}

	public final void setProgramName(String programName) {
		realmSet$programName(programName);
	}

	public final String getTStart() {
		return realmGet$tStart();
	}

	public final void setTStart(String tStart) {
		realmSet$tStart(tStart);
	}

	// Default-argument constructor: each set bit in mask selects the default value.
	public EpgItem(long utStart, String programName, String tStart, String teleteka, int mask, DefaultConstructorMarker marker) {
		// Worked masks: 15 gives 0L, null, null, null; 2 keeps every argument except programName,
		// which becomes null. The marker argument is not read.
		this((mask & 1) != 0 ? 0L : utStart, (mask & 2) != 0 ? null : programName, (mask & 4) != 0 ? null : tStart, (mask & 8) != 0 ? null : teleteka);
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public EpgItem(long utStart, String programName, String tStart, String teleteka) {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
		realmSet$utStart(utStart);
		realmSet$programName(programName);
		realmSet$tStart(tStart);
		realmSet$teleteka(teleteka);
	}

	public EpgItem() {
		// Mask 15 sets all four bits, so the chain starts with utStart 0 and three null strings,
		// whatever arguments are passed here.
		this(0L, null, null, null, 15, null);
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public MultiAction[] getActions() {
		// A new empty array is returned on each call, so no multi-actions are offered for an
		// entry.
		return new MultiAction[]{};
	}

	public final String getTeletekaId() {
		return realmGet$teleteka();
	}

	/**
	 * True only when the id is non-empty, the settings exist and their Teleteka value equals 1.
	 * For example, id "a" with a Teleteka value of 0 gives false.
	 */
	public final boolean hasTeleteka() {
		String teletekaId = realmGet$teleteka();
		if (teletekaId == null || teletekaId.isEmpty()) {
			return false;
		}
		// Settings can be null here, and that counts as teleteka being unavailable.
		Settings settings = TorrovoApp.getSettings();
		if (settings != null) {
			Teleteka teleteka = settings.getTeleteka();
			return teleteka != null && teleteka.getValue() == 1;
		}
		return false;
	}

	public void fromJson$9(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			fromJsonField$9(gson, reader, fieldIdReader.readFieldId(reader));
		}
		reader.endObject();
	}

	// Ids not handled here are passed on to the superclass.
	protected void fromJsonField$9(Gson gson, JsonReader reader, int fieldId) throws IOException {
		// hasValue is 0 when the next token is a JSON null, and it decides whether a field is
		// cleared or read.
		int hasValue;
		if (reader.peek() != JsonToken.NULL) {
			hasValue = 1;
		} else {
			hasValue = 0;
		}
		// Id 29 is utStart, 39 is tStart, 127 is programName and 171 is teleteka; they must match
		// the ids written in toJsonBody$9.
		if (fieldId != 29) {
			if (fieldId != 39) {
				if (fieldId != 127) {
					if (fieldId != 171) {
						fromJsonField$99(gson, reader, fieldId);
					} else {
						if (hasValue == 0) {
							// Unlike utStart, a string field is reset to null when the JSON value
							// is null.
							teleteka = null;
							reader.nextNull();
							return;
						}
						// A bare boolean is accepted and stored as text; any other token goes to
						// nextString, which also returns numbers as their text.
						if (reader.peek() == JsonToken.BOOLEAN) {
							teleteka = Boolean.toString(reader.nextBoolean());
							return;
						}
						teleteka = reader.nextString();
					}
				} else {
					if (hasValue == 0) {
						programName = null;
						reader.nextNull();
						return;
					}
					if (reader.peek() == JsonToken.BOOLEAN) {
						programName = Boolean.toString(reader.nextBoolean());
						return;
					}
					programName = reader.nextString();
				}
			} else {
				if (hasValue == 0) {
					tStart = null;
					reader.nextNull();
					return;
				}
				if (reader.peek() == JsonToken.BOOLEAN) {
					tStart = Boolean.toString(reader.nextBoolean());
					return;
				}
				tStart = reader.nextString();
			}
			return;
		}
		// utStart is read through Gson's Long adapter. A JSON null is consumed and leaves the old
		// value unchanged, because a long cannot hold null.
		if (hasValue != 0) {
			utStart = (Long) gson.getAdapter(Long.class).read(reader);
			return;
		}
		reader.nextNull();
	}

	@Override
	public String realmGet$programName() {
		return programName;
	}

	@Override
	public String realmGet$tStart() {
		return tStart;
	}

	@Override
	public String realmGet$teleteka() {
		return teleteka;
	}

	@Override
	public long realmGet$utStart() {
		return utStart;
	}

	@Override
	public void realmSet$programName(String programName) {
		this.programName = programName;
	}

	@Override
	public void realmSet$tStart(String tStart) {
		this.tStart = tStart;
	}

	@Override
	public void realmSet$teleteka(String teleteka) {
		this.teleteka = teleteka;
	}

	@Override
	public void realmSet$utStart(long utStart) {
		this.utStart = utStart;
	}

	public void toJson$9(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
		writer.beginObject();
		toJsonBody$9(gson, writer, fieldIdWriter);
		writer.endObject();
	}

	protected void toJsonBody$9(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
		fieldIdWriter.writeFieldId(writer, 29);
		// utStart is boxed and written by the adapter that AdapterProvider returns for the long
		// type and this value.
		Class<Long> type = long.class;
		Long value = utStart;
		AdapterProvider.getAdapter(gson, type, value).write(writer, value);
		// Always true: the string fields are written even when null.
		if ((Object) this != programName) {
			fieldIdWriter.writeFieldId(writer, 127);
			// A null string is passed to JsonWriter.value as null, which writes a JSON null; a
			// writer that does not serialize nulls drops the name and the value.
			writer.value(programName);
		}
		if ((Object) this != tStart) {
			fieldIdWriter.writeFieldId(writer, 39);
			writer.value(tStart);
		}
		if ((Object) this != teleteka) {
			fieldIdWriter.writeFieldId(writer, 171);
			writer.value(teleteka);
		}
		toJsonBody$99(gson, writer, fieldIdWriter);
	}
}
