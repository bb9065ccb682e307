/*
 * A Realm record that marks a video id as a favourite. The id constructor fills dateAdded from
 * a_2.a(), while the no-arg constructor leaves both fields at zero.
 */
package tv.evrodor.entities;

import com.heinrichreimersoftware.materialintro.a_2;

import io.realm.RealmObject;

public class FavoriteMggVideo extends RealmObject {

    private int idVideo;

    private long dateAdded;

    public FavoriteMggVideo() {
    }

    public FavoriteMggVideo(int idVideo) {
        this.idVideo = idVideo;
        dateAdded = a_2.a();
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getIdVideo() {
        return idVideo;
    }
}
