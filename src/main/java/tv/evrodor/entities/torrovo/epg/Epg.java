package tv.evrodor.entities.torrovo.epg;

import io.realm.RealmList;

/** The middleware's programme guide of a channel for a day: its programmes by start time. */
public class Epg {
    private RealmList<EpgItem> epgItems;

    /** Empty when the answer had none (or was an error). */
    public RealmList<EpgItem> getEpgItems() {
        return epgItems != null ? epgItems : new RealmList<>();
    }
}
