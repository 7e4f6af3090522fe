// Stand-in for the qiniu happy-dns resolver (the called NetworkReceiver.getMdnsManager() is in no
// served version, and the served resolvers ask fixed outside addresses). It answers only from an
// in-memory host table that the start fills; nothing leaves the machine.
package com.qiniu.android.dns;

import java.util.HashMap;
import java.util.Map;

public class DnsManager {
    private static final Map<String, String> sHosts = new HashMap<String, String>();

    /**
     * Puts a host table entry. The address is returned by query() as it is, so "127.0.0.1:8080"
     * keeps a port for callers that build "http://" + address + "/".
     */
    public static void putHost(String domain, String address) {
        synchronized (sHosts) {
            sHosts.put(domain, address);
        }
    }

    /**
     * Returns the addresses of a host from the table; an empty array for unknown hosts.
     */
    public String[] query(String domain) {
        synchronized (sHosts) {
            String address = sHosts.get(domain);
            return address == null ? new String[0] : new String[]{address};
        }
    }
}
