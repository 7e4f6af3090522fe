/*
 * Wraps a list of ProvinceVO objects, which stays null until setData is called.
 */
package com.teltenex.app.android.entity;

import java.util.List;

public class ProvinceVoResponse {

    private List<ProvinceVO> data;

    public List<ProvinceVO> getData() {
        return data;
    }

    public void setData(List<ProvinceVO> data) {
        this.data = data;
    }
}
