/*
 * Wraps a single Film and exposes it as a ContentItem, taking the id and title from the film, or 0
 * and null when there is none. Parceling writes and reads only that film. JSON reading walks the
 * object's properties, turns each name into a numeric id through the FieldIdReader, and sends id
 * 309 to the Film adapter and every other id to fromJsonField$72. Writing emits the film first and
 * then the toJsonBody$72 fields inside the same object.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import optimized.json.runtime.AdapterProvider;
import optimized.json.runtime.FieldIdReader;
import optimized.json.runtime.FieldIdWriter;

import java.io.IOException;

import tv.evrodor.content.ContentItem;
import tv.evrodor.entities.torrovo.BaseEntity;

public class MovieInfo extends BaseEntity implements Parcelable, ContentItem {

  @Override public int getId() {
    return film != null ? film.getId() : 0;
  }

  @Override public String getTitle() {
    return film != null ? film.getName() : null;
  }

  public String getBackground() {
    return null;
  }

  public String getPoster() {
    return null;
  }

  /**
   * Null until JSON or a parcel supplies it, and reset to null by an explicit JSON null, so every
   * getter checks it.
   */
  private Film film;

  public Film getFilm() {
    return film;
  }

  public MovieInfo() {
  }

  /**
   * Reads back the one value writeToParcel stores, so the two must stay in step; Film's class
   * loader lets the parcel find Film's creator.
   */
  protected MovieInfo(Parcel in) {
    this.film = in.readParcelable(Film.class.getClassLoader());
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.film, flags);
  }

  public static final Parcelable.Creator<MovieInfo> CREATOR =
      new Parcelable.Creator<MovieInfo>() {
        @Override public MovieInfo createFromParcel(Parcel source) {
          return new MovieInfo(source);
        }

        @Override public MovieInfo[] newArray(int size) {
          return new MovieInfo[size];
        }
      };

  public void fromJson$139(Gson gson, JsonReader reader, FieldIdReader fieldIdReader)
      throws IOException {
    reader.beginObject();
    // Each pass must consume one whole property, name and value, or the loop would stall or
    // misread the next name.
    while (reader.hasNext()) {
      fromJsonField$139(gson, reader, fieldIdReader.readFieldId(reader));
    }
    reader.endObject();
  }

  protected void fromJsonField$139(Gson gson, JsonReader reader, int fieldId)
      throws IOException {
    boolean notNull;
    do {
      // Peeks without advancing, so the null and non-null branches below can each consume the
      // value their own way.
      notNull = reader.peek() != JsonToken.NULL;
    } while (false);
    // 309 is the id of the film field; everything else goes to the base entity
    if (fieldId != 309) {
      fromJsonField$72(gson, reader, fieldId);
      return;
    }
    if (notNull) {
      film = (Film) gson.getAdapter(Film.class).read(reader);
      return;
    }
    // nextNull consumes the null token, so fromJson$139's loop moves on to the next property name.
    film = null;
    reader.nextNull();
  }

  public void toJson$139(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter)
      throws IOException {
    // The body is written between these brackets, so the film field and the toJsonBody$72 fields
    // all land in one JSON object.
    writer.beginObject();
    toJsonBody$139(gson, writer, fieldIdWriter);
    writer.endObject();
  }

  protected void toJsonBody$139(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter)
      throws IOException {
    if ((Object) this != this.film) {
      fieldIdWriter.writeFieldId(writer, 309);
      Film film = this.film;
      AdapterProvider.getAdapter(gson, Film.class, film).write(writer, film);
    }
    toJsonBody$72(gson, writer, fieldIdWriter);
  }
}
