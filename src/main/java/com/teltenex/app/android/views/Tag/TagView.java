/*
 * Shows a list of Tag values as rounded TextView chips that flow left to right and wrap into rows.
 * addTag, remove and removeAllViews change mTags and the child views together, so index i of mTags
 * belongs to child i, and the click handler maps a clicked chip back to its Tag through that
 * index. onMeasure and onLayout walk the children with the same wrap rule and spacing, so the rows
 * sized in measuring are the rows placed in layout.
 */
package com.teltenex.app.android.views.Tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its tags out as chips from left to right, wrapping to a new row when a chip does not fit.
 * The tags and the chip views are kept in the same order, so a position means the same in both;
 * removeAllViews also forgets the tags.
 */
public class TagView extends ViewGroup {

    /**
     * Index i here matches getChildAt(i).
     */
    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * Pixel gap between chips in a row and between rows, 6 dp.
     */
    private final int mSpacing;
    private final float mDensity;
    /**
     * May be null, and clicks are then ignored.
     */
    private OnTagClickListener mOnTagClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        // mDensity is set first because dp multiplies by it.
        mSpacing = dp(6);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Returns the live list, not a copy, so changing it adds or removes no chips.
     */
    public List<Tag> getTags() {
        return mTags;
    }

    public void addTag(Tag tag) {
        // The tag goes in before its chip, so both lists grow at the same index.
        mTags.add(tag);
        addView(createChip(tag));
    }

    public void addTags(ArrayList<Tag> tags) {
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    /**
     * An index out of range throws from the list before any view is touched, so both lists stay
     * paired.
     */
    public void remove(int position) {
        mTags.remove(position);
        removeViewAt(position);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Tags are cleared here because the chips go too.
        mTags.clear();
    }

    private TextView createChip(Tag tag) {
        TextView chip = new TextView(getContext());
        chip.setText(tag.getText());
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        chip.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        if (tag.isSelected()) {
            background.setColor(tag.getColor());
            chip.setTextColor(Color.WHITE);
        } else {
            background.setStroke(dp(1), tag.getColor());
            chip.setTextColor(tag.getColor());
        }
        chip.setBackgroundDrawable(background);
        chip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    // The position is looked up at click time, so it stays right after earlier
                    // chips are removed.
                    int position = indexOfChild(v);
                    mOnTagClickListener.onTagClick(mTags.get(position), position);
                }
            }
        });
        return chip;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: dp(5) at density 1.5 is 7.5 + 0.5 = 8.0, so 8 px.
        return (int) (value * mDensity + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, contentWidth is near Integer.MAX_VALUE and nothing wraps.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each chip may be at most the content width, and its height is left free.
            child.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // x > 0 lets a chip wider than the row stand on a row of its own. Example: with
            // contentWidth 300, mSpacing 9 and chips 120, 120 and 100, x goes 0 then 129 then 258,
            // and 258 + 100 > 300 wraps the third chip.
            if (x > 0 && x + w > contentWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // Subtracting mSpacing drops the gap after the row's last chip.
            usedWidth = Math.max(usedWidth, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // EXACTLY takes the given width, and the other modes shrink to the widest row plus
        // padding.
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
        // With no children this is just the vertical padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually given, which can differ from the measured one.
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > contentWidth) {
                x = 0;
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + w, top + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
