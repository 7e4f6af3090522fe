package com.teltenex.app.android;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solderen.app.android.presentation.di.components.ApplicationComponent;
import com.solderen.app.android.presentation.di.components.DaggerApplicationComponent;
import com.solderen.app.android.presentation.di.modules.ApplicationModule;
import com.teltenex.app.android.message.DefaultMessageHandler;
import com.teltenex.app.android.message.SyncHelper;
import com.teltenex.app.android.preference.PreferenceUtils;
import com.teltenex.app.android.provider.ProviderUtils;
import com.teltenex.common.utils.Constants;

/**
 * The application: holds the app context, the object-store client and the Dagger application
 * graph, and sets up the image loaders, the local database and the IM message handler at start.
 */
public class DouDouApplication extends Application {
    private static DouDouApplication sInstance;

    /**
     * Object-store client for uploads and downloads. Its endpoint is the preference
     * "oss_endpoint", or the API host when that is not set.
     */
    public static OSS oss;

    /**
     * Id of this device, used in local file names.
     */
    public static String device_id;

    private ApplicationComponent mApplicationComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        ProviderUtils.initilize(this);
        SyncHelper.initilize(this);
        Fresco.initialize(this);
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());

        initObjectStore(this);

        AVIMMessageManager.registerDefaultMessageHandler(new DefaultMessageHandler(this));

        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
    }

    /**
     * Builds the object-store client on the endpoint the settings give; called again when they
     * change. Requests are signed with the signed-in user's id and token, as the API calls are.
     */
    public static void initObjectStore(Context context) {
        String endpoint = PreferenceUtils.getString("oss_endpoint", Constants.REMOTE_API_HOST);
        // An endpoint given by address takes its Host header from here; the SDK then writes the key
        // after "//", which a server reads as a path only in a full request line, the kind a
        // client sends to its proxy: the endpoint is its own proxy.
        ClientConfiguration configuration = new ClientConfiguration();
        Uri uri = Uri.parse(endpoint);
        configuration.setIpWithHeader(uri.getEncodedAuthority());
        if (uri.getPort() > 0) {
            configuration.setProxyHost(uri.getHost());
            configuration.setProxyPort(uri.getPort());
        }
        oss = new OSSClient(context, endpoint,
                new OSSCustomSignerCredentialProvider() {
                    @Override
                    public String signContent(String content) {
                        return "OSS " + PreferenceUtils.getLong("extra_uid", 0L) + ":"
                                + PreferenceUtils.getString("extra_token", "");
                    }
                }, configuration);
    }

    /**
     * The public URL of an uploaded object: its key on the object store's endpoint.
     */
    public static String objectUrl(String key) {
        String endpoint = PreferenceUtils.getString("oss_endpoint", Constants.REMOTE_API_HOST);
        return endpoint.endsWith("/") ? endpoint + key : endpoint + "/" + key;
    }

    public static Context getContext() {
        return sInstance;
    }

    /**
     * The IM client id of the signed-in user, stored at sign-in.
     */
    public static String getClientIdFromPre() {
        return PreferenceUtils.getString("extra_lean_cloud_id", "");
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }
}
