/*
 * A Realm record that marks a channel id as a favourite. The id constructor fills dateAdded from
 * a_2.a(), while the no-arg constructor leaves both fields at zero.
 */
package tv.evrodor.entities;

import com.heinrichreimersoftware.materialintro.a_2;

import io.realm.RealmObject;

public class FavoriteChannel extends RealmObject {

    private int idChannel;

    private long dateAdded;

    public FavoriteChannel() {
    }

    public FavoriteChannel(int idChannel) {
        this.idChannel = idChannel;
        dateAdded = a_2.a();
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public int getIdChannel() {
        return idChannel;
    }

}
