package tv.evrodor.kartinatv.store.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;

import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import tv.evrodor.kartinatv.account.dto.Account;
import tv.evrodor.kartinatv.account.dto.AccountSettings;
import tv.evrodor.kartinatv.account.dto.Packet;
import tv.evrodor.kartinatv.account.dto.Security;
import tv.evrodor.kartinatv.store.local.AppDatabase;

/**
 * The account table's DAO, which AppDatabase.cacheDao() hands out (its _Impl keeps it in the
 * accountDao field); the favourites screen's view model receives it. The account screens read
 * the one stored account through it (services are kept as a JSON list), and sign-out deletes it.
 */
public class AccountDao {
    private final RoomDatabase database;

    public AccountDao(RoomDatabase database) {
        this.database = database;
    }

    /** The stored account, or null when nobody is signed in. */
    public Account getAccount() {
        try (Cursor c = database.query("SELECT login, expiration, services, password, packet_title, packet_archive,"
                + " security_sid, settings_bitrate, settings_catchup, settings_streamStandard, settings_timeShift,"
                + " settings_teleteka FROM account LIMIT 1", null)) {
            if (!c.moveToFirst()) return null;
            ArrayList<String> services = new ArrayList<>(AppDatabase.Companion.getJson().decodeFromString(
                    BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE)),
                    c.getString(2)));
            return new Account(c.getInt(0), c.getLong(1), new Packet(c.getString(4), c.getInt(5) != 0),
                    new Security(c.getString(6)), services, new AccountSettings(c.getInt(7), c.getLong(8),
                    c.getString(9), c.getInt(10), c.getInt(11) != 0), c.getString(3));
        }
    }

    /** Forgets the stored account (sign-out). */
    public void deleteAccount() {
        database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM account");
    }
}
