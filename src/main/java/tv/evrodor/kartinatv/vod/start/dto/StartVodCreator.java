/*
 * Rebuilds a StartVod from a Parcel in the order writeToParcel wrote it: an int count, that many
 * StartVodItem records through StartVodItem.CREATOR, then alias and title.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import android.os.Parcel;
import android.os.Parcelable;

import common.generated.outline.helpers.OutlineHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class StartVodCreator implements Parcelable.Creator<StartVod> {
    @Override
    public StartVod createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        int readInt = parcel.readInt();
        // A negative count makes this constructor throw IllegalArgumentException.
        ArrayList arrayList = new ArrayList(readInt);
        int i = 0;
        while (i != readInt) {
            i = OutlineHelpers.readItemAndAdvance(StartVodItem.CREATOR, parcel, arrayList, i, 1);
        }
        return new StartVod(arrayList, parcel.readString(), parcel.readString());
    }

    @Override
    public StartVod[] newArray(int size) {
        return new StartVod[size];
    }
}
