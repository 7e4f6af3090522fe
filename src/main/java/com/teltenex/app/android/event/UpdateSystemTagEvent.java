/*
 * Pairs an int action with one SystemTagVo; both start at zero and null and are filled through
 * setters.
 */
package com.teltenex.app.android.event;

import com.teltenex.app.android.entity.SystemTagVo;

public class UpdateSystemTagEvent {

    /**
     * 动作
     */
    private int action;

    /**
     * 标签
     */
    private SystemTagVo tag;

    /**
     * 返回动作信息
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * A single tag, unlike the list carried by SaveSystemTagsEvent.
     */
    public SystemTagVo getTag() {
        return tag;
    }

    public void setTag(SystemTagVo tag) {
        this.tag = tag;
    }
}
