package com.heinrichreimersoftware.materialintro;

import java.security.SecureRandom;

import app.config.MiddlewareAddress;
import tv.evrodor.TorrovoApp;
import tv.evrodor.entities.Channel;
import tv.evrodor.entities.torrovo.settings.Settings;

/**
 * The older screens' getter for middleware endpoints and server time. The endpoint values were
 * hidden in the program and are not restored here: each endpoint is the middleware's JSON API at
 * the address of the "torrovo.middleware" setting (MiddlewareAddress), /api/json/, followed by the
 * getter's own name, which the stand-in server answers. Times are server (UTC) seconds.
 */
public final class a_2 {
    private static final SecureRandom random = new SecureRandom();

    private a_2() {
    }

    private static String endpoint(String name) {
        return MiddlewareAddress.INSTANCE.getValue() + "/api/json/" + name;
    }

    /** Current time in milliseconds, stamped on stored favourites. */
    public static long a() {
        return System.currentTimeMillis();
    }

    /** Current server time in seconds; the channel's time zone only affects how it is shown. */
    public static long a(int timeZone) {
        return System.currentTimeMillis() / 1000L;
    }

    public static long a(Channel channel) {
        return a(0);
    }

    /** Today's time in seconds, for the date shown with live channels. */
    public static long b() {
        return a(0);
    }

    /** A random id of length hexadecimal digits, split by '-' every group digits. */
    public static String a(int length, int group) {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < length; i++) {
            if (i > 0 && i % group == 0) id.append('-');
            id.append(Character.forDigit(random.nextInt(16), 16));
        }
        return id.toString();
    }

    /** The newest seconds that are not yet in the archive: the account's catch-up delay. */
    public static long V() {
        Settings settings = TorrovoApp.getSettings();
        return settings != null && settings.getCatchup() != null ? settings.getCatchup().getDelay() : 0;
    }

    /** Live or archive stream URL of a channel. */
    public static String d() {
        return endpoint("d");
    }

    /** Stream URL of a recorded (teleteka) programme. */
    public static String e() {
        return endpoint("e");
    }

    /** Stream URL of a film of the own VOD. */
    public static String f() {
        return endpoint("f");
    }

    /** Stream URL of a film of the partner (obretro) VOD. */
    public static String g() {
        return endpoint("g");
    }

    /** Add and remove a favourite film, own and partner VOD. */
    public static String r() {
        return endpoint("r");
    }

    public static String s() {
        return endpoint("s");
    }

    public static String t() {
        return endpoint("t");
    }

    public static String u() {
        return endpoint("u");
    }

    /** ivi favourites of a film and of a series (kind 2): add (v, w), remove (x, y), check (z, A). */
    public static String v() {
        return endpoint("v");
    }

    public static String w() {
        return endpoint("w");
    }

    public static String x() {
        return endpoint("x");
    }

    public static String y() {
        return endpoint("y");
    }

    public static String z() {
        return endpoint("z");
    }

    public static String A() {
        return endpoint("A");
    }
}
