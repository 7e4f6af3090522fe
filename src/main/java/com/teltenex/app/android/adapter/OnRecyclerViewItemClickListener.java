/*
 * Callback that receives the tapped view, its adapter position and a caller-defined action code.
 */
package com.teltenex.app.android.adapter;

import android.view.View;

public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int postion, int action);
}
