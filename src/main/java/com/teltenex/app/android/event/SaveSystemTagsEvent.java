/*
 * Pairs an int action with a list of SystemTagVo tags; both are set only through setters.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.SystemTagVo;

import java.util.List;

/**
 * 保存标记
 */
public class SaveSystemTagsEvent {

    private int action;

    /**
     * The list reference is kept as given by setTag, without a copy.
     */
    private List<SystemTagVo> tag;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public List<SystemTagVo> getTag() {
        return tag;
    }

    public void setTag(List<SystemTagVo> tag) {
        this.tag = tag;
    }
}
