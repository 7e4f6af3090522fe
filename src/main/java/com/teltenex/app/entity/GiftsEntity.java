/*
 * Holds one gift of the catalogue that GiftsEntityResponse lists. Unlike the other fields,
 * selected is screen state; it starts false and changes only through setSelected.
 */
package com.teltenex.app.entity;

/**
 * A gift of the catalogue with its price in dd; selected marks the gift chosen on screen.
 */
public class GiftsEntity {

    private long id;
    private String name;
    private String imgUrl;
    /**
     * A whole number of dd, the balance that AccountWealthEntity names for gifts.
     */
    private int price;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
