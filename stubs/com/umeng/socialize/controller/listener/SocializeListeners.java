// Stand-in for the Umeng social SDK (not served): the share result listener type.
package com.umeng.socialize.controller.listener;

public class SocializeListeners {
    public interface SnsPostListener {
    }
}
