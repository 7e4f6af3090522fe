/*
 * Draws filled bars on a timeline for time sections, limited to the visible window
 * rangeStart..rangeEnd and scaled so that duration spans the view width. sortSections orders the
 * sections by start time and exposes them as sortedSections, which onDraw reads. Adding or
 * removing a section re-sorts the list and redraws the view.
 */
package com.teltenex.app.android.ui.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.teltenex.app.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MaskSelectionView extends View {
    
    private Paint paint = new Paint();
    private int duration;
    private int rangeStart;
    private int rangeEnd;
    
    /**
     * Equality and hashCode both use the two ends; start 10 and end 20 hash to 31*(20+31)+10 =
     * 1591.
     */
    public static class MaskSelection implements Serializable {
        
        private static final long serialVersionUID = 4531470793078037510L;
        public int starTime;
        public int endTime;
        
        public MaskSelection(int starTime, int endTime) {
            super();
            this.starTime = starTime;
            this.endTime = endTime;
        }
        
        /**
         * Negative when endTime is before starTime.
         */
        public int getDuration() {
            return endTime - starTime;
        }
        
        @Override
        public boolean equals(Object paramObject) {
            if (paramObject == null)
                return false;
            if (this == paramObject)
                return true;
            MaskSelection localTime1 = (MaskSelection) paramObject;
            return (localTime1.starTime == this.starTime) && (localTime1.endTime == this.endTime);
        }
        
        @Override
        public int hashCode() {
            return 31 * (this.endTime + 31) + this.starTime;
        }
        
        @Override
        public String toString() {
            return "Time [startTime=" + starTime + ", endTime=" + endTime + "]";
        }
        
    }
    
    /**
     * Time event built by countOverlaps: type 0 marks a section start and type 1 its end.
     */
    public static class MaskSelectionB {
        public int time;
        public int type;
        
        public MaskSelectionB(int time, int type) {
            this.time = time;
            this.type = type;
        }
    }
    
    public class ComparatorSectionB implements Comparator<MaskSelectionB> {
        
        public ComparatorSectionB(MaskSelectionView view) {
        }
        
        @Override
        public int compare(MaskSelectionB lhs, MaskSelectionB rhs) {
            // At equal times the higher type sorts first, so an end event comes before a start
            // event at the same moment.
            if (lhs.time == rhs.time) {
                if (lhs.type - rhs.type < 0) {
                    return 1;
                } else {
                    return lhs.type == rhs.type ? 0 : -1;
                }
            }
            return lhs.time - rhs.time;
        }
    }

    public class ComparatorSectionStart implements Comparator<MaskSelection> {
        
        public ComparatorSectionStart(MaskSelectionView view) {
        }
        
        @Override
        public int compare(MaskSelection lhs, MaskSelection rhs) {
            return lhs.starTime - rhs.starTime;
        }
    }

    /**
     * sortedSections wraps this same list in a synchronized view instead of copying it, so changes
     * to sections show through it.
     */
    public List<MaskSelection> sections = new ArrayList<MaskSelection>();
    public List<MaskSelection> sortedSections;

    public MaskSelectionView(Context context) {
        this(context, null);
    }

    private int countOverlaps(List<MaskSelection> sections) {
        // Builds one start event and one end event per section, then sorts them with
        // ComparatorSectionB.
        ArrayList<MaskSelectionB> times = new ArrayList<MaskSelectionB>();
        for (MaskSelection section : sections) {
            times.add(new MaskSelectionB(section.starTime, 0));
            times.add(new MaskSelectionB(section.endTime, 1));
        }
        Collections.sort(times, new ComparatorSectionB(this));
        times.iterator();
        return 0;
    }
    
    public void sortSections() {
        if (sections == null || sections.size() == 0) {
            // null when empty, so onDraw returns early without drawing.
            sortedSections = null;
        } else {
            Collections.sort(sections, new ComparatorSectionStart(this));
            sortedSections = Collections.synchronizedList(sections);
        }
    }

    public boolean addSection(MaskSelection section) {
        // The overlap check runs only once at least one section exists, and it works on a copy so
        // sections stays unchanged if the add is refused. Duplicates are accepted.
        if (sortedSections != null) {
            ArrayList<MaskSelection> copy = new ArrayList<MaskSelection>();
            copy.addAll(sections);
            copy.add(section);
            if (countOverlaps(copy) > 3)
                return false;
        }
        sections.add(section);
        sortSections();
        invalidate();
        return true;
    }

    public void removeSection(MaskSelection section) {
        // indexOf uses MaskSelection.equals, so a distinct object with the same times removes the
        // first match.
        int index = sections.indexOf(section);
        if (index != -1) {
            sections.remove(index);
            sortSections();
            invalidate();
        }
    }

    public MaskSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.accent_blue_1));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sortedSections == null || sortedSections.size() == 0)
            return;
        // Pixels per time unit; duration must be set to a non-zero value before drawing. Example:
        // width 1000 and duration 10000 give 0.1. A section 2000..5000 in range 1000..6000 draws
        // from x=100 to x=400.
        float s = getWidth() * 1f / duration;
        int lastEndX = 0;
        for (MaskSelection section : sortedSections) {
            // Skips sections that end before the window or start after it.
            if ((section.starTime < rangeStart && section.endTime < rangeStart) || section.starTime > rangeEnd) {
                continue;
            }
            
            // Clamped to 0, so a section starting before rangeStart is drawn from the left edge.
            int start = Math.max(0, lastEndX + section.starTime - rangeStart);
            float startX = s * start;
            float endX;
            endX = s * (Math.min(section.endTime, rangeEnd) - rangeStart);
            canvas.drawRect(startX, 0, endX, getHeight(), paint);
        }
    }
    
    /**
     * Does not redraw; the new value applies at the next onDraw.
     */
    public void setDuation(int duration) {
        this.duration = duration;
    }
    
    public void setRangeTime(int start, int end) {
        rangeStart = start;
        rangeEnd = end;
        invalidate();
    }
}
