/*
 * Rebuilds StartVodItem instances from a Parcel by reading fields in the exact order
 * StartVodItem.writeToParcel writes them: three strings, two counted lists, two strings, then
 * optional values each preceded by a presence flag.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import android.os.Parcel;
import android.os.Parcelable;

import shared.outline.common.helpers.OutlineHelpers;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class StartVodItemCreator implements Parcelable.Creator<StartVodItem> {
    @Override // android.os.Parcelable.Creator
    public StartVodItem[] newArray(int size) {
        return new StartVodItem[size];
    }

    @Override // android.os.Parcelable.Creator
    public StartVodItem createFromParcel(Parcel parcel) {
        Integer year;
        Long duration;
        Float ratingImdb;
        Float ratingKp;
        StartImage vertical;
        StartImage horizontal;
        // readString can return null; a null uid, title or detailsUrl makes the StartVodItem
        // constructor throw.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String uid = parcel.readString();
        String title = parcel.readString();
        String description = parcel.readString();
        int episodeCount = parcel.readInt();
        // The list is presized to the count; a count of 0 skips the loop and leaves the list
        // empty.
        ArrayList items = new ArrayList(episodeCount);
        int episodeIndex = 0;
        // The loop relies on addFromParcel returning the advanced index and ends only when that
        // index equals the count.
        while (episodeIndex != episodeCount) {
            episodeIndex = OutlineHelpers.addFromParcel(StartEpisode.CREATOR, parcel, items, episodeIndex, 1);
        }
        int genreCount = parcel.readInt();
        ArrayList genres = new ArrayList(genreCount);
        int genreIndex = 0;
        while (genreIndex != genreCount) {
            genreIndex = OutlineHelpers.addFromParcel(StartGenre.CREATOR, parcel, genres, genreIndex, 1);
        }
        String detailsUrl = parcel.readString();
        String trailerUrl = parcel.readString();
        // A flag of 0 means null with no value after it; any other flag means the value follows.
        int hasYear = parcel.readInt();
        if (hasYear == 0) {
            year = null;
        } else {
            year = Integer.valueOf(parcel.readInt());
        }
        if (parcel.readInt() == 0) {
            duration = null;
        } else {
            duration = Long.valueOf(parcel.readLong());
        }
        if (parcel.readInt() == 0) {
            ratingImdb = null;
        } else {
            ratingImdb = Float.valueOf(parcel.readFloat());
        }
        if (parcel.readInt() == 0) {
            ratingKp = null;
        } else {
            ratingKp = Float.valueOf(parcel.readFloat());
        }
        if (parcel.readInt() == 0) {
            vertical = null;
        } else {
            vertical = StartImage.CREATOR.createFromParcel(parcel);
        }
        if (parcel.readInt() == 0) {
            horizontal = null;
        } else {
            horizontal = StartImage.CREATOR.createFromParcel(parcel);
        }
        return new StartVodItem(uid, title, description, items, genres, detailsUrl, trailerUrl, year, duration, ratingImdb, ratingKp, vertical, horizontal);
    }
}
