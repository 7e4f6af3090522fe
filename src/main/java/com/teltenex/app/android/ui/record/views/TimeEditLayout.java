/*
 * Positions an editing strip with start and end handle views over a scrolling thumbnail timeline,
 * so that it covers the time span held in a selection object. `configure` must run before any
 * layout pass, because it supplies the scroll view, its width and the visible window length that
 * the time/pixel conversions divide by. `setRangeTime` and a confirmed double tap re-run
 * `updateLayout`. A double tap also commits the selection: the listener gets the selection object,
 * a copy is kept, and the same object is then reset to span 0 to `duration`.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.teltenex.app.android.R;

/**
 * The overlapping layout in `VideoTimeLineView` takes this view as its target, so hit tests go
 * through `isTargetAt` and double taps through `onDoubleTapConfirmed`.
 */
public class TimeEditLayout extends FrameLayout implements OverlapPassTouchRelativeLayout.GestureDetectorListener {
    private View scrollView;
    private RelativeLayout editLayout;
    private int rangeStart;
    private int rangeEnd;
    private SelectListener selectListener;

    private int minTime;
    private int maxTime;
    private int totalTime;
    private int duration;
    private View startView;
    private View endView;
    /**
     * Full pixel width of the thumbnail strip; the editor's right edge is trimmed to this in
     * content coordinates.
     */
    private int realWidth;
    /**
     * Scroll view width captured in `configure`; it is 0 if the scroll view had not been laid out
     * yet.
     */
    private int viewWidth;
    private int handleWidth;
    /**
     * Caller-owned object: `commitSelection` writes its fields in place, so the caller sees the
     * reset.
     */
    private MaskSelectionView.MaskSelection selection;
    private MaskSelectionView.MaskSelection lastSelection;

    // Shared by both handles; consumes every touch.
    View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
        private float downX;
        private int downIndex;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    private Context context;

    public TimeEditLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    /**
     * Reused on every hit test instead of allocating a new Rect.
     */
    private Rect hitRect = new Rect();

    /**
     * Truncates toward zero, e.g. totalTime 10000 ms, viewWidth 1000 px, pixel 250 gives 2500 ms.
     */
    private int pixelToTime(float pixel) {
        return (int) (((1.0f * totalTime * pixel) / viewWidth));
    }

    /**
     * Inverse of `pixelToTime`; with totalTime still 0 the float division gives Infinity or NaN
     * rather than throwing.
     */
    private float timeToPixel(float time) {
        return (1.0f * viewWidth * time) / totalTime;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_timeline_timeedit_layout, this);
        this.editLayout = (RelativeLayout) findViewById(R.id.editLayout);
        this.startView = findViewById(R.id.start);
        this.endView = findViewById(R.id.end);
        this.startView.setOnTouchListener(viewTouchListener);
        this.endView.setOnTouchListener(viewTouchListener);
        this.handleWidth = getDimension(this.context, 20.0f);
    }

    // Checks that the width maps to a duration within [minTime, maxTime] and that x is not left of the range start.
    private boolean isWidthValid(int x, int width) {
        long pixelToTime = (long) pixelToTime(width);
        // When the window starts at time 0, a negative x is rejected; otherwise it may be
        // negative. E.g. width 50 px at 10000 ms per 1000 px is 500 ms, below a minTime of 1000,
        // so false.
        if (pixelToTime >= ((long) this.minTime) && pixelToTime <= ((long) this.maxTime) && (rangeStart != 0 || x >= 0)) {
            // Running past `realWidth` is only logged; the width still counts as valid.
            if (this.scrollView.getScrollX() + x + width > realWidth) {
                Log.e("casey", "x>>>" + x + "||width>>>" + width + "|||mRealWidth>>>" + realWidth + "|||mEndTime>>>>" + rangeEnd + "||mDuration" + duration);
            }
            return true;
        }
        return false;
    }

    private void commitSelection() {
        // A 0-to-duration span is what the previous commit left behind, so the earlier committed
        // span is restored instead of reporting the full range.
        if (selection.starTime == 0 && selection.endTime == this.duration && lastSelection != null) {
            selection = lastSelection;
        }
        updateLayout();
        if (selectListener != null) {
            selectListener.selectedMask(selection);
        }
        // The copy is taken before the reset below, so `lastSelection` keeps the committed values.
        // A listener that stores the object it received sees it change to 0..duration.
        lastSelection = new MaskSelectionView.MaskSelection(selection.starTime, selection.endTime);
        selection.starTime = 0;
        selection.endTime = duration;
    }

    private void updateLayout() {
        // Rounded up so the strip is never narrower than the span it covers.
        float w = timeToPixel(selection.getDuration());
        ((LayoutParams) editLayout.getLayoutParams()).width = (int) Math.ceil((double) w);
        // The offset is relative to the window start, e.g. starTime 12000, rangeStart 10000,
        // viewWidth 1000, totalTime 10000 gives x = 200.
        this.editLayout.setX((((float) (selection.starTime - rangeStart)) * ((float) viewWidth)) / ((float) this.totalTime));
        // x plus scrollX is the position in content coordinates. A negative sum would put the
        // strip before the first thumbnail.
        if (editLayout.getX() + scrollView.getScrollX() < 0) {
            this.editLayout.setX(-scrollView.getScrollX());
        }
        // Shrinks the width so that the strip ends exactly at the content's right edge.
        if (scrollView.getScrollX() + editLayout.getX() + editLayout.getLayoutParams().width > realWidth) {
            ((LayoutParams) editLayout.getLayoutParams()).width = (realWidth - (int) editLayout.getX() - scrollView.getScrollX());
        }
        // Needed for the changed LayoutParams width to take effect.
        editLayout.requestLayout();
    }

    @Override
    public void onDoubleTapConfirmed() {
        commitSelection();
    }

    public void configure(int startTime, int endTime, MaskSelectionView.MaskSelection selection, int minTime, int maxTime, View lvTime, int totalTime, int duration, int realWidth) {
        this.rangeStart = startTime;
        this.rangeEnd = endTime;
        this.selection = selection;
        this.duration = duration;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.scrollView = lvTime;
        viewWidth = lvTime.getWidth();

        this.totalTime = totalTime;
        this.realWidth = realWidth;
        updateLayout();
    }

    @Override
    public boolean isTargetAt(int x, int y) {
        this.editLayout.getHitRect(this.hitRect);
        return this.hitRect.contains(x, y);
    }

    public MaskSelectionView.MaskSelection getMyTime() {
        return this.selection;
    }

    public SelectListener getOnStickerTimeChangeListener() {
        return this.selectListener;
    }

    public MaskSelectionView.MaskSelection getTime() {
        return this.selection;
    }

    public void setOnStickerTimeChangeListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public void setRangeTime(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
        updateLayout();
    }

    /**
     * Unit 1 is `TypedValue.COMPLEX_UNIT_DIP`. Returns 0 for a null context or dp ≤ 0, and
     * truncates the pixel count.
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

    /**
     * Called on commit with the live selection object, which is reset right after the call
     * returns.
     */
    public interface SelectListener {
        void selectedMask(MaskSelectionView.MaskSelection maskSelection);
    }

}
