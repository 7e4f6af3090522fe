// Stand-in for the qiniu happy-dns network receiver (not served): gives the app its resolver,
// which answers from the in-memory host table of DnsManager.
package com.qiniu.android.dns;

public class NetworkReceiver {
    private static final DnsManager sMdnsManager = new DnsManager();

    public static DnsManager getMdnsManager() {
        return sMdnsManager;
    }
}
