package app.net.dns;

import app.prefs.AppSettings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import vd.q_2;

import Pb.Intrinsics;

/**
 * DNS that drops IPv6 addresses unless IPv6 is allowed in the settings.
 */
public final class Ipv4OnlyDns implements q_2 {

    public static final Ipv4OnlyDns INSTANCE = new Ipv4OnlyDns();

    private Ipv4OnlyDns() {

    }

    @Override
    public List a(String hostname) {
        Intrinsics.e(hostname, "hostname");

        Iterable iterable = q_2.b.a(hostname);
        ArrayList list = new ArrayList();

        for (Object o : iterable) {
            Object value;
            Object element = value = o;

            InetAddress address = (InetAddress) value;

            // Read for every address, so each lookup sees the current setting.
            boolean allowed = (Boolean) AppSettings.Companion.getIpv6Pref().get();

            // With IPv6 allowed, every address passes. Otherwise an IPv6-only host yields an empty
            // list.
            if (allowed || address instanceof Inet4Address) {

                list.add(element);
            }
        }

        return list;
    }
}
