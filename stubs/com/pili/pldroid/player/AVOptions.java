// Stand-in for the Pili player SDK (not served): player options; the platform player behind
// the stand-in views has no use for them, they are only kept.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mOptions = new HashMap<String, Integer>();

    public void setInteger(String key, int value) {
        mOptions.put(key, value);
    }
}
