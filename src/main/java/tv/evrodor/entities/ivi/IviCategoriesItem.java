/*
 * Holds a list of IviCategory objects that can be passed between Android processes as a Parcelable
 * and read from or written to a field-id-keyed JSON stream. Reading starts in
 * fromJsonCategoriesItem, which loops over the object's fields and passes each id to
 * fromJsonFieldCategoriesItem. There, id 58 fills the list and any other id goes to the
 * fromJsonField inherited from BaseEntity. Writing mirrors this: the list is emitted under id 58,
 * and the BaseEntity body follows inside the same object.
 */
package tv.evrodor.entities.ivi;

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
import java.util.ArrayList;

import tv.evrodor.entities.torrovo.BaseEntity;

public class IviCategoriesItem extends BaseEntity implements Parcelable {
    /**
     * Rebuilds instances through the private Parcel constructor, so the read order there must
     * match writeToParcel.
     */
    public static final Creator<IviCategoriesItem> CREATOR = new Creator<IviCategoriesItem>() {
        public IviCategoriesItem createFromParcel(Parcel source) {
            return new IviCategoriesItem(source);
        }

        public IviCategoriesItem[] newArray(int size) {
            return new IviCategoriesItem[size];
        }
    };
    private ArrayList<IviCategory> categories;

    public IviCategoriesItem() {
    }

    public ArrayList<IviCategory> getCategories() {
        return this.categories;
    }

    /**
     * Only the category list is parcelled; nothing from BaseEntity is written here.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.categories);
    }

    /**
     * The field gets a fresh list before readList fills it, so it is never left null by this
     * constructor.
     */
    private IviCategoriesItem(Parcel in) {
        this.categories = new ArrayList();
        in.readList(this.categories, IviCategory.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    public void fromJsonCategoriesItem(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonFieldCategoriesItem(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }

    protected void fromJsonFieldCategoriesItem(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isNotNull;
        // the peek runs once for every field id
        do {
            isNotNull = reader.peek() != JsonToken.NULL;
        } while (false);
        switch (fieldId) {
            case 58:
                if (isNotNull) {
                    // The TypeToken subclass carries the generic type ArrayList<IviCategory>, so
                    // Gson picks a list adapter for IviCategory elements.
                    this.categories = (ArrayList) gson.getAdapter(new IviCategoriesItemcategoriesTypeToken()).read(reader);
                    return;
                } else {
                    this.categories = null;
                    reader.nextNull();
                    return;
                }
            default:
                // Ids not handled here go to the inherited reader, so BaseEntity fields in the
                // same object are still consumed.
                fromJsonField(gson, reader, fieldId);
                return;
        }
    }

    public void toJsonCategoriesItem(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBodyCategoriesItem(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    protected void toJsonBodyCategoriesItem(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        // always true: the field is written even when it is null
        if ((Object) this != this.categories) {
            fieldIdWriter.writeFieldId(writer, 58);
            AdapterProvider.getAdapter(gson, new IviCategoriesItemcategoriesTypeToken(), this.categories).write(writer, this.categories);
        }
        // Writes the inherited BaseEntity fields into the same object, after id 58.
        toJsonBody(gson, writer, fieldIdWriter);
    }
}
