/*
 * Holds five integer service values that are stored through Realm and mapped to JSON by numeric
 * field ids instead of key names. The public getters and setters go through the realmGet$ and
 * realmSet$ accessors, which a Realm proxy subclass can override, while the JSON methods read and
 * write the fields directly. fromJson$111 walks an object and sends each id to fromJsonField$111.
 * toJson$111 writes all five values and then the fields handled by toJsonBody$99. positions()
 * turns the values into a list of names in order.
 */
package tv.evrodor.entities.torrovo.account;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import io.realm.RealmObject;
import io.realm.ServicesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Services extends RealmObject implements ServicesRealmProxyInterface {

	/**
	 * Every value defaults to zero, which positions() treats as not listed, just like negative
	 * values.
	 */
	private int vod, ivi, obretro, archive, garneVex;

	/**
	 * For a Realm proxy subclass this attaches the object context as soon as the object is built;
	 * for a plain Services the check is false.
	 */
	public Services() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	public final int getVod() {
		return realmGet$vod();
	}

	public final void setVod(int vod) {
		realmSet$vod(vod);
	}

	public final int getArchive() {
		return realmGet$archive();
	}

	public final void setArchive(int archive) {
		realmSet$archive(archive);
	}

	public final int getIvi() {
		return realmGet$ivi();
	}

	public final void setIvi(int ivi) {
		realmSet$ivi(ivi);
	}

	public final int getObretro() {
		return realmGet$obretro();
	}

	public final void setObretro(int obretro) {
		realmSet$obretro(obretro);
	}

	public final int getGarneVex() {
		return realmGet$garneVex();
	}

	public final void setGarneVex(int garneVex) {
		realmSet$garneVex(garneVex);
	}

	/**
	 * Returns the service names sorted by their 1-based value. For example, vod=2, obretro=1,
	 * garneVex=3 and ivi=0 give [obretro, vod, start_film]. Values of zero or below are left out,
	 * and archive never appears. When two values are equal, only the later put survives, so vod=1
	 * and ivi=1 give [ivi].
	 */
	public final ArrayList<String> positions() {
		// TreeMap keeps its keys in ascending order, so values() gives the names in position order
		// and skips gaps, e.g. keys 0 and 5 give two names.
		Map<Integer, String> positions = new TreeMap<>();
		if (realmGet$vod() > 0) {
			positions.put(realmGet$vod() - 1, "vod");
		}
		if (realmGet$ivi() > 0) {
			positions.put(realmGet$ivi() - 1, "ivi");
		}
		if (realmGet$obretro() > 0) {
			positions.put(realmGet$obretro() - 1, "obretro");
		}
		if (realmGet$garneVex() > 0) {
			positions.put(realmGet$garneVex() - 1, "start_film");
		}
		return new ArrayList<>(positions.values());
	}

	/**
	 * The reader must be at the start of an object. fieldIdReader turns each key into an int id,
	 * and fromJsonField$111 must consume exactly one value per id, or the loop would read a value
	 * as the next key.
	 */
	public void fromJson$111(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
		reader.beginObject();
		while (reader.hasNext()) {
			fromJsonField$111(gson, reader, fieldIdReader.readFieldId(reader));
		}
		reader.endObject();
	}

	// Ids not handled here are passed on to the superclass.
	protected void fromJsonField$111(Gson gson, JsonReader reader, int fieldId) throws IOException {
		// hasValue is 0 for a JSON null. A null is consumed and leaves the current int unchanged,
		// because an int field cannot hold null.
		int hasValue;
		if (reader.peek() != JsonToken.NULL) {
			hasValue = 1;
		} else {
			hasValue = 0;
		}
		// Id 117 is obretro, 148 is vod, 168 is ivi, 266 is garneVex and 308 is archive. These
		// must match the ids written in toJsonBody$111.
		if (fieldId != 117) {
			if (fieldId != 148) {
				if (fieldId != 168) {
					if (fieldId != 266) {
						if (fieldId != 308) {
							fromJsonField$99(gson, reader, fieldId);
						} else {
							if (hasValue == 0) {
								reader.nextNull();
								return;
							}
							// nextInt throws NumberFormatException for a fractional number or a
							// non-numeric string; it is rewrapped as JsonSyntaxException so
							// callers see Gson's usual syntax error.
							try {
								archive = reader.nextInt();
							} catch (NumberFormatException e) {
								throw new JsonSyntaxException(e);
							}
						}
					} else {
						if (hasValue == 0) {
							reader.nextNull();
							return;
						}
						try {
							garneVex = reader.nextInt();
						} catch (NumberFormatException e) {
							throw new JsonSyntaxException(e);
						}
					}
				} else {
					if (hasValue == 0) {
						reader.nextNull();
						return;
					}
					try {
						ivi = reader.nextInt();
					} catch (NumberFormatException e) {
						throw new JsonSyntaxException(e);
					}
				}
			} else {
				if (hasValue == 0) {
					reader.nextNull();
					return;
				}
				try {
					vod = reader.nextInt();
				} catch (NumberFormatException e) {
					throw new JsonSyntaxException(e);
				}
			}
		} else {
			if (hasValue == 0) {
				reader.nextNull();
				return;
			}
			try {
				obretro = reader.nextInt();
			} catch (NumberFormatException e) {
				throw new JsonSyntaxException(e);
			}
		}
	}

	@Override
	public int realmGet$archive() {
		return archive;
	}

	@Override
	public int realmGet$ivi() {
		return ivi;
	}

	@Override
	public int realmGet$obretro() {
		return obretro;
	}

	@Override
	public int realmGet$garneVex() {
		return garneVex;
	}

	@Override
	public int realmGet$vod() {
		return vod;
	}

	@Override
	public void realmSet$archive(int archive) {
		this.archive = archive;
	}

	@Override
	public void realmSet$ivi(int ivi) {
		this.ivi = ivi;
	}

	@Override
	public void realmSet$obretro(int obretro) {
		this.obretro = obretro;
	}

	@Override
	public void realmSet$garneVex(int garneVex) {
		this.garneVex = garneVex;
	}

	@Override
	public void realmSet$vod(int vod) {
		this.vod = vod;
	}

	public void toJson$111(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
		writer.beginObject();
		toJsonBody$111(gson, writer, fieldIdWriter);
		writer.endObject();
	}

	/**
	 * All five values are written every time, zeros included, under ids that must match those in
	 * fromJsonField$111. The trailing toJsonBody$99 writes more fields into the same object, so
	 * callers must wrap this in beginObject and endObject as toJson$111 does.
	 */
	protected void toJsonBody$111(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
		fieldIdWriter.writeFieldId(writer, 148);
		writer.value(Integer.valueOf(vod));
		fieldIdWriter.writeFieldId(writer, 308);
		writer.value(Integer.valueOf(archive));
		fieldIdWriter.writeFieldId(writer, 168);
		writer.value(Integer.valueOf(ivi));
		fieldIdWriter.writeFieldId(writer, 117);
		writer.value(Integer.valueOf(obretro));
		fieldIdWriter.writeFieldId(writer, 266);
		writer.value(Integer.valueOf(garneVex));
		toJsonBody$99(gson, writer, fieldIdWriter);
	}
}
