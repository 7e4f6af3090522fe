// Stand-in for the Yixia camera SDK (not served): the theme settings of a recording; holds what
// the callers set.
package com.yixia.camera.model;

import java.io.Serializable;

public class MediaThemeObject implements Serializable {
    public String mFilterThemeName;
    public boolean mOrgiMute;
    public boolean mThemeMute;
}
