// Stand-in for the ViewPagerIndicator library's PageIndicator interface (served only as an
// apklib, which Maven cannot put on a class path): a view that follows a ViewPager.
package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator {

    void setViewPager(ViewPager view);
}
