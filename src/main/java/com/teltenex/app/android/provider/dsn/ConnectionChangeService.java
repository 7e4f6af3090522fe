/*
 * Runs on the IntentService worker thread each time it is started. Only when the network is
 * reported available, it queries the qiniu DNS manager for the API host and saves a URL built from
 * the first answer under the api_solderen_tv preference, logging each outcome.
 */
package com.teltenex.app.android.provider.dsn;

import android.app.IntentService;
import android.content.Intent;

import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.utils.Log;
import com.teltenex.app.android.utils.NetworkUtil;
import com.qiniu.android.dns.NetworkReceiver;

public class ConnectionChangeService extends IntentService {

    public ConnectionChangeService() {
        super("ConnectionChangeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (NetworkUtil.isNetWorkAvalible(this)) {
            try {
                // Resolve the API host and store its first address as the base URL
                String[] hosts = NetworkReceiver.getMdnsManager().query("api.host.example");
                if (hosts.length > 0) {
                    PreferenceUtils.put("api_solderen_tv", "http://" + hosts[0] + "/");
                    Log.e("D+  DnspodEnterprise" + hosts[0]);
                } else {
                    Log.e("D+  DnspodEnterprise not host");
                }
            } catch (Exception e) {
                Log.e("D+  DnspodEnterprise error");
            }
        }
    }
}
