package tv.evrodor.entities.torrovo.account;

import io.realm.RealmObject;

/**
 * Where the account is served from: its region, stored with the account.
 */
public class Geo extends RealmObject {

    private GeoRegion region;

    public Geo() {
    }

    public final GeoRegion getRegion() {
        return region;
    }
}
