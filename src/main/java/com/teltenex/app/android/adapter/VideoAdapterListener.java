/*
 * Callback that binds one PostEntity to a given view.
 */
package com.teltenex.app.android.adapter;

import android.view.View;

import com.teltenex.app.entity.PostEntity;

public interface VideoAdapterListener {
    public void Bind(View view,PostEntity postEntity);
}
