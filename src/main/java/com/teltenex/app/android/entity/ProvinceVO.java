package com.teltenex.app.android.entity;

import java.util.List;

/**
 * A province and its cities (the key "provice" is spelled as in the data).
 */
public class ProvinceVO {

    private String provice;
    private List<String> cities;

    public String getProvice() {
        return provice;
    }

    public void setProvice(String provice) {
        this.provice = provice;
    }

    public List<String> getCities() {
        return cities;
    }

    public void setCities(List<String> cities) {
        this.cities = cities;
    }
}
