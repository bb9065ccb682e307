/*
 * Holds the eight fields shared by catalogue items and settles each one from a bit mask. When bit
 * k is set, element k was present and the argument is kept. When it is clear, the argument is
 * dropped for a fresh default object or null. Subclasses read the protected fields directly when
 * they parcel or serialize.
 */
package tv.evrodor.kartinatv.vod.mediateka.dto;

import android.os.Parcelable;

import tv.evrodor.kartinatv.base.dto.Links;

/**
 * The fields that the catalogue's (Mediateka) items share (elements 0..7 of their serialized
 * form: id, title, description, posters, year, duration, age_limit, _links); a field whose bit is
 * clear in seen was not in the answer and takes its default.
 */
public abstract class BaseMediatekaItem implements Parcelable {
    protected final String id;
    protected final MediatekaTextItem title;
    protected final MediatekaTextItem description;
    protected final Posters posters;
    protected final Integer year;
    protected final Integer duration;
    protected final Integer ageLimit;
    protected final Links links;

    /**
     * A mask of zero ignores every argument, so each field takes its default.
     */
    protected BaseMediatekaItem() {
        this(0, null, null, null, null, null, null, null, null);
    }

    /**
     * Example: seen 0b10000001 (129) keeps the given id and links. Title, description and posters
     * get new default objects, and year, duration and ageLimit become null whatever was passed.
     * Bits above 7 are never read.
     */
    protected BaseMediatekaItem(int seen, String id, MediatekaTextItem title, MediatekaTextItem description, Posters posters,
            Integer year, Integer duration, Integer ageLimit, Links links) {
        this.id = (seen & 1) == 0 ? "" : id;
        this.title = (seen & 2) == 0 ? new MediatekaTextItem(null, null, null, null, 15) : title;
        this.description = (seen & 4) == 0 ? new MediatekaTextItem(null, null, null, null, 15) : description;
        this.posters = (seen & 8) == 0 ? new Posters(null, null, null, 7) : posters;
        this.year = (seen & 16) == 0 ? null : year;
        this.duration = (seen & 32) == 0 ? null : duration;
        this.ageLimit = (seen & 64) == 0 ? null : ageLimit;
        this.links = (seen & 128) == 0 ? new Links(null, null, null, null, null, 31) : links;
    }

    public final String getId() {
        return id;
    }

    public final MediatekaTextItem getTitle() {
        return title;
    }

    public final MediatekaTextItem getDescription() {
        return description;
    }

    public final Posters getPosters() {
        return posters;
    }

    public final Integer getYear() {
        return year;
    }

    public final Integer getDuration() {
        return duration;
    }

    public final Integer getAgeLimit() {
        return ageLimit;
    }

    public final Links getLinks() {
        return links;
    }
}
