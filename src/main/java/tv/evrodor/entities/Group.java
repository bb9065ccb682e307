/*
 * Represents a channel group (id, name, icon and a list of Channel objects) as a Realm model that
 * is also Parcelable and converts to and from JSON keyed by integer field ids. The public getters
 * and setters go through the realmGet$ and realmSet$ accessors, while the JSON methods read and
 * assign the fields directly. fromJsonField$44 fills id 199, name 128, icon 359 or channels 126
 * and hands other ids to fromJsonField$99. toJsonBody$44 writes those four in that order and then
 * calls toJsonBody$99. The parcel carries id, name and channels but not icon.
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

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.GroupRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.IOException;
import java.util.ArrayList;

public class Group extends RealmObject implements Parcelable, GroupRealmProxyInterface {
    private long id;
    private String name;
    private String icon;
    private RealmList< Channel > channels;

    /**
     * When the instance is a RealmObjectProxy, its object context is injected before any accessor
     * runs.
     */
    public Group() {
        if( this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }
    /**
     * Copies the given channels into a new RealmList, so later changes to the passed ArrayList do
     * not reach the group. The channels argument must not be null, because addAll iterates it. The
     * int id is widened to the long field.
     */
    public Group(int id, String name, ArrayList<Channel> channels) {
        if( this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$name(name);
        realmSet$channels(new RealmList<Channel>());
        realmGet$channels().addAll(channels);
    }

    /**
     * Delegates with an empty list, so the group starts with no channels.
     */
    public Group(int id, String name) {
        this(id, name, new ArrayList<Channel>());
        if( this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getId() {
        return realmGet$id();
    }

    /**
     * Takes an int, which is widened to the long id.
     */
    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public void setIcon(String icon) {
        realmSet$icon( icon );
    }

    /**
     * Replaces a null channel list with a new empty RealmList and stores it, so the returned list
     * is never null.
     */
    public RealmList<Channel> getChannels() {
        if ( realmGet$channels() == null ) {
            realmSet$channels(new RealmList<Channel>());
        }
        return realmGet$channels();
    }

    public void setChannels(RealmList<Channel> channels) {
        realmSet$channels(channels);
    }
    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator <Group> () {
        @Override
        public Group createFromParcel(Parcel src) {
            return new Group(src);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name and channels in the order the Parcel constructor reads them. icon is not
     * written, so a group rebuilt from a parcel has a null icon.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(realmGet$id());
        dest.writeString(realmGet$name());
        dest.writeTypedList(realmGet$channels());
    }

    /**
     * Always starts from an empty RealmList and appends the parceled channels only when the typed
     * list is present. A null list on the way in therefore yields an empty one.
     */
    protected Group(Parcel in) {
        if( this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id( in.readLong() );
        realmSet$name( in.readString() );
        realmSet$channels(new RealmList<Channel>());
        ArrayList<Channel> parceledChannels = in.createTypedArrayList(Channel.CREATOR);
        if (parceledChannels != null) {
            realmGet$channels().addAll(parceledChannels);
        }
    }
    public void fromJson$44(Gson gson, JsonReader reader, FieldIdReader fieldIdReader) throws IOException {
        reader.beginObject();
        while (reader.hasNext()) {
            fromJsonField$44(gson, reader, fieldIdReader.readFieldId(reader));
        }
        reader.endObject();
    }
    /**
     * The nested checks send id 128 to the name branch at the end, 359 to icon, 126 to channels
     * and 199 to id. Every other id goes to fromJsonField$99 with the reader still on the value.
     * The do-while runs once, only to sample whether the value is a JSON null.
     */
    protected void fromJsonField$44(Gson gson, JsonReader reader, int _fieldId) throws IOException {
        boolean _isNotNull;
        do {
            _isNotNull = reader.peek() != JsonToken.NULL;
        } while (false);
        if(_fieldId!= 128) {
            if(_fieldId!= 359) {
                if(_fieldId!= 126) {
                    if(_fieldId!= 199) {
                        fromJsonField$99(gson, reader, _fieldId);
                        return;
                    } else if (_isNotNull) {
                        // The Long adapter reads a number or a quoted numeric string; a JSON null
                        // leaves the current id.
                        id = gson.getAdapter( Long.class ).read(reader);

                    } else {
                        reader.nextNull();

                    }

                    return;
                } else if (_isNotNull) {
                    // Read through Gson's adapter for RealmList<Channel>; a JSON null clears the
                    // field and consumes the token.
                    channels = (RealmList<Channel>)gson.getAdapter(new GroupchannelsTypeToken()).read( reader);

                } else {
                    channels = null;
                    reader.nextNull();

                }

                return;
            }
            if (_isNotNull) {
                // A boolean icon is kept as text, so true gives "true".
                if (reader.peek() == JsonToken.BOOLEAN) {
                    icon = Boolean.toString(reader.nextBoolean());
                }else {
                    icon = reader.nextString();
                }
            } else {
                icon = null;
                reader.nextNull();

            }

            return;
        }
        if (_isNotNull) {
            if (reader.peek() == JsonToken.BOOLEAN) {
                name = Boolean.toString(reader.nextBoolean());
            }else {
                name = reader.nextString();
            }
        } else {
            name = null;
            reader.nextNull();

        }

        return;
    }

    /**
     * These accessors meet GroupRealmProxyInterface by reading and writing the plain fields, and
     * the public getters and setters route through them.
     */
    @Override
    public RealmList realmGet$channels() {
        return channels;
    }

    @Override
    public String realmGet$icon() {
        return icon;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$channels(RealmList channels) {
        this.channels = channels;
    }

    @Override
    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    public void toJson$44(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        writer.beginObject();
        toJsonBody$44(gson, writer, fieldIdWriter);
        writer.endObject();
    }

    /**
     * The id is always written, through a long adapter. The tests against this hold for any value,
     * including null, so each field's id is written before its value. The Group fields come first,
     * and whatever toJsonBody$99 writes follows in the same object.
     */
    protected void toJsonBody$44(Gson gson, JsonWriter writer, FieldIdWriter fieldIdWriter) throws IOException {
        fieldIdWriter.writeFieldId(writer, 199);
        AdapterProvider.getAdapter(gson, long.class,id).write(writer,id);
        if( (Object) this != name) {
            fieldIdWriter.writeFieldId( writer , 128);
            writer.value( name);
        }
        if( (Object) this != icon ) {
            fieldIdWriter.writeFieldId( writer , 359);
            writer.value( this.icon );
        }
        if( (Object) this != this.channels ) {
            fieldIdWriter.writeFieldId( writer , 126);
            AdapterProvider.getAdapter(gson, new GroupchannelsTypeToken(), channels).write( writer,this.channels );
        }
        toJsonBody$99(gson, writer, fieldIdWriter);
    }
}
