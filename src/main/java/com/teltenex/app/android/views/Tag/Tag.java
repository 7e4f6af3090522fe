package com.teltenex.app.android.views.Tag;

/**
 * One tag chip: its text, its colour and whether it is selected. A selected tag is drawn filled
 * with its colour, an unselected one as an outline in that colour.
 */
public class Tag {

    private final String mText;
    private final int mColor;
    private final boolean mSelected;

    public Tag(String text, int color) {
        this(text, color, false);
    }

    public Tag(String text, int color, boolean selected) {
        mText = text;
        mColor = color;
        mSelected = selected;
    }

    public String getText() {
        return mText;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isSelected() {
        return mSelected;
    }
}
