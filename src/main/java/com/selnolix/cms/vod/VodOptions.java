/*
 * Paging and query options for VOD requests, passed as a Parcelable. The range constructor picks a
 * page size large enough for the inclusive range start..end to fit inside one page, then sets the
 * page index. The offset getters turn page and pageSize back into a range. The setters return this
 * for chaining, and pinCode is left out of the Parcel.
 */
package com.selnolix.cms.vod;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import app.asset2.AssetType;

@SuppressLint("DefaultLocale")
public class VodOptions implements Parcelable {

    /**
     * A single shared instance: setters called on it change it for every user of DEFAULT.
     */
    public static final VodOptions DEFAULT = new VodOptions();

    public int page = 0;
    public int pageSize = 20; // loaded page size in default

    public String query = null;
    public AssetType sort = AssetType.Unknown;

    public VodOptions() {
        // do nothing
    }

    public VodOptions(int start, int end) {
        this(start, end, -1);
    }

    public VodOptions(int start, int end, int maxPageSize) {
        // 로딩 범위가 페이지 사이즈를 넘지 않는지 검사
        int quantity = end - start + 1;
        // Uses maxPageSize only when it is positive and less than start. Otherwise the page size
        // starts at the length of the range.
        if (maxPageSize > 0 && maxPageSize < start) {
            pageSize = maxPageSize;
        } else {
            pageSize = quantity;
        }

        // Example: start 3 and end 6 give a quantity of 4. Sizes 4, 5 and 6 fail because 3 plus 4
        // exceeds them, and 7 passes, so the page is 0 with offsets 0 to 7. Start 5 and end 9 stop
        // at size 5, giving page 1.
        while (true) {
            // 로딩 범위가 페이지에 걸리는지 검사
            if (start % pageSize + quantity <= pageSize) {
                break;
            }
            pageSize += 1;
        }
        page = start / pageSize;
    }

    public int getEndOffset() {
        // Exclusive end: page 1 with pageSize 5 gives 10, and getStartOffset gives 5.
        return (page + 1) * pageSize;
    }

    public int getStartOffset() {
        return page * pageSize;
    }

    /** The parental PIN that goes with a request made with these options; not parcelled. */
    public String pinCode = null;

    /** The first page, holding limit items. */
    public VodOptions withLimit(int limit) {
        this.page = 0;
        this.pageSize = limit;
        return this;
    }

    public VodOptions withPinCode(String pinCode) {
        this.pinCode = pinCode;
        return this;
    }

    public VodOptions setPage(int page) {
        this.page = page;
        return this;
    }

    public VodOptions setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public VodOptions setQuery(String query) {
        this.query = query;
        return this;
    }

    /**
     * Reads the fields in the order writeToParcel writes them. pinCode is not in the Parcel, so it
     * comes back null.
     */
    private VodOptions(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
        query = in.readString();
        sort = AssetType.fromUid(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return String.format("page = %d, pageSize = %d", page, pageSize);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeString(query);
        // The sort value is sent as its uid and restored through AssetType.fromUid.
        dest.writeInt(sort.uid);
    }

    public static final Creator<VodOptions> CREATOR = new Creator<VodOptions>() {
        @Override
        public VodOptions createFromParcel(Parcel source) {
            return new VodOptions(source);
        }

        @Override
        public VodOptions[] newArray(int size) {
            return new VodOptions[size];
        }
    };

}
