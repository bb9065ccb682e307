/*
 * Stand-in for the accessor interface that Realm's bytecode plugin generates for Settings.
 */
package io.realm;

public interface SettingsRealmProxyInterface {
    tv.evrodor.entities.torrovo.settings.TimeShift realmGet$timeShift();
    void realmSet$timeShift(tv.evrodor.entities.torrovo.settings.TimeShift value);
    tv.evrodor.entities.torrovo.settings.TimeZone realmGet$timeZone();
    void realmSet$timeZone(tv.evrodor.entities.torrovo.settings.TimeZone value);
    tv.evrodor.entities.torrovo.settings.HttpCaching realmGet$httpCaching();
    void realmSet$httpCaching(tv.evrodor.entities.torrovo.settings.HttpCaching value);
    tv.evrodor.entities.torrovo.settings.StreamServer realmGet$streamServer();
    void realmSet$streamServer(tv.evrodor.entities.torrovo.settings.StreamServer value);
    tv.evrodor.entities.torrovo.settings.Bitrate realmGet$bitrate();
    void realmSet$bitrate(tv.evrodor.entities.torrovo.settings.Bitrate value);
    tv.evrodor.entities.torrovo.settings.StreamStandard realmGet$streamStandard();
    void realmSet$streamStandard(tv.evrodor.entities.torrovo.settings.StreamStandard value);
    tv.evrodor.entities.torrovo.settings.EpgCatchup realmGet$catchup();
    void realmSet$catchup(tv.evrodor.entities.torrovo.settings.EpgCatchup value);
    tv.evrodor.entities.torrovo.settings.Teleteka realmGet$teleteka();
    void realmSet$teleteka(tv.evrodor.entities.torrovo.settings.Teleteka value);
}
