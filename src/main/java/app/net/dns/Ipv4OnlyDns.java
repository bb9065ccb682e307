/*
 * Fetches the system's DNS answers for a host and keeps only IPv4 addresses, unless the IPv6
 * preference is on, in which case every address passes through. The setting is read again for each
 * address, and the order of the system's answers is kept.
 */
package app.net.dns;

import app.prefs.AppSettings;
import app.prefs.PreferenceHelper;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

import kotlin.jvm.internal.Intrinsics;

/**
 * DNS that drops IPv6 addresses unless IPv6 is allowed in the settings.
 */
public final class Ipv4OnlyDns implements Dns {

    /**
     * Single shared resolver, since the class holds no state of its own.
     */
    public static final Ipv4OnlyDns INSTANCE = new Ipv4OnlyDns();

    private Ipv4OnlyDns() {

    }

    @Override
    public List<InetAddress> lookup(String hostname) throws java.net.UnknownHostException {
        Intrinsics.checkNotNullParameter(hostname, "hostname");

        // Failures from the system lookup, such as an unknown host, propagate unchanged.
        Iterable iterable = Dns.SYSTEM.lookup(hostname);
        ArrayList list = new ArrayList();

        for (Object o : iterable) {
            Object value;
            Object element = value = o;

            InetAddress address = (InetAddress) value;

            boolean allowed = (Boolean) PreferenceHelper.instance.getValue(AppSettings.instance.getIpv6Pref());

            // With IPv6 off and a host that has only IPv6 addresses, nothing is added and an empty
            // list is returned rather than an exception.
            if (allowed || address instanceof Inet4Address) {

                list.add(element);
            }
        }

        return list;
    }
}
