/*
 * Callback that receives a clicked view together with an int position and two float coordinates.
 */
package com.teltenex.app.android.utils;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position, float x, float y);
}
