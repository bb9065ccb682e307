/*
 * Rebuilds an ObretroCollectionsData from a parcel by reading the element count and then that many
 * entries through ObretroCollection.CREATOR, reversing ObretroCollectionsData.writeToParcel.
 */
package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ObretroCollectionsDataCreator implements Parcelable.Creator<ObretroCollectionsData> {
    @Override // android.os.Parcelable.Creator
    public ObretroCollectionsData createFromParcel(Parcel parcel) {
        int readInt = parcel.readInt();
        // A negative count makes the ArrayList constructor throw; a count of zero yields an empty
        // list.
        ArrayList<ObretroCollection> arrayList = new ArrayList<>(readInt);
        int i = 0;
        while (i != readInt) {
            arrayList.add(ObretroCollection.CREATOR.createFromParcel(parcel));
            i++;
        }
        return new ObretroCollectionsData(arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public ObretroCollectionsData[] newArray(int size) {
        return new ObretroCollectionsData[size];
    }
}
