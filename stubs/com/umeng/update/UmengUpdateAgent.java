// Stand-in for the Umeng update SDK (not served): the update service it asks is kept by the backend
// stand-in (update/latest, reached through the app's API host setting "api_solderen_tv"), which
// answers the latest version code it holds. The installed version code is compared with it off the
// main thread; the answer is posted to the main thread and goes to the listener set at that time
// (callers set it after calling update), which then is dropped so that a later check from another
// screen does not reach a finished one. Nothing pops up.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.github.kevinsawicki.http.HttpRequest;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.common.utils.Constants;

public class UmengUpdateAgent {
    /** Status passed with an answer that has an update. */
    private static final int STATUS_UPDATE = 0;
    /** Status passed with a "no update" answer. */
    private static final int STATUS_NO_UPDATE = 1;
    /** Status passed when the update service could not be asked. */
    private static final int STATUS_TIMEOUT = 3;

    private static UmengUpdateListener sUpdateListener;

    public static void update(final Context context) {
        final String url = PreferenceUtils.getString("api_solderen_tv", Constants.REMOTE_API_HOST) + "update/latest";
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpdateResponse response = new UpdateResponse();
                int status;
                try {
                    int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    int latest = JSON.parseObject(HttpRequest.post(url).form("versionCode", installed).body())
                            .getJSONObject("data").getIntValue("versionCode");
                    response.hasUpdate = latest > installed;
                    status = response.hasUpdate ? STATUS_UPDATE : STATUS_NO_UPDATE;
                } catch (HttpRequest.HttpRequestException | PackageManager.NameNotFoundException e) {
                    status = STATUS_TIMEOUT;
                }
                final int updateStatus = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UmengUpdateListener listener = sUpdateListener;
                        sUpdateListener = null;
                        if (listener != null) {
                            listener.onUpdateReturned(updateStatus, response);
                        }
                    }
                });
            }
        }).start();
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sUpdateListener = listener;
    }
}
