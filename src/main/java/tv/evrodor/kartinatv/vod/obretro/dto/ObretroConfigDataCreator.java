/*
 * Rebuilds the payload from a parcel with two counted loops: it reads a count, then calls
 * Outlines.addFromParcel with ObretroCategory.CREATOR until the index reaches that count. It then
 * does the same for genres with ObretroGenre.CREATOR.
 */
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
        // The count sets the initial capacity; a negative count makes the ArrayList constructor
        // throw.
        final ArrayList<ObretroCategory> categories = new ArrayList<>(categoryCount);
        int categoryIndex = 0;
        int genreIndex = 0;
        // Each call reads one entry into the list and returns the next index
        while (categoryIndex != categoryCount)
        {
            categoryIndex = Outlines.addFromParcel(ObretroCategory.CREATOR, parcel, categories, categoryIndex, 1);
        }

        // Read only after every category is consumed, since it sits right after the last
        // category's bytes.
        final int genreCount = parcel.readInt();
        final ArrayList<ObretroGenre> genres = new ArrayList<>(genreCount);
        while (genreIndex != genreCount)
        {
            genreIndex = Outlines.addFromParcel(ObretroGenre.CREATOR, parcel, genres, genreIndex, 1);
        }

        // Both lists exist even when their counts are 0.
        return new ObretroConfigData(categories, genres);
    }

    @Override
    public ObretroConfigData[] newArray(int size)
    {
        return new ObretroConfigData[size];
    }
}
