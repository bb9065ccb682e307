package tv.evrodor.kartinatv.vod.obretro.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import shared.base.core.util.Outlines;

/**
 * Reads the layout ObretroConfigData.writeToParcel writes: category count and items, then genre
 * count and items.
 */
public final class ObretroConfigDataCreator implements Parcelable.Creator<ObretroConfigData>
{
    @Override
    public ObretroConfigData createFromParcel(Parcel parcel)
    {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        final int categoryCount = parcel.readInt();
        // A negative count makes the ArrayList constructor throw IllegalArgumentException.
        final ArrayList<ObretroCategory> list = new ArrayList<>(categoryCount);
        int index = 0;
        int i     = 0;
        // Each call reads one entry into the list and returns the next index
        while (index != categoryCount)
        {
            index = Outlines.addFromParcel(ObretroCategory.CREATOR, parcel, list, index, 1);
        }

        // Genres are read only after all categories, matching the write order.
        final int genreCount = parcel.readInt();
        final ArrayList<ObretroGenre> tmp = new ArrayList<>(genreCount);
        while (i != genreCount)
        {
            i = Outlines.addFromParcel(ObretroGenre.CREATOR, parcel, tmp, i, 1);
        }

        return new ObretroConfigData(list, tmp);
    }

    @Override
    public ObretroConfigData[] newArray(int size)
    {
        return new ObretroConfigData[size];
    }
}
