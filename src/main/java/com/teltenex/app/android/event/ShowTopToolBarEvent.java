/*
 * Carries a single boolean flag, code, which is false until setCode(true) is called.
 */
package com.teltenex.app.android.event;

/**
 * 是否隐藏或显示顶部工具栏目
 */
public class ShowTopToolBarEvent {

    private boolean code;

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }
}
