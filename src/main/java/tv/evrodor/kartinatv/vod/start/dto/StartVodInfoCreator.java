/*
 * Rebuilds a StartVodInfo from a Parcel by reading values in exactly the order
 * StartVodInfo.writeToParcel writes them. Strings are read directly, each nullable value follows a
 * 0/1 presence flag, and each list is a count followed by that many elements from the element
 * type's CREATOR. The result goes through the checking constructor, so a non-nullable string that
 * reads back null throws there.
 */
package tv.evrodor.kartinatv.vod.start.dto;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class StartVodInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public Object createFromParcel(Parcel in) {
        ArrayList additionalContent;
        Intrinsics.checkNotNullParameter(in, "parcel");
        String uid = in.readString();
        String title = in.readString();
        // A 0 flag means the list was written as null. Any other flag is followed by a count, so
        // an empty list comes back empty, not null.
        if (in.readInt() == 0) {
            additionalContent = null;
        } else {
            int contentCount = in.readInt();
            additionalContent = new ArrayList(contentCount);
            // The count is used as an exact length, and 0 skips the loop.
            for (int i = 0; i != contentCount; i++) {
                additionalContent.add(StartContent.CREATOR.createFromParcel(in));
            }
        }
        String durationMinutes = in.readString();
        int castCount = in.readInt();
        ArrayList cast = new ArrayList(castCount);
        for (int i = 0; i != castCount; i++) {
            cast.add(StartCast.CREATOR.createFromParcel(in));
        }
        int directorCount = in.readInt();
        ArrayList directors = new ArrayList(directorCount);
        for (int i = 0; i != directorCount; i++) {
            directors.add(StartDirector.CREATOR.createFromParcel(in));
        }
        Integer year = in.readInt() == 0 ? null : Integer.valueOf(in.readInt());
        String description = in.readString();
        int genreCount = in.readInt();
        ArrayList genres = new ArrayList(genreCount);
        for (int i = 0; i != genreCount; i++) {
            genres.add(StartGenre.CREATOR.createFromParcel(in));
        }
        boolean isPreview = in.readInt() != 0;
        String releaseDate = in.readString();
        int seasonCount = in.readInt();
        ArrayList seasons = new ArrayList(seasonCount);
        for (int i = 0; i != seasonCount; i++) {
            seasons.add(StartVodItem.CREATOR.createFromParcel(in));
        }
        // Java evaluates arguments left to right, so the reads inside this call consume the
        // remaining values in written order: playbackOptions, progress, ratingAge, the two flagged
        // ratings, trailer, then the three flagged images.
        return new StartVodInfo(uid, title, additionalContent, durationMinutes, cast, directors, year, description, genres, isPreview, releaseDate, seasons, in.readString(), in.readString(), in.readString(), in.readInt() == 0 ? null : Float.valueOf(in.readFloat()), in.readInt() == 0 ? null : Float.valueOf(in.readFloat()), in.readString(), (StartImage) (in.readInt() == 0 ? null : StartImage.CREATOR.createFromParcel(in)), (StartImage) (in.readInt() == 0 ? null : StartImage.CREATOR.createFromParcel(in)), (StartImage) (in.readInt() == 0 ? null : StartImage.CREATOR.createFromParcel(in)));
    }

    @Override // android.os.Parcelable.Creator
    public Object[] newArray(int size) {
        // Returns a typed StartVodInfo array of the requested size with every slot null.
        return new StartVodInfo[size];
    }
}
