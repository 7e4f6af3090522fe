// Stand-in for the Umeng social SDK (not served): hands out the share service handle, one per
// descriptor as the SDK does, so every screen sharing under a descriptor sets the same content.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
    private static final Map<String, UMSocialService> sServices = new HashMap<String, UMSocialService>();

    public static synchronized UMSocialService getUMSocialService(String descriptor) {
        UMSocialService service = sServices.get(descriptor);
        if (service == null) {
            service = new UMSocialService();
            sServices.put(descriptor, service);
        }
        return service;
    }
}
