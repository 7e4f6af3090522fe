package com.lormelio.videolist;

public final class R {

    public final static class attr {
        public final static int layoutManager = 0x7f010172;
        public final static int reverseLayout = 0x7f010174;
        public final static int spanCount = 0x7f010173;
        public final static int stackFromEnd = 0x7f010175;
    }

    public final static class dimen {
        public final static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a0140;
    }

    public final static class id {
        public final static int item_touch_helper_previous_elevation = 0x7f100070;
    }

    public final static class string {
        public final static int app_name = 0x7f0800bf;
    }

    public final static class styleable {
        public final static int[] RecyclerView = { 0x010100c4, 0x7f010172, 0x7f010173, 0x7f010174, 0x7f010175 };
        public final static int RecyclerView_android_orientation = 0;
        public final static int RecyclerView_layoutManager = 1;
        public final static int RecyclerView_reverseLayout = 3;
        public final static int RecyclerView_spanCount = 2;
        public final static int RecyclerView_stackFromEnd = 4;
    }
}
