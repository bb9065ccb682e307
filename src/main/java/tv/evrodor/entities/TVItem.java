/*
 * BaseEntity subclass carrying a list of Group objects that can move through an Android Parcel and
 * through the field-id JSON scheme. Parceling writes the list with writeList and rebuilds it into
 * a fresh ArrayList using Group's class loader. JSON reading maps id 360 to groups through a Gson
 * adapter for ArrayList<Group>, skips id 22 and hands any other id to fromJsonField$72. Writing
 * emits id 360 and then toJsonBody$72.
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
import java.util.ArrayList;

import tv.evrodor.entities.torrovo.BaseEntity;

public class TVItem extends BaseEntity implements Parcelable {
    /**
     * Can be null after the no-arg constructor, a null constructor argument, setGroups(null) or a
     * JSON null; getGroups replaces null with an empty list when it is next called.
     */
    private ArrayList<Group> groups;

    public TVItem(ArrayList<Group> groups) {
        this.groups = groups;
    }

    /**
     * Stores the new empty list in the field, so this getter never returns null and later calls
     * return that same list.
     */
    public ArrayList<Group> getGroups() {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        return groups;
    }

    public void setGroups(ArrayList<Group> groups) {
        this.groups = groups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a count of -1, which readList treats as no entries, so it
        // comes back as an empty list rather than null.
        dest.writeList(groups);
    }

    protected TVItem(Parcel in) {
        groups = new ArrayList<>();
        in.readList(groups, Group.class.getClassLoader());
    }

    public TVItem() {}

    public static final Parcelable.Creator<TVItem> CREATOR = new Parcelable.Creator<TVItem>() {
        @Override
        public final TVItem createFromParcel(Parcel source) {
            return new TVItem(source);
        }

        @Override
        public final TVItem[] newArray(int size) {
            return new TVItem[size];
        }
    };

    public void fromJson$86(Gson gson, JsonReader reader, FieldIdReader optimizedJsonReader)
            throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            int fieldId = optimizedJsonReader.readFieldId(reader);
            fromJsonField$86(gson, reader, fieldId);
        }
        reader.endObject();
    }

    protected void fromJsonField$86(Gson gson, JsonReader reader, int fieldId) throws IOException {
        boolean isValuePresent;
        do {
            isValuePresent = reader.peek() != JsonToken.NULL;
            switch (fieldId) {
                case 360:
                    if (isValuePresent) {
                        // The TypeToken subclass supplies the full generic type ArrayList<Group>,
                        // so Gson reads each element as a Group.
                        groups = gson.getAdapter(new TVItemgroupsTypeToken()).read(reader);
                    } else {
                        groups = null;
                        reader.nextNull();
                    }
                    return;
                default:
                    fromJsonField$72(gson, reader, fieldId);
                    return;
                // Id 22 is consumed with skipValue and not stored; placing this case after default
                // does not change which case matches.
                case 22:
                    reader.skipValue();
                    return;
            }
        } while (true);
    }

    public void toJson$86(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter)
            throws IOException {
        writer.beginObject();
        toJsonBody$86(gson, writer, optimizedJsonWriter);
        writer.endObject();
    }

    protected void toJsonBody$86(Gson gson, JsonWriter writer, FieldIdWriter optimizedJsonWriter)
            throws IOException {
        // reference check against this is always true, so the field is always written
        if ((Object) this != groups) {
            optimizedJsonWriter.writeFieldId(writer, 360);
            AdapterProvider.getAdapter(gson, new TVItemgroupsTypeToken(), groups).write(writer, groups);
        }
        toJsonBody$72(gson, writer, optimizedJsonWriter);
    }
}
