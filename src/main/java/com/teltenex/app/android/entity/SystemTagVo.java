package com.teltenex.app.android.entity;

import java.io.Serializable;

/**
 * A user tag: its text, colour ("#RRGGBB", may be null), tag type and whether the user chose it.
 * Two tags are equal when their texts are equal, so a chosen tag can be removed from a list by an
 * equal copy.
 */
public class SystemTagVo implements Serializable {

    private String tag;
    private String color;
    private Integer type;
    private boolean isSelected;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SystemTagVo) || tag == null) {
            return false;
        }
        return tag.equals(((SystemTagVo) o).tag);
    }

    @Override
    public int hashCode() {
        return tag == null ? 0 : tag.hashCode();
    }
}
