/*
 * Holds one TV channel as a Realm record that can also be passed between Android components as a
 * Parcelable. The fields without @Ignore are stored in Realm; the @Ignore fields (url, stream
 * type, live, timeline, teleteka id) live only in memory but still travel through the parcel.
 * Integer flags hold 0/1 and are exposed as booleans that count only the value 1 as true. The
 * parcel writer and the Parcel constructor must handle fields in the same order and with the same
 * types, or every value read after the first mismatch shifts.
 */
package tv.evrodor.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import tv.evrodor.TorrovoApp;

public class Channel extends RealmObject implements Parcelable {

    private int id;

    private String name;
    /**
     * Both flags are read through isVideo() and hasArchive(), which compare with 1, so any value
     * other than 1 counts as false.
     */
    private int isVideo;
    private int haveArchive;

    private String icon;

    private String epgProgname;

    /**
     * Held in seconds, since the Millis getters multiply by 1000.
     */
    private long epgStart;

    private long epgEnd;

    private int hide;

    private int isProtected;

    private RealmList<StreamParam> streamParams;

    // The following fields are not stored in Realm
    @Ignore
    private String url;

    @Ignore
    private String streamType;

    @Ignore
    private int live;

    /**
     * Starts at 1, so hasTimeLine() is true for a newly constructed channel until
     * setTimeLine(false) is called.
     */
    @Ignore
    private int timeLine = 1;

    @Ignore
    private String teletekaId;

    public Channel() {
    }

    public Channel(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVideo() {
        return isVideo == 1;
    }

    public boolean hasArchive() {
        return haveArchive == 1;
    }

    public int getHide() {
        return hide;
    }

    public String getIcon() {
        return "https://images.example/assets" + icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getEpgProgname() {
        // Gives an empty string for an unset name so callers can display or compare it without a
        // null check.
        if (epgProgname == null) return "";

        return epgProgname;
    }

    public void setEpgProgname(String epgProgname) {
        this.epgProgname = epgProgname;
    }

    public long getEpgStart() {
        return epgStart;
    }

    public long getEpgStartMillis() {
        // Example: an epgStart of 1500 gives 1,500,000 ms; the 1000L literal keeps the product in
        // long arithmetic.
        return getEpgStart()*1000L;
    }

    public void setEpgStart(long epgStart) {
        this.epgStart = epgStart;
    }

    public long getEpgEnd() {
        return epgEnd;
    }

    public long getEpgEndMillis() {
        return getEpgEnd()*1000L;
    }

    public void setEpgEnd(long epgEnd) {
        this.epgEnd = epgEnd;
    }

    public void setHide(int hide) {
        this.hide = hide;
    }

    public boolean isProtected() {
        return isProtected == 1;
    }

    public void setProtected(int _protected) {
        this.isProtected = _protected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * After this, getUrl() returns null until setUrl is called again.
     */
    public void cleanUrl() {
        url = null;
    }

    public void setLive(boolean live) {
        this.live = live ? 1 : 0;
    }

    public boolean isLive() {
        return live == 1;
    }

    public boolean hasTimeLine() {
        return timeLine == 1;
    }

    public void setTimeLine(boolean timeLine) {
        this.timeLine = timeLine ? 1 : 0;
    }

    public String getTkId() {
        return teletekaId;
    }

    public boolean isTeleteka() {
        // True only when a teleteka id is set and the app-wide teleteka setting is 1; the setting
        // is read on each call, so the result follows later changes to it.
        return !TextUtils.isEmpty(teletekaId) && TorrovoApp.getSettings().getTeleteka().getValue() == 1;
    }

    public void setTeleteka(String teletekaId) {
        this.teletekaId = teletekaId;
    }

    public String getStreamType() {
        // An unset type reads as an empty string, as with getEpgProgname().
        return streamType == null ? "" : streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public RealmList<StreamParam> getStreamParams() {
        return streamParams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout; the Parcel constructor reads the same sequence
        // and any change must be made in both places.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.isVideo);
        dest.writeInt(this.haveArchive);
        dest.writeString(this.icon);
        dest.writeString(this.epgProgname);
        dest.writeLong(this.epgStart);
        dest.writeLong(this.epgEnd);
        dest.writeInt(this.hide);
        dest.writeInt(this.isProtected);
        // writeTypedList records -1 for a null list, which the reader turns back into null.
        dest.writeTypedList(streamParams);
        dest.writeString(url);
        dest.writeString(streamType);
        dest.writeInt(this.live);
        dest.writeInt(this.timeLine);
        dest.writeString(this.teletekaId);
    }

    protected Channel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isVideo = in.readInt();
        this.haveArchive = in.readInt();
        this.icon = in.readString();
        this.epgProgname = in.readString();
        this.epgStart = in.readLong();
        this.epgEnd = in.readLong();
        this.hide = in.readInt();
        this.isProtected = in.readInt();
        // A fresh unmanaged RealmList is created first, so streamParams is never null after
        // unparceling, even when a null list was written.
        streamParams = new RealmList<>();
        List<StreamParam> parceledParams = in.createTypedArrayList(StreamParam.CREATOR);
        if (parceledParams != null) streamParams.addAll(parceledParams);
        url = in.readString();
        streamType = in.readString();
        this.live = in.readInt();
        this.timeLine = in.readInt();
        this.teletekaId = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild channels from a parcel through the protected
     * constructor.
     */
    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

}
