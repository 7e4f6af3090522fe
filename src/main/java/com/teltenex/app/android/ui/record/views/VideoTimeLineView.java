/*
 * Displays a horizontally scrolling strip of video thumbnails with a seek handle, a selection mask
 * view and a `TimeEditLayout` editor layered above it. The scroll view's width always represents
 * `timeWindow` milliseconds, so the scroll offset decides `startTime`/`endTime`. `updateTimeRange`
 * recomputes that window and pushes it to the mask view, and to the editor while it is visible.
 * `setCurrentTime` pages the strip when playback leaves the window and places the handle;
 * `getSeekToTime` maps the handle back to a time, which the scroll gesture listener reports.
 * `showEditor` configures the editor from the current window before showing it, and `hideEditor`
 * removes it.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltenex.app.android.R;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Registered with the scroll view via `setOnFlingListener` in `init`, which makes `OnChanged` and
 * `onAutoScroll` its callbacks.
 */
public class VideoTimeLineView extends RelativeLayout implements HorizontalScrollViewEx.ScrollListener {
    public GestureDetector gestureDetector;
    public SeekListener seekListener;
    public MaskSelectionView selectionView;
    protected ClickWidthListener clickWidthListener;
    /**
     * Width split into ten equal thumbnail slots by `createThumbnailView`.
     */
    private int containerWidth;
    protected int duration;
    protected int endTime;
    private boolean initialized;
    protected int startTime;
    protected LinearLayout thumbnailContainer;
    private GestureDetector scrollDetector;
    private MediaMetadataRetriever metadataRetriever;
    private ColorDrawable placeholder;
    private Context context;
    /**
     * Milliseconds spanned by one scroll-view width; also handed to the editor as its totalTime.
     */
    private int timeWindow = 10000;
    private String videoPath;
    private File videoFile;
    private boolean enabled = true;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimatorUpdateListener(this);
    /**
     * Pixel offset subtracted when placing the handle and added back in `getSeekToTime`, so both
     * conversions use the same reference point.
     */
    private int seekOffset;
    private View seekHandle;
    private RelativeLayout.LayoutParams seekHandleParams;
    private HorizontalScrollViewEx scrollView;
    private OverlapPassTouchRelativeLayout overlapLayout;
    private TimeEditLayout timeEditLayout;
    /**
     * Both listeners consume every event except ACTION_UP.
     */
    private View.OnTouchListener seekTouchListener = new ReleaseTouchListener(this);
    private View.OnTouchListener scrollTouchListener = new ReleaseTouchListener(this);
    /**
     * Returns false, so events pass on to the view's own handling.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    public VideoTimeLineView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public VideoTimeLineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    /**
     * Gives an absolute time, rounded up. E.g. startTime 20000, width 1080, position 100:
     * 10000*100/1080 = 925.9, so the result is 20926.
     */
    private int pixelToTime(float position) {
        return startTime + (int) Math.ceil((double) ((1.0f * ((float) timeWindow) * position) / ((float) scrollView.getWidth())));
    }

    /**
     * Minutes do not wrap at an hour, e.g. 75000 gives 01:15 and 3725000 gives 62:05.
     */
    public static String formatTime(int millis) {
        return String.format("%02d:%02d", new Object[]{Integer.valueOf(millis / 60000), Integer.valueOf((millis / 1000) % 60)});
    }

    private void onThumbnailBound(SimpleDraweeView simpleDraweeView, ThumbnailItem thumbnailItem) {
    }

    private ControllerListener createThumbnailListener(SimpleDraweeView view, ThumbnailItem item) {
        ThumbnailControllerListener listener = new ThumbnailControllerListener();
        listener.bind(view, item);
        return listener;
    }

    /**
     * E.g. scrollX 540, width 1080: start 5000, end 15000. Returns false when the window is
     * unchanged, so redrawing is skipped.
     */
    protected boolean updateTimeRange() {
        int start = (int) ((1.0f * (scrollView.getScrollX() * timeWindow)) / ((float) scrollView.getWidth()));
        int end = start + timeWindow;

        if (startTime == start && endTime == end) {
            return false;
        }
        startTime = start;
        endTime = end;
        selectionView.setRangeTime(startTime, endTime);
        selectionView.invalidate();
        // A hidden editor is not updated; `showEditor` passes it the current window when it is
        // shown again.
        if (this.timeEditLayout.getVisibility() == View.VISIBLE) {
            this.timeEditLayout.setRangeTime(startTime, endTime);
        }
        return true;
    }

    public boolean onSelectionClick(MaskSelectionView.MaskSelection selection) {
        hideEditor();
        return true;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_timeline_layout, this);
        this.overlapLayout = (OverlapPassTouchRelativeLayout) findViewById(R.id.overlapLay);

        this.scrollView = (HorizontalScrollViewEx) findViewById(R.id.video_thumbnails_background);
        this.thumbnailContainer = (LinearLayout) findViewById(R.id.video_thumbnails);
        this.scrollView.setOnTouchListener(this.scrollTouchListener);
        this.selectionView = (MaskSelectionView) findViewById(R.id.video_selection);
        this.timeEditLayout = (TimeEditLayout) findViewById(R.id.timeEditor);
        // Touches on the overlapping layout are hit-tested against the editor's strip through its
        // `isTargetAt`.
        this.overlapLayout.setOnTargetExecutor(this.timeEditLayout);
        this.scrollView.setOnFlingListener(this);
        this.seekHandle = findViewById(R.id.video_seek_handle);
        this.seekHandle.setOnTouchListener(this.seekTouchListener);
        this.scrollDetector = new GestureDetector(getContext(), new ScrollGestureListener(this));

        // Cached params of the seek handle.
        this.seekHandleParams = (LayoutParams) this.seekHandle.getLayoutParams();
    }

    private SimpleDraweeView createThumbnailView() {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT. The width is then replaced by a tenth of
        // `containerWidth`, e.g. 1080 gives 108 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        int totalWidth = this.containerWidth;
        float count = (float) 10;
        layoutParams.width = (int) (1.0f * ((float) totalWidth) / count);
        simpleDraweeView.setLayoutParams(layoutParams);
        simpleDraweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300).setPlaceholderImage(this.placeholder).setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
        return simpleDraweeView;
    }

    @Override
    public void OnChanged(boolean changed) {
    }

    public void onAutoScroll(boolean autoScroll) {

    }

    // Clamps the seek handle between -seekOffset and the visible end of the thumbnails.
    private void setSeekMargin(int marginX) {
        // Lower bound is -seekOffset; upper bound is the smaller of the scroll width minus
        // seekOffset and the container width. E.g. width 1080, seekOffset 10, container 2000,
        // marginX 1200: the handle goes to 1070.
        if (marginX < -seekOffset) {
            this.seekHandle.setX(-seekOffset);
        } else if (marginX > Math.min(this.scrollView.getWidth() - this.seekOffset, this.thumbnailContainer.getWidth())) {
            this.seekHandle.setX(Math.min(scrollView.getWidth() - seekOffset, thumbnailContainer.getWidth()));
        } else {
            this.seekHandle.setX((float) marginX);
        }
    }

    public void showEditor(MaskSelectionView.MaskSelection maskSelection, TimeEditLayout.SelectListener selectListener) {
        // Limits of 1000 to 60000 ms are the editor's min and max span. The full thumbnail
        // container width becomes its realWidth.
        this.timeEditLayout.configure(this.startTime, this.endTime, maskSelection, 1000, 60000, this.scrollView, this.timeWindow, this.duration, thumbnailContainer.getWidth());
        this.timeEditLayout.setVisibility(View.VISIBLE);
    }

    public void resetScroll(File file, String path, int durationMs, List<ThumbnailItem> list) {
        this.thumbnailContainer.scrollTo(0, 0);
    }

    /**
     * Requires at least `list.size()` children in the container, each a `SimpleDraweeView`;
     * otherwise `getChildAt` or the cast fails.
     */
    public void bindThumbnails(List<ThumbnailItem> list) {
        int i = 0;
        while (i < list.size()) {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) this.thumbnailContainer.getChildAt(i);
            simpleDraweeView.setTag(list.get(i));
            onThumbnailBound(simpleDraweeView, list.get(i));
            i++;
        }
    }

    public void setCurrentTime(int currentTime) {
        // A time before the window scrolls all the way back to 0, not by one page, and puts the
        // handle at the left edge.
        if (currentTime < startTime) {
            // The auto-scroll flag is raised only for the duration of the programmatic scroll.
            this.scrollView.setIsAutoScroll(true);
            this.scrollView.setScrollX(0);
            this.scrollView.setIsAutoScroll(false);
            onAutoScroll(false);
            updateTimeRange();
            setSeekMargin(0);
        } else {

            if (currentTime > endTime) {
                // Advances at most one view width and no further than the scrollable end. E.g.
                // container 5000, scrollX 3000, width 1080: remaining 920, so the new scrollX is
                // 3920.
                int scrollX = this.scrollView.getScrollX() + Math.min(this.thumbnailContainer.getWidth() - this.scrollView.getScrollX() - this.scrollView.getWidth(), this.scrollView.getWidth());
                this.scrollView.setIsAutoScroll(true);
                this.scrollView.setScrollX(scrollX);
                this.scrollView.setIsAutoScroll(false);
                onAutoScroll(false);
                updateTimeRange();
            }

            // E.g. currentTime 13000, startTime 10000, width 1080: 3000*1080/10000 = 324 px, minus
            // seekOffset. A time still beyond the window is clamped by `setSeekMargin`.
            setSeekMargin(((int) ((1.0f * ((currentTime - startTime) * this.scrollView.getWidth())) / ((float) this.timeWindow))) - this.seekOffset);
        }
    }

    public void hideEditor() {
        // The mask view is invalidated so it redraws without the editor; `hideEditorIfVisible`
        // hides the editor without this redraw.
        if (this.timeEditLayout.getVisibility() == View.VISIBLE) {
            this.timeEditLayout.setVisibility(View.GONE);
            this.selectionView.invalidate();
        }
    }

    public void hideEditorIfVisible(MaskSelectionView.MaskSelection maskSelection) {
        if (this.timeEditLayout.getVisibility() == View.VISIBLE) {
            this.timeEditLayout.setVisibility(View.GONE);

        }
    }

    /**
     * The offset is relative to the current handle X, and the result is clamped by
     * `setSeekMargin`.
     */
    private void moveSeekHandle(int offset) {
        setSeekMargin(((int) this.seekHandle.getX()) + offset);
    }

    public int getEndTime() {
        return endTime;
    }

    public boolean getIsInit() {
        return initialized;
    }

    /**
     * Adding seekOffset back undoes the subtraction in `setCurrentTime`, up to rounding.
     */
    public int getSeekToTime() {
        return pixelToTime(this.seekHandle.getX() + ((float) this.seekOffset));
    }

    public int getStartTime() {
        return startTime;
    }

    /**
     * Sets the field only; no view is updated, and the next changed scroll position overwrites it.
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setOnClickWidthTimeListener(ClickWidthListener clickWidthListener) {
        this.clickWidthListener = clickWidthListener;
    }

    public void setOnSeekBarChangeListener(SeekListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * Converts dp to pixels, with unit 1 being the dip unit. Returns 0 for a null context or dp ≤
     * 0.
     */
    public static int getDimension(Context context, float dp) {
        int size = 0;
        if (context != null && !(dp <= 0.0f)) {
            try {
                float pixels = TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
                size = (int) pixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    public interface SeekListener {
        void onSeek(int time);

        void onSeekStop();
    }

    public interface ClickWidthListener {
        void onClickWidth(int time);
    }

    /**
     * Holds the view weakly so the detector does not keep it alive.
     */
    static class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final WeakReference<VideoTimeLineView> viewRef;

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The total displacement since the first down event is passed to the base class, whose
            // `onScroll` returns false.
            float x = e2.getX() - e1.getX();
            float y = e2.getY() - e1.getY();
            VideoTimeLineView view = this.viewRef.get();
            // Reports the handle's current time only while the view still exists and a listener is
            // set.
            if (!(view == null || view.seekListener == null)) {
                view.seekListener.onSeek(view.getSeekToTime());
            }
            return super.onScroll(e1, e2, x, y);
        }

        public ScrollGestureListener(VideoTimeLineView view) {
            this.viewRef = new WeakReference<>(view);
        }
    }

    /**
     * Expects the animator to produce Integer values; any other type throws ClassCastException at
     * the cast.
     */
    public class ValueAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public ValueAnimatorUpdateListener(VideoTimeLineView view) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            ((Integer) valueAnimator.getAnimatedValue()).intValue();
        }
    }


    /**
     * The no-argument constructor marks the timestamp as -1.
     */
    public static class ThumbnailItem {
        public int timestamp;
        public String path;
        public ThumbnailControllerListener listener;

        public ThumbnailItem() {
            this(-1);
        }

        public ThumbnailItem(int timestamp) {
            this.timestamp = timestamp;
        }

        public ThumbnailItem(String path, int timestamp, ThumbnailControllerListener listener) {
            this.path = path;
            this.timestamp = timestamp;
            this.listener = listener;
        }
    }

    /**
     * Obtained through `createThumbnailListener`, which binds the view and item before handing the
     * listener out.
     */
    class ThumbnailControllerListener extends BaseControllerListener<ImageInfo> {
        private ThumbnailItem item;
        private SimpleDraweeView view;

        private ThumbnailControllerListener() {
        }

        public void bind(SimpleDraweeView simpleDraweeView, ThumbnailItem thumbnailItem) {
            this.view = simpleDraweeView;
            this.item = thumbnailItem;
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
        }

        public void onFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
        }

        public void onIntermediateImage(String id, ImageInfo imageInfo) {
        }


    }

    /**
     * Returns true for every event, so the touched view keeps the whole gesture.
     */
    public class ConsumeTouchListener implements View.OnTouchListener {
        public ConsumeTouchListener(VideoTimeLineView view) {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    }

    // Consumes every touch event except ACTION_UP.
    public class ReleaseTouchListener implements View.OnTouchListener {
        public ReleaseTouchListener(VideoTimeLineView view) {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    return false;
                default:
                    return true;
            }
        }
    }

    /**
     * Returning true from `onDown` claims the gesture, so later callbacks such as a single tap are
     * delivered.
     */
    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private TapGestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            Log.e("jordan", "timeline onClick..");
            return true;
        }
    }
}
